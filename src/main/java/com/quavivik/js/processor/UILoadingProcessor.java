/*
 * Shows or hides the shared LoadingDialog singleton according to the model's action; no callback
 * is sent to JS either way.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.LoadingDialog;
import com.quavivik.js.model.UILoading;

public class UILoadingProcessor implements BaseDataProcessor {

    @Override
    public void process(Context mContext, BaseJSModelData baseJSModelData, String callbackMethodName, JSCallback cb) {
        UILoading data = (UILoading) baseJSModelData;
        // Only the exact, case-sensitive string "show" shows the dialog; any other action,
        // including null, dismisses it.
        if (TextUtils.equals(data.getAction(), "show")) {
            LoadingDialog.getInstance().show(mContext);
        } else {
            LoadingDialog.getInstance().dismiss();
        }
    }

}
