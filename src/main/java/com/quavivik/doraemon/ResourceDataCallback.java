/*
 * Handles the config request sent by loadDataAsync for one item and turns its answer into typed
 * data for the caller. A success first saves the response's data field through
 * DoraemonManager.applyUpdateResult. It then parses the response again and, when data is a JSON
 * object, passes onSuccess2 either the object's text or an object deserialized into resourceClass.
 * A failure calls onFail2 with no data.
 */
package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.common.util.SerializationUtils;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ResourceDataCallback extends ApiCallback<String> {

    final DoraemonManager manager;
    final Context context;
    final ResourceItem resourceItem;
    final Class resourceClass;
    final ResultCallback resultListener;

    ResourceDataCallback(DoraemonManager manager, Context context, ResourceItem resource, Class resourceClass, ResultCallback resultListener) {
        super();
        this.manager = manager;
        this.context = context;
        this.resourceItem = resource;
        this.resourceClass = resourceClass;
        this.resultListener = resultListener;
    }

    @Override
    public void onSuccess(int flag, String response, Map<String, String> headers, boolean fromLocal, long resCount, String responseString){
        onDataSuccess(flag, response, headers, fromLocal, resCount, responseString);
    }

    public void onDataSuccess(int flag, String response, Map<String, String> headers, boolean fromLocal, long resCount, String responseString){
        // 保存配置结果
        manager.applyUpdateResult(context, resourceItem, response);

        String realData = null;
        try{
            JSONObject resultJsonObj = new JSONObject(response);
            // optJSONObject yields null when data is missing or is not an object, such as a string
            // or an array. In that case, as after a parse failure, no callback is made at all,
            // even though the config was already saved.
            JSONObject dataJsonObj = resultJsonObj.optJSONObject("data");
            if (dataJsonObj != null) {
                realData = dataJsonObj.toString();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        if (realData != null){

            // Identity check on the class: String callers get the raw JSON text of data instead of
            // a deserialized object.
            if (resourceClass == String.class){
                if (resultListener != null) {
                    resultListener.onSuccess2(flag, realData, headers);
                }

            }else {
                // Whatever fromJsonOrNull returns is passed on without a check.
                Serializable dataObj = (Serializable) SerializationUtils.fromJsonOrNull(realData, resourceClass);
                if (resultListener != null) {
                    resultListener.onSuccess2(flag, dataObj, headers);
                }
            }
        }
    }

    @Override
    public void onFail(int httpCode, String response, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        onDataFail(httpCode, response, headers, fromLocal, resCount, responseString);
    }

    public void onDataFail(int flag, String response, Map<String, String> headers, boolean fromLocal, long resCount, String responseString){
        if (resultListener != null){
            // The response body is not forwarded; the caller gets only the code and the headers.
            resultListener.onFail2(flag, null, headers);
        }
    }
}
