/*
 * Turns lifecycle, page, event, error, upload and startup calls into BIJournalData records, each
 * tagged with a BIAction, and passes them to the base capture class through captureData. Lifecycle
 * calls first notify BISessionIDHelper, fill in a missing context from BIContext and give the
 * record a default activity name. Page calls always set the activity name to the given page name.
 * Records reach BIJournalService through onCaptureEvent, which substitutes the stored context when
 * none is given. User and login bindings go straight to the service. Calls made with a null
 * context rely on the context that BIJournalService.init saves in BIContext.
 */
package com.quavivik.journalbi.journal;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCapture;
import com.quavivik.bisdk.api.model.BIAction;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.journalbi.journal.helper.BISessionIDHelper;
import com.quavivik.journalbi.journal.util.BIContext;
import com.quavivik.journalbi.journal.util.BICovertDataUtils;

/**
 * SDK提供的用于埋点数据获取的入口
 * <p/>
 */
public class BIJournalCapture extends BaseJournalCapture<BIJournalData, String> {

    /**
     * volatile makes the instance built inside the lock fully visible to threads that read it in
     * the unlocked first check.
     */
    private static volatile BIJournalCapture sInstance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so later
     * calls skip synchronization.
     */
    public static BIJournalCapture getInstance() {
        if (sInstance == null) {
            synchronized (BIJournalCapture.class) {
                if (sInstance == null) {
                    sInstance = new BIJournalCapture();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private BIJournalCapture() {

    }

    public void onResume(Context context) {
        // Sends a resume with no extra data. The activity name then comes from the context's
        // class, or from the stored context if this one is null.
        onResume(context, null);
    }
    
    /**
     * This goes through the context-less path, so the stored context is used; the activity name
     * recorded is the page name carried in the built data.
     */
    public void onResume(String pageName) {
    	BIData data = new BIData.ActivityBuilder(pageName).build();
        BIJournalCapture.getInstance().onResume(null, data);
    }
    
    /**
     * Falls back to the context saved by BIJournalService.init. The activity name is the one in
     * biData, else the context's class name, and empty if that is null too. The session helper is
     * notified before the record is built.
     */
    public void onResume(Context context, BIData biData) {
        if (context == null) {
            context = BIContext.getInstance().getContext();
        }

        BISessionIDHelper.getInstance().onResume(context);

        BIJournalData journalData = null;
        if (biData != null) {
            journalData = BICovertDataUtils.convert(biData);
        } else {
            journalData = new BIJournalData();
        }
        // The action is set after conversion, so it replaces whatever action the converted record
        // held.
        journalData.setBIAction(BIAction.ON_RESUME);
        // Example: with biData null and an activity context of class com.example.MainActivity, the
        // name becomes "com.example.MainActivity". If there is no context at all, it becomes "".
        if (TextUtils.isEmpty(journalData.getActivityName())) {
            journalData.setActivityName(context != null ? context.getClass().getName() : "");
        }
        captureData(context, journalData);
    }

    public void onPause(Context context) {
        onPause(context, null);
    }

    /**
     * Mirror of onResume(Context, BIData): it tags the record ON_PAUSE and calls the session
     * helper's onPause instead.
     */
    public void onPause(Context context, BIData biData) {
        if (context == null) {
            context = BIContext.getInstance().getContext();
        }
        BISessionIDHelper.getInstance().onPause(context);
        BIJournalData journalData = null;
        if (biData != null) {
            journalData = BICovertDataUtils.convert(biData);
        } else {
            journalData = new BIJournalData();
        }
        journalData.setBIAction(BIAction.ON_PAUSE);
        if (TextUtils.isEmpty(journalData.getActivityName())) {
            journalData.setActivityName(context != null ? context.getClass().getName() : "");
        }
        captureData(context, journalData);
    }

    /**
     * Unlike onResume, the page name always replaces any activity name from biData, even when
     * pageName is null. No session helper call is made, and the null context is replaced by the
     * stored one in onCaptureEvent.
     */
    public void onPageStart(String pageName,BIData biData ) {

        BIJournalData journalData = null;
        if (biData != null) {
            journalData = BICovertDataUtils.convert(biData);
        } else {
            journalData = new BIJournalData();
        }
        journalData.setBIAction(BIAction.ON_PAGE_START);
        journalData.setActivityName(pageName);
        captureData(null, journalData);
    }

    public void onPageEnd(String pageName,BIData biData ) {

        BIJournalData journalData = null;
        if (biData != null) {
            journalData = BICovertDataUtils.convert(biData);
        } else {
            journalData = new BIJournalData();
        }
        journalData.setBIAction(BIAction.ON_PAGE_END);
        journalData.setActivityName(pageName);
        captureData(null, journalData);
    }

    /**
     * Here biData is converted directly, with no empty-record fallback as in the lifecycle and
     * page methods.
     */
    public void onEvent(Context context, BIData biData) {
        BIJournalData journalData = BICovertDataUtils.convert(biData);
        journalData.setBIAction(BIAction.ON_EVENT);
        captureData(context, journalData);
    }

    /**
     * Same flow as onEvent, with ON_ERROR. onErrorCode and onUploadFile differ only in the action
     * tag.
     */
    public void onError(Context context, BIData biData) {
        BIJournalData journalData = BICovertDataUtils.convert(biData);
        journalData.setBIAction(BIAction.ON_ERROR);
        captureData(context, journalData);
    }

    public void onErrorCode(Context context, BIData biData) {
        BIJournalData journalData = BICovertDataUtils.convert(biData);
        journalData.setBIAction(BIAction.ON_ERROR_CODE);
        captureData(context, journalData);
    }
    
    
    public void onUploadFile(Context context, BIData biData) {
        BIJournalData journalData = BICovertDataUtils.convert(biData);
        journalData.setBIAction(BIAction.ON_UPLOAD_FILE);
        captureData(context, journalData);
    }

    /**
     * An empty record tagged ON_START_UP. It is sent with the stored context, because null is
     * passed here.
     */
    public void onStartUp() {
        BIJournalData journalData = new BIJournalData();
        journalData.setBIAction(BIAction.ON_START_UP);
        captureData(null, journalData);
    }

    @Override
    protected void onCaptureEvent(Context context, BIJournalData biJournalData, String... extData) {
        BIJournalService.captureJournalData(context == null ? BIContext.getInstance().getContext() : context, biJournalData);
    }

    /**
     * @param loginType 登录类型
     */

    public void bindLoginType(String loginType) {
        // Uses the stored context. The service ignores the request when that context or loginType
        // is null.
        BIJournalService.bindLoginType(BIContext.getInstance().getContext(), loginType);
    }

    /**
     * 绑定当前设备到某个登录用户
     *
     * @param userId 某个可以唯一标示登录用户的字符串
     */
    public void bindUserID(String userId) {
        // Same stored-context path as bindLoginType. A null userId is dropped by the service.
        BIJournalService.bindUserID(BIContext.getInstance().getContext(), userId);
    }
}
