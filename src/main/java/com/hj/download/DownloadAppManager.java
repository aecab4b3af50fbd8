/*
 * Wraps the system DownloadManager for three operations keyed by a download id: enqueue an APK
 * download, query its status row, and remove it. Each call fetches the DOWNLOAD_SERVICE from the
 * context it is given. Enqueue and query catch exceptions and report failure as -1 or a null
 * cursor, while remove lets exceptions reach the caller. The single lazily created shared instance
 * holds no state.
 */
package com.hj.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 下载管理类,此类封装对android api的DownloadManager操作
 */
public class DownloadAppManager
{

    /*下载管理类静态实例*/
    private static DownloadAppManager sDownloadAppManager = null;

    /**
     * 获取下载管理类实例
     * @return
     */
    public static DownloadAppManager getInstance()
    {
        // Creates the instance on first use; the class has no fields, so every instance behaves
        // the same.
        if (sDownloadAppManager == null)
        {
            sDownloadAppManager = new DownloadAppManager();
        }

        return sDownloadAppManager;
    }

    /**
     *   开始下载APP
     *
     * @param context   上下文对象
     * @param task      需要下载的任务
     * @param sdcardUri 保存下载文件的本地地址
     * @return 下载ID, 失败时为-1
     */
    public long startDownloadTask(Context context, DownloadTask task, Uri sdcardUri)
    {
        // Stays -1 if parsing the URL, looking up the service or enqueueing throws, and callers
        // treat -1 as failure.
        long downloadId = -1;

        try{
            Uri uri = Uri.parse(task.getDownloadUrl());

            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(task.getDownloadName());
            // With a null destination the system saves the file to its own default location.
            if ( sdcardUri != null )
            {
                request.setDestinationUri(sdcardUri);
            }
            // Marks the file as an APK, the same type the receiver later uses for the install
            // intent.
            request.setMimeType("application/vnd.android.package-archive");
            downloadId = downloadManager.enqueue(request);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return downloadId;
    }

    /**
     *   查询下载任务
     * @param context
     * @param downloadId
     * @return
     */
    public Cursor queryDownloadTask(Context context, long downloadId)
    {
        Cursor cursor = null;

        try {
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // The cursor holds at most the one row for this id, and the caller owns it.
            cursor = downloadManager.query(query);
        } catch (Exception e){
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * 删除下载
     * @param context
     * @param downloadId
     */
    public void removeDownloadTask(Context context, long downloadId)
    {
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);

        // Unlike the other methods, exceptions here are not caught.
        downloadManager.remove(downloadId);
    }
}
