/*
 * Handles a request by casting its data to OpenNewBrowserData and opening that object's URL in a
 * new page through BrowserManager. The page uses a fixed configuration: it cannot be refreshed,
 * and it has a 48-high title bar with a green background and white icons and text. The callback is
 * never used.
 */
package com.quavivik.account.api.model;

import android.content.Context;
import android.graphics.Color;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

public class OpenNewBrowserDataProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(final Context context, final D data, String webInterfaceName, final JSCallback callback) {
        // The cast throws ClassCastException if another BaseJSModelData subtype arrives, while
        // null data casts to null and is skipped below.
        OpenNewBrowserData dataModel = (OpenNewBrowserData) data;
        if (dataModel != null) {
            TitleBarStyle style = new TitleBarStyle.TitleBarStyleBuilder()
                    .setHeight(48)
                    .setIconColor(Color.WHITE)
                    .setBackgroundColor(0xFF4CAF50)
                    .setTextColor(Color.WHITE)
                    .build();
            WebActivityConfig config = new WebActivityConfig.WebActivityConfigBuilder()
                    .setRefreshable(false)
                    .setTitleBarStyle(style)
                    .build();
            BrowserManager.getInstance().open(context, dataModel.getUrl(), config);
        }

    }
}
