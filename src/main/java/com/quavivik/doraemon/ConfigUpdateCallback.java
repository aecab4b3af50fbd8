/*
 * Handles the reply to a config update check. On success it sets the owner's skipCheckUpdate flag
 * and then hands the same raw response string to the owner's applyUpdateResult once for each item
 * in the list it was built with. On failure it only logs the HTTP code and the response text.
 */
package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.List;
import java.util.Map;

class ConfigUpdateCallback extends ApiCallback<String> {

    final DoraemonManager owner;
    /**
     * This is an untyped list that onSuccess casts to List<ResourceItem>, so it must hold only
     * ResourceItem elements.
     */
    final List configs;
    final Context context;

    ConfigUpdateCallback(DoraemonManager owner, List configs, Context context) {
        this.owner = owner;
        this.configs = configs;
        this.context = context;
    }

    @Override
    public void onSuccess(int httpCode, String response, Map<String, String> headers,
                          boolean isFromCache, long cacheTime, String json) {
        LogUtil.info("Doraemon: check update config result success.");
        // The flag is set before any item is applied, so it is already true even if applying an
        // item throws.
        owner.skipCheckUpdate = true;
        for (ResourceItem resourceItem : (List<ResourceItem>)configs) {
            owner.applyUpdateResult(context, resourceItem, response);
        }
    }

    @Override
    public void onFail(int httpCode, String response, Map<String, String> headers,
                       boolean isFromCache, long cacheTime, String json) {
        LogUtil.error("Doraemon: check update config result fail, error message:" + response + ",code:" + httpCode);
    }
}
