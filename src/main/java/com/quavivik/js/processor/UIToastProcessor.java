/*
 * Shows a native toast with the JS-supplied text and reports success. When the text is null or
 * empty, it reports failure with a localized message instead.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.model.UIToast;

public class UIToastProcessor implements BaseDataProcessor {

    @Override
    public void process(Context mContext, BaseJSModelData baseJSModelData, String successMethod, JSCallback cb) {
        String message = ((UIToast) baseJSModelData).getMessage();
        String messageForJS;
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(mContext, message);
            messageForJS = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        } else  {
            // No toast is shown in this branch; because both branches reply through the same
            // callback name, JS must read the status field to tell the outcomes apart.
            messageForJS = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(mContext.getString(R.string.ui_toast_message_null)).build();
        }
        JSEvent.callJSMethod(cb, successMethod, messageForJS);
    }

}
