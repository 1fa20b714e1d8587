/*
 * Declares the analytics calls an app makes: lifecycle hooks keyed by context or activity name,
 * page start and end, and event, error and file-upload records. It also binds the user and login
 * type, and looks up the log config, common data and SDK version.
 */
package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIResponseData;

import java.io.File;

/**
 * 描述：BI SDK对外提供的接口，由BISDK.init注册其实现
 */
public interface BIApi {

    void init(Context context);

    void onResume(Context context);

    void onResume(String activityName);

    void onPause(Context context);

    void onPause(Context context, BIData data);

    void onPageStart(String pageName);

    void onPageStart(String activityName, String pageName);

    void onPageEnd(String pageName, BIData data);

    void onEvent(Context context, BIData data);

    void onError(Context context, BIData data);

    void onUploadFile(Context context, BIData data);

    void bindLoginType(String type);

    void bindUserID(String userID);

    String getLogConfig();

    /**
     * The callback is typed to the server reply model, whose status is 0 on success.
     */
    void uploadCommonFile(Context context, String type, File file, UploadFileCallback<BIResponseData> callback);

    BICommonData getCommonData(Context context);

    String getBISDKVersion();
}
