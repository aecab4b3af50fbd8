/*
 * A LinearLayout inflates a loading layout into itself and switches its logo, message, close icon
 * and retry button between loading, error, full-error and hidden states. The constructor looks up
 * the child views, shows the loading state, then wires the close and retry clicks to static
 * listener classes. Those classes forward each click to whatever LoadingListener is set at click
 * time. Getters expose the child views for callers to customise; progressLayout is only looked up
 * and returned, never toggled here.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.R;

/**
 * 这是一个webview加载页控件
 * 该view封装了webview加载中、加载失败的图形显示效果，对外提供setter&getter
 * 内部有默认的文字提示语。
 */

public class HJWebViewLoadingView extends LinearLayout {
    private ImageView logoImageView;
    private TextView loadingTextView;
    private ImageView closeButton;
    private Button retryButton;
    private RelativeLayout progressLayout;
    /**
     * Package-private so the nested click listeners can read it; while null, clicks on close and
     * retry do nothing.
     */
    LoadingListener listener;

    public HJWebViewLoadingView(Context context) {
        this(context, null);
    }

    public HJWebViewLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this view
     * and the lookups below search this view.
     */
    public HJWebViewLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // inflate view
        View view = LayoutInflater.from(context).inflate(
                R.layout.web_browser_loading_view, this, true);
        // init view components
        logoImageView = (ImageView) view.findViewById(R.id.logo_image_view);
        loadingTextView = (TextView) view.findViewById(R.id.loading_text_view);
        closeButton = (ImageView) view.findViewById(R.id.web_browse_close_button);
        retryButton = (Button) view.findViewById(R.id.web_view_retry_button);
        progressLayout = (RelativeLayout) view.findViewById(R.id.loading_round_progress_layout);

        // init default status
        showStatus(ViewStatus.STATUS_LOADING);

        // bind view listener
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The listeners keep this view and read its listener field on each click, so setListener
        // works whether it is called before or after construction.
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 设置现在所展示的状态
     *
     * @param status 参考{@link ViewStatus}
     * @param text   HJWebViewLoadingView展示的文字
     */
    public void showStatus(ViewStatus status, CharSequence text) {
        // Each visible state sets this view VISIBLE again, so it recovers from STATUS_GONE.
        // STATUS_GONE hides only the outer view and leaves child visibilities as they were. For
        // example, showStatus(STATUS_ERROR, "") shows the failure string and the retry button,
        // with close hidden.
        switch (status) {
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                // set default loading text
                if (TextUtils.isEmpty(text.toString())) {
                    loadingTextView.setText(R.string.web_browser_loading);
                } else {
                    loadingTextView.setText(text);
                }
                break;
            case STATUS_ERROR:
                setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.VISIBLE);
                loadingTextView.setText(R.string.web_browser_loading_fail);
                closeButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                // set default error text
                if (TextUtils.isEmpty(text.toString())) {
                    // Without a caller text this state shows the failure message.
                    loadingTextView.setText(R.string.web_browser_loading_fail);
                } else {
                    loadingTextView.setText(text);
                }
                break;
            case STATUS_FULL_ERROR:
                setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                // No other state sets the button text, so the refresh label stays on the button in
                // later states.
                retryButton.setText(R.string.web_browser_refresh);
                retryButton.setVisibility(View.VISIBLE);
                // set default error text
                if (TextUtils.isEmpty(text.toString())) {
                    loadingTextView.setText(R.string.web_browser_loading_fail);
                } else {
                    loadingTextView.setText(text);
                }
                break;
            case STATUS_GONE:
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Callers may change these views, but the next showStatus call overwrites their visibility and
     * message text.
     */
    public ImageView getLogoImageView() {
        return logoImageView;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public TextView getLoadingTextView() {
        return loadingTextView;
    }

    public Button getRetryButton() {
        return retryButton;
    }

    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    /**
     * Passing "" makes each state fall back to its default string.
     */
    public void showStatus(ViewStatus status) {
        showStatus(status, "");
    }

    /**
     * This replaces any earlier listener; passing null stops the callbacks.
     */
    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public interface LoadingListener {
        /**
         * 点击关闭按钮时触发的回调
         */
        public void onClose();

        /**
         * 点击重试按钮时触发的回调
         */
        public void onRetry();
    }

    /**
     * Static, so it keeps only the explicit view reference, and it checks for null on each click.
     */
    static class CloseClickListener implements View.OnClickListener {
        final HJWebViewLoadingView loadingView;

        CloseClickListener(HJWebViewLoadingView loadingView) {
            this.loadingView = loadingView;
        }

        @Override
        public void onClick(View v) {
            if (loadingView.listener != null) {
                loadingView.listener.onClose();
            }
        }
    }

    /**
     * This can only fire while the retry button is visible, which happens in the two error states.
     */
    static class RetryClickListener implements View.OnClickListener {
        final HJWebViewLoadingView loadingView;

        RetryClickListener(HJWebViewLoadingView loadingView) {
            this.loadingView = loadingView;
        }

        @Override
        public void onClick(View v) {
            if (loadingView.listener != null) {
                loadingView.listener.onRetry();
            }
        }
    }
}
