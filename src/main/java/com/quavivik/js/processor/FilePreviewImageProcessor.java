/*
 * Opens a zoomable preview of the page's image URLs: process wraps each URL in a ZoomImageItem,
 * starts ZoomImageActivity at the position of the current URL, and then acknowledges the request
 * with success.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.imageselector.zoom.ZoomImageActivity;
import com.quavivik.imageselector.zoom.ZoomImageItem;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.FilePreviewImageData;

import java.util.ArrayList;

/**
 * 预览图片
 */
public class FilePreviewImageProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
        FilePreviewImageData model = (FilePreviewImageData) data;

        ArrayList<ZoomImageItem> items = new ArrayList<ZoomImageItem>();

        // Stays at the first image when currentUrl matches none of the URLs; with duplicates the
        // last match wins, e.g. urls [a, b, a] with current a selects index 2.
        int selectIndex = 0;
        String currentUrl = model.getCurrentUrl();

        ArrayList<String> urls = model.getUrls();
        for (int i = 0; i < urls.size(); i++)
        {
            String url = urls.get(i);
            if (TextUtils.equals(url, currentUrl))
            {
                selectIndex = i;
            }

            ZoomImageItem item = new ZoomImageItem();
            item.setUrl(url);

            items.add(item);
        }

        ZoomImageActivity.start(context, items, selectIndex);

        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackString, result);

    }
}
