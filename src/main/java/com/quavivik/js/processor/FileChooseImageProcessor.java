/*
 * Lets the page pick local images and returns ids for them. process acknowledges the request at
 * once, opens the ImageSelector dialog limited to the requested count, and registers a result
 * callback. On success each selected path is mapped to a generated id in HJUploadResourceMap, and
 * the id list goes to the page's success callback. An empty result goes to the cancel callback,
 * and a failure shows a toast and goes to the fail callback.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileChooseImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class FileChooseImageProcessor implements BaseDataProcessor
{

    @Override
    public void process(final Context context,
                        BaseJSModelData data,
                        String callbackString,
                        final JSCallback callback)
    {
        final FileChooseImageData model = (FileChooseImageData) data;

        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackString, result);

        ImageSelector.getInstance().showChooseDialog(context, null, model.getMaxPictureCount());

        ImageSelector.getInstance().setCallback(new ImageSelector.ResultCallback()
        {

            @Override
            public void onSuccess(ArrayList<String> paths)
            {
                String result;
                // A null or empty list counts as a cancelled pick and is answered with an empty
                // string.
                if (null == paths || paths.size() <= 0)
                {
                    result = "";
                    JSEvent.callJSMethod(callback, model.getCancelCallback(), result);
                    return;
                }

                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < paths.size(); i++)
                {
                    String path = paths.get(i);
                    // The id is this fixed prefix plus a digest of the path, so the same path
                    // always gives the same id; a path picked twice in one result adds that id to
                    // the list twice.
                    String id = "hjlocalresource://imageid" + HashUtils.HashDigester.digest(path);
                    HJUploadResourceMap.putData(id, path);
                    ids.add(id);
                }

                result = JSONUtil.getInstance().addExtraData("localIds", ids).build();
                JSEvent.callJSMethod(callback, model.getSuccessCallback(), result);

            }

            @Override
            public void onFailure(String msg)
            {
                ToastUtils.showToast(context, msg);
                String result = JSONUtil.getInstance().addExtraData("message", msg).build();
                JSEvent.callJSMethod(callback, model.getFailCallback(), result);
            }
        });

    }

}
