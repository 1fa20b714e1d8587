/*
 * Static entry points plus the background service for BI journaling. The static methods build
 * Intents carrying an action and an extra, then start this service. The overrides below give the
 * base service its capture action, the extra key and a handler chain of capture, then store, then
 * upload, and they also handle the user and login bindings. init saves the application context in
 * BIContext, which the capture facade uses when callers pass no context.
 */
package com.quavivik.journalbi.journal;

import android.content.Context;
import android.content.Intent;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.journalbi.journal.capture.BIJournalCaptureHandler;
import com.quavivik.journalbi.journal.helper.BICountHelper;
import com.quavivik.journalbi.journal.policy.BIStorePolicy;
import com.quavivik.journalbi.journal.policy.BIUploadPolicy;
import com.quavivik.journalbi.journal.store.BIJournalStoreHandler;
import com.quavivik.journalbi.journal.upload.BIJournalUploadHandler;
import com.quavivik.journalbi.journal.util.BIAccountUtils;
import com.quavivik.journalbi.journal.util.BIClearUnUsedTempFileUtils;
import com.quavivik.journalbi.journal.util.BIContext;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.journalbi.journal.util.BILogConfigUtils;
import com.quavivik.journalbi.journal.util.BIPackageUtils;

/**
 * Service负责对Journal数据进行处理，并交给捕获、存储、上传各个模块处理
 * <p/>
 */
public class BIJournalService extends BaseJournalService<BIJournalData> {

    /**
     * Used both to build capture intents in captureJournalData and as the value returned by
     * onCreateJournalCaptureAction, so the two always agree.
     */
    public static final String ACTION_CAPTURE_DATA = "com.quavivik.bi.journal.capture_data";

    public static final String BI_JOURNAL_CAPTURE_EXTRA_KEY = "extra_bi_journal_event_info";
    /**
     * Action for init BI sdk
     */
    public static final String ACTION_INIT = "action_init";
    /**
     * Action for binding user id to normal device.
     */
    public static final String ACTION_BIND_USER_ID = "action_bind_user_id";
    /**
     * Action for binding login type to normal device.
     */
    public static final String ACTION_BIND_LOGIN_TYPE = "action_bind_login_type";

    private static final String TAG = "BIJournalService";

    /**
     * Extra key for user id extra.
     */
    public static final String EXTRA_KEY_USER_ID = "extra_key_user_id";
    /**
     * Extra key for login type extra
     */
    public static final String EXTRA_KEY_LOGIN_TYPE = "extra_key_login_type";

    /**
     * 初始化BI SDK
     * SDK在该方法中初始化并启动后台服务用于BI收集
     *
     * @param context
     */
    public static void init(Context context) {
        // A null context makes init do nothing, which leaves BIContext unset.
        if (context != null) {

            LogUtils.i(TAG, "bi sdk init, context: " + context.getPackageName());

            // Only the application context is stored, so the saved context lives as long as the
            // process and holds no activity.
            context = context.getApplicationContext();

            // 保存context
            BIContext.getInstance().setContext(context);
            // 对于BI需要进行的一些初始化操作，仅BI进程进行
            if (BIPackageUtils.isBIProcess(context)) {
                //删除过时的日志文件
                BIClearUnUsedTempFileUtils.deleteOldVersionTempLogs();
                // 请求SDK的日志配置
                BILogConfigUtils.requestLogConfig(context.getApplicationContext());
                // 后台SDK数据计数处理
                BICountHelper.init(context.getApplicationContext());
            }

            // The init intent is sent from every process, while the cleanup, config request and
            // count setup above run only in the BI process.
            final Intent intent = new Intent(context, BIJournalService.class).setAction(ACTION_INIT);
            startServiceSafely(context, intent);
        }
    }

    /**
     * 埋点数据直接捕获入口
     *
     * @param context 运行的上下文信息
     * @param extra   要记录的埋点数据
     */
    public static void captureJournalData(Context context, BIJournalData extra) {
        // Nothing is sent when either argument is null. The record travels as an intent extra, so
        // it goes through one of putExtra's Serializable or Parcelable overloads.
        if (context != null && extra != null) {
            final Intent intent = new Intent(context, BIJournalService.class).setAction(ACTION_CAPTURE_DATA).putExtra(BI_JOURNAL_CAPTURE_EXTRA_KEY, extra);
            startServiceSafely(context, intent);
            // This is logged after the start request, even when startServiceSafely has swallowed a
            // failure.
            BILog.i("capture:" + extra.getEventID());
        }
    }

    /**
     * Any exception from startService is printed and swallowed, so callers get no signal that the
     * request was lost.
     */
    private static void startServiceSafely(Context context, Intent intent) {
        if (context != null) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直接为手机绑定用户ID
     *
     * @param context context
     * @param userID  某个可以唯一表示用户的字符串
     */
    public static void bindUserID(Context context, String userID) {
        if (context != null && userID != null) {
            final Intent bindUserIntent = new Intent(context, BIJournalService.class).setAction(ACTION_BIND_USER_ID).putExtra(EXTRA_KEY_USER_ID, userID);
            startServiceSafely(context, bindUserIntent);

        }
    }

    /**
     * 把当前设备绑定到账号的登录类型
     *
     * @param context   context
     * @param loginType 登录类型
     */

    public static void bindLoginType(Context context, String loginType) {
        if (context != null && loginType != null) {
            final Intent bindUserIntent = new Intent(context, BIJournalService.class).setAction(ACTION_BIND_LOGIN_TYPE).putExtra(EXTRA_KEY_LOGIN_TYPE, loginType);
            startServiceSafely(context, bindUserIntent);
        }

    }

    @Override
    protected void onCreated() {
        LogUtils.i(TAG, "onCreated.");
    }

    @Override
    protected BaseJournalCaptureHandler<BIJournalData> onCreateJournalCaptureHandler(TaskCounter taskCounter) {
        // The upload handler gets null as its last argument, while the store handler gets the
        // upload handler there. Data therefore flows from capture to store to upload, and all
        // three handlers share the same taskCounter.
        final BIJournalUploadHandler uploadHandler = new BIJournalUploadHandler(getApplicationContext(), taskCounter, BIUploadPolicy.PER_30_SECONDS, null);
        final BIJournalStoreHandler storeHandler = new BIJournalStoreHandler(getApplicationContext(), taskCounter, BIStorePolicy.DEFAULT, uploadHandler);
        return new BIJournalCaptureHandler(taskCounter, storeHandler);
    }

    @Override
    protected String onCreateJournalCaptureAction() {
        return ACTION_CAPTURE_DATA;
    }

    @Override
    protected String onCreateJournalCaptureDataExtraKey() {
        return BI_JOURNAL_CAPTURE_EXTRA_KEY;
    }

    @Override
    protected void onHandleOtherIntent(final Intent intent, final int startId) {
        // ACTION_INIT and any other action reach only the log below. A bind intent without its
        // extra passes null to the save call.
        final String action = intent.getAction();

        LogUtils.i(TAG, "onHandleOtherIntent, action: " + action);

        if (ACTION_BIND_USER_ID.equals(action)) {
            BIAccountUtils.saveUserID(intent.getStringExtra(EXTRA_KEY_USER_ID));
        } else if (ACTION_BIND_LOGIN_TYPE.equals(action)) {
            BIAccountUtils.saveLoginType(intent.getStringExtra(EXTRA_KEY_LOGIN_TYPE));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "service destroy.");
    }

}
