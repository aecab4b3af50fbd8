/*
 * Turns an ad click into an action and supplies helpers used while ads are shown. handleAdClick
 * and handleAction both go through dispatchAction, which uses the click type to choose among five
 * actions: open an in-app web page, hand the link to the system, download an APK, only close the
 * inner page, or launch a WeChat mini program. Most paths then finish a DSPInnerPageActivity
 * context and dismiss a DSPSplashView view. The rest builds request objects filled with device and
 * SDK fields, caches JSON through PrefsStore (including a once-a-day merge template), adds an ad
 * label to a RelativeLayout, and parses dimension strings. The static apkSize is shared with
 * DownloadInstallListener: it is set from the first progress report and compared with the finished
 * file.
 */
package com.quavivik.dsp.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.BrowserProcessorFactory;
import com.quavivik.browser.BrowserServiceEvent;
import com.quavivik.browser.DefaultJsServiceBridge;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.browser.WebViewOptions;
import com.quavivik.browser.X5JSWebViewActivity;
import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.browser.util.AppInstallUtil;
import com.quavivik.common.util.DateUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.DeviceInfo2;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.entity.AdBaseInfo;
import com.quavivik.dsp.ad.entity.AdDetail;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.templates.util.StyleApplier;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.imagerequest.util.DensityUtils;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.download.RestRequest;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.social.sdk.SocialSdk;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

public class AdClickHandler {
    /**
     * Number of leading characters of the hex digest that generateId keeps.
     */
    private static final int ID_LENGTH = 20;

    /**
     * Does nothing unless the context is the inner page activity, so every click path can call it
     * with whatever context it has.
     */
    static void finishInnerPage(Context context) {
        if (context instanceof DSPInnerPageActivity) {
            ((DSPInnerPageActivity) context).finish();
        }
    }

    /**
     * Does nothing for a null view or any view other than the splash, so callers need no type
     * checks of their own.
     */
    static void closeSplashView(View view) {
        if (view != null && view instanceof DSPSplashView) {
            ((DSPSplashView) view).dismissSplash();
        }
    }

    public static void openUrl(Context context, String url) {
        openUrlWithCallback(context, url, null);
    }

    public static void openUrlWithCallback(Context context, String url, RestRequest.RequestCallback callback) {
        Uri parse = Uri.parse(url);

        String appPath = parse.getQueryParameter("page");
        if (TextUtils.isEmpty(appPath)) {
            appPath = url;
        }

        RestRequest.download(context, url, DspConstants.CACHE_DIR + UrlUtils.encodeUrl(appPath), new DownloadInstallListener(context, callback));
    }


    /**
     * 返回传入时间距离当前时间的毫秒数
     * 比如说当前是8:00,传入的参数为8:15则返回结果为 15*60*1000
     * 若传入时间早于当前时间则返回负数，解析失败时返回 -1
     *
     * @param date 时间，规定格式："yyyy-MM-dd HH:mm"
     */
    public static long millisUntil(String date) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. The default locale is used.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date today = new Date();
        long millis = -1;
        try {
            // Example: at 8:00, the input "…08:15" gives 15*60*1000 = 900000. If parsing throws
            // ParseException, millis keeps its starting value of -1.
            millis = dateFormat.parse(date).getTime() - today.getTime();
        } catch (ParseException e) {
        }
        return millis;
    }

    /**
     * 返回当前时间距离传入的时间的周数
     */
    public static int weeksSince(long lastDate) {
        // Both instants are moved back to midnight on the first day of their week before they are
        // subtracted. The result therefore counts week boundaries crossed, not full 7-day spans.
        // Example: in a locale whose week starts on Sunday, going from a Saturday to the next
        // Sunday gives 1 even though only one day passed. Math.round absorbs a daylight-saving
        // hour in the difference.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long currWeekStart = weekStartMillis(calendar);
        calendar.setTime(new Date(lastDate));
        return (int) Math.round((currWeekStart - weekStartMillis(calendar)) / (7 * 24 * 60 * 60 * 1000.0));
    }

    /**
     * Changes the calendar it is given. weeksSince calls setTime again before the second call so
     * the first result does not carry over. Setting DAY_OF_WEEK to the locale's first day moves
     * the date back within the same week.
     */
    private static long weekStartMillis(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTimeInMillis();
    }

    /**
     * Takes the click type and target from the entity's ad and passes on the caller's config and
     * view, so the web page can be customised and the splash can be dismissed.
     */
    public static boolean handleAdClick(Context context, DspAdEntity adEntity, DspConfig config, View view) {
        int clickType = adEntity.getData().getAd().getClick();
        String url = adEntity.getData().getAd().getTargetUrl();

        return dispatchAction(context, clickType, url, config, view, adEntity.getData().getAd());
    }

    /**
     * Runs without a DspConfig or view. A type 1 click therefore opens the default browser
     * activity chosen by log level, and no splash is dismissed.
     */
    public static boolean handleAction(Context context, int clickType, final String url, DspAdEntity.DspAdData.DspAd dspAd) {
        return dispatchAction(context, clickType, url, null, null, dspAd);
    }

    /**
     * @param clickType 1.打开网页 2.仅关闭内页 3.下载 4.交由系统打开链接 5.进入小程序
     */
    private static boolean dispatchAction(Context context, int clickType, final String url, DspConfig config, View view, DspAdEntity.DspAdData.DspAd dspAd) {
        // Set to false only when nothing ran or the choice is left to a dialog. It also stays true
        // for type 3 when the app is already installed or there is no network, because those
        // branches do nothing.
        boolean handled = true;
        if (clickType == 1) {
                // The inner page and splash are closed before any browser activity starts, in both
                // the config and the no-config branch.
                finishInnerPage(context);
                closeSplashView(view);
            // Without a config, a log level of 1 selects X5JSWebViewActivity and any other level
            // selects JSWebViewActivity.
            if (null == config) {
                if (DSPSdk.getLogLevel() == 1) {
                    X5JSWebViewActivity.start(context, url);
                } else {
                    JSWebViewActivity.start(context, url);
                }
            } else {
                if (config.dialog != null) {
                    // When accept returns true, the dialog has taken the url and no web view is
                    // opened here. When it returns false, openWebView runs as usual.
                    if (!config.dialog.accept(url)) {
                        openWebView(context, url, config);
                    }
                } else {
                    openWebView(context, url, config);
                }
            }
        } else if (clickType == 4) {
            // Type 4 hands the link to whichever app handles ACTION_VIEW. NEW_TASK lets this start
            // from a non-activity context. The page and splash close only after startActivity
            // returns, so if it throws they stay open and handled stays true.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                finishInnerPage(context);
                closeSplashView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clickType == 3) {
            // 格式：包名|下载地址
            String[] splitUrl = url.split("\\|");
            if (splitUrl.length == 2) {
                String packageName = splitUrl[0];
                String appUrl = splitUrl[1];
                try {
                    // The download starts only when the package is absent and a network is
                    // connected. On Wi‑Fi it starts at once; on any other network type the user is
                    // asked first.
                    if (!AppInstallUtil.isAppInstalled(context, packageName)) {
                        if (NetworkUtils.isNetworkConnected(context)) {
                            int type = NetworkUtils.getNetworkType(context);
                            if (NetworkUtils.NETWORK_WIFI_TYPE == type) {
                                openUrl(context, appUrl);
                                finishInnerPage(context);
                                closeSplashView(view);
                            } else {
                                confirmDownload(context, appUrl, view);
                                // The result is false because the confirm dialog decides later.
                                // Its two listeners then do the closing.
                                handled = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handled = false;
                }
            } else {
                handled = false;
            }
        } else if (clickType == 2) {
            // Type 2 only finishes the inner page; any splash view is left as it is.
            finishInnerPage(context);
        } else if (clickType == 5) {
            // 格式：小程序ID|页面路径
            String[] splitUrl = url.split("\\|");
            // The same one-separator rule applies, so "appId|" is rejected. The result stays true
            // when WeChat is not installed, because openMiniProgram then only records an event.
            if (splitUrl.length == 2) {
                String appId = splitUrl[0];
                String path = splitUrl[1];
                try {
                    openMiniProgram(context, appId, path, dspAd);
                } catch (Exception e) {
                    e.printStackTrace();
                    handled = false;
                }
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * The launch listener is registered before the request is sent, so WxLaunchCallback receives
     * the response. The release mini-program type is always requested. Without WeChat, a no-WeChat
     * journal record is built from the ad's sid, request id, default flag and ad type. A null
     * dspAd, which handleAction may pass, skips that record.
     */
    private static void openMiniProgram(Context context, String appId, String path, DspAdEntity.DspAdData.DspAd dspAd) {
        if (SocialSdk.isWXAppInstalled(context)) {
            BaseWXEntryActivity.setOnLaunchMiniProgramListener(new WxLaunchCallback());
            IWXAPI iwxapi = SocialSdk.getWXAPI(context);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appId;
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxapi.sendReq(req);
        } else {
            if (dspAd != null) {
                try {
                    DspRecord.Builder builder = new DspRecord.Builder(context, dspAd.getSid(), dspAd.getReqID(), dspAd.isIsDefault(), dspAd.getAType());
                    DSPJournalManager.getInstance().noWechatEvent(context, builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void openWebView(Context context, String url, DspConfig config) {
        // With no webHandler, the bridge chosen for the current log level decides the activity: a
        // DefaultJsServiceBridge selects X5JSWebViewActivity and anything else selects
        // JSWebViewActivity. The config's title, reload, loading and browser flags are passed
        // through. A custom webClient that is neither class is returned unchanged even at log
        // level 1, so it goes to JSWebViewActivity.
        if (null == config.webHandler) {
            BrowserServiceEvent webHandler = pickWebHandler(config, DSPSdk.getLogLevel());
            if (null != webHandler && webHandler instanceof DefaultJsServiceBridge) {
                X5JSWebViewActivity.start(context, url, webHandler, config.showTitle, config.forceReload, config.showLoading, config.browser);
            } else {
                JSWebViewActivity.start(context, url, webHandler, config.showTitle, config.forceReload, config.showLoading, config.browser);
            }
        } else {
            // The webHandler is kept only when its type matches the engine for this log level;
            // otherwise null comes back.
            BrowserConfig webViewOptions = pickViewHandler(config, DSPSdk.getLogLevel());
            // When the types do not match, the log level picks the activity and it starts with
            // null options, so the config's webHandler is ignored.
            if (null == webViewOptions) {
                if (DSPSdk.getLogLevel() == 1) {
                    X5JSWebViewActivity.start(context, url, pickWebHandler(config, 1), (WebViewOptions) null);
                } else {
                    JSWebViewActivity.start(context, url, pickWebHandler(config, 0), (WebActivityConfig)null);
                }
            } else {
                // When the types match, the options type picks the activity: WebViewOptions
                // selects X5JSWebViewActivity and WebActivityConfig selects JSWebViewActivity.
                // Each gets a bridge picked for the same engine.
                if (webViewOptions instanceof WebViewOptions) {
                    X5JSWebViewActivity.start(context, url, pickWebHandler(config, 1), (WebViewOptions) webViewOptions);
                } else {
                    JSWebViewActivity.start(context, url, pickWebHandler(config, 0), (WebActivityConfig)webViewOptions);
                }
            }
        }
    }

    /**
     * Returns config.webClient unless it is missing or belongs to the other engine. For type 1, a
     * BrowserProcessorFactory is replaced by a new DefaultJsServiceBridge; for any other type, a
     * DefaultJsServiceBridge is replaced by a new BrowserProcessorFactory. The result is never
     * null.
     */
    private static BrowserServiceEvent pickWebHandler(final DspConfig config, int type) {
        BrowserServiceEvent _reallyHandler = config.webClient;
        switch (type) {
            case 1:
                _reallyHandler = (_reallyHandler != null && !(_reallyHandler instanceof BrowserProcessorFactory)) ? _reallyHandler : new DefaultJsServiceBridge();
                break;
            default:
                _reallyHandler = (null != _reallyHandler && !(_reallyHandler instanceof DefaultJsServiceBridge)) ? _reallyHandler : new BrowserProcessorFactory();
                break;
        }
        return _reallyHandler;
    }

    /**
     * Type 1 accepts only a WebViewOptions and other types accept only a WebActivityConfig; a
     * missing or mismatched webHandler gives null.
     */
    private static BrowserConfig pickViewHandler(final DspConfig config, final int type) {
        BrowserConfig _reallyHandler = null;
        if (type == 1) {
            _reallyHandler = (config.webHandler != null && config.webHandler instanceof WebViewOptions) ? config.webHandler : null;
        } else {
            _reallyHandler = (config.webHandler != null && config.webHandler instanceof WebActivityConfig) ? config.webHandler : null;
        }
        return _reallyHandler;
    }

    /**
     * The splash is paused before the dialog appears. The dialog cannot be cancelled, so the user
     * must press OK, which downloads and closes, or Cancel, which only closes. Neither listener
     * resumes the splash.
     */
    private static void confirmDownload(final Context context, final String url, final View view) {
        if (view instanceof DSPSplashView) {
            ((DSPSplashView) view).pause();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.splash_dialog_msg_download));
        builder.setPositiveButton(context.getResources().getString(R.string.btn_ok), new DownloadConfirmListener(context, url, view));
        builder.setNegativeButton(context.getResources().getString(R.string.btn_cancel), new DialogCancelListener(view, context));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The stored key is the key prefix followed by the id. For example, ("k1", "merge_template",
     * json) is stored under "merge_templatek1". readCache must build the key the same way.
     */
    public static void cacheString(String id, String key, String params) {
        PrefsStore.putString(key + id, params);
    }

    /**
     * Returns null when nothing is stored under the combined key, because the empty default fails
     * the isEmpty check. Otherwise the string is parsed as JSON into clazz.
     */
    public static <T> T readCache(String id, String key, Class<T> clazz) {
        T _realyT = null;
        String _realCache = PrefsStore.getString(key + id, "");
        if (!TextUtils.isEmpty(_realCache)) {
            _realyT = JsonUtils.fromJson(_realCache, clazz);
        }
        return _realyT;
    }


    /**
     * Hashes a random UUID and keeps its first ID_LENGTH characters. The digest string must be at
     * least that long, or substring throws.
     */
    public static String generateId() {
        return HashUtils.HashDigester.digest(UUID.randomUUID().toString()).substring(0, ID_LENGTH);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long time) {
        return DateUtils.formatMillis(time);
    }

    /**
     * A null value gives "", and anything else is converted with String.valueOf and trimmed. For
     * example, " 12 " gives "12".
     */
    public static String stringOf(Object text) {
        if (null == text) {
            return "";
        }
        return String.valueOf(text).trim();
    }


    /**
     * Total size of the APK download, where 0 means not yet known. The only write is in
     * DownloadInstallListener, which sets it once while it is still 0; the value then applies to
     * later downloads as well.
     */
    static long apkSize = 0;

    /**
     * Creates one item per map entry in insertion order, with the key as id, the value as link and
     * a fresh random id as name. fillRequest then runs with isOpen true, which sets type 2.
     */
    public static AdDetail buildParamsRequest(Context context, String title, LinkedHashMap<String, String> params, String source) {
        AdDetail linkReq = new AdDetail();
        linkReq.setLabel(title);
        linkReq.setItems(new ArrayList<>());
        for (String p : params.keySet()) {
            String link = params.get(p);
            AdDetail.AdDetailItem item = new AdDetail.AdDetailItem();
            item.setId(p);
            item.setLink(link);
            item.setName(generateId());
            linkReq.getItems().add(item);
        }
        fillRequest(context, linkReq, source, true);
        return linkReq;
    }

    /**
     * A new request id is stored under "request" + adId, replacing any earlier id for the same ad.
     * A null url becomes "".
     */
    public static DspAdLinks buildRequest(Context context, String adId, String url, String source, boolean isOpen) {
        String requestId = AdClickHandler.generateId();
        PrefsStore.putString("request" + adId, requestId);
        DspAdLinks dspAdLinks = new DspAdLinks();
        dspAdLinks.setAdId(adId);
        dspAdLinks.setRequestId(requestId);
        dspAdLinks.setSimOperator(DeviceUtils.getSimOperator(context));
        dspAdLinks.setMacAddress(DeviceInfo2.getMacAddress(context));
        dspAdLinks.setTrackingUrl(null == url ? "" : url);
        fillRequest(context, dspAdLinks, source, isOpen);

        return dspAdLinks;
    }

    @NonNull
    public static DspAdLinks buildRequestDefault(Context context, String adId, String url, String source) {
        return buildRequest(context, adId, url, source, true);
    }

    /**
     * isOpen gives type 2 and otherwise type 1. With no last known location, longitude and
     * latitude are sent as 0. The start time is the current wall-clock time in milliseconds.
     */
    public static void fillRequest(Context context, AdBaseInfo baseInfo, String source, boolean isOpen) {
        Location location = DeviceInfo2.getLastLocation(context);

        if (isOpen) {
            baseInfo.setType(2);
        } else {
            baseInfo.setType(1);
        }
        baseInfo.setDeviceId(DeviceInfo2.getDeviceId(context));
        baseInfo.setUserId(DSPSdk.getUserId());
        baseInfo.setScreenSize(com.quavivik.dsp.DeviceInfo2.getScreenSize().toString());
        baseInfo.setAppKey(DSPSdk.getAppKey());
        baseInfo.setBrand(com.quavivik.dsp.DeviceInfo2.getBrand());
        baseInfo.setModel(com.quavivik.dsp.DeviceInfo2.getModel());
        baseInfo.setNetworkType(com.quavivik.dsp.DeviceInfo2.getNetworkType(context).getName());
        baseInfo.setIpAddress(com.quavivik.dsp.DeviceInfo2.getIpAddress(context));
        baseInfo.setAppId(com.quavivik.dsp.DeviceInfo2.getAppId(context));
        baseInfo.setLongitude(null == location ? 0 : location.getLongitude());
        baseInfo.setLatitude(null == location ? 0 : location.getLatitude());
        baseInfo.setChannel(DSPSdk.getChannel());
        baseInfo.setOs(Build.VERSION.RELEASE);
        baseInfo.setOsType(com.quavivik.dsp.DeviceInfo2.getOsType());
        baseInfo.setStartTime(currentTime());
        baseInfo.setSource(source);
    }

    public static void saveMergeTemplate(DspAdEntity adEntity, String key) {
        // Saves only an entity that has an ad with a positive sid and an adType of "1". The JSON
        // is written under "merge_template" + key and the save time under "merge_time" + key,
        // which is what loadMergeTemplate reads back.
        if (null != adEntity && null != adEntity.getData() && null != adEntity.getData().getAd() && adEntity.getData().getAd().getSid() > 0 && TextUtils.equals(adEntity.getData().getAd().getAdType(), String.valueOf(1))) {
            String json = JsonUtils.toJson(adEntity);
            AdClickHandler.cacheString(key, "merge_template", json);
            PrefsStore.putString("merge_time" + key, String.valueOf(System.currentTimeMillis()));
        }
    }


    /**
     * Returns the cached template only when all three checks pass: it was saved on today's day of
     * year, it parses and has data, and its first image (if any) is already in the image cache.
     * Otherwise it returns null. A missing or unparsable save time leaves timestamp at 0, which is
     * compared like any other.
     */
    public static DspAdEntity loadMergeTemplate(Context context, String key) {
        long timestamp = 0;
        try {
            timestamp = Long.parseLong(PrefsStore.getString("merge_time" + key, ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        Date today = new Date();
        calendar.setTime(today);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        if (day1 != day2) {
            return null;
        }

        DspAdEntity adEntity = AdClickHandler.readCache(key, "merge_template", DspAdEntity.class);
        if (null == adEntity || null == adEntity.getData()) {
            return null;
        }
        // Only the first image is checked. An ad with no images passes this check.
        if (adEntity.getData().getAd().getImgList() != null && adEntity.getData().getAd().getImgList().size() > 0) {
            String url = adEntity.getData().getAd().getImgList().get(0).getUrl();
            RestVolleyImageLoader imageLoader = RestVolleyImageLoader.getInstance(context);
            if (!imageLoader.isCached(url)) {
                DSPLog.info("cached url is not existed.");
                return null;
            }
        }
        return adEntity;
    }

    public static void addAdLabel(Context context, int position, int margin, int backgroundRes, int adTextColor, ViewGroup container) {
        // Uses a label text size of 7.
        addAdLabelWithSize(context, position, margin, backgroundRes, adTextColor, container, 7);
    }

    /**
     * The label is 22×12 dp with 1 dp padding. margin is given in dp and converted to pixels for
     * all four sides. setTextSize without a unit is read as sp. The layout rules take effect only
     * when the container is a RelativeLayout.
     */
    public static void addAdLabelWithSize(Context context, int position, int margin, int backgroundRes, int adTextColor, ViewGroup container, int labelTextSize) {
        TextView adLabel = new TextView(context);
        adLabel.setText(R.string.ad);
        adLabel.setTextColor(adTextColor);
        adLabel.setGravity(Gravity.CENTER);
        adLabel.setTextSize(labelTextSize);
        adLabel.setBackgroundResource(backgroundRes);
        adLabel.setPadding(DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 1.0F),
                DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 1.0F));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 22.0F), DensityUtils.dp2px(context, 12.0F));
        margin = DensityUtils.dp2px(context, margin);
        params.setMargins(margin, margin, margin, margin);
        // position：1-9 依次为 左上、中上、右上、左中、正中、右中、左下、中下、右下
        switch (position) {
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 4:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 5:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 6:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 7:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 8:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 9:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        container.addView(adLabel, params);
    }

    public static int parseDimension(final String mWidth, Context context) {
        // An empty value gives 0. "12dip" and "12dp" have the suffix removed and are converted
        // with dpToPx, and "12sp" with spToPx. "12px" has the suffix removed and, like a bare
        // "12", goes through toInt unconverted.
        return TextUtils.isEmpty(mWidth) ? 0
                : (mWidth.endsWith("dip") ? StyleApplier.dpToPx(context, StyleApplier.stripSuffix(mWidth, "dip"))
                : (mWidth.endsWith("dp") ? StyleApplier.dpToPx(context, StyleApplier.stripSuffix(mWidth, "dp"))
                : (mWidth.endsWith("sp") ? StyleApplier.spToPx(context, StyleApplier.stripSuffix(mWidth, "sp"))
                : (mWidth.endsWith("px") ? StyleApplier.toInt(StyleApplier.stripSuffix(mWidth, "px"))
                : StyleApplier.toInt(mWidth)))));
    }
}
