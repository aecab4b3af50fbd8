/*
 * Routes the result of an ad request to a TemplateView. On success with an ad whose sid is above
 * zero, it shows the view and posts message 0 with the entity to the view's handler. Otherwise it
 * hides the view and notifies its state listener. On failure it posts an empty message with what 1
 * and leaves visibility unchanged here.
 */
package com.quavivik.dsp.templates;

import android.os.Message;
import android.view.View;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class TemplateLoadCallback extends ApiCallback {
    final TemplateView view;

    TemplateLoadCallback(TemplateView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, Object data, Map extra, boolean cached, long requestTime, String rawContent) {
        // The raw data is cast to DspAdEntity, so a response of any other type throws
        // ClassCastException.
        handleSuccess(statusCode, (DspAdEntity) data, extra, cached, requestTime, rawContent);
    }

    @Override
    public void onFail(int errorCode, Object data, Map extra, boolean cached, long requestTime, String rawContent) {
        handleFail(errorCode, (DspAdEntity) data, extra, cached, requestTime, rawContent);
    }

    public void handleSuccess(int statusCode, DspAdEntity data, Map<String, String> extra,
                                     boolean cached, long requestTime, String rawContent) {
        // A sid of zero or less is treated as no ad.
        if (null != data && data.getData().getAd().getSid() > 0) {
            this.view.setVisibility(View.VISIBLE);
            Message message = this.view.handler.obtainMessage();
            // 0: create the template view
            message.what = 0;
            message.obj = data;
            this.view.handler.sendMessage(message);
        } else {
            this.view.setVisibility(View.GONE);
            if (null != this.view.stateListener) {
                this.view.stateListener.onClose();
            }
        }
    }

    public void handleFail(int statusCode, DspAdEntity data, Map<String, String> extra,
                                  boolean cached, long requestTime, String rawContent) {
        // The cached flag, extras and raw content are not used on failure; only the message
        // reaches the handler.
        this.view.handler.sendEmptyMessage(1);
    }
}
