/*
 * A no-argument callback that an owner calls when a close action happens.
 */
package com.quavivik.dsp.views.listener;

/**
 * 关闭操作回调接口
 */
public interface OnCloseListener {

    public void onClose();
}
