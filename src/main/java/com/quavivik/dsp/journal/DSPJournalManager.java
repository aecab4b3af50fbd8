/*
 * Funnels every ad event through recordEvent, which tags the record's extra JSON with an event
 * type and sends it to the journal service. The typed methods only fix the type string. The class
 * is one eagerly built instance with no state of its own.
 */
package com.quavivik.dsp.journal;

import android.content.Context;

import com.quavivik.basejournal.model.JournalParams;
import com.quavivik.dsp.journal.model.DspRecord;

/**
 * Records an ad event (request, show, click, close, skip, no WeChat) under its "type" extra and
 * hands it to DSPJournalService.
 */
public class DSPJournalManager {
    private static final DSPJournalManager INSTANCE = new DSPJournalManager();

    public static DSPJournalManager getInstance() {
        return INSTANCE;
    }

    private DSPJournalManager() {
    }

    public void recordEvent(Context context, DspRecord record, String type) {
        // A record built without extras gets a fresh JournalParams first, so the put below never
        // runs on null.
        if (record.getEXTJsonData() == null) {
            record.setEXTJsonData(new JournalParams());
        }
        // The type goes into the caller's record object itself, not into a copy. A record reused
        // for a second event is sent with the second type.
        record.getEXTJsonData().put("type", type);
        DSPJournalService.captureEvent(context, record);
    }

    public void requestEvent(Context context, DspRecord record) {
        recordEvent(context, record, "request");
    }

    public void showEvent(Context context, DspRecord record) {
        recordEvent(context, record, "show");
    }

    public void clickEvent(Context context, DspRecord record) {
        recordEvent(context, record, "click");
    }

    public void closeEvent(Context context, DspRecord record) {
        recordEvent(context, record, "close");
    }

    public void skipEvent(Context context, DspRecord record) {
        recordEvent(context, record, "skip");
    }

    public void noWechatEvent(Context context, DspRecord record) {
        recordEvent(context, record, "no_wechat");
    }
}
