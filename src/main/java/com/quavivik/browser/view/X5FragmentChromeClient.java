/*
 * Applies page and file-chooser events from the X5 layout to the fragment, using the
 * com.tencent.smtt.sdk web view types. Page start stamps a time, and page finish sets the title,
 * records the first load's white-screen time and injects a hide-loading script. Each chooser
 * stores its callback on the fragment and starts a picker with request code 1 and SINGLE_TOP plus
 * CLEAR_TOP flags.
 */
package com.quavivik.browser.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.browser.BrowserRegistry;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.common.util.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class X5FragmentChromeClient implements X5HJWebViewLayout.WebEventListener {

    final X5HJWebViewFragment fragment;

    X5FragmentChromeClient(X5HJWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // This start time is overwritten on every page start, and onPageFinished subtracts it from
        // the finish time.
        fragment.mWebViewStartTime = System.currentTimeMillis();
        LogUtil.info("web view life cycle:" + url);

        LogUtil.debug("kkkkkkkk", "onPageStarted");
    }

    @Override
    public void onPageFinished(WebView view, String title) {
        // A null or empty title, or a fragment with no activity, skips the title update entirely.
        if (!TextUtils.isEmpty(title) && fragment.getActivity() != null) {
            if (fragment.getActivity() instanceof BaseHJWebViewActivity) {
                // The activity's three titles are copied onto the fragment before
                // setActionBarTitleFromWebView, so it runs with current values.
                fragment.mAppSettingTitle = ((BaseHJWebViewActivity) fragment.getActivity()).getmAppSettingTitle();
                fragment.mJSSettingTitle = ((BaseHJWebViewActivity) fragment.getActivity()).getmJSSettingTitle();
                fragment.mWebSelfTitle = ((BaseHJWebViewActivity) fragment.getActivity()).getmWebSelfTitle();
                fragment.setActionBarTitleFromWebView(title);

            } else if (fragment.getActivity() instanceof X5HJWebViewActivity) {
                LogUtil.debug("title " + title);
                fragment.getActivity().setTitle(title);
            } else {
                fragment.getActivity().setTitle(title);
            }
        }

        LogUtil.debug("kkkkkkkk", "x5fragment ontitle isFirstLoad :" + fragment.isFirstLoad);
        if (fragment.isFirstLoad) {
            // This runs only while isFirstLoad is true: a start at 2000 ms and a finish at 2600 ms
            // store "600" under white_screen_time, and later pages store nothing.
            long whiteScreenTime = System.currentTimeMillis() - fragment.mWebViewStartTime;
            LogUtil.debug("kkkkkkkk", "whiteScreenTime : " + whiteScreenTime);
            fragment.isFirstLoad = false;
            BrowserRegistry.getInstance().putStringValue("white_screen_time", Long.toString(whiteScreenTime));
        }
        StringBuilder hideLoadingBuilder = new StringBuilder();
        // The hide-loading call waits for DOMContentLoaded and is skipped when the body sets
        // data-auto-hide-loading to "false". HJApp is the interface name used when JS events are
        // attached.
        hideLoadingBuilder.append("javascript:")
                .append("window.addEventListener(\"DOMContentLoaded\", function() {\n if (!document.body || document.body.getAttribute('data-auto-hide-loading') !== 'false') {\n  HJApp.service_hideLoading(\"\", \"\")\n }\n}, false);");
        view.loadUrl(hideLoadingBuilder.toString());
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg) {
        fragment.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The flags go on the inner GET_CONTENT intent that the chooser wraps, not on the chooser
        // intent that is started.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                1);
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        fragment.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // The two-argument variant ignores acceptType and always asks for any type.
        i.setType("*/*");
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                1);
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType,
                                String capture) {
        fragment.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Like the one-argument variant, this restricts the picker to images.
        i.setType("image/*");
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                1);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // This callback takes a Uri array, so it has its own field apart from mUploadMessage.
        fragment.mUploadCallbackAboveL = uploadCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                1);

        return true;
    }
}
