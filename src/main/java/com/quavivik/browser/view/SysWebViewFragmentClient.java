/*
 * Applies system web view page and file-chooser events to the fragment's state. Page start stamps
 * a time, and page finish updates the title, measures the first load's white-screen time and
 * injects a hide-loading script. Each chooser variant stores its callback on the fragment and
 * starts a picker with request code 1. The fragment's upload fields must therefore be read when
 * that result returns.
 */
package com.quavivik.browser.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavivik.browser.BrowserRegistry;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.common.util.LogUtil;

class SysWebViewFragmentClient implements HJWebViewLayout.WebViewListener {

    final HJWebViewFragment fragment;

    SysWebViewFragmentClient(HJWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // This is the start time used by onPageFinished, and it is overwritten on every page
        // start.
        fragment.mWebViewStartTime = System.currentTimeMillis();
        LogUtil.info("web view life cycle:" + url);

        LogUtil.debug("kkkkkkkk", "onPageStarted");
    }

    @Override
    public void onPageFinished(WebView view, String title) {
        // An empty title or a detached fragment (null activity) skips all title handling.
        if (!TextUtils.isEmpty(title) && fragment.getActivity() != null) {
            if (fragment.getActivity() instanceof BaseHJWebViewActivity) {
                // The three titles are copied from the activity first, so the fragment holds the
                // activity's current values when setActionBarTitleFromWebView runs.
                fragment.mAppSettingTitle = ((BaseHJWebViewActivity) fragment.getActivity()).getmAppSettingTitle();
                fragment.mJSSettingTitle = ((BaseHJWebViewActivity) fragment.getActivity()).getmJSSettingTitle();
                fragment.mWebSelfTitle = ((BaseHJWebViewActivity) fragment.getActivity()).getmWebSelfTitle();
                fragment.setActionBarTitleFromWebView(title);

            } else {
                fragment.getActivity().setTitle(title);
            }
        }

        LogUtil.debug("kkkkkkkk", "sysfragment ontitle isFirstLoad :" + fragment.isFirstLoad);
        if (fragment.isFirstLoad) {
            // This is measured only on the first finished page: a start at 1000 ms and a finish at
            // 1750 ms give 750, stored as "750".
            long whiteScreenTime = System.currentTimeMillis() - fragment.mWebViewStartTime;
            LogUtil.debug("kkkkkkkk", "whiteScreenTime : " + whiteScreenTime);
            fragment.isFirstLoad = false;
            BrowserRegistry.getInstance().putStringValue("white_screen_time", Long.toString(whiteScreenTime));
        }
        StringBuilder hideLoadingBuilder = new StringBuilder();
        // The script waits for DOMContentLoaded, then calls HJApp.service_hideLoading unless the
        // body's data-auto-hide-loading attribute is "false". HJApp is the name the JS event
        // listener attaches events under.
        hideLoadingBuilder.append("javascript:")
                .append("window.addEventListener(\"DOMContentLoaded\", function() {\n if (!document.body || document.body.getAttribute('data-auto-hide-loading') !== 'false') {\n  HJApp.service_hideLoading(\"\", \"\")\n }\n}, false);");
        view.loadUrl(hideLoadingBuilder.toString());
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg) {
        fragment.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // The one- and three-argument variants ask for images, and the two-argument variant and
        // onShowFileChooser ask for any type.
        i.setType("image/*");
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                1);
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        fragment.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                1);
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType,
                                String capture) {
        fragment.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                1);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // This is kept apart from mUploadMessage because this callback receives a Uri array.
        fragment.mUploadCallbackAboveL = uploadCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                1);

        return true;
    }
}
