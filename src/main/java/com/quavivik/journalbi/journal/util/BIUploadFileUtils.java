/*
 * Uploads files straight to the BI server without storing them locally first. uploadFile converts
 * a journal record into upload metadata, sends it as JSON together with the record's file, and
 * only logs the outcome. uploadCommonFile sends a typed file through BIJournalAPI and passes the
 * result to a caller callback.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;

import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.journalbi.journal.model.upload.BIUploadFileData;
import com.quavivik.journalbi.journal.upload.BIJournalAPI;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.util.Map;

/**
 * 文件上传：崩溃日志文件（不入库，直接上传）和通用文件
 */
public class BIUploadFileUtils {

    public static void uploadFile(Context context, BIJournalData data) {
        // The cast requires the record to be of a kind that BICovertDataUtils converts into
        // BIUploadFileData; any other kind fails here with a ClassCastException.
        BIUploadFileData uploadFileData = (BIUploadFileData) BICovertDataUtils.covertJournalData(context, data);
        // The file goes as its own part, so its local path is not sent.
        uploadFileData.setFilePath(null);
        // The metadata goes as a JSON string and the File from the record goes separately; the
        // caller gets no result, because both outcomes are only logged.
        BIJournalAPI.uploadFile(context, GsonUtils.optToJsonString(uploadFileData), data.getUploadFile(), new RestVolleyCallback<BIResponseData>() {
            @Override
            public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                BILog.i("uploadFile success, code: " + statusCode);
            }

            @Override
            public void onFail(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                BILog.e("uploadFile fail, code: " + statusCode + ", message: " + message);
            }
        });
    }

    /**
     * The callback is optional: with null the upload still runs and its outcome is dropped. On
     * failure the callback gets the status code and message; on success it gets only the parsed
     * response.
     */
    public static void uploadCommonFile(Context context, String type, File file, final UploadFileCallback<BIResponseData> callback) {
        BIJournalAPI.uploadCommonFile(context, type, file, new RestVolleyCallback<BIResponseData>() {
            @Override
            public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // The null check is made inside each outcome, so the callback is consulted only
                // once the request finishes.
                if (callback != null) {
                    callback.onSuccess(responseData);
                }
            }

            @Override
            public void onFail(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                if (callback != null) {
                    callback.onFail(statusCode, message);
                }
            }
        });
    }
}
