/*
 * Error page that inflates its layout into itself, sets default styling and then lets a
 * BrowserConfig override text, colours, sizes and the logo. Two flags taken from the config shape
 * setVisible: the full-screen flag keeps the retry button gone and makes the background
 * transparent, while the nav-bar flag keeps the close button gone. The close and retry buttons
 * report through CloseClickListener and RetryClickListener to the FailPageListener. The page
 * starts hidden and is shown either by setVisible, which follows those flags, or by setStatus,
 * which sets the buttons per status.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.app.AppManager;

public class FailPage extends LinearLayout {
    private View rootView;
    private ImageView logoView;
    private ImageView closeButton;
    private Button retryButton;
    private TextView textView;
    /**
     * Package-private so that the click listeners can read it at click time. It may be null.
     */
    FailPageListener listener;
    private BrowserConfig config;
    /**
     * True when the config's full-screen flag is set, and false without a config.
     */
    private Boolean transparentBackground;

    /**
     * Set from the config's nav-bar flag, and true without a config. While true, setVisible keeps
     * the close button gone.
     */
    private Boolean hideCloseButton;

    public FailPage(Context context, BrowserConfig config) {
        this(context, null, config);
    }

    public FailPage(Context context, AttributeSet attrs, BrowserConfig config) {
        this(context, attrs, 0, config);
    }

    public FailPage(Context context, AttributeSet attrs, int defStyleAttr, BrowserConfig config) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view, so rootView is the FailPage itself
        // and its visibility calls act on the whole page.
        rootView = LayoutInflater.from(context).inflate(R.layout.web_browser_fail_view, this, true);
        logoView = (ImageView) rootView.findViewById(R.id.logo_image_view);
        textView = (TextView) rootView.findViewById(R.id.fail_text_view);
        closeButton = (ImageView) rootView.findViewById(R.id.web_browse_close_button);

        retryButton = (Button) rootView.findViewById(R.id.web_view_retry_button);

        //设置默认样式
        retryButton.setBackgroundResource(R.drawable.wb_retry_button_background);
        closeButton.setImageResource(R.drawable.web_browser_btn_close);
        textView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.web_browser_loadingView_text_color));

        // The retry button stays gone until setStatus or setVisible shows it.
        retryButton.setVisibility(GONE);

        this.config = config;
        transparentBackground = (this.config != null) ? this.config.getFullScreen() : false;
        hideCloseButton = (this.config != null) ? this.config.getShowNavBar() : true;


        closeButton.setOnClickListener(new CloseClickListener(this));

        retryButton.setOnClickListener(new RetryClickListener(this));

        applyConfig(context);
    }


    /**
     * Config values replace the defaults set in the constructor. The page's background is made
     * transparent here but never set back, and the final step hides the whole page.
     */
    public void applyConfig(Context context) {
        if (transparentBackground) {
            rootView.setBackgroundResource(android.R.color.transparent);
        }
        if (config != null) {
            retryButton.setText(config.getRefreshText());
            retryButton.setBackgroundResource(config.getRetryBackground());
            retryButton.setTextColor(config.getRetryTextColor());
            retryButton.setTextSize(config.getTextSize());
            textView.setText(config.getErrorText());
            textView.setTextColor(config.getErrorTextColor());
            textView.setTextSize(config.getErrorTextSize());
        }
        // Without a config the default logo is used. An animated drawable is started so that it
        // plays while the page is shown.
        logoView.setImageResource((config != null) ? config.getBackIconRes() : R.drawable.web_browser_quavivik_logo);
        if (logoView.getDrawable() != null && logoView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) logoView.getDrawable()).start();
        }
        rootView.setVisibility(GONE);
    }


    /**
     * text must not be null because toString is called on it, and an empty text falls back to the
     * default failure string. STATUS_LOADING has no case, so it leaves the page unchanged. Unlike
     * setVisible, this ignores the config flags for the retry and close buttons.
     */
    public void setStatus(ViewStatus status, CharSequence text) {
        switch (status) {
            case STATUS_GONE: {
                setVisibility(View.GONE);
                break;
            }
            // Shows retry and hides close, keeping whatever label the retry button already has.
            case STATUS_ERROR: {
                setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                textView.setText(R.string.web_browser_loading_fail);
                closeButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(text.toString())) {
                    textView.setText(R.string.web_browser_loading_fail);
                } else {
                    textView.setText(text);
                }

                break;
            }
            // Shows both buttons and relabels retry with the refresh string.
            case STATUS_FULL_ERROR: {
                setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                retryButton.setText(R.string.web_browser_refresh);
                retryButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(text.toString())) {
                    textView.setText(R.string.web_browser_loading_fail);
                } else {
                    textView.setText(text);
                }
                break;
            }
        }
    }


    public void setListener(FailPageListener listener) {
        this.listener = listener;
    }

    public interface FailPageListener {
        void onRetry();
        void onClose();
    }


    public Button getRetryButton() {
        return retryButton;
    }


    public ImageView getCloseButton() {
        return closeButton;
    }

    /**
     * Example: with isShow true, the full-screen flag set and the nav-bar flag clear, the text and
     * logo show, retry is gone and close is visible. With isShow false, everything is gone.
     */
    public void setVisible(Boolean isShow) {
        LogUtil.debug("mfailpage setvisible: " + isShow);
        rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        textView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        logoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        retryButton.setVisibility((!isShow || transparentBackground) ? View.GONE : View.VISIBLE);
        closeButton.setVisibility((hideCloseButton || !isShow) ? View.GONE : View.VISIBLE);
    }

}
