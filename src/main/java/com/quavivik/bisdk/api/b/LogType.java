/*
 * Names the log categories, each with an int code read through getValue(); to() maps a code back.
 */
package com.quavivik.bisdk.api.b;

/**
 * 日志类型
 */
public enum LogType {
    CLIENT(7), EVENT(3), ACTIVITY(2), ERROR(4), UPLOAD_FILE(0);

    int mLogType;

    LogType(int logType) {
        mLogType = logType;
    }

    public int getValue() {
        return mLogType;
    }

    /**
     * Codes 7, 2, 4 and 0 map to their constants, and every other int, including 3 and 5, becomes
     * EVENT.
     */
    public static LogType to(int logType){
        switch (logType){
            case 7:
                return CLIENT;
            case 2:
                return ACTIVITY;
            case 4:
                return ERROR;
            case 0:
                return UPLOAD_FILE;
            default:
                return EVENT;
        }
    }

}
