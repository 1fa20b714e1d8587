/*
 * Drains stored journal rows to the server in passes. Upload events schedule a message on a
 * countable handler, at once or after 30 s depending on policy and network type. Each message sets
 * mIsUploading and starts a background pass. The pass retries pending status updates, deletes
 * uploaded rows, reads up to 200 rows and drops ids already sent or in flight. One row is posted
 * singly and more as a batch, and success marks the rows uploaded and deletes them. Either outcome
 * releases the ids and calls continuousNextTask, which chains another pass while rows remain and
 * failures stay under the limit.
 */
package com.quavivik.journalbi.journal.upload;

import android.content.Context;
import android.os.Message;

import com.quavivik.basejournal.task.CountableTaskHandler;
import com.quavivik.basejournal.task.CountableTaskManager;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.basejournal.upload.BaseJournalUploadHandler;
import com.quavivik.basejournal.upload.UploadPolicy;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.journalbi.journal.db.BIDatabaseHelper;
import com.quavivik.journalbi.journal.db.BIJournalDBData;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.model.upload.BIBatchUploadData;
import com.quavivik.journalbi.journal.policy.BIUploadPolicy;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BIJournalUploadHandler extends BaseJournalUploadHandler<BIJournalData> {
    /**
     * Compared with the consecutive-failure count in continuousNextTask before that count is
     * updated; see the trace there.
     */
    private static final int MAX_RETRY_COUNT = 6;

    private static final long DELAY_6_SECONDS = 6000L;
    private static final long DELAY_30_SECONDS = 30000L;
    private static final int WHAT_REAL_TIME_TASK = 0;
    private static final int WHAT_PER_30_SECONDS_TASK = 1;
    /**
     * Used only for the pass queued 6 s after construction; the trigger methods check only their
     * own codes, so they can queue another pass while this one is still waiting.
     */
    private static final int WHAT_UPLOAD_AT_INIT = 2;
    /**
     * Upper bound on rows read and sent per pass; rows beyond it are left for the passes that
     * continuousNextTask chains.
     */
    private static final int QUERY_COUNT = 200;
    private final Context mContext;
    private final BIDatabaseHelper mDatabaseHelper;
    private CountableTaskHandler mCountableTaskHandler;

    /**
     * Consecutive failed sends; any success resets it to 0, and only continuousNextTask reads or
     * changes it.
     */
    private volatile int mRetryCount = 0;
    /**
     * Set whenever a queued message runs. It is cleared when a pass finds nothing to send or when
     * continuousNextTask runs; while it is set, the trigger methods schedule nothing.
     */
    private AtomicBoolean mIsUploading = new AtomicBoolean(false);
    /**
     * Ids currently being sent: filterInProcessingDatas adds them, and they are removed when their
     * request succeeds or fails, so overlapping passes do not post the same row twice.
     */
    private ConcurrentLinkedQueue<Long> mProcessingPool = new ConcurrentLinkedQueue<>();
    /**
     * Ids the server accepted but whose status update returned -1; each pass first retries their
     * update and then filters their rows out of the query, and an update that succeeds removes
     * them.
     */
    private ConcurrentLinkedQueue<Long> mUploadedButNotUpdateDbStatusPool = new ConcurrentLinkedQueue<>();

    public BIJournalUploadHandler(Context context, TaskCounter taskCounter
            , UploadPolicy uploadPolicy, OnJournalUploadListener onJournalUploadListener) {
        super(taskCounter, uploadPolicy, onJournalUploadListener);
        BILog.i("uploadSingleData init.");
        this.mContext = context;
        mDatabaseHelper = BIDatabaseHelper.getInstance(mContext);

        // Every message runs the same pass whatever its what code; the codes only let hasMessage
        // tell pending real-time and 30-second requests apart.
        mCountableTaskHandler = new CountableTaskHandler(getTaskCounter()) {
            @Override
            protected void onHandleMessage(Message msg) {
                super.onHandleMessage(msg);
                mIsUploading.set(true);
                processUploadDataEvent();
            }
        };
        //初始化需要重新上传一把，因为之前上传失败的，过了一段时间可能就好了。
        mCountableTaskHandler.sendEmptyMessageDelayed(WHAT_UPLOAD_AT_INIT, DELAY_6_SECONDS);
    }

    @Override
    protected void onHandleUploadEvent(UploadPolicy uploadPolicy) {
        BILog.i("onHandleUploadEvent.");
        // Without a network nothing is scheduled, and rows wait in the database for a later upload
        // event.
        if (uploadPolicy != null && NetworkUtils.isNetWorkAvailable(mContext)) {
            // Any UploadPolicy other than a BIUploadPolicy throws ClassCastException at this cast.
            BIUploadPolicy biUploadPolicy = (BIUploadPolicy) uploadPolicy;
            switch (biUploadPolicy) {
                case REAL_TIME:
                    triggerRealTimeTask();
                    break;
                case PER_30_SECONDS:
                    triggerPer30SecondsTask();
                    break;
                case DEFAULT:
                default:
                    // Under DEFAULT, Wi-Fi uploads at once; every other network type waits 30 s.
                    if (NetworkUtils.TYPE_WIFI == NetworkUtils.type(mContext)) {
                        triggerRealTimeTask();
                    } else {
                        triggerPer30SecondsTask();
                    }
                    break;
            }
        }
    }

    private void processUploadDataEvent() {
        // Database work runs in onDoInBackground and the send decision in onPostExecuteForeground;
        // one row is sent singly, two or more as a batch, and an empty or null result clears
        // mIsUploading so triggers can schedule again.
        CountableTaskManager.runTaskAsync(getTaskCounter(), new Task<Void, CopyOnWriteArrayList<BIJournalDBData>>(null) {

            @Override
            protected CopyOnWriteArrayList<BIJournalDBData> onDoInBackground(Void aVoid) {
                //去掉已经发送成功但是因为某种原因没能更新数据库状态的数据。
                //如果这样也出现异常，则只能下次再尝试更新数据库，如果不行，则会直接在后续查询环节剔除。
                updateUploadStatus(mUploadedButNotUpdateDbStatusPool);
                //先清空数据，避免为了没清除数据成功导致上传了很多失败数据
                mDatabaseHelper.deleteAllUploadedData();
                CopyOnWriteArrayList<BIJournalDBData> datas = mDatabaseHelper.query(QUERY_COUNT);
                // Order matters: the not-updated filter runs first, so those ids are removed
                // before the processing filter would add them to mProcessingPool.
                CopyOnWriteArrayList<BIJournalDBData> filterDBUploadStatusDatas = filterInUploadedButNotUpdateDbStatusPool(datas);
                //为了减轻对数据库的访问，对发送直接剔除发送中的数据。
                return filterInProcessingDatas(filterDBUploadStatusDatas);
            }

            @Override
            protected void onPostExecuteForeground(CopyOnWriteArrayList<BIJournalDBData> dbDatas) {
                if (dbDatas != null && !dbDatas.isEmpty()) {
                    BILog.i("pre uploadSingleData size: " + dbDatas.size());
                    if (dbDatas.size() == 1) {
                        uploadSingleData(dbDatas);
                    } else {
                        uploadBatchData(dbDatas);
                    }
                } else {
                    mIsUploading.set(false);
                }
            }
        });
    }

    /**
     * 过滤正在发送中的数据
     */
    private synchronized CopyOnWriteArrayList<BIJournalDBData> filterInProcessingDatas(CopyOnWriteArrayList<BIJournalDBData> datas) {
        // An id already in the pool is dropped from the list and stays in the pool. An id not yet
        // in it is added, which marks it as being sent.
        if (datas != null) {
            // The check-then-add below runs under this method's lock, so two overlapping passes
            // cannot both find an id free and both send its row.
            int size = datas.size();
            // Walks from the end so removing index i does not shift the entries still to be
            // visited; the same holds in the filter below.
            for (int i = size - 1; i >= 0; i--) {
                //检查是否正在发送中
                if (mProcessingPool.contains(datas.get(i).getId())) {
                    datas.remove(i);
                } else {
                    BIJournalDBData data = datas.get(i);
                    mProcessingPool.add(data.getId());
                }
            }
        }
        return datas;
    }

    /**
     * Unlike the processing filter, this one only removes rows and leaves its pool unchanged.
     */
    private CopyOnWriteArrayList<BIJournalDBData> filterInUploadedButNotUpdateDbStatusPool(CopyOnWriteArrayList<BIJournalDBData>
                                                                                                   datas) {
        if (datas != null) {
            int size = datas.size();
            for (int i = size - 1; i >= 0; i--) {
                if (mUploadedButNotUpdateDbStatusPool.contains(datas.get(i).getId())) {
                    datas.remove(i);
                }
            }
        }
        return datas;
    }

    private void triggerPer30SecondsTask() {
        // Schedules a pass 30 s out unless one with this code is already queued or a pass is
        // running, so events inside that window collapse into one message.
        if (!mCountableTaskHandler.hasMessage(WHAT_PER_30_SECONDS_TASK) && !mIsUploading.get()) {
            mCountableTaskHandler.sendEmptyMessageDelayed(WHAT_PER_30_SECONDS_TASK, DELAY_30_SECONDS);
        }
    }

    private void triggerRealTimeTask() {
        // A pending 30-second message does not block this one, so both can be queued and the later
        // one runs its own pass.
        if (!mCountableTaskHandler.hasMessage(WHAT_REAL_TIME_TASK) && !mIsUploading.get()) {
            mCountableTaskHandler.sendEmptyMessage(WHAT_REAL_TIME_TASK);
        }
    }

    /**
     * Sends only the first row; the only caller passes a one-row list. beginTask here is balanced
     * by endTask in onFinished.
     */
    private void uploadSingleData(final CopyOnWriteArrayList<BIJournalDBData> dbDatas) {
        if (dbDatas == null || dbDatas.isEmpty()) {
            return;
        }

        getTaskCounter().beginTask();
        final BIJournalDBData dbData = dbDatas.get(0);
        // The API layer picks the endpoint from the row's action type converted by BILogType.to.
        BIJournalAPI.uploadSingleData(mContext, dbData.toData(mContext), BILogType.to(dbData.getActionType())
                , new RestVolleyCallback<BIResponseData>() {
                    @Override
                    public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean rawData, long networkTimeMs, String msg) {
                        BILog.i("uploadSingleData success, code: " + statusCode + "message: " + msg + ",data: " + responseData.toString());
                        //接外部对接口
                        onUploadSuccess(statusCode, dbData, responseData);

                        //异步处理后续接动作
                        CountableTaskManager.runTaskAsync(getTaskCounter(), new Runnable() {
                            @Override
                            public void run() {
                                // Marking the row uploaded lets the following
                                // deleteAllUploadedData remove it; if the update returns -1 the id
                                // goes to the not-updated pool and is filtered out of later passes
                                // instead.
                                updateUploadStatus(new long[]{dbData.getId()});
                                mDatabaseHelper.deleteAllUploadedData();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                mProcessingPool.remove(dbData.getId());
                                //connect next task
                                continuousNextTask(true);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, BIResponseData errorResponse, Map<String, String> headers, boolean notModified, long networkTimeMs, String msg) {
                        BILog.e("uploadSingleData fail, code: " + errorCode + "message: " + msg);
                        //接外部对接口
                        onUploadFail(errorCode, dbData, errorResponse);
                        // On failure the row keeps its status in the database, so releasing its id
                        // lets a later pass send it again; continuousNextTask(false) counts the
                        // failure.
                        mProcessingPool.remove(dbData.getId());
                        continuousNextTask(false);
                    }

                    @Override
                    public void onFinished(RestVolleyRequest request) {
                        super.onFinished(request);
                        getTaskCounter().endTask();
                    }
                });
    }

    /**
     * Chains the next pass only while retries remain and the database still has rows.
     * mIsUploading is cleared either way.
     */
    private void continuousNextTask(boolean isLastTaskSuccess) {
        //连续失败次数未达到最大重试次数时，继续上传数据库中剩余的数据
        mIsUploading.set(false);
        // The check uses the count from before this result. Trace: after six straight failures the
        // count is 6, so the seventh failure chains nothing and makes it 7; a later success from a
        // fresh upload event also chains nothing but resets it to 0.
        if (mRetryCount < MAX_RETRY_COUNT) {
            long queryCount = mDatabaseHelper.queryCount();
            LogUtils.i("db count: " + queryCount);
            if (queryCount > 0) {
                // Re-entering onHandleUploadEvent reapplies the policy and network check, so the
                // next pass may start at once, wait 30 s, or not be scheduled when offline;
                // mIsUploading was cleared above so the trigger is not blocked.
                onHandleUploadEvent(getUploadPolicy());
            }
        }
        mRetryCount = isLastTaskSuccess ? 0 : ++mRetryCount;
    }

    /**
     * All rows share one set of device fields (app key, device id, device name, resolution);
     * success marks every id uploaded, and failure releases every id and counts as one failure
     * whatever the batch size.
     */
    private void uploadBatchData(final CopyOnWriteArrayList<BIJournalDBData> dbDatas) {
        BILog.i("upload batch data begin");
        getTaskCounter().beginTask();
        final BIBatchUploadData data = new BIBatchUploadData();
        data.setAppKey(BICommonDataHelper.getAppKey(mContext));
        data.setDeviceID(BICommonDataHelper.getDeviceId(mContext));
        data.setDeviceName(DeviceUtils.getDeviceName());
        data.setResolution(BICommonDataHelper.getResolution().toString());
        for (BIJournalDBData dbData : dbDatas) {
            data.addLog(dbData);
        }
        BILog.i("get batch size:" + dbDatas.size());
        BIJournalAPI.uploadBatchData(mContext, GsonUtils.optToJsonString(data)
                , new RestVolleyCallback<BIResponseData>() {
                    @Override
                    public void onSuccess(int code, BIResponseData responseData, Map<String, String> headers, boolean rawData, long networkTimeMs, String msg) {
                        BILog.i("uploadBatchData success, code: " + code + "message: " + msg + ",data: " + responseData);
                        //接外部对接口
                        onUploadSuccess(code, dbDatas, responseData);
                        //异步处理后续接动作
                        CountableTaskManager.runTaskAsync(getTaskCounter(), new Runnable() {
                            @Override
                            public void run() {
                                int size = dbDatas.size();
                                long[] idsForSuccessful = new long[size];
                                for (int i = 0; i < size; i++) {
                                    idsForSuccessful[i] = dbDatas.get(i).getId();
                                }
                                updateUploadStatus(idsForSuccessful);
                                //先清空数据，避免为了没清除数据成功导致上传了很多失败数据
                                mDatabaseHelper.deleteAllUploadedData();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                int size = dbDatas.size();
                                for (int i = 0; i < size; i++) {
                                    mProcessingPool.remove(dbDatas.get(i).getId());
                                }
                                //connect next task
                                continuousNextTask(true);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, BIResponseData errorResponse, Map<String, String> headers, boolean notModified, long networkTimeMs, String msg) {
                        BILog.i("uploadSingleData fail, code: " + errorCode + "message: " + msg);
                        //接外部对接口
                        onUploadFail(errorCode, dbDatas, errorResponse);
                        int size = dbDatas.size();
                        for (int i = 0; i < size; i++) {
                            mProcessingPool.remove(dbDatas.get(i).getId());
                        }
                        continuousNextTask(false);
                    }

                    @Override
                    public void onFinished(RestVolleyRequest request) {
                        super.onFinished(request);
                        getTaskCounter().endTask();
                    }
                });
    }

    /**
     * 将ids更新为已上传状态；数据库更新失败时记录这些id，待下次再更新。
     *
     * @param ids 所有需要更新数据库的id
     */
    private void updateUploadStatus(long[] ids) {
        //update upload status, if update failed, record confusing id, until next update success.
        if (mDatabaseHelper.updateStatus(BIJournalDBData.UploadStatus.UPLOADED, ids) == -1) {
            for (long reuploadId : ids) {
                mUploadedButNotUpdateDbStatusPool.add(reuploadId);
            }
        } else {
            //if update success, remove ids from mUploadedButNotUpdateDbStatusPool;
            for (long id : ids) {
                // The emptiness check only skips removal work when the pool holds nothing.
                if (!mUploadedButNotUpdateDbStatusPool.isEmpty()) {
                    mUploadedButNotUpdateDbStatusPool.remove(id);
                }
            }
        }
    }

    /**
     * Turns the not-updated pool into an array and runs the update above on it, which then removes
     * those ids from this same queue or adds them to it again; an empty queue does nothing.
     */
    private void updateUploadStatus(ConcurrentLinkedQueue<Long> ids) {
        if (!ids.isEmpty()) {
            long[] idsForSuccessful = new long[ids.size()];
            int i = 0;
            for (long id : ids) {
                idsForSuccessful[i] = id;
                i++;
            }
            updateUploadStatus(idsForSuccessful);
        }
    }
}
