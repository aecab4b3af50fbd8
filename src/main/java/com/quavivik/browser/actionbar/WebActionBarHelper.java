/*
 * Styles the action bar of a browser activity and routes its back button. setupActionBar colours
 * the title, background and back icon, then calls setupActionBarButtons, which fills the three
 * action slots from the config and may replace the first slot with a share button. The back button
 * gets an ActionBarClickListener that calls back into handleBack. handleBack lets the page script,
 * a web view filter or the web history handle the press, and finishes the activity only when
 * nothing is left to go back to. updateNavigator later rebinds the same slots from navigator data
 * sent by the page, using the binding methods inherited from NavigatorActionHelper.
 */
package com.quavivik.browser.actionbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.browser.WebViewOptions;
import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.browser.util.ImageTintUtil;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;
import com.quavivik.x5browser.R;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import com.quavivik.browser.ActionButtonsConfig;

import java.util.List;

public class WebActionBarHelper extends NavigatorActionHelper {

    /**
     * Does nothing unless the nav bar is enabled. Without a title bar style in the config, the
     * BrowserManager2 style is used. A null webView sets up the buttons with an empty url.
     */
    public void setupActionBar(ActionBarActivity activity, WebView webView, WebViewOptions config) {
        // The style is resolved before the enabled check, so the global fallback must be non-null
        // whenever the config has no style and the bar is enabled.
        TitleBarStyle style = config.getToolbarStyle() != null ? config.getToolbarStyle() : BrowserManager2.getInstance().getTitleBarStyle();

        if (config.isNavBarEnabled()) {
            setupActionBarButtons(activity, webView != null ? webView.getUrl() : "", config);

            activity.getHJActionBar().getTitleView().setTextColor(style.getTextColor());
            activity.getHJActionBar().getTitleView().setVisibility(View.VISIBLE);
            activity.getHJActionBar().getActionBarLayout().setBackgroundColor(style.getBackgroundColor());

            ImageTintUtil.setTint(activity.getHJActionBar().getBackButton(), style.getIconColor());

            // A new listener is created on every call, so calling setupActionBar again replaces
            // the earlier back handling instead of stacking it.
            activity.getHJActionBar().getBackButton().setOnClickListener(new ActionBarClickListener(this, config, activity, webView));
        }

    }

    public void handleBack(Context context, WebView webView, WebViewOptions config) {
        // With JS back enabled, the press goes to the page's onBackPressed function and the native
        // history is not touched. The cast needs webView to implement JSCallback, or a
        // ClassCastException is thrown.
        if (config != null && config.isJsBackEnabled()) {
            JSEvent.callOriginalJSMethod((JSCallback) webView, "onBackPressed", "");
        } else {

            BrowserManager2.WebViewFilter filter;
            // The config's chrome client acts as the filter when present; otherwise the global
            // filter is used.
            if (config != null && config.getWebChromeClient() != null) {
                filter = config.getWebChromeClient();
            } else {
                filter = BrowserManager2.getInstance().getWebViewFilter();
            }

            // A filter that accepts the web view takes over the press, and none of the history
            // handling below runs.
            if (filter == null || (filter != null && !filter.accept(webView))) {
                String url = webView != null ? webView.getUrl() : null;
                // A web view that cannot go back, or a null web view, means the press closes the
                // activity.
                if (webView != null && webView.canGoBack()) {
                    WebBackForwardList list = webView.copyBackForwardList();
                    // When the list is missing or already at its first entry, nothing happens.
                    if (list != null && list.getCurrentIndex() > 0) {
                        // count the newest history entries that share the current url
                        int cnt = 0;
                        for (int i = list.getSize() - 1; i >= 0; i--) {
                            WebHistoryItem item = list.getItemAtIndex(i);

                            String itemUrl = null;
                            if (item != null) {
                                itemUrl = item.getUrl();
                            }
                            if (!TextUtils.equals(itemUrl, url)) {
                                break;
                            } else {
                                cnt++;
                            }
                        }

                        // Example: history A, B, B with current url B gives cnt 2 of size 3, so
                        // goBackOrForward(-2) lands on A and skips the repeated B entry.
                        if (cnt > 0) {
                            // Every entry has the current url, so there is no distinct page to
                            // return to and the activity is closed instead.
                            if (cnt == list.getSize()) {
                                if (context != null && context instanceof Activity) {
                                    ((Activity) context).finish();
                                    return;
                                }
                            } else {
                                webView.goBackOrForward(-cnt);
                                return;
                            }
                        } else {
                            // cnt is 0 when the newest entry differs from the current url, for
                            // example when either is null; a plain single step back is used then.
                            webView.goBack();
                            return;
                        }
                    }
                } else {
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        }
    }

    /**
     * Turns the given slot, in practice the first one, into a share button tinted like the other
     * icons.
     */
    private static void setupShareButton(final ActionBarActivity activity, final String url, int iconColor, ImageView shareButton) {
        // A one-element array gives the click listener a mutable flag that starts as false.
        final boolean[] shared = {false};
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.web_browser_share);
        ImageTintUtil.setTint(shareButton, iconColor);
        shareButton.setOnClickListener(new PageRefreshClickListener(shared, url, activity));
    }

    /**
     * Does nothing when the config has no title bar style. There is no BrowserManager2 fallback
     * here.
     */
    public static void setupActionBarButtons(final ActionBarActivity activity, final String url, BrowserConfig config) {
        TitleBarStyle style = config.getToolbarStyle();
        ActionButtonsConfig btnCfg = config.getActionButtonsConfig();

        if (style != null) {
            int iconColor = style.getIconColor();

            // 处理第一个按钮
            ImageView firstBtn = activity.getHJActionBar().getFirstActionView();
            // A slot is shown only when the config supplies a click listener for it; the icon
            // resource alone is not enough.
            if (btnCfg != null && btnCfg.getFirstClickListener() != null) {
                firstBtn.setImageResource(btnCfg.getFirstIconRes());
                firstBtn.setOnClickListener(btnCfg.getFirstClickListener());
                ImageTintUtil.setTint(firstBtn, iconColor);
                firstBtn.setVisibility(View.VISIBLE);
            } else {
                // The first slot becomes INVISIBLE rather than GONE, so it keeps its space in the
                // layout, while the second and third slots collapse.
                firstBtn.setVisibility(View.INVISIBLE);
            }

            // 处理第二个按钮
            ImageView secondBtn = activity.getHJActionBar().getSecondActionView();
            if (btnCfg != null && btnCfg.getSecondClickListener() != null) {
                secondBtn.setImageResource(btnCfg.getSecondIconRes());
                secondBtn.setOnClickListener(btnCfg.getSecondClickListener());
                ImageTintUtil.setTint(secondBtn, iconColor);
                secondBtn.setVisibility(View.VISIBLE);
            } else {
                secondBtn.setVisibility(View.GONE);
            }

            // 处理第三个按钮
            ImageView thirdBtn = activity.getHJActionBar().getThirdActionView();
            if (btnCfg != null && btnCfg.getThirdClickListener() != null) {
                thirdBtn.setImageResource(btnCfg.getThirdIconRes());
                thirdBtn.setOnClickListener(btnCfg.getThirdClickListener());
                ImageTintUtil.setTint(thirdBtn, iconColor);
                thirdBtn.setVisibility(View.VISIBLE);
            } else {
                thirdBtn.setVisibility(View.GONE);
            }

            // Runs after the first slot is bound, so the share button overrides any first button
            // image and listener from the config.
            if (config.isShowShareButton()) {
                setupShareButton(activity, url, iconColor, firstBtn);
            }
        }
    }

    /**
     * Nothing happens without an activity. The text view is always hidden and its listener cleared
     * before new data is bound, so a previous navigator cannot stay active.
     */
    public void updateNavigator(final ActionBarActivity activity, JSCallback jsCallback, NavigatorActionData navigatorActionData, BrowserConfig config, final String url, View attchedView) {
        if (activity != null) {
            TitleBarStyle defaultStyle = config.getToolbarStyle();
            ImageView first = activity.getHJActionBar().getFirstActionView();
            ImageView second = activity.getHJActionBar().getSecondActionView();
            ImageView third = activity.getHJActionBar().getThirdActionView();
            TextView titleTextView = activity.getHJActionBar().getActionTextView();

            updateActionVisibility(navigatorActionData, first, second, third);

            if (titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
                titleTextView.setOnClickListener(null);
            }

            // Unlike setupActionBarButtons, this path falls back to the global style, so iconColor
            // is always available here.
            TitleBarStyle actionBarStyle = defaultStyle != null ? defaultStyle : BrowserManager2.getInstance().getTitleBarStyle();
            int iconColor = actionBarStyle.getIconColor();

            // update action
            if (navigatorActionData == null) {
                // bind share button if necessary
                setupActionBarButtons(activity, url, config);

                // Bound here as well because setupActionBarButtons skips everything without a
                // config style. This path falls back to the BrowserManager2 style.
                if (config.isShowShareButton()) {
                    setupShareButton(activity, url, iconColor, first);
                }
            } else {
                List<NavigatorInfo> navigators = navigatorActionData.getNavigatorInfoList();
                List<List<NavigatorInfo>> newNavigators = navigatorActionData.getNewActionList();

                // The grouped action lists take priority; the flat navigator list is used only
                // when no groups are present.
                if (newNavigators != null && newNavigators.size() > 0) {
                    bindNavigatorLists(activity, jsCallback, actionBarStyle, attchedView, iconColor, first, second, third, newNavigators);
                } else {
                    // An empty flat list leaves the buttons as updateActionVisibility set them,
                    // with the text view hidden.
                    if (navigators == null || navigators.size() == 0) {
                        return;
                    }

                    // One navigator is bound to the first slot and the text view; two or more are
                    // collected behind the first slot as a more button.
                    if (navigators.size() == 1) {
                        bindNavigatorItem(activity, jsCallback, navigators.get(0), actionBarStyle, iconColor, first, activity.getHJActionBar().getActionTextView());
                    } else if (navigators.size() > 1) {
                        first.setVisibility(View.VISIBLE);
                        activity.getHJActionBar().getActionTextView().setVisibility(View.GONE);

                        bindMoreButton(activity, jsCallback, navigators, attchedView, iconColor, first);
                    }
                }
            }
        }
    }

}
