/*
 * Links each network category to a fixed numeric code and a display label, and turns a numeric
 * code back into its category.
 */
package com.quavivik.dsp.journal.model;

public enum NetworkType {
    NETWORK_INVALID(-1, "UNKNOWN"),
    NETWORK_WAP(0, "WAP"),
    NETWORK_2G(1, "2G"),
    NETWORK_3G(2, "3G"),
    NETWORK_4G(3, "4G"),
    NETWORK_WIFI(10, "WIFI");
    private int mValue;
    private String mName;

    NetworkType(int value, String name) {
        this.mValue = value;
        this.mName = name;
    }

    public int getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }

    /**
     * Looks a code up through the switch, not by ordinal. 10 gives NETWORK_WIFI, while -1 and any
     * code not listed, such as 4 or 5, give NETWORK_INVALID.
     */
    public static NetworkType value(int type) {
        switch (type) {
            case 0:
                return NETWORK_WAP;
            case 1:
                return NETWORK_2G;
            case 2:
                return NETWORK_3G;
            case 3:
                return NETWORK_4G;
            case 10:
                return NETWORK_WIFI;
            case -1:
            default:
                return NETWORK_INVALID;
        }
    }
}
