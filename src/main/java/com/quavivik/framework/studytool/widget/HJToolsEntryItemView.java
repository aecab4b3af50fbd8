/*
 * A clickable tile for one external study app that shows whether the app is installed, has a
 * finished APK, is downloading, or is absent, and acts on that state when tapped. initToolsAppInfo
 * fills the fields, then checkToolState derives mToolAppStatus from the installed packages and the
 * APK files on disk, and showStateUI renders it. A tap logs an analytics event and then, depending
 * on the status, starts a download after a network check, hands the APK to the system installer,
 * or opens the app through its scheme. StudyEntryManager reports download changes through
 * onStudyEntryChanged, which re-reads the disk state and redraws.
 */
package com.quavivik.framework.studytool.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.studytool.R;
import com.quavivik.framework.studytool.download.DataUtils;
import com.quavivik.framework.studytool.download.DownloadTask;
import com.quavivik.framework.studytool.download.StudyEntryManager;
import com.quavivik.framework.studytool.util.SpreadUtils;
import com.quavivik.framework.studytool.util.ToastUtils;

import java.io.File;
import java.util.HashMap;

/**
 * mToolAppStatus starts as UNINSTALLED and is read by both showStateUI and onClick; it reflects
 * the real state only after initToolsAppInfo or a matching change callback has run checkToolState.
 */
public class HJToolsEntryItemView extends RelativeLayout implements View.OnClickListener,StudyEntryManager.OnToolEntryChangeListener {
    private String mPackageName; // 拨动工具的包名
    private String mToolScheme; // 拨动工具使用的scheme
    private String mToolName; // 工具名称
    private int mToolIconRes; // 工具icon
    private String mToolAppUrl; // 工具apk地址
    //UI
    private ToolAppStatus mToolAppStatus = ToolAppStatus.UNINSTALLED;
    private ImageView mDownloadIcon;
    private ImageView mToolIcon;
    private TextView mToolNameView;
    // 按钮状态定义
    public static enum ToolAppStatus {
        UNINSTALLED, // 未安装（包括从来没有下载或者下载过但已删除）
        APK_DOWNLOADING, // APK下载中
        APK_DOWNLOADED, // APK下载完成，但尚未安装
        INSTALLED // APK已安装
    }
    public HJToolsEntryItemView(Context context) {
        this(context, null);
    }

    public HJToolsEntryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HJToolsEntryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.st_view_tools_entry_item, this);
        mDownloadIcon = (ImageView) findViewById(R.id.tools_entry_download_icon);
        mToolIcon = (ImageView) findViewById(R.id.tools_entry_icon);
        mToolNameView = (TextView) findViewById(R.id.tools_entry_name);
        setOnClickListener(this);
        // Registering with the StudyEntryManager singleton is what lets download changes for any
        // package reach onStudyEntryChanged, which then filters by this view's own package.
        StudyEntryManager.getInstance().registerToolEntryChangeListener(this);
    }

    /**
     * The setters must fill mPackageName before checkToolState reads it, and showStateUI runs last
     * so its status text replaces the plain name that setToolName just wrote in the downloading
     * and downloaded states; the package name also becomes the view tag.
     */
    public void initToolsAppInfo(String pkgName, String toolScheme, String name, int resId, String appUrl, int downloadIconRes) {
        setTag(pkgName);
        setPackageName(pkgName);
        setToolScheme(toolScheme);
        setToolName(name);
        setToolIconRes(resId);
        setDownloadIcon(downloadIconRes);
        setToolAppUrl(appUrl);
        checkToolState();
        showStateUI();
    }

    /**
     * Only UNINSTALLED shows the download badge, and only APK_DOWNLOADING disables the view; every
     * other state re-enables it.
     */
    private void showStateUI() {
        switch (mToolAppStatus) {
            case UNINSTALLED:
                mDownloadIcon.setVisibility(View.VISIBLE);
                mToolNameView.setText(mToolName);
                setEnabled(true);
                break;
            case APK_DOWNLOADING:
                mDownloadIcon.setVisibility(View.GONE);
                mToolNameView.setText(R.string.downloading);
                setEnabled(false);
                break;
            case APK_DOWNLOADED:
                mDownloadIcon.setVisibility(View.GONE);
                mToolNameView.setText(R.string.click_install);
                setEnabled(true);
                break;
            case INSTALLED:
                mDownloadIcon.setVisibility(View.GONE);
                mToolNameView.setText(mToolName);
                setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in precedence order, so an installed app wins over leftover APK files and a
     * finished APK wins over a partial one; e.g. with both the downloaded and downloading files
     * present the status is APK_DOWNLOADED. With a null package name the previous status is kept.
     */
    private void checkToolState() {
        if (getPackageName() != null) {
            boolean isInstalled = SpreadUtils.checkProgrameMain(getContext(), getPackageName());
            if (isInstalled) {
                mToolAppStatus = ToolAppStatus.INSTALLED;
            } else if (SpreadUtils.getAPKDownloadedPath(getPackageName()).exists()) {
                mToolAppStatus = ToolAppStatus.APK_DOWNLOADED;
            } else if (SpreadUtils.getAPKDownloadingPath(getPackageName()).exists()) {
                mToolAppStatus = ToolAppStatus.APK_DOWNLOADING;
            } else {
                mToolAppStatus = ToolAppStatus.UNINSTALLED;
            }
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public HJToolsEntryItemView setPackageName(String packageName) {
        this.mPackageName = packageName;
        return this;
    }

    public HJToolsEntryItemView setToolScheme(String toolScheme) {
        this.mToolScheme = toolScheme;
        return this;
    }

    public HJToolsEntryItemView setToolName(String toolName) {
        this.mToolName = toolName;
        mToolNameView.setText(toolName);
        return this;
    }

    public HJToolsEntryItemView setToolIconRes(int toolIconRes) {
        // Ids of zero or below are ignored, leaving the current icon and mToolIconRes (default 0)
        // unchanged; downloadAPK later uses this stored value as the download id.
        if (toolIconRes > 0) {
            this.mToolIconRes = toolIconRes;
            mToolIcon.setImageResource(toolIconRes);
        }
        return this;
    }

    public void setDownloadIcon(int downloadIconRes){
        mDownloadIcon.setImageResource(downloadIconRes);
    }

    public ImageView getDownloadIcon() {
        return mDownloadIcon;
    }

    public ImageView getToolIcon() {
        return mToolIcon;
    }

    public TextView getToolNameView() {
        return mToolNameView;
    }

    public String getToolName() {
        return mToolName;
    }

    public int getToolIconRes() {
        return mToolIconRes;
    }

    public String getToolScheme() {
        return mToolScheme;
    }

    public HJToolsEntryItemView setToolAppUrl(String toolAppUrl) {
        this.mToolAppUrl = toolAppUrl;
        return this;
    }

    public String getToolAppUrl() {
        return mToolAppUrl;
    }

    @Override
    public void onStudyEntryChanged(String pkgName, ToolAppStatus status) {
        // The status argument is only checked for null; the state that is shown is re-derived from
        // the disk by checkToolState rather than taken from the callback.
        if (TextUtils.isEmpty(pkgName) || status == null) {
            return;
        }
        // Package names are compared case-insensitively, and a null own package name never
        // matches.
        if (pkgName.equalsIgnoreCase(getPackageName())) {
            checkToolState();
            updateToolStatus();
        }
    }

    /**
     * 根据包名返回用于统计的中文APP名字，未知包名返回空字符串
     *
     */
    private String getAPPNameValue(String uri){
        // Matching is exact and case-sensitive, e.g. "com.hjwordgames" yields 背词 but
        // "com.HJwordgames" yields "".
        if(TextUtils.isEmpty(uri)){
            uri = "";
        }else if(uri.equals("com.quavivik.cctalk")){
            uri = "直播课";
        }else if(uri.equals("com.quavivik.hjclass")){
            uri = "网校";
        }else if(uri.equals("com.hjwordgames")){
            uri = "背词";
        }else if(uri.equals("com.quavivik.dict")){
            uri = "查词";
        }else if(uri.equals("com.quavivik.normandy")){
            uri = "阅读";
        }else{
            uri = "";
        }

        return uri;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        HashMap<String,String> biEventParams = new HashMap<>();
        // Each handled branch below replaces this tool name with the label from getAPPNameValue,
        // which is empty for packages it does not list.
        biEventParams.put("appname", mToolName);
        switch (mToolAppStatus) {
            case UNINSTALLED:
                biEventParams.put("result", "download");
                biEventParams.put("appname", getAPPNameValue(mPackageName));
                BIIntruder.instance().onEvent(getContext(), "quavivik_recommend_app", biEventParams);
                // The download target is the in-progress path; checkToolState reports
                // APK_DOWNLOADED only once the separate downloaded path exists.
                File downloadingAPKFile = SpreadUtils.getAPKDownloadingPath(getPackageName());
                showWifiCheckDialog(downloadingAPKFile);
                break;
            case APK_DOWNLOADED:
                biEventParams.put("result","install");
                biEventParams.put("appname", getAPPNameValue(mPackageName));
                BIIntruder.instance().onEvent(getContext(), "quavivik_recommend_app", biEventParams);
                File downloadedAPKFile = SpreadUtils.getAPKDownloadedPath(getPackageName());
                // The file can be gone by the time of the tap; the tile then falls back to
                // UNINSTALLED and redraws instead of launching the installer.
                if (!downloadedAPKFile.exists()) {
                    ToastUtils.show(R.string.file_has_been_deleted);
                    mToolAppStatus = ToolAppStatus.UNINSTALLED;
                    updateToolStatus();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A file Uri with the package-archive MIME type routes the APK to the system
                // installer; NEW_TASK is needed because a view's context need not be an Activity.
                intent.setDataAndType(Uri.fromFile(downloadedAPKFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
            case INSTALLED:
                biEventParams.put("result","enterapp");
                biEventParams.put("appname", getAPPNameValue(mPackageName));
                BIIntruder.instance().onEvent(getContext(), "quavivik_recommend_app", biEventParams);
                // If the scheme has no handler, the two known schemes are retried in their old
                // forms; for any other scheme the ActivityNotFoundException ends without a
                // message. Any other failure, including one thrown by the retry, shows the
                // not-installed toast.
                try {
                    openApp(getToolScheme());
                } catch (ActivityNotFoundException e) {
                    try {
                        if (StudyEntryManager.XIAODI_APK_SCHEME.equals(getToolScheme())) {
                            openApp(StudyEntryManager.XIAODI_APK_SCHEME_OLD);
                        } else if (StudyEntryManager.CICHANG_APK_SCHEME.equals(getToolScheme())) {
                            openApp(StudyEntryManager.CICHANG_APK_SCHEME_OLD);
                        }
                    } catch (Exception e1){
                        ToastUtils.show(R.string.app_not_installed);
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.app_not_installed);
                }
                break;
            default:
                break;
        }
        v.setEnabled(true);
    }

    private void openApp(String scheme) {
        Intent schemeIntent = new Intent(Intent.ACTION_VIEW);
        // startActivity throws ActivityNotFoundException when nothing handles this URI, which
        // onClick relies on to try the fallback schemes.
        schemeIntent.setData(Uri.parse(scheme));
        schemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(schemeIntent);
    }

    private void showWifiCheckDialog(final File apkFile) {
        // With no network only a toast appears. When type reports anything other than 10, the
        // download waits for the right dialog button, and the left button just dismisses.
        if (!NetworkUtils.isNetWorkAvailable(getContext())) {
            ToastUtils.show(R.string.no_network);
        } else if (NetworkUtils.type(getContext()) != 10) {
            // 非WiFi网络下先弹框确认再下载
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitle(R.string.download_dialog_notwifi_tips);
            dialog.setLeftButton(R.string.download_dialog_cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButton(R.string.download_dialog_ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    downloadAPK(apkFile);
                }
            });
            dialog.show(false);
            return;
        } else {
            downloadAPK(apkFile);
        }
    }
    /**
     * 开始下载APK，并将状态置为下载中
     *
     */
    private void downloadAPK(File destFile) {
        // The tool's icon resource id serves as the download id and the tool name as the download
        // name.
        DownloadTask task = new DownloadTask();
        task.setDownloadId(getToolIconRes());
        task.setDownloadName(getToolName());
        task.setDownloadUrl(getToolAppUrl());
        StudyEntryManager.getInstance().startDownloadTask(getContext(), task, Uri.fromFile(destFile));
        // The status is set right after the task is handed to StudyEntryManager, so the tile shows
        // the downloading text and disables before any progress arrives; DataUtils.store then
        // records the APK url together with the package name.
        mToolAppStatus = ToolAppStatus.APK_DOWNLOADING;
        updateToolStatus();
        DataUtils.store(getToolAppUrl(), getPackageName());
    }

    private void updateToolStatus() {
        // Only redraws from mToolAppStatus without re-reading the disk, so callers run
        // checkToolState first when the files may have changed.
        showStateUI();
    }


}
