/*
 * Builds photo-picker lists of local images from the MediaStore image and thumbnail tables. Both
 * loading paths first fill a shared image-id to thumbnail-path map, then walk an image cursor into
 * ImageItem objects, dropping rows whose original file no longer exists. loadFolders combines the
 * two: scanBuckets groups every image by bucket name into the shared folders map, and
 * loadRecentImages supplies a leading folder of images changed in the last 180 days. init must run
 * before any load, because every query goes through the resolver it sets.
 */
package com.quavivik.imageselector.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.quavivik.imageselector.ImageFolder;
import com.quavivik.imageselector.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片加载类
 */
public class ImageFolderLoader {

    private Context context;

    private ContentResolver resolver;

    private static ImageFolderLoader instance;

    /**
     * Lazily creates the shared instance on first call; the instance still has no resolver until
     * init is called.
     */
    public static ImageFolderLoader getInstance() {
        if (instance == null) {
            instance = new ImageFolderLoader();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        resolver = this.context.getContentResolver();
    }

    /**
     * Also used alone, outside loadFolders, so it loads the thumbnail map itself; a row without a
     * thumbnail leaves thumbnailPath null.
     */
    public ArrayList<ImageItem> loadRecentImages() {
        loadThumbnails();

        String columns[] = new String[]{
                Media._ID, Media.DATA, Media.SIZE, Media.DATE_MODIFIED
        };
        String condition = Media.DATE_MODIFIED + " >? ";
        // DATE_MODIFIED holds seconds, so the cutoff is now in seconds minus 180 days, that is
        // 180*24*60*60 = 15,552,000 seconds.
        String[] startTime = {String.valueOf((System.currentTimeMillis() / 1000) - 180 * 24 * 60 * 60)};
        Cursor origins = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, condition, startTime, " date_modified DESC");
        ArrayList<ImageItem> results = new ArrayList<>();
        if (origins.moveToFirst()) {
            int idxId = origins.getColumnIndexOrThrow(Media._ID);
            int idxPath = origins.getColumnIndexOrThrow(Media.DATA);
            int idxSize = origins.getColumnIndexOrThrow(Media.SIZE);

            do {
                String id = origins.getString(idxId);
                String path = origins.getString(idxPath);
                long size = origins.getLong(idxSize);
                ImageItem item = new ImageItem();
                item.imageId = id;
                item.originPath = path;
                item.isSelected = false;
                item.size = size;

                item.thumbnailPath = thumbnailPaths.get(id);

                // 判断原图文件是否存在
                if (new File(item.originPath).exists()) {
                    results.add(item);
                }
            } while (origins.moveToNext());
        }
        origins.close();
        return results;
    }

    /**
     * Queries only while the map is empty, so later calls reuse the first result; nothing in this
     * class clears the map.
     */
    private void loadThumbnails() {
        if (thumbnailPaths != null && thumbnailPaths.size() == 0) {
            String[] thumbColumns = {
                    MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA
            };
            Cursor thumbs = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, null, null,
                    null);
            if (thumbs.moveToFirst()) {
                int idxImageId = thumbs.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int idxPath = thumbs.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    int imageId = thumbs.getInt(idxImageId);
                    String imagePath = thumbs.getString(idxPath);
                    // Keys are stored as strings so they match the _ID strings read from the image
                    // cursor.
                    thumbnailPaths.put(String.valueOf(imageId), imagePath);
                } while (thumbs.moveToNext());

            }
            thumbs.close();
        }
    }

    String cameraBucket = "Camera";
    String screenshotsBucket = "Screenshots";

    HashMap<String, String> thumbnailPaths = new HashMap<>();
    HashMap<String, ImageFolder> folders = new HashMap<>();

    /**
     * Order of the result: the all-images folder, then Camera and Screenshots when present, then
     * every other bucket in HashMap iteration order, which is not sorted.
     */
    public List<ImageFolder> loadFolders() {
        // Cleared first because scanBuckets only adds to existing folders, so a repeated call
        // would otherwise count each image twice.
        folders.clear();
        scanBuckets();
        List<ImageFolder> retFolders = new ArrayList<>();
        List<ImageItem> recentImages = loadRecentImages();
        // Its count is the size of the recent list, so it counts only existing files from the last
        // 180 days.
        retFolders.add(new ImageFolder("所有图片", recentImages, recentImages.size()));

        if (containsBucket(folders, cameraBucket)) {
            retFolders.add(folders.get(cameraBucket));
        }

        if (containsBucket(folders, screenshotsBucket)) {
            retFolders.add(folders.get(screenshotsBucket));
        }

        for (Map.Entry<String, ImageFolder> entry : folders.entrySet()) {
            if (!TextUtils.equals(entry.getKey(), cameraBucket) && !TextUtils.equals(entry.getKey(), screenshotsBucket)) {
                retFolders.add(entry.getValue());
            }
        }
        return retFolders;
    }

    /**
     * Gives the same answer as map.containsKey for these keys, by comparing each key in turn.
     */
    private boolean containsBucket(HashMap<String, ImageFolder> map, String bucketName) {
        boolean ret = false;
        for (Map.Entry<String, ImageFolder> entry : map.entrySet()) {
            if (TextUtils.equals(entry.getKey(), bucketName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Unlike loadRecentImages, reads every image with no date limit, newest first, so each
     * bucket's images keep that order.
     */
    private void scanBuckets() {
        loadThumbnails();

        String columns[] = new String[]{
                Media._ID, Media.PICASA_ID, Media.DATA,
                Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
                Media.BUCKET_DISPLAY_NAME, Media.DATE_MODIFIED
        };

        String orderBy = " date_modified DESC";
        Cursor origins = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);

        if (origins.moveToFirst()) {
            int idxId = origins.getColumnIndexOrThrow(Media._ID);
            int idxPath = origins.getColumnIndexOrThrow(Media.DATA);
            int idxBuct = origins.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
            int idxSize = origins.getColumnIndexOrThrow(Media.SIZE);
            do {
                String id = origins.getString(idxId);
                String path = origins.getString(idxPath);
                String bucketName = origins.getString(idxBuct);
                long size = origins.getLong(idxSize);

                ImageFolder buct = folders.get(bucketName);
                if (buct == null) {
                    buct = new ImageFolder();
                    folders.put(bucketName, buct);
                    buct.images = new ArrayList<>();
                    buct.name = bucketName;
                }
                // Counted before the existence check, so count includes rows whose file is missing
                // and can exceed images.size().
                buct.count++;
                ImageItem item = new ImageItem();
                item.imageId = id;
                item.originPath = path;
                item.isSelected = false;
                item.size = size;

                item.thumbnailPath = thumbnailPaths.get(id);

                // 判断原图文件是否存在
                if (new File(item.originPath).exists()) {
                    buct.images.add(item);
                }
            } while (origins.moveToNext());
        }
        origins.close();
    }
}
