/*
 * Load-thread task for cache-directory keys. It resolves the key to a file under the owner's cache
 * directory and deserializes one object. It then posts to the main thread a memory-cache update
 * first and the result second; a missing file or any read error posts a null result.
 */
package com.quavivik.common.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.ref.SoftReference;

class ObjectLoadTask implements Runnable {
    final DiskObjectCache owner;
    final String key;
    final DiskObjectCache.CacheCallback callback;
    ObjectLoadTask(DiskObjectCache owner, String key, DiskObjectCache.CacheCallback callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }
    @Override
    public void run() {
        ObjectInputStream ois = null;
        // getFilePath needs DiskObjectCache.init to have run; the memory cache is keyed by the
        // bare name, not by this resolved path.
        File file = new File(owner.getFilePath(key));
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                final Object object = ois.readObject();
                // Both posts go to the same main handler in order, so the memory entry exists
                // before the callback runs.
                owner.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.memoryCache.put(key, new SoftReference<Object>(object));
                    }
                });
                owner.mainHandler.post(new LoadResultNotifier(this, object));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                    ois.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 文件不存在或读取失败时回调 null
        owner.mainHandler.post(new LoadMissNotifier(this));
    }
}
