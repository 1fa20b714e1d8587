/*
 * Upload payload that gathers stored journal rows into four typed lists: eventInfo, clientData,
 * activityInfo and errorInfo. Each row is routed by its action type, and its stored JSON content
 * is parsed into the matching model. All lists start empty, so an empty batch still serializes all
 * four keys as empty arrays. Only the event and client lists have accessors here.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.journalbi.journal.db.BIJournalDBData;
import com.quavivik.restvolley.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：BIBatchUpload数据模型
 *
 */
public class BIBatchUploadData extends BICommonData {

    /**
     * 事件数据
     */
    @SerializedName("eventInfo")
    private List<BIEventData> mBIEventDataList = new ArrayList<>();

    /**
     * 客户端数据
     */
    @SerializedName("clientData")
    private List<BIClientData> mBIClientDataList = new ArrayList<>();

    /**
     * 页面数据
     */
    @SerializedName("activityInfo")
    private List<BIActivityLogData> mBIActivityLogDataList = new ArrayList<>();

    /**
     * crash数据
     */
    @SerializedName("errorInfo")
    private List<BIErrorLogData> mBIErrorLogDataList = new ArrayList<>();

    public List<BIEventData> getBIEventDataList() {
        return mBIEventDataList;
    }

    public void setBIEventDataList(List<BIEventData> BIEventDataList) {
        mBIEventDataList = BIEventDataList;
    }

    public List<BIClientData> getBIClientDataList() {
        return mBIClientDataList;
    }

    public void setBIClientDataList(List<BIClientData> BIClientDataList) {
        mBIClientDataList = BIClientDataList;
    }

    /**
     * The row's action type picks the target list through BILogType.to, and types without a case
     * are dropped. Rows are appended in call order, so each list keeps the order in which the
     * caller passes rows.
     */
    public void addLog(BIJournalDBData dbData) {
        switch (BILogType.to(dbData.getActionType())) {
            case CLIENT:
                mBIClientDataList.add(GsonUtils.optFromJsonString(dbData.getContent(),BIClientData.class));
                break;
            case EVENT:
                mBIEventDataList.add(GsonUtils.optFromJsonString(dbData.getContent(),BIEventData.class));
                break;
            case ACTIVITY:
                mBIActivityLogDataList.add(GsonUtils.optFromJsonString(dbData.getContent(),BIActivityLogData.class));
                break;
            case ERROR:
                mBIErrorLogDataList.add(GsonUtils.optFromJsonString(dbData.getContent(),BIErrorLogData.class));
                break;
            default:
                break;
        }
    }
}
