package com.quavivik.js.util.media;

/**
 * Plain int constants. Callers store and compare the raw value.
 */
public class PlayMode {
    /**
     * single loop
     */
    public static final int SINGLE_LOOP = 0;
    /**
     * random
     */
    public static final int RANDOM = 1;
    /**
     * just play once
     */
    public static final int ORDER_PLAY = 2;

}
