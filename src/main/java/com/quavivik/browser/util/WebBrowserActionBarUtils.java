/*
 * Configures a web view activity's custom action bar: its title, background and back-button
 * colors, three right-hand icon slots and a text slot. initActionBar applies static options at
 * setup and passes icon wiring to setAppSettingAction. Later, setJSControlActionItem rebuilds the
 * same slots from page-supplied NavigatorActionData: it resets them with clear, then routes to
 * setNewAction, setOneJSAction, setMoreJSAction or setShareAction. Page-defined clicks call the
 * page's JavaScript through the activity's web view cast to JSCallback, so those paths expect a
 * JSWebViewActivity. Every icon tint is a LightingColorFilter built from the options' icon color.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarIconOptions;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.R;
import com.quavivik.browser.util.WebBrowserShareUtils.ShareScreenShotCallback;
import com.quavivik.browser.view.ActionBarDropdownList;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * WebView ActionBar工具类
 *
 */
public class WebBrowserActionBarUtils {

    /**
     * Prepended to local icon names before lookup, so a page may send either "share" or
     * "web_browser_share" and both resolve the same way.
     */
    public static final String PREFIX = "web_browser_";
    /**
     * setOneJSAction does a substring test with this: any icon string containing it is loaded as a
     * remote image, and anything else is treated as a local icon name.
     */
    public static final String HTTP = "http";

    /**
     * Null options fall back to the SDK-wide defaults. The callback always hears whether the bar
     * is enabled, but styling and the back handler are applied only when mIsShowActionBar is true.
     */
    public static void initActionBar(ActionBarActivity activity, ActionBarOptions actionBarOptions, boolean mIsShowActionBar, boolean isSupportShare, boolean mIsSettingJS,
                                     JSWebViewActivityListener jsWebViewActivityListener, OnActionBarActivityCallback onActionBarActivityCallback, String url, ActionBarIconOptions actionBarIconOptions) {
        if (null == actionBarOptions) {
            actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
        }

        // The callback is dereferenced without a check, so callers must pass a non-null one.
        onActionBarActivityCallback.onSetActionBarEnable(mIsShowActionBar);
        if (mIsShowActionBar) {
            // Icons are wired before the title and colors, using the already resolved options.
            setAppSettingAction(activity, actionBarOptions, isSupportShare, mIsSettingJS, onActionBarActivityCallback, url, actionBarIconOptions);

            //设置title样式
            activity.getHJActionBar().getTitle().setTextColor(actionBarOptions.getTitleColor());
            activity.getHJActionBar().getTitle().setVisibility(View.VISIBLE);

            //设置背景色
            activity.getHJActionBar().getActionBar().setBackgroundColor(actionBarOptions.getBackgroundColor());

            //根据Icon颜色设置，给返回图标上色
            ColorFilter filter = new LightingColorFilter(actionBarOptions.getIconColor(), actionBarOptions.getIconColor());
            // A LightingColorFilter(c, c) multiplies each channel by c/255 and adds c, clamped. A
            // channel of 0 or 255 in c therefore yields exactly that value for every pixel; for
            // example white 0xFFFFFFFF paints the whole back arrow white.
            activity.getHJActionBar().getBack().setColorFilter(filter);

            // The listener below captures this local copy.
            final ActionBarActivity activity0 = activity;
            activity.getHJActionBar().getBack().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is optional; when present, onFinish runs before the activity is
                    // finished.
                    if (null != jsWebViewActivityListener) {
                        jsWebViewActivityListener.onFinish();
                    }
                    activity0.finish();
                }
            });
        }
    }

    /**
     * Each slot is set up only if its click listener is set. Without one, the first slot becomes
     * INVISIBLE, keeping its space, and the second and third become GONE. Null actionBarOptions
     * makes the whole call a no-op.
     */
    public static void setAppSettingAction(ActionBarActivity activity, ActionBarOptions actionBarOptions, boolean isSupportShare, final boolean mIsSettingJS, OnActionBarActivityCallback onActionBarActivityCallback, final String url, ActionBarIconOptions actionBarIconOptions) {
        if (null != actionBarOptions) {
            final int iconColor = actionBarOptions.getIconColor();
            final ColorFilter filter = new LightingColorFilter(iconColor, iconColor);
            ImageView actionIcon = activity.getHJActionBar().getActionIcon();

            int actionSize = 0;
            if (null != actionBarIconOptions) {
                actionSize = actionBarIconOptions.getActionID() + actionBarIconOptions.getSecondActionID() + actionBarIconOptions.getThirdActionID();
            }

            if (null != actionBarIconOptions && null != actionBarIconOptions.getActionOnClickListener()) {
                actionIcon.setImageResource(actionBarIconOptions.getActionID());
                actionIcon.setOnClickListener(actionBarIconOptions.getActionOnClickListener());
                actionIcon.setColorFilter(filter);
                // When any id is positive, the first icon is set up and shown. It is left GONE
                // when all three ids sum to 0 or less.
                actionIcon.setVisibility(actionSize > 0 ? View.VISIBLE : View.GONE);
            } else {
                actionIcon.setVisibility(View.INVISIBLE);
            }

            ImageView secondActionIcon = activity.getHJActionBar().getSecondActionIcon();
            if (null != actionBarIconOptions && null != actionBarIconOptions.getSecondActionOnClickListener()) {
                secondActionIcon.setImageResource(actionBarIconOptions.getSecondActionID());
                secondActionIcon.setOnClickListener(actionBarIconOptions.getSecondActionOnClickListener());
                secondActionIcon.setColorFilter(filter);
                secondActionIcon.setVisibility(View.VISIBLE);
            } else {
                secondActionIcon.setVisibility(View.GONE);
            }
            ImageView thirdActionIcon = activity.getHJActionBar().getThirdActionIcon();
            if (null != actionBarIconOptions && null != actionBarIconOptions.getThirdActionOnClickListener()) {
                thirdActionIcon.setImageResource(actionBarIconOptions.getThirdActionID());
                thirdActionIcon.setOnClickListener(actionBarIconOptions.getThirdActionOnClickListener());
                thirdActionIcon.setColorFilter(filter);
                thirdActionIcon.setVisibility(View.VISIBLE);
            } else {
                thirdActionIcon.setVisibility(View.GONE);
            }
            if (isSupportShare) {
                // Runs last, so the share icon and handler replace any custom first action
                // configured above.
                setShareAction(activity, url, filter, actionIcon);
            }
        }
    }

    /**
     * initActionBar calls this once per call, before any styling, with the show flag.
     */
    public static interface OnActionBarActivityCallback {
        public void onSetActionBarEnable(boolean enable);
    }

    /**
     * Rebuilds the right-hand items from page data, and does nothing if activity is null. With no
     * page data only the share icon can appear. A non-empty newActionList takes precedence over
     * the flat list. One flat item becomes a single icon or text; several become a "more" icon
     * that opens a dropdown.
     */
    public static void setJSControlActionItem(ActionBarActivity activity, NavigatorActionData navigatorActionData, ActionBarOptions actionBarOptions, boolean isSupportShare, final String currentUrl, final View parent) {
        if (null != activity) {
            ImageView actionIcon = activity.getHJActionBar().getActionIcon();
            ImageView secondActionIcon = activity.getHJActionBar().getSecondActionIcon();
            ImageView thirdActionIcon = activity.getHJActionBar().getThirdActionIcon();
            TextView rightTextView = activity.getHJActionBar().getActionTxt();

            // Resets first so items from an earlier page do not linger. The text view is cleared
            // separately because it may be null.
            clear(navigatorActionData, actionIcon, secondActionIcon, thirdActionIcon);
            if (null != rightTextView) {
                rightTextView.setVisibility(View.GONE);
                rightTextView.setOnClickListener(null);
            }
            ColorFilter filter = null;

            if (null == actionBarOptions) {
                actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
            }
            // If reading the icon color throws, for instance because the options are still null
            // after the SDK fallback, a white tint is used instead.
            try {
                final int iconColor = actionBarOptions.getIconColor();
                filter = new LightingColorFilter(iconColor, iconColor);
            } catch (Exception e) {
                filter = new LightingColorFilter(Color.WHITE, Color.WHITE);
                e.printStackTrace();
            }

            if (null == navigatorActionData) {
                if (isSupportShare) {
                    setShareAction(activity, currentUrl, filter, actionIcon);
                }
            } else {
                List<NavigatorInfo> actionItems = navigatorActionData.getNavigatorInfoList();
                final List<List<NavigatorInfo>> newActionList = navigatorActionData.getNewActionList();

                if (null != newActionList && newActionList.size() > 0) {
                    setNewAction(activity, actionBarOptions, parent, filter, actionIcon, secondActionIcon, thirdActionIcon, newActionList);
                } else {
                    // A null or empty list adds nothing, so the slots stay as clear left them.
                    if (null == actionItems || actionItems.size() == 0) {
                    } else if (actionItems.size() == 1) {
                        setOneJSAction(activity, actionItems.get(0), actionBarOptions, filter, actionIcon, activity.getHJActionBar().getActionTxt());
                    } else if (actionItems.size() > 1) {
                        actionIcon.setVisibility(View.VISIBLE);
                        activity.getHJActionBar().getActionTxt().setVisibility(View.GONE);
                        // Casts the activity to JSWebViewActivity and its web view to JSCallback;
                        // any other activity type throws ClassCastException here.
                        setMoreJSAction(activity, (JSCallback) ((JSWebViewActivity) activity).getWebView(), actionItems, parent, filter, actionIcon);
                    }
                }
            }
        }
    }

    /**
     * Group 0 drives the first slot: one item becomes a direct action and several become a
     * dropdown. Groups 1 and 2 each give only their first item to the second and third slots, with
     * no text fallback. Later groups and extra items are ignored. Example: [[a,b],[c],[d,e]] gives
     * a dropdown of a and b, then c, then d.
     */
    private static void setNewAction(ActionBarActivity activity, ActionBarOptions actionBarOptions, View parent, ColorFilter filter, ImageView actionIcon, ImageView secondActionIcon, ImageView thirdActionIcon, List<List<NavigatorInfo>> newActionList) {
        // The caller checks for at least one group. An empty first group leaves the first slot as
        // clear set it; a null one would throw.
        List<NavigatorInfo> firstList = newActionList.get(0);
        if (firstList.size() == 1) {
            setOneJSAction(activity, firstList.get(0), actionBarOptions, filter, actionIcon, activity.getHJActionBar().getActionTxt());
        } else if (firstList.size() > 1) {
            actionIcon.setVisibility(View.VISIBLE);
            activity.getHJActionBar().getActionTxt().setVisibility(View.GONE);
            setMoreJSAction(activity, (JSCallback) ((JSWebViewActivity) activity).getWebView(), firstList, parent, filter, actionIcon);
        }
        if (newActionList.size() >= 2) {
            List<NavigatorInfo> secondList = newActionList.get(1);
            if (null != secondList && secondList.size() > 0) {
                setOneJSAction(activity, secondList.get(0), actionBarOptions, filter, secondActionIcon, null);
            }
            if (newActionList.size() >= 3) {
                List<NavigatorInfo> thirdList = newActionList.get(2);
                if (null != thirdList && thirdList.size() > 0) {
                    NavigatorInfo thirdNavigatorInfo = thirdList.get(0);
                    setOneJSAction(activity, thirdNavigatorInfo, actionBarOptions, filter, thirdActionIcon, null);
                }

            }

        }
    }

    /**
     * Turns the first slot into a screenshot-share button. The one-element array is a mutable flag
     * captured by the inner callbacks. It ignores taps while a screenshot is running and resets
     * when handleScreenShot reports finish. Each call creates its own flag.
     */
    private static void setShareAction(final ActionBarActivity activity, final String currentUrl, ColorFilter filter, ImageView actionIcon) {
        final boolean[] mIsScreenShotSharing = new boolean[]{false};
        //截屏分享
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(R.drawable.web_browser_share);
        actionIcon.setColorFilter(filter);
        OnClickListener shareOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!mIsScreenShotSharing[0]) {
                    // Prefers the web view's current URL over the one captured when the listener
                    // was set, since the page may have navigated since.
                    String tempUrl = currentUrl;
                    if ((activity instanceof JSWebViewActivity) && ((JSWebViewActivity) activity).getWebView() != null) {
                        tempUrl = ((JSWebViewActivity) activity).getWebView().getUrl();
                    }
                    WebBrowserShareUtils.handleScreenShot(activity, tempUrl, new ShareScreenShotCallback() {

                        @Override
                        public void onScreenShotStart() {
                            mIsScreenShotSharing[0] = true;
                        }

                        @Override
                        public void onScreenShotFinish() {
                            mIsScreenShotSharing[0] = false;
                        }
                    });
                }
            }
        };
        actionIcon.setOnClickListener(shareOnClickListener);
    }

    /**
     * Hides all three slots and drops their listeners. The first slot becomes GONE when either
     * list holds entries and INVISIBLE otherwise. For example, null data or two empty lists give
     * size 0, so its space stays reserved.
     */
    private static void clear(NavigatorActionData navigatorActionData, ImageView actionIcon, ImageView secondActionIcon, ImageView thirdActionIcon) {
        int size = 0;
        if (null != navigatorActionData) {
            if (null != navigatorActionData.getNewActionList()) {
                size += navigatorActionData.getNewActionList().size();
            }

            if (null != navigatorActionData.getNavigatorInfoList()) {
                size += navigatorActionData.getNavigatorInfoList().size();
            }
        }
        actionIcon.setVisibility(size > 0 ? View.GONE : View.INVISIBLE);
        secondActionIcon.setVisibility(View.GONE);
        thirdActionIcon.setVisibility(View.GONE);
        actionIcon.setOnClickListener(null);
        secondActionIcon.setOnClickListener(null);
        thirdActionIcon.setOnClickListener(null);
    }

    /**
     * 设置更多动作的BarItem
     *
     * @param context
     * @param jsCallback
     * @param actionItems
     * @param parent
     */
    private static void setMoreJSAction(final Activity context, final JSCallback jsCallback, final List<NavigatorInfo> actionItems, final View parent, ColorFilter filter, ImageView actionIcon) {
        // Each tap builds a fresh dropdown from actionItems. Choosing position n calls the JS
        // method named by item n with an empty argument. The popup is anchored top-right in
        // parent's window with a 56dp horizontal offset.
        actionIcon.setImageResource(R.drawable.web_broswer_more_white);
        actionIcon.setColorFilter(filter);
        OnClickListener onSettingClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionBarDropdownList mActionBarDropdownList = new ActionBarDropdownList(context);
                mActionBarDropdownList.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Guards against a position beyond the list.
                        if (actionItems.size() > position) {
                            JSEvent.callOriginalJSMethod(jsCallback, actionItems.get(position).getActionName(), "");
                        }
                    }
                });
                mActionBarDropdownList.setData(actionItems);
                mActionBarDropdownList.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dp2px(56), 0);
            }
        };
        actionIcon.setOnClickListener(onSettingClickListener);
    }

    /**
     * Shows one page action in the given slot or as text. Icons containing "http" load from the
     * network. Other icons are looked up locally and, if unknown, the title goes into the bar's
     * own text view. Icon-less items show their title only in actionText; the second and third
     * slots pass null, so title-only items there show nothing. Taps call the item's JS action with
     * an empty argument.
     */
    private static void setOneJSAction(ActionBarActivity activity, final NavigatorInfo navigatorInfo, ActionBarOptions actionBarOptions, ColorFilter filter, final ImageView actionIcon, TextView actionText) {
        if (navigatorInfo != null) {
            String icon = navigatorInfo.getIcon();
            final OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSEvent.callOriginalJSMethod((JSCallback) ((JSWebViewActivity) activity).getWebView(), navigatorInfo.getActionName(), "");
                }
            };
            //判断是文字还是图片
            if (null != icon) {
                if (icon.contains(HTTP)) {//在线图片，加载
                    // The slot is made visible and clickable at once, before the listener-based
                    // load below reports.
                    ImageLoader.getInstance().displayImage(icon, actionIcon);
                    actionIcon.setVisibility(View.VISIBLE);
                    actionIcon.setOnClickListener(onClickListener);

                    DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).build();
                    // This load decides the final state: on failure the slot is hidden, and on
                    // success it is re-shown with the bitmap and handler. Remote images get no
                    // color filter.
                    ImageLoader.getInstance().displayImage(icon, actionIcon, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            actionIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            actionIcon.setVisibility(View.VISIBLE);
                            actionIcon.setOnClickListener(onClickListener);
                            actionIcon.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {//本地图片
                    //适应HTML不加前缀的写法
                    int drawableRes;
                    // Example: "menu" and "web_browser_menu" both look up the menu drawable.
                    if (icon.startsWith(PREFIX)) {
                        drawableRes = getLocalDrawables(icon);
                    } else {
                        drawableRes = getLocalDrawables(PREFIX + icon);
                    }
                    //获取不到本地icon的时候，就用text代替
                    if (drawableRes == 0) {
                        //获取title文字本地显示
                        String title = navigatorInfo.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            // Uses the bar's main text view, not the actionText parameter, so this
                            // fallback also fires for the second and third slots.
                            TextView actionTxt = activity.getHJActionBar().getActionTxt();
                            actionTxt.setVisibility(View.VISIBLE);
                            actionTxt.setText(title);
                            actionTxt.setTextColor(actionBarOptions.getIconColor());
                            actionTxt.setOnClickListener(onClickListener);
                        }
                    } else {
                        actionIcon.setImageResource(drawableRes);
                        actionIcon.setVisibility(View.VISIBLE);
                        actionIcon.setColorFilter(filter);
                        actionIcon.setOnClickListener(onClickListener);
                    }
                }
            } else {
                //获取title文字本地显示
                if (!TextUtils.isEmpty(navigatorInfo.getTitle())) {
                    if (null != actionText) {
                        String title = navigatorInfo.getTitle();
                        actionText.setVisibility(View.VISIBLE);
                        actionIcon.setVisibility(View.GONE);
                        actionText.setText(title);
                        actionText.setTextColor(actionBarOptions.getIconColor());
                        actionText.setOnClickListener(onClickListener);
                    }

                }
            }
        }
    }

    /**
     * Only the prefixed "share" and "menu" names map to drawables. Any other name returns 0, which
     * callers read as not found.
     */
    private static int getLocalDrawables(String icon) {
        int drawableRes = 0;
        if (icon.equals(PREFIX + "share")) {
            drawableRes = R.drawable.web_browser_share;
        } else if (icon.equals(PREFIX + "menu")) {
            drawableRes = R.drawable.web_browser_menu;
        }
        return drawableRes;
    }
}
