/*
 * Pairs page start and end events and assigns a log type to every other captured event. Resume and
 * page-start events get the current time as their timestamp and are queued in a static queue that
 * all handler instances share. A later pause or page-end event with the same activity name takes
 * the timestamp of the first matching queued start, is marked ACTIVITY, and that start is removed
 * from the queue. An end event with no queued start is only logged and is left unchanged. Event,
 * error, upload-file and start-up actions are only given their log type; other actions are left as
 * they are.
 */
package com.quavivik.journalbi.journal.capture;

import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.journalbi.journal.util.BILog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BIJournalCaptureHandler extends BaseJournalCaptureHandler<BIJournalData> {

    /**
     * Static, so starts queued by one handler can be matched by an end seen in another. The queue
     * keeps insertion order, so with two starts for "A" at t1 and t2, the first end for "A" takes
     * t1 and the start at t2 stays queued.
     */
    private static ConcurrentLinkedQueue<BIJournalData> sPages = new ConcurrentLinkedQueue<>();

    public BIJournalCaptureHandler(TaskCounter counter,
                                   OnJournalCaptureListener<BIJournalData> journalCaptureListener) {
        super(counter, journalCaptureListener);
        BILog.i("capture init.");
    }

    @Override
    protected void onHandleCaptureEvent(BIJournalData event) {
        BILog.i("onHandleCaptureEvent.");
        switch (event.getBIAction()) {
            case ON_RESUME:
            case ON_PAGE_START:
                addPage(event);
                break;
            // Pause and page-end are handled together, just as resume and page-start are, so a
            // resume can be closed by a page-end and the other way round.
            case ON_PAUSE:
            case ON_PAGE_END:
                matchPage(event);
                break;
            case ON_EVENT:
                event.setLogType(BILogType.EVENT);
                break;
            case ON_ERROR:
                event.setLogType(BILogType.ERROR);
                break;
            // Error-code actions share the ERROR log type with plain errors, so rows in storage
            // cannot tell the two apart.
            case ON_ERROR_CODE:
                event.setLogType(BILogType.ERROR);
                break;
            case ON_UPLOAD_FILE:
                event.setLogType(BILogType.UPLOAD_FILE);
                break;
            case ON_START_UP:
                event.setLogType(BILogType.CLIENT);
                break;
            default:
                break;
        }
    }

    /**
     * The class lock is taken as well as the instance lock because the queue is static; it keeps
     * two handlers from matching against the queue at the same time between getPage and
     * removePage.
     */
    private synchronized void matchPage(BIJournalData event) {
        synchronized (BIJournalCaptureHandler.class) {
            BIJournalData item = getPage(event);
            if (item != null) {
                // The end event takes the start's timestamp, so the ACTIVITY record carries the
                // time the page began, not when it ended.
                event.setTimeStamp(item.getTimeStamp());
                event.setLogType(BILogType.ACTIVITY);
                removePage(item);
            } else {
                BILog.i("onMatchError.");
            }
        }
    }

    private synchronized void removePage(BIJournalData event) {
        boolean flag = sPages.remove(event);
        BILog.i("match: remove page->" + event.getActivityName()
                + ",remove:" + flag + ", size:" + sPages.size());
    }

    /**
     * Linear scan that returns the oldest queued entry with an equal activity name;
     * TextUtils.equals also counts two null names as equal.
     */
    private synchronized BIJournalData getPage(BIJournalData event) {
        BIJournalData item = null;
        Iterator<BIJournalData> iterator = sPages.iterator();

        while(iterator.hasNext()) {
            item = iterator.next();
            if (TextUtils.equals(item.getActivityName(), event.getActivityName())) {
                return item;
            }
        }

        BILog.i("onMatchError:" + event.getActivityName());
        return null;
    }

    private synchronized void addPage(BIJournalData event) {
        // Any timestamp already on the start event is replaced with the current time, which
        // matchPage later copies onto the end event.
        event.setTimeStamp(System.currentTimeMillis());
        boolean flag = sPages.add(event);

        BILog.i("match: add page->" + event.getActivityName()
                + ",add:" + flag + ", size:" + sPages.size());
    }
}
