/*
 * Holds the one store filter constant, DEFAULT; its getValue returns the integer 1 given to its
 * constructor.
 */
package com.quavivik.journalbi.journal.policy;

import com.quavivik.basejournal.store.StoreFilter;

public enum ReportMode implements StoreFilter {
    DEFAULT(1);

    int mValue;

    ReportMode(int value) {
        this.mValue = value;
    }

    @Override
    public int getValue() {
        return this.mValue;
    }
}
