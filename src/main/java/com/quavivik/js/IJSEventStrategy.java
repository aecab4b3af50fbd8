/*
 * Lets a strategy handle a data string with a context.
 */
package com.quavivik.js;

import android.content.Context;

public interface IJSEventStrategy {

    <D extends IJSEventStrategy> void handleBusiness(Context context, D strategy, String data);

}
