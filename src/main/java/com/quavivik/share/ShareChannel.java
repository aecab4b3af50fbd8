/*
 * Lists the six share targets, each carrying an int equal to its declaration position, plus a
 * per-channel display setting that starts enabled and is changed through chained calls.
 */
package com.quavivik.share;

import java.io.Serializable;

public enum ShareChannel implements Serializable {
    CHANNEL_QQ_FRIEND(0),
    CHANNEL_QQ_ZONE(1),
    CHANNEL_TENCENT_WEIBO(2),
    CHANNEL_SINA_WEIBO(3),
    CHANNEL_WX_FRIEND(4),
    CHANNEL_WX_CIRCLE(5);

    private int mValue;

    ShareChannel(int value) {
        this.mValue = value;
    }

    public int getValue() {

        return mValue;
    }

    /**
     * channel配置信息
     *
     */
    public static class ChannelConfig implements Serializable {

        public boolean isDisplayEnable; // 是否启用

        private ChannelConfig() {
            isDisplayEnable = true;
        }


        /**
         * Returns this so the call can be chained directly after create().
         */
        public ChannelConfig displayEnable(boolean isDisplayEnable) {
            this.isDisplayEnable = isDisplayEnable;
            return this;
        }

        public static ChannelConfig create() {
            return new ChannelConfig();
        }
    }
}
