/*
 * Pairs a DspAdLinks payload with a DspAdEntity callback so the request can be queued in
 * BatchManager and sent by BatchSender as one element of a batch.
 */
package com.quavivik.dsp.batch;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.restvolley.webapi.ApiCallback;

public class AdBatchRequest extends BaseRequest<DspAdLinks, DspAdEntity>{

    public AdBatchRequest(String url, DspAdLinks request,ApiCallback<DspAdEntity> callback){
        super(url,request,callback);
    }
    @Override
    public void execute() {

    }
}
