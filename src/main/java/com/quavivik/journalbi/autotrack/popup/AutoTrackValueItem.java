/*
 * An immutable pair of name and value. AutoTrackSelectDialog prints each pair as one name: value
 * line and reads the values by position when it saves.
 */
package com.quavivik.journalbi.autotrack.popup;

/**
 * 圈选对话框中的一项: 名称与值
 */
public class AutoTrackValueItem {

    private final String name;

    private final String value;

    public AutoTrackValueItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
