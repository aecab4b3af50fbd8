/*
 * Receives the patch update result for one resource item, sent by checkPatchUpdate. A success is
 * logged with the response serialized to JSON. When both the response and its data are present,
 * the response goes to DoraemonManager.applyPatchResponse with the item kept from construction. A
 * failure only logs the raw response text. The status code, headers, cache flag and count are not
 * used.
 */
package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.SerializationUtils;
import com.quavivik.doraemon.model.PatchUpdateResponse;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class PatchUpdateCallback extends ApiCallback<PatchUpdateResponse> {

    final DoraemonManager manager;
    final Context context;
    final ResourceItem resourceItem;

    PatchUpdateCallback(DoraemonManager manager, Context context, ResourceItem resource) {
        super();
        this.manager = manager;
        this.context = context;
        this.resourceItem = resource;
    }

    @Override
    public void onSuccess(int flag, PatchUpdateResponse patchUpdateResponse, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        onPatchSuccess(flag, patchUpdateResponse, headers, fromLocal, resCount, responseString);
    }

    public void onPatchSuccess(int what, PatchUpdateResponse patchUpdateResponse, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        LogUtil.debug("kkkkkkkk", "Doraemon: check update patch result success. data : " + SerializationUtils.toJsonOrEmpty(patchUpdateResponse));
        // A success without data is logged but applies nothing, so the patch loader is not called
        // for an empty answer.
        if (patchUpdateResponse != null && patchUpdateResponse.getData() != null) {
            manager.applyPatchResponse(context, patchUpdateResponse, resourceItem);
        }
    }

    @Override
    public void onFail(int httpCode, PatchUpdateResponse patchUpdateResponse, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        onPatchFail(httpCode, patchUpdateResponse, headers, fromLocal, resCount, responseString);
    }

    public void onPatchFail(int what, PatchUpdateResponse patchUpdateResponse, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        LogUtil.debug("kkkkkkkk", "Doraemon: check update patch result fail. msg: " + responseString);
    }
}
