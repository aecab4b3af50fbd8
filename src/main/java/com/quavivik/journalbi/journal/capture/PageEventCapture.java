/*
 * Pairs page start and end journal records and tags each captured record with a log type before
 * the base handler goes on with it. A start or resume record is stamped with the current time and
 * queued. A later pause or end record with the same activity name takes the oldest queued start's
 * timestamp, becomes an ACTIVITY record, and removes that start from the queue. Other actions only
 * get a log type set.
 */
package com.quavivik.journalbi.journal.capture;

import android.text.TextUtils;

import com.quavivik.basejournal.capture.JournalCaptureHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.bisdk.api.b.BIAction;
import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.journalbi.journal.helper.BILogger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PageEventCapture extends JournalCaptureHandler<JournalData> {
    /**
     * Static, so every instance shares one queue of unmatched start records, kept in arrival order
     * so the oldest start for a name matches first.
     */
    private static ConcurrentLinkedQueue<JournalData> activePages = new ConcurrentLinkedQueue<>();

    public PageEventCapture(JournalCounter counter, JournalCaptureHandler.CaptureListener listener) {
        super(counter, listener);
        BILogger.info("capture init.");
    }

    @Override
    protected void onCapture(JournalData data) {
        BILogger.info("onHandleCaptureEvent.");
        BIAction action = data.getBIAction();
        // Actions not listed here leave the record's log type as it was.
        switch (action) {
            case ON_RESUME:
            case ON_PAGE_START:
                addPendingPage(data);
                break;
            case ON_PAUSE:
            case ON_PAGE_END:
                matchPageEnd(data);
                break;
            case ON_EVENT:
                data.setLogType(LogType.EVENT);
                break;
            case ON_ERROR:
                data.setLogType(LogType.ERROR);
                break;
            case ON_ERROR_CODE:
                data.setLogType(LogType.ERROR);
                break;
            case ON_UPLOAD_FILE:
                data.setLogType(LogType.UPLOAD_FILE);
                break;
            case ON_START_UP:
                data.setLogType(LogType.CLIENT);
                break;
            default:
                break;
        }
    }

    private synchronized void matchPageEnd(JournalData data) {
        JournalData matchedPage = findMatchingPage(data);
        // Without a queued start, the end record keeps its previous log type and is not marked
        // ACTIVITY.
        if (matchedPage != null) {
            // The end record inherits the start time: a start stamped 1000 and matched later gives
            // the end record timeStamp 1000.
            data.setTimeStamp(matchedPage.getTimeStamp());
            data.setLogType(LogType.ACTIVITY);
            removeMatchedPage(matchedPage);
        } else {
            BILogger.info("onMatchError.");
        }
    }

    private synchronized void removeMatchedPage(JournalData page) {
        boolean removed = activePages.remove(page);
        BILogger.info("match: remove page->" + page.getActivityName() + ",remove:" + removed + ", size:" + activePages.size());
    }

    private synchronized JournalData findMatchingPage(JournalData endPage) {
        for (JournalData startPage : activePages) {
            // TextUtils.equals counts two null names as equal, so nameless starts and ends pair
            // with each other.
            if (TextUtils.equals(startPage.getActivityName(), endPage.getActivityName())) {
                return startPage;
            }
        }
        BILogger.info("onMatchError:" + endPage.getActivityName());
        return null;
    }

    private synchronized void addPendingPage(JournalData data) {
        // Overwrites any timestamp the caller set; this is the value a matching end record will
        // inherit.
        data.setTimeStamp(System.currentTimeMillis());
        boolean add = activePages.add(data);
        BILogger.info("match: add page->" + data.getActivityName() + ",add:" + add + ", size:" + activePages.size());
    }
}
