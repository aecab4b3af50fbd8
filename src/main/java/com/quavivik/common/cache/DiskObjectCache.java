/*
 * Process-wide singleton that keeps objects in memory as soft references and writes them to disk
 * with Java serialization, using one background HandlerThread for saves and one for loads. Saves
 * update the memory map at once and queue a write task. Loads answer from memory while the soft
 * reference still holds a value; otherwise they queue a read task whose result comes back on the
 * main thread. Full-path keys go through saveAsync and load, and bare file names go through the
 * cache-directory methods, which need init first.
 */
package com.quavivik.common.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 基于文件实现的对象缓存
 */
public class DiskObjectCache
{

    private static DiskObjectCache instance;
    private File cacheDir;
    private HandlerThread saveThread;
    private HandlerThread loadThread;
    /**
     * Keys of both styles share this one map, so a full path and a bare file name are separate
     * entries even when they name the same file.
     */
    HashMap<String, SoftReference<Object>> memoryCache;
    private Handler saveHandler;
    private Handler loadHandler;
    Handler mainHandler;

    private DiskObjectCache() {
        memoryCache = new HashMap<String, SoftReference<Object>>();
        saveThread = new HandlerThread("save_thread");
        loadThread = new HandlerThread("load_thread");
        mainHandler = new Handler(Looper.getMainLooper());
        // The threads start here, but their handlers are created on first use, because getLooper
        // waits until the thread has a looper.
        saveThread.start();
        loadThread.start();
    }

    public static DiskObjectCache getInstance() {
        if (instance == null) {
            synchronized (DiskObjectCache.class) {
                if (instance == null) {
                    instance = new DiskObjectCache();
                }
            };
        }
        return instance;
    }

    /**
     * Must run before any cache-directory save or load, because getFilePath dereferences cacheDir;
     * the directory is the object folder from FileUtil.getObjectCacheDir.
     */
    public void init(Context context) {
        cacheDir = FileUtil.getObjectCacheDir(context);
    }

    public boolean isReady() {
        return cacheDir != null;
    }

    /**
     * Example: key "user" with cache directory /x/object gives /x/object/user.
     */
    String getFilePath(String key) {
        return cacheDir.getAbsolutePath() + File.separator + key;
    }

    public boolean saveIfMounted(String key, Object object) {
        boolean mounted = StorageUtils.isStorageMounted();
        if (mounted) {
            saveAsync(key, object);
        }
        return mounted;
    }

    /**
     * 异步进行对象保存操作，key 为完整的文件路径
     */
    public void saveAsync(String key, Object object) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (memoryCache) {
                // The memory entry is written before the disk write is queued, so a load right
                // after a save can be answered from memory while the file is still being written.
                memoryCache.put(key, new SoftReference<Object>(object));
                if (saveHandler == null) {
                    saveHandler = new Handler(saveThread.getLooper());
                }
                saveHandler.post(new DirectSaveTask(this, key, object));
            }
        }
    }

    /**
     * 异步进行对象加载操作，key 为完整的文件路径
     */
    public <D> void load(String key, CacheCallback<D> callback) {
        // A memory hit calls the callback at once on the caller's thread, while a miss calls it
        // later on the main thread.
        if (callback == null)
            throw new IllegalArgumentException("cacheCallback should not be null");

        SoftReference<Object> softRef = memoryCache.get(key);
        Object cached = softRef != null ? softRef.get() : null;
        if (cached != null) {
            try {
                callback.onResult((D) cached);
                return;
            } catch (ClassCastException cce) {
                cce.printStackTrace();
            }
        }

        if (loadHandler == null) {
            loadHandler = new Handler(loadThread.getLooper());
        }
        loadHandler.post(new DirectLoadTask(this, key, callback));
    }

    public boolean saveToCacheDirIfMounted(String key, Object object) {
        boolean mounted = StorageUtils.isStorageMounted();
        if (mounted) {
            saveToCacheDirAsync(key, object);
        }
        return mounted;
    }

    /**
     * 异步进行对象保存操作，key 为缓存目录下的文件名
     */
    public void saveToCacheDirAsync(String key, Object object) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (memoryCache) {
                memoryCache.put(key, new SoftReference<Object>(object));
                if (saveHandler == null) {
                    saveHandler = new Handler(saveThread.getLooper());
                }
                saveHandler.post(new ObjectSaveTask(this, key, object));
            }
        }
    }

    /**
     * 异步进行对象加载操作，key 为缓存目录下的文件名
     */
    public <D> void loadFromCacheDir(String key, CacheCallback<D> callback) {
        if (callback == null)
            throw new IllegalArgumentException("cacheCallback should not be null");

        SoftReference<Object> softRef = memoryCache.get(key);
        Object cached = softRef != null ? softRef.get() : null;
        if (cached != null) {
            try {
                callback.onResult((D) cached);
                return;
            } catch (ClassCastException cce) {
                cce.printStackTrace();
            }
        }

        if (loadHandler == null) {
            loadHandler = new Handler(loadThread.getLooper());
        }
        loadHandler.post(new ObjectLoadTask(this, key, callback));
    }

    public static interface CacheCallback<D>
    {
        public void onResult(D data);
    }

}
