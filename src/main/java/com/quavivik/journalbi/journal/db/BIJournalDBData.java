/*
 * Holds one row of the journal table and turns it back into an upload payload. getArrayFromCursor
 * builds one instance per cursor row, decrypts the content column and closes the cursor. toData
 * picks an upload model class from the stored action type, parses the decrypted JSON content into
 * it, fills in app key, device ID, device name and resolution, and serializes it again.
 * UploadStatus supplies the integers written to and filtered on in the status column.
 */
package com.quavivik.journalbi.journal.db;

import android.content.Context;
import android.database.Cursor;

import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.model.upload.BIActivityLogData;
import com.quavivik.journalbi.journal.model.upload.BIClientData;
import com.quavivik.journalbi.journal.model.upload.BIErrorLogData;
import com.quavivik.journalbi.journal.model.upload.BIEventData;
import com.quavivik.journalbi.journal.model.upload.BIUploadFileData;
import com.quavivik.journalbi.journal.util.BISecurityUtils;
import com.quavivik.restvolley.GsonUtils;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @hide
 */
public class BIJournalDBData implements Serializable {

    private long mId;
    /**
     * Holds the decrypted JSON payload when filled by getArrayFromCursor, not the encrypted text
     * kept in the table.
     */
    private String mContent;
    private long mCreateTime;
    private long mModifiedTime;
    private int mActionType;
    private int mUploadStatus;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.mModifiedTime = modifiedTime;
    }

    /**
     *
     * @return {@link com.quavivik.bisdk.api.model.BILogType}
     */
    public int getActionType() {
        return mActionType;
    }

    /**
     *
     * @param actionType {@link com.quavivik.bisdk.api.model.BILogType}
     */
    public void setActionType(int actionType) {
        this.mActionType = actionType;
    }

    public int getUploadStatus() {
        return mUploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.mUploadStatus = uploadStatus;
    }

    /**
     * A null cursor gives null, and a cursor with no rows gives an empty list. A non-null cursor
     * is always closed after it is read.
     */
    public static CopyOnWriteArrayList<BIJournalDBData> getArrayFromCursor(Cursor cursor) {
        CopyOnWriteArrayList<BIJournalDBData> array = null;
        if (cursor != null) {
            array = new CopyOnWriteArrayList<BIJournalDBData>();
            if (cursor.moveToFirst()) {
                do {
                    BIJournalDBData journal = new BIJournalDBData();
                    journal.setId(cursor.getLong(cursor.getColumnIndex(BIDatabaseHelper.COLUMN_ID)));
                    journal.setCreateTime(cursor.getLong(cursor.getColumnIndex(BIDatabaseHelper.COLUMN_CREATE_TIME)));
                    journal.setModifiedTime(cursor.getLong(cursor.getColumnIndex(BIDatabaseHelper.COLUMN_LAST_MODIFIED)));
                    journal.setUploadStatus(cursor.getInt(cursor.getColumnIndex(BIDatabaseHelper.COLUMN_STATUS)));
                    journal.setActionType(cursor.getInt(cursor.getColumnIndex(BIDatabaseHelper.COLUMN_ACTION_TYPE)));
                    // Decryption here reverses the encryption that BIDatabaseHelper.insert applies
                    // before storing.
                    journal.setContent(BISecurityUtils.AES.decrypt(cursor.getString(cursor.getColumnIndex(BIDatabaseHelper.COLUMN_CONTENT))));
                    array.add(journal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return array;
    }

    /**
     * These numbers are saved in the status column and used in the query and delete filters, so
     * changing them would change how existing rows are classed.
     */
    public enum UploadStatus {
        /**
         * 未上传到服务器
         */
        NO_UPLOAD(0),
        /**
         * 已经上传成功
         */
        UPLOADED(1);

        private int mValue;

        UploadStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * if actionType is unable to be identified, return ""
     */
    public String toData(Context context) {
        // The stored integer is mapped back to a BILogType; that type picks which model class the
        // content is parsed into.
        BILogType logType = BILogType.to(getActionType());

        // Stays the empty string when the type matches no case below.
        String value = "";
        switch (logType) {
            case CLIENT:
                BIClientData clientData = GsonUtils.optFromJsonString(getContent(), BIClientData.class);
                // The device and app fields are filled in when the payload is built for upload,
                // not when the row is stored; if parsing fails, they are skipped.
                if (clientData != null) {
                    clientData.setAppKey(BICommonDataHelper.getAppKey(context));
                    clientData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    clientData.setDeviceName(DeviceUtils.getDeviceName());
                    clientData.setResolution(BICommonDataHelper.getResolution().toString());
                }
                value = GsonUtils.optToJsonString(clientData);
                break;
            case ACTIVITY:
                BIActivityLogData activityLogData = GsonUtils.optFromJsonString(getContent(), BIActivityLogData.class);
                if (activityLogData != null) {
                    activityLogData.setAppKey(BICommonDataHelper.getAppKey(context));
                    activityLogData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    activityLogData.setDeviceName(DeviceUtils.getDeviceName());
                    activityLogData.setResolution(BICommonDataHelper.getResolution().toString());
                }
                value = GsonUtils.optToJsonString(activityLogData);
                break;
            case EVENT:
                BIEventData eventData = GsonUtils.optFromJsonString(getContent(), BIEventData.class);
                if (eventData != null) {
                    eventData.setAppKey(BICommonDataHelper.getAppKey(context));
                    eventData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    eventData.setDeviceName(DeviceUtils.getDeviceName());
                    eventData.setResolution(BICommonDataHelper.getResolution().toString());
                }
                value = GsonUtils.optToJsonString(eventData);
                break;
            case ERROR:
                BIErrorLogData errorLogData = GsonUtils.optFromJsonString(getContent(), BIErrorLogData.class);
                if (errorLogData != null) {
                    errorLogData.setAppKey(BICommonDataHelper.getAppKey(context));
                    errorLogData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    errorLogData.setDeviceName(DeviceUtils.getDeviceName());
                    errorLogData.setResolution(BICommonDataHelper.getResolution().toString());
                }
                value = GsonUtils.optToJsonString(errorLogData);
                break;
            case UPLOAD_FILE:
                BIUploadFileData uploadFileData = GsonUtils.optFromJsonString(getContent(), BIUploadFileData.class);
                if (uploadFileData != null) {
                    uploadFileData.setAppKey(BICommonDataHelper.getAppKey(context));
                    uploadFileData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    uploadFileData.setDeviceName(DeviceUtils.getDeviceName());
                    uploadFileData.setResolution(BICommonDataHelper.getResolution().toString());
                    // The file path is cleared so that it is left out of the serialized payload.
                    uploadFileData.setFilePath(null);//不用回传
                }
                value = GsonUtils.optToJsonString(uploadFileData);
                break;
            default:
                break;
        }
        return value;
    }
}
