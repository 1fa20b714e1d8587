/*
 * Gathers device, network and app attributes for BI journal records, and keeps most of them in
 * static fields so each platform or utility lookup runs once per process. A getter returns its
 * cached field when that field is non-null; otherwise it asks the platform or a utility class and
 * stores the answer. A null answer is not remembered, so the next call looks again. Location is
 * the exception: it is fetched again once the cached fix is five seconds old. The device ID is
 * also kept in preferences, and getUUID ties it to a UUID file, replacing the stored device ID
 * with the file's copy when they differ.
 */
package com.quavivik.journalbi.journal.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.journalbi.journal.model.BIResolution;
import com.quavivik.journalbi.journal.util.BICommonUtils;
import com.quavivik.journalbi.journal.util.BINetworkUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * BI journal Common data
 */
public class BICommonDataHelper {

    /**
     * Filled by getDeviceId from preferences or DeviceUtils, and overwritten by getUUID when the
     * UUID file holds a different non-empty device ID.
     */
    private static String sDeviceId = null;


    /**
     * 获取分辨率信息字符串
     *
     * @return 分辨率信息字符串
     */
    public static BIResolution getResolution() {
        if (sResolution != null) {
            return sResolution;
        } else {
            // Built once from DisplayUtils' screen width and height, and later calls reuse that
            // same BIResolution object.
            Point size = DisplayUtils.getScreenSize();
            sResolution = new BIResolution(size.x, size.y);
            return sResolution;
        }
    }

    private static BIResolution sResolution = null;

    /**
     * 获取手机品牌
     *
     * @return 手机品牌字符串
     */
    public static String getBrand() {
        if (sBrand != null) {
            return sBrand;
        } else {
            sBrand = Build.BRAND;
            return sBrand;
        }
    }

    private static String sBrand = null;

    /**
     * 获取手机型号
     *
     * @return 手机型号字符串
     */
    public static String getModel() {
        if (sModel != null) {
            return sModel;
        } else {
            sModel = Build.MODEL;
            return sModel;
        }
    }

    private static String sModel = null;


    /**
     * 获取网络类型
     *
     * @param context Context
     * @return 网络类型字符串
     */
    public static String getNetWork(Context context) {
        // Not cached, so each call reports whatever BINetworkUtils finds at that moment.
        return BINetworkUtils.getNetworkType(context);
    }

    /**
     * 获取运营商编码
     *
     * @param context Context
     * @return 运营商编码字符串
     */
    public static String getCarrier(Context context) {
        if (sCarrier != null) {
            return sCarrier;
        } else {
            // Cached like the other fields, so the carrier code from DeviceUtils.getMCCMNC is read
            // once per process once it comes back non-null.
            sCarrier = DeviceUtils.getMCCMNC(context);
            return sCarrier;
        }
    }

    private static String sCarrier = null;


    /**
     * 获取客户端wifi mac地址
     *
     * @param context Context
     * @return mac地址字符串
     */
    public static String getWifiMac(Context context) {
        if (sWifiMac != null) {
            return sWifiMac;
        } else {
            sWifiMac = DeviceUtils.getWifiMac(context);
            return sWifiMac;
        }
    }

    private static String sWifiMac = null;


    /**
     * 获取客户端当前wifi网络的bssid硬件地址参数
     *
     * @param context Context
     * @return bssid硬件地址字符串
     */
    public static String getBSSID(Context context) {
        if (sBSSID != null) {
            return sBSSID;
        } else {
            sBSSID = BICommonUtils.getBSSID(context);
            return sBSSID;
        }
    }


    private static String sBSSID = null;

    /**
     * 获取手机IMEI
     *
     * @param context Context
     * @return 手机IMEI字符串
     */
    public static String getIMEI(Context context) {
        if (sIMEI != null) {
            return sIMEI;
        } else {
            sIMEI = DeviceUtils.getIMEI(context);
            return sIMEI;
        }
    }

    private static String sIMEI = null;

    /**
     * 获取客户端app版本
     * <p/>
     *
     * @param context Context
     * @return app版本号
     */
    public static String getAppVersion(Context context) {
        if (sAppVersion != null) {
            return sAppVersion;
        } else {
            // Joins version name and version code with a dot; for example, name "2.1" and code 35
            // give "2.1.35".
            sAppVersion = DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context);
            return sAppVersion;
        }
    }

    private static String sAppVersion = null;

    /**
     * 更新客户端GPS定位的频率(MS)
     */
    private static final long LOCATION_UPDATE_INTERVAL = 5 * 1000;

    /**
     * Time of the last location fetch, 0 until getLocation first runs.
     */
    private static long sLastLocationUpdateTimeInMills = 0;

    /**
     * 获取客户端GPS会使用较多的电量,需注意频率控制
     *
     * @param context Context
     */
    public static Location getLocation(Context context) {
        // Reuses the cached fix only while it is non-null and younger than 5000 ms: after a fetch
        // at t, a call at t+4999 returns it and a call at t+5000 fetches again.
        if (sLocation != null && (System.currentTimeMillis() - sLastLocationUpdateTimeInMills < LOCATION_UPDATE_INTERVAL)) {
            return sLocation;
        } else {
            sLocation = DeviceUtils.getLocation(context);
            // The time is stamped even when DeviceUtils returns null, but a null sLocation fails
            // the first test above, so the next call fetches anyway.
            sLastLocationUpdateTimeInMills = System.currentTimeMillis();
            return sLocation;
        }
    }

    private static Location sLocation = null;

    /**
     * 获取客户端imsi号
     *
     * @param context Context
     * @return imsi号
     */
    @SuppressLint("HardwareIds")
    public static String getIMSI(Context context) {
        if (sIMSI != null) {
            return sIMSI;
        } else {
            // Without a context or READ_PHONE_STATE the method returns null and caches nothing, so
            // a later call, after the permission is granted, can still read the IMSI.
            if (null != context && checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                if (null != tm) {
                    sIMSI = tm.getSubscriberId();
                }
            }
            return sIMSI;
        }
    }

    private static String sIMSI = null;


    /**
     * 检测手机权限
     *
     * @param context Context
     * @param permission 待检查的权限名称
     * @return true有对应权限 false没有对应权限
     */
    public static boolean checkPermissions(Context context, String permission) {
        PackageManager localPackageManager = context.getPackageManager();
        // Checks the permission against this app's own package; context must not be null because
        // it is dereferenced here.
        return localPackageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }


    private static String sAppKey = null;


    /**
     * 获取客户端appkey
     *
     * @param context Context
     * @return appkey
     */
    public static String getAppKey(Context context) {
        if (sAppKey != null) {
            return sAppKey;
        } else {
            // Read from the package metadata under the ANS_APPKEY name through PackageUtils.
            sAppKey = PackageUtils.getMetaData(context, "ANS_APPKEY");
            return sAppKey;
        }
    }

    private static String sOSVersion = null;

    /**
     * 获取客户端操作系统的版本号
     *
     * @return 操作系统的版本号
     */
    public static String getOSVersion() {
        if (sOSVersion != null) {
            return sOSVersion;
        } else {
            sOSVersion = Build.VERSION.RELEASE;
            return sOSVersion;
        }
    }


    /**
     * 获取设备平台类型
     * <p/>
     *
     * @return 设备类型
     */
    public static String getPlatform() {
        // Fixed platform tag; nothing is looked up.
        return "and";
    }


    private static final String BI_PREFERENCE_KEY_DEVICE_ID = "bi_preference_key_device_id";

    /**
     * 获取本地存储的设备号
     *
     * @param context Context
     * @return 本地存储的设备号
     */
    public synchronized static String getDeviceId(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        } else {
            // The preference entry wins over a fresh lookup, so the ID stays the same across
            // launches; the empty-string default marks a missing entry.
            String currentSDeviceId = PreferenceHelper.instance(context).getString(BI_PREFERENCE_KEY_DEVICE_ID, "");
            if (!TextUtils.isEmpty(currentSDeviceId)) {
                sDeviceId = currentSDeviceId;
                return sDeviceId;
            } else {
                // No stored ID yet: take one from DeviceUtils and persist it, so later launches
                // read it back above.
                sDeviceId = DeviceUtils.getDeviceID(context);
                PreferenceHelper.instance(context).putString(BI_PREFERENCE_KEY_DEVICE_ID, sDeviceId);
                return sDeviceId;
            }
        }
    }

    private static String sUUID = null;

    /**
     * 获取客户端UUID
     *
     * @param context Context
     * @return 客户端UUID字符串
     */
    public synchronized static String getUUID(Context context) {
        // Runs once per process while sUUID stays non-null; getDeviceId and BIUUIDHelper.save,
        // which calls getDeviceId, take the same class lock and re-enter it from here.
        if (sUUID == null) {
            List<String> readList = BIUUIDHelper.read(context);
            //设备uuid和唯一标识符不存在或存在文件读写错误的情况
            byte uuidPosition = 0x0;
            byte deviceIDPosition = 0x1;
            //文件中应有的元素个数
            byte numberOfelement =0x2;
            // The file must hold the UUID at index 0 and the device ID at index 1; a missing file,
            // a short list or an empty UUID each lead to a new random UUID, which is written back
            // with the current device ID.
            if (readList == null || readList.size() < numberOfelement || TextUtils.isEmpty(readList.get(uuidPosition))) {
                sUUID = BIUUIDHelper.getUUID();
                // save writes BIUUIDHelper's cached UUID, the same string just assigned to sUUID,
                // so memory and file agree.
                BIUUIDHelper.save(context);
            } else {
                sUUID = readList.get(uuidPosition);
                //设备号被破坏的情况
                String deviceID = readList.get(deviceIDPosition);
                // A non-empty device ID in the file that differs from getDeviceId's value replaces
                // both the cache and the preference entry; for example, file "A" and preferences
                // "B" leave "A" in both.
                if (!TextUtils.isEmpty(deviceID) && !TextUtils.equals(deviceID, getDeviceId(context))) {
                    sDeviceId = deviceID;
                    PreferenceHelper.instance(context).putString(BI_PREFERENCE_KEY_DEVICE_ID, deviceID);
                }
            }
        }
        return sUUID;
    }


    /**
     * 获取客户端序列号
     *
     * @return 客户端序列号
     */
    public static String getSerialNumber(){
        String serial = null;
        try {
            // Reaches the hidden android.os.SystemProperties class by reflection and calls its
            // static get(key, default).
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The class object passed as receiver is ignored because the method is static; an
            // unset property yields the "" default, while any reflection failure leaves serial
            // null.
            serial = (String) get.invoke(c, "ro.serialno", "");
        } catch (Exception ignore) {
           ignore.printStackTrace();
        }

        return serial;
    }


    /**
     * total received bytes of the app's uid
     * @param context Context
     * @return total received bytes
     */
    public static long getUidRxBytes(Context context){
        // If the UID could not be resolved, getAppUID returns -1 and that value is what
        // TrafficStats receives.
        return TrafficStats.getUidRxBytes(getAppUID(context));
    }

    /**
     * total transmitted bytes of the app's uid
     * @param context Context
     * @return total transmitted bytes
     */
    public static long getUidTxBytes(Context context){
        return TrafficStats.getUidTxBytes(getAppUID(context));
    }


    // 获取当前应用的uid, -1 为默认的值
    private static int sApplicationUID = -1;

    /**
     * Sentinel meaning the UID is not resolved yet; getAppUID retries the lookup on every call
     * while sApplicationUID still equals it.
     */
    private static final int DEFAULT_APPLICATION_UID = -1;

    private static int getAppUID(Context context){
        if(sApplicationUID!=DEFAULT_APPLICATION_UID){
            return sApplicationUID;
        }
        try {
            if(context!=null && context.getPackageManager()!=null) {
                PackageManager pm = context.getPackageManager();
                // Any lookup failure, such as NameNotFoundException, is caught and logged, leaving
                // the UID at -1 for the next attempt.
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    sApplicationUID = ai.uid;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return sApplicationUID;
    }
}
