package com.quavivik.journalbi.autotrack.dialog;

/**
 * Dialog 标记接口
 */
public interface DialogMarker {

}
