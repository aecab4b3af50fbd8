package com.quavivik.interfaces;

/**
 * Receives the page's width and height each time its size changes.
 */
public interface OnPageSizeListener {
    /**
     * 当页面大小改变时调用
     *
     * @param currentWidth current width
     * @param currentHeight current height
     */
    void onSizeChanged(int currentWidth, int currentHeight);
}
