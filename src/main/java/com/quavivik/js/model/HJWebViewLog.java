/*
 * Holds one log entry: message text, an HJLogType and an int naming its source, filled by the
 * constructor or by setters.
 */
package com.quavivik.js.model;

public class HJWebViewLog {

    /**
     * Values for the from field; the constructor and setFrom accept any int, so other numbers are
     * not rejected here.
     */
    public static final int NATIVE = 1;
    public static final int WEB = 0;

    private String mMessage;
    private HJLogType mType;
    private int mFrom;

    public HJWebViewLog() {
    }

    public HJWebViewLog(String message, HJLogType type, int from) {
        this.mMessage = message;
        this.mType = type;
        this.mFrom = from;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public HJLogType getType() {
        return mType;
    }

    public void setType(HJLogType type) {
        mType = type;
    }

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        mFrom = from;
    }
}
