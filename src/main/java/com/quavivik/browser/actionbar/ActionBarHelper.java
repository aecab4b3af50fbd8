/*
 * Configures the web container's action bar: title and background colours, the back button, up to
 * three action buttons and a share button. All are coloured from a TitleBarStyle that falls back
 * to the BrowserManager default when the page config has none. setupActionBar applies the
 * defaults, and setupNavigator later rebuilds the buttons from navigator data sent through the JS
 * bridge, using setupActionButtons when none is given. goBack chooses between the page's own JS
 * back handler, a filter that may take over, stepping back through WebView history, and finishing
 * the activity.
 */
package com.quavivik.browser.actionbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionButtonsConfig;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.R;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.browser.util.ImageTintUtil;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;

import java.util.List;

/**
 * 导航操作栏
 */
public class ActionBarHelper extends NavigatorActionHelper
{

    /**
     * 设置ActionBar默认功能
     *
     * @param activity      宿主容器
     * @param webView       web容器
     * @param browserConfig web容器配置信息
     */
    public void setupActionBar(ActionBarActivity activity, WebView webView, WebActivityConfig browserConfig)
    {
        // A style on the page config wins over the global one.
        TitleBarStyle titleBarStyle = browserConfig.getToolbarStyle();
        if (titleBarStyle == null)
        {
            titleBarStyle = BrowserManager.getInstance().getTitleBarStyle();
        }

        // With the navigator hidden nothing is configured, not even the back button listener.
        if (browserConfig.isNavigatorVisible())
        {
            // webView为空时使用空url
            String url = "";
            if (null != webView)
            {
                url = webView.getUrl();
            }
            // The URL read here is the one the share button uses when the activity cannot supply a
            // live WebView URL.
            setupActionButtons(activity, url, browserConfig);

            // 设置title
            int textColor = titleBarStyle.getTextColor();
            activity.getHJActionBar().getTitleView().setTextColor(textColor);
            activity.getHJActionBar().getTitleView().setVisibility(View.VISIBLE);

            // 设置actionbar背景颜色
            int backgroundColor = titleBarStyle.getBackgroundColor();
            activity.getHJActionBar().getActionBarLayout().setBackgroundColor(backgroundColor);

            // 设置不同图标样式
            int iconColor = titleBarStyle.getIconColor();

            ImageView iv = activity.getHJActionBar().getBackButton();
            ImageTintUtil.setTint(iv, iconColor);
            // BackClickListener either finishes the activity or calls goBack, depending on
            // isFinishOnBack.
            iv.setOnClickListener(new BackClickListener(this, browserConfig, activity, webView));
        }

    }

    /**
     * 处理返回逻辑
     *
     * @param context       context 通常是页面的context
     * @param webView       需要返回的webView
     * @param browserConfig 配置选项
     */
    public void goBack(final Context context, final WebView webView, WebActivityConfig browserConfig)
    {
        // When the page handles back itself, its onBackPressed JS method is called and no history
        // navigation happens. webView must implement JSCallback for this cast.
        if (null != browserConfig && browserConfig.isBackHandledByJs())
        {
            // 需要调用JSBridge的后退方法
            // 调用原有的方法
            JSEvent.callOriginalJSMethod((JSCallback) webView, "onBackPressed", "");
        }
        else
        {
            BrowserManager.WebViewFilter webViewFilter = null;

            // A filter from the page config takes precedence over the global one.
            if (null != browserConfig && null != browserConfig.getWebViewClientListener())
            {
                webViewFilter = browserConfig.getWebViewClientListener();
            }
            else
            {
                webViewFilter = BrowserManager.getInstance().getWebViewFilter();
            }

            // accept returning true means the filter took over the back action, so nothing more
            // happens here. With no filter the default handling always runs.
            boolean accepted = webViewFilter == null || !webViewFilter.accept(webView);
            if (accepted)
            {
                String originalUrl = null != webView ? webView.getUrl() : null;
                if (null != webView && webView.canGoBack())
                {
                    WebBackForwardList historyList = webView.copyBackForwardList();
                    // History is walked only when something lies before the current entry. At
                    // index 0 no step is taken.
                    if (null != historyList && historyList.getCurrentIndex() > 0)
                    {
                        WebHistoryItem item;
                        // The loop below counts how many entries at the end of the history repeat
                        // the current URL and stops at the first one that differs, so a page
                        // loaded several times in a row is skipped in one step.
                        int pos = 0;
                        String url;
                        // 从末尾开始统计与当前url相同的历史记录数
                        for (int index = historyList.getSize() - 1; index < historyList.getSize(); index--)
                        {
                            item = historyList.getItemAtIndex(index);
                            url = null;
                            if (null != item)
                            {
                                url = item.getUrl();
                            }

                            if (TextUtils.equals(url, originalUrl))
                            {
                                pos++;
                            }
                            else
                            {
                                break;
                            }
                        }

                        if (pos > 0)
                        {
                            // Every history entry is the current URL, so there is nowhere else to
                            // go and the activity is closed.
                            if (pos == historyList.getSize())
                            {
                                if (context != null && context instanceof Activity)
                                {
                                    Activity activity = (Activity) context;
                                    activity.finish();
                                }
                            }
                            else
                            {
                                // e.g. history [A, B, B] with B current gives pos 2 of size 3, so
                                // the WebView jumps straight back to A.
                                webView.goBackOrForward(-pos);
                            }
                        }
                        else
                        {
                            // pos is 0 when the last entry is not the current URL, such as after
                            // going back already, so a single ordinary step is taken.
                            webView.goBack();
                        }
                    }
                }
                else
                {
                    // With no history to go back to, the host activity is closed when context is
                    // one.
                    if (context != null && context instanceof Activity)
                    {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 生成按钮
     *
     * @param activity      宿主容器
     * @param currentUrl    当前webview的url
     * @param browserConfig web容器配置信息
     */
    public static void setupActionButtons(ActionBarActivity activity, String currentUrl, WebActivityConfig browserConfig)
    {
        // Same style fallback as setupActionBar. With no style at all, no button is touched.
        final TitleBarStyle titleBarStyle = browserConfig.getToolbarStyle() != null ? browserConfig.getToolbarStyle() : BrowserManager.getInstance().getTitleBarStyle();
        final ActionButtonsConfig actionButtonsConfig = browserConfig.getActionButtons();
        if (titleBarStyle != null)
        {
            // 设置自定义图标
            int iconColor = titleBarStyle.getIconColor();

            // 第1个按钮
            ImageView iv = activity.getHJActionBar().getFirstActionButton();

            // A button is shown only when its click listener is configured, and its icon comes
            // from the same config.
            if (actionButtonsConfig != null && actionButtonsConfig.getFirstClickListener() != null)
            {
                iv.setImageResource(actionButtonsConfig.getFirstIconRes());
                iv.setOnClickListener(actionButtonsConfig.getFirstClickListener());
                ImageTintUtil.setTint(iv, iconColor);
                iv.setVisibility(View.VISIBLE);
            }
            else
            {
                // The first button becomes INVISIBLE and keeps its layout space, while the second
                // and third below become GONE.
                iv.setVisibility(View.INVISIBLE);
            }

            // 第2个按钮
            ImageView iv2 = activity.getHJActionBar().getSecondActionButton();

            if (actionButtonsConfig != null && actionButtonsConfig.getSecondClickListener() != null)
            {
                iv2.setImageResource(actionButtonsConfig.getSecondIconRes());
                iv2.setOnClickListener(actionButtonsConfig.getSecondClickListener());
                ImageTintUtil.setTint(iv2, iconColor);
                iv2.setVisibility(View.VISIBLE);
            }
            else
            {
                iv2.setVisibility(View.GONE);
            }

            // 第3个按钮
            ImageView iv3 = activity.getHJActionBar().getThirdActionButton();

            if (actionButtonsConfig != null && actionButtonsConfig.getThirdClickListener() != null)
            {
                iv3.setImageResource(actionButtonsConfig.getThirdIconRes());
                iv3.setOnClickListener(actionButtonsConfig.getThirdClickListener());
                ImageTintUtil.setTint(iv3, iconColor);
                iv3.setVisibility(View.VISIBLE);
            }
            else
            {
                iv3.setVisibility(View.GONE);
            }

            // Sharing reuses the first button and replaces any icon and listener configured for it
            // above.
            if (browserConfig.isShareVisible())
            {
                setupShareButton(activity, currentUrl, iconColor, iv);
            }
        }
    }

    /**
     * 设置导航栏的功能
     *
     * @param activity        宿主容器
     * @param jsCallback      JS Bridge回调接口
     * @param navigatorInfo   导航设置信息
     * @param browserConfig   web容器配置信息
     * @param currentUrl      当前webview的地址
     * @param networkErrorTag 当前页面是否有网络问题
     */
    public void setupNavigator(final ActionBarActivity activity, final JSCallback jsCallback, final NavigatorActionData navigatorInfo, WebActivityConfig browserConfig, String currentUrl, View networkErrorTag)
    {
        // Without an activity there is no action bar to change.
        if (null == activity)
        {
            return;
        }

        TitleBarStyle titleBarStyle = browserConfig.getToolbarStyle();

        ImageView btnAction = activity.getHJActionBar().getFirstActionButton();
        ImageView btnAction2 = activity.getHJActionBar().getSecondActionButton();
        ImageView btnAction3 = activity.getHJActionBar().getThirdActionButton();

        TextView btnText = activity.getHJActionBar().getActionTextView();
        //重置设置
        updateActionVisibility(navigatorInfo, btnAction, btnAction2, btnAction3);
        // The text action is hidden and unbound before the new navigator data is applied, so a
        // previous page's text button does not linger.
        if (btnText != null) {
            btnText.setVisibility(View.GONE);
            btnText.setOnClickListener(null);
        }

        // 设置自定义图标
        if (titleBarStyle == null)
        {
            // Unlike in setupActionButtons, a missing style is resolved here before use, because
            // iconColor is read unconditionally.
            titleBarStyle = BrowserManager.getInstance().getTitleBarStyle();
        }
        int iconColor = titleBarStyle.getIconColor();

        // With no navigator data, the config's default buttons and share button are rebuilt.
        if (null == navigatorInfo)
        {
            // 设置默认按钮
            setupActionButtons(activity, currentUrl, browserConfig);

            if (browserConfig.isShareVisible())
            {
                setupShareButton(activity, currentUrl, iconColor, btnAction);
            }
        }
        else
        {
            List<NavigatorInfo> actionList = navigatorInfo.getNavigatorInfoList();
            List<List<NavigatorInfo>> actionArrayList = navigatorInfo.getNewActionList();

            // The nested action list takes precedence over the flat one. The flat list is used
            // only when the nested list is null or empty.
            if (null != actionArrayList && actionArrayList.size() > 0)
            {
                bindNavigatorLists(activity, jsCallback, titleBarStyle, networkErrorTag, iconColor, btnAction, btnAction2, btnAction3, actionArrayList);
            }
            else if (null != actionList && actionList.size() != 0)
            {
                // A single item is bound directly to the first button and the text view. Two or
                // more items are collected behind the first button through bindMoreButton, with
                // the text view hidden.
                if (actionList.size() == 1)
                {
                    NavigatorInfo info = actionList.get(0);
                    bindNavigatorItem(activity, jsCallback, info, titleBarStyle,
                            iconColor, btnAction, activity.getHJActionBar().getActionTextView());
                }
                else if (actionList.size() > 1)
                {
                    btnAction.setVisibility(View.VISIBLE);
                    activity.getHJActionBar().getActionTextView().setVisibility(View.GONE);
                    bindMoreButton(activity, jsCallback, actionList, networkErrorTag, iconColor, btnAction);
                }
            }
        }
    }

    /**
     * 设置按钮
     *
     * @param activity   容纳View的activity
     * @param currentUrl web当前的url，作为分享的URL
     * @param iconColor  title的图标颜色
     * @param shareImg   分享的image
     */
    private static void setupShareButton(final ActionBarActivity activity, final String currentUrl, final int iconColor, final ImageView shareImg)
    {
        // 分享进行中的标记
        final boolean[] stopTag = new boolean[] {false};

        shareImg.setVisibility(View.VISIBLE);
        shareImg.setImageResource(R.drawable.web_browser_share);
        ImageTintUtil.setTint(shareImg, iconColor);
        // stopTag is a one-element array, so ShareClickListener and its ShareLoginCallback share
        // one mutable flag that blocks repeated shares while one is running. Each call starts a
        // fresh false flag.
        shareImg.setOnClickListener(new ShareClickListener(stopTag, currentUrl, activity));
    }

}
