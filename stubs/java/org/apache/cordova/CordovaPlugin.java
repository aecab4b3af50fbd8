/*
 * Stand-in for Apache Cordova 3.x's CordovaPlugin: a plugin that the page calls by action name.
 * The host sets cordova before the first call.
 */
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaInterface cordova;

    /**
     * Cordova 3.x's initialize also takes a CordovaWebView and stores it; this one stores only
     * cordova.
     */
    public void initialize(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
