/*
 * Answers a script query about whether a package is installed on the device. The status is always
 * success. The real answer travels as the boolean extra field "result", so a page must read that
 * field, not the status, to tell installed from missing.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.browser.model.PackageData;
import com.quavivik.browser.util.AppInstallUtil;
import com.quavivik.commbrowser.R;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class CheckPackageInstalledProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String jsMethodName, JSCallback callback) {
        PackageData packageData = (PackageData) data;
        boolean result = AppInstallUtil.isAppInstalled(context, packageData.getPackageName());
        JSEvent.callJSMethod(callback, jsMethodName, JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage(context.getString(R.string.web_browser_request_success))
                .addExtraData("result",result)
                .build());
    }
}
