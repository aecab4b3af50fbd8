/*
 * Holds icon resources and click listeners for up to three title-bar buttons and exposes them
 * through getters.
 */
package com.quavivik.browser;

import android.view.View;

/**
 * 标题栏右侧最多三个按钮的图标和点击事件，图标为0时不显示
 */
public class ActionButtonsConfig {

    /**
     * The int fields default to 0, the value that keeps a slot hidden, and the listeners default
     * to null until assigned.
     */
    private int firstIconRes;
    private int secondIconRes;
    private int thirdIconRes;
    private View.OnClickListener firstClickListener;
    private View.OnClickListener secondClickListener;
    private View.OnClickListener thirdClickListener;

    public int getFirstIconRes() {
        return firstIconRes;
    }

    public int getSecondIconRes() {
        return secondIconRes;
    }

    public int getThirdIconRes() {
        return thirdIconRes;
    }

    public View.OnClickListener getFirstClickListener() {
        return firstClickListener;
    }

    public View.OnClickListener getSecondClickListener() {
        return secondClickListener;
    }

    public View.OnClickListener getThirdClickListener() {
        return thirdClickListener;
    }

    public static class ActionButtonsConfigBuilder {
        /**
         * build returns this same instance on every call, so repeated builds share one config
         * object.
         */
        private final ActionButtonsConfig config = new ActionButtonsConfig();

        public ActionButtonsConfig build() {
            return config;
        }
    }
}
