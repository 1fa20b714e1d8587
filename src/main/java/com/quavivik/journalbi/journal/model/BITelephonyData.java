/*
 * Gson model of the current cell network: MCC, MNC, cell ID, LAC and neighbouring cells. The
 * static getTelephonyData fills it from TelephonyManager, but only when coarse-location permission
 * is held and a SIM is present. In all other cases it returns an object whose strings are null and
 * whose neighbour list is empty. Neighbour entries are stored as BITelephonyNeighboringData with
 * signal already converted to dBm.
 */
package com.quavivik.journalbi.journal.model;

import android.Manifest;
import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.annotations.SerializedName;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话数据的数据模型
 *
 */
public class BITelephonyData {

    /**
     * 移动国家码（MCC)
     */
    @SerializedName("mcc")
    private String mMCC;

    /**
     * 移动网络码（MNC)
     */
    @SerializedName("mnc")
    private String mMNC;

    /**
     * 基站编号;若为联通的CDMA网络，为BID（基站ID)
     */
    @SerializedName("cid")
    private String mCID;

    /**
     * LAC：位置区域码;联通的CDMA网络为NID（网络ID)
     */
    @SerializedName("lac")
    private String mLAC;

    /**
     * 相邻的基站BSSS
     */
    @SerializedName("neighboring")
    private List<BITelephonyNeighboringData> mNeighboringList = new ArrayList<>();

    public String getMCC() {
        return mMCC;
    }

    public void setMCC(String MCC) {
        mMCC = MCC;
    }

    public String getMNC() {
        return mMNC;
    }

    public void setMNC(String MNC) {
        mMNC = MNC;
    }

    public String getCID() {
        return mCID;
    }

    public void setCID(String CID) {
        mCID = CID;
    }

    public String getLAC() {
        return mLAC;
    }

    public void setLAC(String LAC) {
        mLAC = LAC;
    }

    public List<BITelephonyNeighboringData> getNeighboringList() {
        return mNeighboringList;
    }

    public void setNeighboringList(List<BITelephonyNeighboringData> neighboringList) {
        mNeighboringList = neighboringList;
    }

    /**
     * Never returns null; a missing permission, missing service or absent SIM yields an object
     * with null strings.
     */
    public static BITelephonyData getTelephonyData(Context context) {
        BITelephonyData tpData = new BITelephonyData();
        // 有权限再拿，没权限别让系统再弹窗
        if (BICommonDataHelper.checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && TelephonyManager.SIM_STATE_ABSENT != tm.getSimState()) {
                //因为GPRS网路卡有可能接在SIM2上，所以应该优先选择用getNetworkOperator()的方法来获取
                String operator = tm.getNetworkOperator();
                // The operator string is the MCC's three digits followed by the MNC. For example,
                // "46001" gives MCC "460" and MNC "01"; the length check keeps the MNC non-empty.
                if (operator.length() >= 4) {
                    tpData.setMCC(operator.substring(0, 3));
                    tpData.setMNC(operator.substring(3));
                }
                // Phone types other than GSM and CDMA leave LAC and CID null.
                switch (tm.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_GSM:
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
                        // A null cell location is stored as an empty string, not null.
                        tpData.setLAC(gsmCellLocation != null ? String.valueOf(gsmCellLocation.getLac()) : "");
                        tpData.setCID(gsmCellLocation != null ? String.valueOf(gsmCellLocation.getCid()) : "");
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        CdmaCellLocation cell = (CdmaCellLocation) tm.getCellLocation();
                        tpData.setLAC(cell != null ? String.valueOf(cell.getNetworkId()) : "");
                        // Integer division: a base station ID of 4660 becomes "291".
                        tpData.setCID(cell != null ? String.valueOf((cell.getBaseStationId() / 16)) : "");
                        break;
                    default:
                        break;
                }
                // 周边基站信息
                List<NeighboringCellInfo> tmCellInfos = tm.getNeighboringCellInfo();
                // On a null list the default empty list is kept.
                if (tmCellInfos != null) {
                    List<BITelephonyNeighboringData> tnList = new ArrayList<>();
                    for (NeighboringCellInfo cellInfo : tmCellInfos) {
                        // Converts RSSI to dBm as 2 * rssi - 113; for example, rssi 20 becomes
                        // -73.
                        BITelephonyNeighboringData tnData = new BITelephonyNeighboringData(cellInfo.getCid(), cellInfo.getLac(), (cellInfo.getRssi() * 2 - 113));
                        tnList.add(tnData);
                    }
                    tpData.setNeighboringList(tnList);
                }
            }
        }
        return tpData;
    }
}
