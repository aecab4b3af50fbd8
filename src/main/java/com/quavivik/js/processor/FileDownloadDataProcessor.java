/*
 * Checks the URL sent by the page, builds a DownloadManager request titled with the given name or
 * else with the URL's last path segment, enqueues it, and reports through JSEvent.callJSMethod.
 * Every path answers the page exactly once: either a fail status with the message url error, or
 * success with the download id under data.id.
 */
package com.quavivik.js.processor;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.FileDownloadData;

/**
 * file_download：把页面给的地址交给系统下载管理器下载
 */
public class FileDownloadDataProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackString, JSCallback callback) {
        String url = ((FileDownloadData) data).getUrl();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A null or empty URL and a missing DownloadManager get the same url error reply.
        if (TextUtils.isEmpty(url) || manager == null) {
            JSEvent.callJSMethod(callback, callbackString, JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("url error").build());
            return;
        }
        DownloadManager.Request request;
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (IllegalArgumentException e) {
            JSEvent.callJSMethod(callback, callbackString, JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("url error").build());
            return;
        }
        String name = ((FileDownloadData) data).getFileName();
        // A URL ending in /a/report.pdf with no name gives the title report.pdf.
        request.setTitle(TextUtils.isEmpty(name) ? Uri.parse(url).getLastPathSegment() : name);
        long id = manager.enqueue(request);
        JSEvent.callJSMethod(callback, callbackString, JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").addExtraData("id", id).build());
    }
}
