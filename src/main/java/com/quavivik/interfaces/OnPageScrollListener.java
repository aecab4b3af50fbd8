package com.quavivik.interfaces;

/**
 * Receives the scroll offset with its bound, e.g. y 300 of maxScroll 1200.
 */
public interface OnPageScrollListener {
    /**
     * Called when the page scroll position changes.
     *
     * @param y the scroll y position
     * @param maxScroll the max scroll
     */
    void onPageScrolled(int y, int maxScroll);
}
