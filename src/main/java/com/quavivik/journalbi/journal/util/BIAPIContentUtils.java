/*
 * Builds the common fields that every log record and request carries. It gathers device, app,
 * network, account, time and channel values from helpers at the moment of the call.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;

import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;

/**
 * 每条日志和每个请求都带的公共数据（c0 ~ cb）
 */
public class BIAPIContentUtils {

    private static final String META_CHANNEL = "ANS_CHANNEL";

    public static BICommonData getCommonContent(Context context) {
        return fillCommonContent(context, new BICommonData());
    }

    /**
     * Generic so that a record subclass is filled in place and returned with its own type. Each
     * call reads current values, so the user ID is the one last saved to preferences and the
     * timestamp is the current time in milliseconds.
     */
    public static <T extends BICommonData> T fillCommonContent(Context context, T data) {
        data.setAppKey(BICommonDataHelper.getAppKey(context));
        data.setOSVersion(BICommonDataHelper.getOSVersion());
        data.setDeviceID(BICommonDataHelper.getDeviceId(context));
        data.setResolution(BICommonDataHelper.getResolution().toString());
        data.setDeviceName(DeviceUtils.getDeviceName());
        data.setVersion(BICommonDataHelper.getAppVersion(context));
        data.setNetwork(BICommonDataHelper.getNetWork(context));
        data.setUserID(BIAccountUtils.getUserID(context));
        data.setTime(BITimeUtils.getTime());
        data.setMCCMNC(BICommonDataHelper.getCarrier(context));
        // The channel comes from the manifest meta-data named by META_CHANNEL.
        data.setChannel(PackageUtils.getMetaData(context, META_CHANNEL));
        data.setTimestamp(System.currentTimeMillis());
        return data;
    }
}
