/*
 * A yes-or-no test applied to a single URL string.
 */
package com.quavivik.dsp.views.listener;

public interface StringFilter {
    boolean accept(String url);
}
