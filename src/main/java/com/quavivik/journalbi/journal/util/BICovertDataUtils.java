/*
 * Converts tracking data in two stages. convert copies a caller's BIData into a BIJournalData
 * record at capture time. covertJournalData later turns a stored record into the upload model for
 * its log type, and fills the common fields through BIAPIContentUtils at conversion time rather
 * than at capture time. Session IDs are likewise read from BISessionIDHelper when activity and
 * event records are converted.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.helper.BISessionIDHelper;
import com.quavivik.journalbi.journal.model.upload.BIActivityLogData;
import com.quavivik.journalbi.journal.model.upload.BIClientData;
import com.quavivik.journalbi.journal.model.upload.BIErrorLogData;
import com.quavivik.journalbi.journal.model.upload.BIEventData;
import com.quavivik.journalbi.journal.model.upload.BIUploadFileData;

import java.util.Locale;

/**
 * 埋点数据转换：BIData -> BIJournalData（捕获），BIJournalData -> 上传数据模型（存储）
 */
public class BICovertDataUtils {

    /**
     * Copies the fields one to one without checks. It sets no log type or timestamp, and a record
     * without a log type yields null from covertJournalData.
     */
    public static BIJournalData convert(BIData biData) {
        BIJournalData journalData = new BIJournalData();
        journalData.setEventID(biData.getEventID());
        journalData.setEventType(biData.getEventType());
        journalData.setActivityName(biData.getActivityName());
        journalData.setCount(biData.getCount());
        journalData.setDuration(biData.getDuration());
        journalData.setExtraData(biData.getExtraData());
        journalData.setUploadFile(biData.getFile());
        journalData.setStacktrace(biData.getStacktrace());
        journalData.setEventLabel(biData.getEventLabel());
        journalData.setEventTriggerCount(biData.getEventTriggerCount());
        journalData.setEventData(biData.getEventData());
        journalData.setErrorProjectType(biData.getErrorProjectType());
        return journalData;
    }

    /**
     * @return the upload model of the record's log type with the common data filled in, or null
     * for a record without a log type.
     */
    public static Object covertJournalData(Context context, BIJournalData data) {
        // Checked before the switch, because switching on a null enum throws NullPointerException.
        if (data.getLogType() == null) {
            return null;
        }
        switch (data.getLogType()) {
            case CLIENT:
                // Client records carry no fields of their own, only device and app data read at
                // conversion.
                return toClientData(context);
            case ACTIVITY:
                BIActivityLogData activityLogData = BIAPIContentUtils.fillCommonContent(context, new BIActivityLogData());
                // The end time is taken at conversion, not at capture: a record stamped 1000 ms
                // and converted at 6000 ms reports start 1000, end 6000 and duration 5000.
                long end = System.currentTimeMillis();
                activityLogData.setSessionID(BISessionIDHelper.getInstance().getSessionID(context));
                activityLogData.setStartMillis(String.valueOf(data.getTimeStamp()));
                activityLogData.setEndMillis(String.valueOf(end));
                activityLogData.setDuration(end - data.getTimeStamp());
                activityLogData.setActivityName(data.getActivityName());
                activityLogData.setExtJson(data.getExtraData());
                return activityLogData;
            case EVENT:
                BIEventData eventData = BIAPIContentUtils.fillCommonContent(context, new BIEventData());
                eventData.setEventType(data.getEventType());
                eventData.setEventID(data.getEventID());
                eventData.setEventJson(data.getEventData());
                eventData.setLabel(data.getEventLabel());
                eventData.setActivity(data.getActivityName());
                eventData.setEventTriggerCount(data.getEventTriggerCount());
                // Event records get the session that is current at conversion.
                eventData.setSessionID(BISessionIDHelper.getInstance().getSessionID(context));
                eventData.setExtJson(data.getExtraData());
                return eventData;
            case ERROR:
                BIErrorLogData errorLogData = BIAPIContentUtils.fillCommonContent(context, new BIErrorLogData());
                errorLogData.setStacktrace(data.getStacktrace());
                errorLogData.setActivityName(data.getActivityName());
                errorLogData.setExtJson(data.getExtraData());
                errorLogData.setProjectType(data.getErrorProjectType());
                return errorLogData;
            // UPLOAD_FILE shares its branch with default, so any log type without its own case
            // becomes an upload record. A null upload file gives a null path rather than an
            // exception.
            case UPLOAD_FILE:
            default:
                BIUploadFileData uploadFileData = BIAPIContentUtils.fillCommonContent(context, new BIUploadFileData());
                uploadFileData.setFilePath(data.getUploadFile() != null ? data.getUploadFile().getAbsolutePath() : null);
                return uploadFileData;
        }
    }

    /**
     * Client records add device identity and hardware flags to the common fields; each have flag
     * is whether the package manager reports that system feature.
     */
    private static BIClientData toClientData(Context context) {
        BIClientData clientData = BIAPIContentUtils.fillCommonContent(context, new BIClientData());
        PackageManager pm = context.getPackageManager();
        clientData.setIMSI(BICommonDataHelper.getIMSI(context));
        clientData.setWifiMac(BICommonDataHelper.getWifiMac(context));
        clientData.setManufacturer(BICommonDataHelper.getBrand());
        clientData.setModel(BICommonDataHelper.getModel());
        // The language is the default locale's string form, for example en_US.
        clientData.setLanguage(Locale.getDefault().toString());
        // Counted as a mobile device when the telephony feature is present.
        clientData.setMobileDevice(pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
        clientData.setModuleName(context.getPackageName());
        clientData.setIMEI(BICommonDataHelper.getIMEI(context));
        clientData.setHaveGPS(pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
        clientData.setHaveBlueteeth(pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH));
        clientData.setHaveWifi(pm.hasSystemFeature(PackageManager.FEATURE_WIFI));
        clientData.setHaveGravity(pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE));
        Location location = BICommonDataHelper.getLocation(context);
        // Latitude and longitude are left unset when no location is available.
        if (location != null) {
            clientData.setLatitude(location.getLatitude());
            clientData.setLongitude(location.getLongitude());
        }
        return clientData;
    }
}
