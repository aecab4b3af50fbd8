package com.quavivik.doraemon.download;

/**
 * Resource categories, each with a name and a numeric code.
 */
public enum ResourceType {
    HYBRID("hybrid", 0),
    CONFIG("config", 1),
    PATCH("patch", 2),
    PLUGIN("plugin", 3);

    private int mCode = 0;

    private String mName;

    ResourceType(String name, int code) {
        mName = name;
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Any code outside 0–3 maps to HYBRID instead of failing.
     */
    public static ResourceType valueOf(int code) {
        ResourceType t;
        switch (code) {
            case 0:
                t = HYBRID;
                break;
            case 1:
                t = CONFIG;
                break;
            case 2:
                t = PATCH;
                break;
            case 3:
                t = PLUGIN;
                break;
            default:
                t = HYBRID;
                break;
        }
        return t;
    }

    public String getName() {
        return mName;
    }

    /**
     * Renames the shared constant itself, so `getName` and `toString` change for every user of
     * that constant.
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Returns fixed strings and ignores `setName`, so after a rename this can differ from
     * `getName()`.
     */
    public static String from(ResourceType type) {
        String t;
        switch (type) {
            case HYBRID:
                t = "hybrid";
                break;
            case CONFIG:
                t = "config";
                break;
            case PATCH:
                t = "patch";
                break;
            case PLUGIN:
                t = "plugin";
                break;
            default:
                t = "hybrid";
                break;
        }
        return t;
    }

    @Override
    public String toString() {
        return getName();
    }
}
