/*
 * Keeps five per-category sequence counters (client, activity, event, error, total) that survive
 * restarts because each one is mirrored into preferences. Each CountType pairs a preference key
 * with one of the static AtomicLong objects, so init and increase reach the right counter through
 * the enum. init should run first: it reloads every counter as one past its last stored value.
 * After that, increase hands out the current value and records it.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.journalbi.journal.util.BILog;

import java.util.concurrent.atomic.AtomicLong;

/**
 * BI journal count helper
 */
public class BICountHelper {


    /**
     * 统计类型
     */
    public enum CountType {

        /**
         * client count
         */
        CLIENT(BI_PREFERENCE_KEY_CLIENT_COUNT, sClientCount),

        /**
         * activity count
         */
        ACTIVITY(BI_PREFERENCE_KEY_ACTIVITY_COUNT, sActivityCount),

        /**
         * event count
         */
        EVENT(BI_PREFERENCE_KEY_EVENT_COUNT, sEventCount),

        /**
         * error count
         */
        ERROR(BI_PREFERENCE_KEY_ERROR_COUNT, sErrorCount),

        /**
         * total count
         */
        TOTAL(BI_PREFERENCE_KEY_TOTAL_COUNT, sTotalCount);

        private String mBIPreferenceKey;
        /**
         * The shared static AtomicLong for this category rather than a per-constant copy, so the
         * enum and the outer class read and change the same object.
         */
        private AtomicLong mCountValue;

        CountType(String biPreferenceKey, AtomicLong countValue) {
            this.mBIPreferenceKey = biPreferenceKey;
            this.mCountValue = countValue;
        }

        public String getBIPreferenceKey() {
            return mBIPreferenceKey;
        }

        public AtomicLong getCountValue() {
            return mCountValue;
        }
    }

    private static AtomicLong sClientCount = new AtomicLong();

    private static final String BI_PREFERENCE_KEY_CLIENT_COUNT = "bi_preference_key_client_count";


    private static AtomicLong sActivityCount = new AtomicLong();
    private static final String BI_PREFERENCE_KEY_ACTIVITY_COUNT = "bi_preference_key_activity_count";


    private static AtomicLong sEventCount = new AtomicLong();

    private static final String BI_PREFERENCE_KEY_EVENT_COUNT = "bi_preference_key_event_count";


    private static AtomicLong sErrorCount = new AtomicLong();

    private static final String BI_PREFERENCE_KEY_ERROR_COUNT = "bi_preference_key_error_count";


    private static AtomicLong sTotalCount = new AtomicLong();

    private static final String BI_PREFERENCE_KEY_TOTAL_COUNT = "bi_preference_key_total_count";


    /**
     * init count
     *
     * @param context Context
     */
    public synchronized static void init(Context context) {
        BILog.i("BICountHelper init.");
        // Reloads every category in declaration order, each through the single-type overload.
        for(CountType countType: CountType.values()){
            init(context, countType);
        }
    }

    public synchronized static void init(Context context, CountType countType) {
        PreferenceHelper preferenceHelper = PreferenceHelper.instance(context);
        AtomicLong countValue = countType.getCountValue();
        // A missing key sets the counter to 0, overwriting whatever was held in memory. A stored
        // value is the last count handed out, so counting resumes one past it.
        countValue.set(preferenceHelper.getLong(countType.getBIPreferenceKey(), -1L) + 1);
    }

    /**
     * increase count
     *
     * @param context Context
     * @param countType countType
     *
     * @return current count
     */
    public synchronized static long increase(Context context, CountType countType) {
        PreferenceHelper preferenceHelper = PreferenceHelper.instance(context);
        AtomicLong countValue = countType.getCountValue();
        // Returns the value before incrementing and persists that value, so preferences hold the
        // last number handed out: with 4 stored, init sets the counter to 5, and increase then
        // returns and stores 5 and leaves 6 in memory.
        long currentValue = countValue.getAndIncrement();
        preferenceHelper.putLong(countType.getBIPreferenceKey(), currentValue);
        return currentValue;
    }
}
