/*
 * Gson model of one neighbouring cell, serialized under the uppercase keys CID, LAC and BSSS. When
 * built by BITelephonyData, BSSS already holds dBm rather than raw RSSI.
 */
package com.quavivik.journalbi.journal.model;

import com.google.gson.annotations.SerializedName;

/**
 * 电话的基站信息数据模型
 *
 */
public class BITelephonyNeighboringData {

    /**
     * BSS ID。
     */
    @SerializedName("CID")
    private int mCID;

    /**
     * 位置区域名。
     */
    @SerializedName("LAC")
    private int mLAC;

    /**
     * 接收场强（dbm = 2 * rssi - 113）
     */
    @SerializedName("BSSS")
    private int mBSSS;

    /**
     * Stores the values as given; any RSSI-to-dBm conversion is the caller's job.
     */
    public BITelephonyNeighboringData(int cid, int lac, int bsss) {
        mCID = cid;
        mLAC = lac;
        mBSSS = bsss;
    }

    public int getCID() {
        return mCID;
    }

    public void setCID(int CID) {
        mCID = CID;
    }

    public int getLAC() {
        return mLAC;
    }

    public void setLAC(int LAC) {
        mLAC = LAC;
    }

    public int getBSSS() {
        return mBSSS;
    }

    public void setBSSS(int BSSS) {
        mBSSS = BSSS;
    }
}
