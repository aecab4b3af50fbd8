/*
 * Splits the single HTTP reply for a batch back into one result per queued request. The body is
 * parsed as a JSON array of DspAdEntity, and element i goes to the callback of request i. On
 * success, each entity is also saved as a merge template under its request's ad id. A parse
 * failure or a count mismatch fails every request.
 */
package com.quavivik.dsp.batch;

import com.quavivik.common.util.LogUtil;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BatchCallback extends ApiCallback<String> {
    /**
     * Both lists are raw. requests holds AdBatchRequest objects and params holds the DspAdLinks
     * taken from them in the same order, so the indexes line up.
     */
    final ArrayList requests;
    final ArrayList params;

    BatchCallback(ArrayList parent, ArrayList list) {
        this.requests = parent;
        this.params = list;
    }

    @Override
    public void onFail(int responseCode, String response, Map<String, String> headers, boolean fromCache, long saveTimestamp, String url) {
        dispatchFail(responseCode, response, headers, fromCache, saveTimestamp, url);
    }

    @Override
    public void onSuccess(int responseCode, String response, Map<String, String> headers, boolean fromCache, long saveTimestamp, String url) {
        dispatchSuccess(responseCode, response, headers, fromCache, saveTimestamp, url);
    }

    public void dispatchSuccess(int responseCode, String response, Map<String, String> headers, boolean fromCache, long saveTimestamp, String url) {
        // The TypeToken subclass yields List<DspAdEntity> as a runtime type, which List.class
        // alone cannot express.
        Type dataType = new SuccessTypeToken(this).getType();
        List<DspAdEntity> list = JsonUtils.fromJson(response, dataType);
        if(list != null) {
            int size = list.size();
            // For example, three queued requests and a three-element array dispatch one entity
            // each, while a two-element array fails all three with a size error.
            if(size == requests.size()) {
                DspAdEntity entity;
                int i = 0;
                for(; i < size; ++i) {
                    entity = list.get(i);
                    (((AdBatchRequest)requests.get(i))).getCallback().onSuccess(responseCode, entity, headers, fromCache, saveTimestamp, url);
                    // The param at the same index supplies the ad id, and the entity is saved only
                    // after its callback has run.
                    DspAdLinks request = (DspAdLinks)params.get(i);
                    String adId = request.getAdId();
                    AdClickHandler.saveMergeTemplate(entity, adId);
                }
            }else {
                BatchSender.failAll(responseCode, headers, fromCache, saveTimestamp, "list size is error.", requests);
            }
        }else{
            BatchSender.failAll(responseCode, headers, fromCache, saveTimestamp, "data is empty or to object error.", requests);
        }
        // This line runs on every path and logs the whole body at error level.
        LogUtil.error("request batch api:"+response);
    }
    
    public void dispatchFail(int responseCode, String response, Map<String, String> headers, boolean fromCache, long saveTimestamp, String url) {
        Type dataType = new FailTypeToken(this).getType();
        // Failure bodies are parsed the same way, and a matching array gives each callback its own
        // entity through onFail.
        List<DspAdEntity> list = JsonUtils.fromJson(response, dataType);
        if(list != null) {
            if(list.size() == requests.size()) {
                int i = 0;
                for(; i < list.size(); ++i) {
                    ApiCallback callback = ((AdBatchRequest)requests.get(i)).getCallback();
                    DspAdEntity entity = list.get(i);
                    callback.onFail(responseCode, entity, headers, fromCache, saveTimestamp, url);
                }
            }else {
                BatchSender.failAll(responseCode, headers, fromCache, saveTimestamp, "list size is error.", requests);
            }
        }else{
            BatchSender.failAll(responseCode, headers, fromCache, saveTimestamp, "data is empty or to object error.", requests);
        }
        LogUtil.error("request batch api:"+response);
    }
}
