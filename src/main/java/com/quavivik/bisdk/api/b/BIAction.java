/*
 * Enumerates the BI actions, each carrying an int code from 0 to 8 that matches its declaration
 * position and is read through value().
 */
package com.quavivik.bisdk.api.b;

/**
 * BI具体执行的action
 */
public enum BIAction {
    ON_RESUME(0),
    ON_PAUSE(1),
    ON_PAGE_START(2),
    ON_PAGE_END(3),
    ON_EVENT(4),
    ON_ERROR(5),
    ON_ERROR_CODE(6),
    ON_UPLOAD_FILE(7),
    ON_START_UP(8);

    private int mAction;

    BIAction(int action) {
        mAction = action;
    }

    public int value() {
        return mAction;
    }
}
