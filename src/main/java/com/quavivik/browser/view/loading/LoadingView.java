/*
 * Loading indicator that inflates its layout into itself and, in updateView, picks one of two
 * looks. In full-screen config it shows a transparent background with only the round progress
 * layout. Otherwise it shows the logo and text, styled by the config when one is given. setVisible
 * then shows or hides the whole view.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.commbrowser.R;
import com.quavivik.framework.app.AppManager;

public class LoadingView extends LinearLayout {
    private View rootView;
    private ImageView logoView;
    private TextView textView;
    private BrowserConfig config;
    private Boolean transparentBackground;
    private RelativeLayout progressLayout;

    public LoadingView(Context context, BrowserConfig config) {
        this(context, null, config);
    }

    public LoadingView(Context context, AttributeSet attrs, BrowserConfig config) {
        this(context, attrs, 0, config);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, BrowserConfig config) {
        super(context, attrs, defStyleAttr);
        // inflate with attachToRoot true returns this view, so rootView is the LoadingView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.web_browser_loading_view, this, true);
        logoView = (ImageView) rootView.findViewById(R.id.logo_image_view);
        textView = (TextView) rootView.findViewById(R.id.loading_text_view);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.loading_round_progress_layout);

        // Defaults that updateView replaces with config values when a config is present.
        textView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.web_browser_loadingView_text_color));
        textView.setText(R.string.web_browser_loading);

        this.config = config;
        transparentBackground = (this.config != null) ? this.config.getFullScreen() : false;

        updateView();
    }

    /**
     * Example: with the full-screen flag set, text and logo are gone and the progress layout
     * shows; with it clear, the reverse. The transparent background is set here but never set
     * back.
     */
    public void updateView() {
        if (transparentBackground) {
            rootView.setBackgroundResource(android.R.color.transparent);
        }
        textView.setVisibility(transparentBackground ? View.GONE : View.VISIBLE);
        logoView.setVisibility(transparentBackground ? View.GONE : View.VISIBLE);
        progressLayout.setVisibility(transparentBackground ? View.VISIBLE : View.GONE);
        if (config != null) {
            // An animated logo drawable is started so that it plays while loading.
            logoView.setImageResource(config.getLogoRes());
            if (logoView.getDrawable() != null && logoView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) logoView.getDrawable()).start();
            }
            textView.setText(config.getLoadingText());
            textView.setTextColor(config.getLoadingTextColor());
            textView.setTextSize(config.getLoadingTextSize());
        }
    }

    public void setVisible(Boolean isShow) {
        rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
