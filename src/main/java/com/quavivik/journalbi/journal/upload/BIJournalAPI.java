/*
 * Builds and sends every BI journal request. Single records and batches are encrypted and posted
 * as JSON to a v2 path. Their t query parameter is the same millisecond reading that derives the
 * encryption key. Crash logs and common files go as multipart forms, and the log configuration
 * request is posted as plain JSON. Each sender picks its base URL from the runtime environment and
 * uses one shared retry policy. An empty payload is reported to the listener as a failure with
 * code -1 instead of being sent.
 */
package com.quavivik.journalbi.journal.upload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.quavivik.basejournal.BaseJournalAPI;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.journalbi.journal.model.BILogConfigResponseData;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.journalbi.journal.util.BISecurityUtils;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;

public class BIJournalAPI extends BaseJournalAPI {
    public static final String CONTENT = "content";

    public static final String FILE = "file";

    public static final String TYPE = "type";

    public static final String PARAM_FILE_CRASH_INFO = "crashinfo";

    public static final String VERSION_V2 = "v2/";
    private static final String PATH_UPLOAD_CRASH_LOG = "uploadCrashLog";
    private static final String PATH_GET_LOG_CONFIG = "getLogConfig";

    private static final String PATH_POST_CLIENT_DATA = "postClientData";
    private static final String PATH_POST_EVENT = "postEvent";
    private static final String PATH_UPLOAD_LOG = "uploadLog";
    private static final String PATH_POST_ACTIVITY_LOG = "postActivityLog";
    private static final String PATH_POST_ERROR_LOG = "postErrorLog";

    private static final String PATH_UPLOAD_COMMON_FILE = "uploadCommonFile";

    private static final String ALPHA_URL = "http://alpha-track.example/";
    private static final String BETA_URL = "https://track.example/";
    private static final String RELEASE_URL = "https://track.example/";
    /**
     * The NEW_ hosts are read only by getNewHost, which serves uploadCommonFile alone; every other
     * request uses the hosts above.
     */
    private static final String NEW_ALPHA_URL = "https://track-file.example/";
    private static final String NEW_BETA_URL = "https://track-file.example/";
    private static final String NEW_RELEASE_URL = "https://track-file.example/";

    /**
     * Volley adds the timeout times 1.5 to the timeout on each retry, so the first try and the
     * three retries wait about 1000, 2500, 6250 and 15625 ms.
     */
    private static final RetryPolicy RETRY_POLICY = new DefaultRetryPolicy(1000 * 1, 3, 1.5f);

    /**
     * Release and any environment not listed both map to the release host.
     */
    private static String getHost() {
        String host;
        switch (getEnvironment()) {
            case ENV_ALPHA:
                host = ALPHA_URL;
                break;
            case ENV_BETA:
                host = BETA_URL;
                break;
            case ENV_RELEASE:
            default:
                host = RELEASE_URL;
                break;
        }
        return host;
    }

    private static String getNewHost() {
        String host;
        switch (getEnvironment()) {
            case ENV_ALPHA:
                host = NEW_ALPHA_URL;
                break;
            case ENV_BETA:
                host = NEW_BETA_URL;
                break;
            case ENV_RELEASE:
            default:
                host = NEW_RELEASE_URL;
                break;
        }
        return host;
    }

    /**
     * Before the runtime manager is initialised there is no environment to read, so release is
     * assumed and early requests go to the release host.
     */
    private static HJEnvironment getEnvironment() {
        if (RunTimeManager.instance().isRuntimeInited()) {
            return RunTimeManager.instance().getEnvironment();
        } else {
            return HJEnvironment.ENV_RELEASE;
        }
    }

    /**
     * Posts one serialized record to the path for its log type, as chosen by getUrl(BILogType,
     * String); the listener gets the parsed BIResponseData or the failure.
     */
    static void uploadSingleData(Context context, final String body, BILogType type,
                                 RestVolleyCallback<BIResponseData> listener) {
        if (!TextUtils.isEmpty(body)) {
            // One millisecond reading feeds both the t parameter and the encryption key, so the
            // two match for this request.
            long time = System.currentTimeMillis();
            String url = getUrl(type, String.valueOf(time));
            String encryptBody = BISecurityUtils.API.encrypt(body, BISecurityUtils.API.getEncryptKey(time));
            BILog.i("url: " + url + " \nbody: " + body + "\nencryptContent:" + encryptBody);
            PostRequest postRequest = new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context)) // 设置 RestVolley 请求使用的引擎。
                    .url(url)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json")
                    .setBody(encryptBody);
            postRequest.execute(BIResponseData.class, listener);
        } else {
            // Null or empty bodies never reach the network: the listener, if given, gets onFail
            // with code -1 and the message data is null, and with a null listener nothing happens.
            if (listener != null) {
                listener.onFail(-1, null, null, false, 0, "data is null");
            }
        }
    }

    /**
     * Identical to uploadSingleData except that the path is always the batch path, whatever log
     * types the batch contains.
     */
    static void uploadBatchData(Context context, final String body,
                                RestVolleyCallback<BIResponseData> listener) {
        if (!TextUtils.isEmpty(body)) {
            long time = System.currentTimeMillis();
            String url = getUrl(PATH_UPLOAD_LOG, String.valueOf(time));
            String encryptBody = BISecurityUtils.API.encrypt(body, BISecurityUtils.API.getEncryptKey(time));
            BILog.i("url: " + url + " \nbody: " + body + "\nencryptContent:" + encryptBody);
            PostRequest postRequest = new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context)) // 设置 RestVolley 请求使用的引擎。
                    .url(url)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json")
                    .setBody(encryptBody);
            postRequest.execute(BIResponseData.class, listener);
        } else {
            if (listener != null) {
                listener.onFail(-1, null, null, false, 0, "data is null");
            }
        }
    }

    /**
     * 上传崩溃日志内容及附带的文件。
     */
    public static void uploadFile(Context context, final String content, File file,
                                  RestVolleyCallback<BIResponseData> listener) {

        // Crash logs go unencrypted as a multipart form with the content text and the file, to the
        // crash path without the v2 prefix or a t parameter.
        if (!TextUtils.isEmpty(content)) {
            BILog.i("url: " + getHost() + PATH_UPLOAD_CRASH_LOG + " \nbody: "
                    + content);

            RestVolleyUpload restVolleyUpload = new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context)) // 设置 RestVolley 请求使用的引擎。
                    .url(getHost(), PATH_UPLOAD_CRASH_LOG)
                    .setRetryPolicy(RETRY_POLICY)
                    .addParams(CONTENT, content)
                    .addParams(PARAM_FILE_CRASH_INFO, file);

            // Converts the added params into the multipart POST that is then executed.
            PostRequest object = restVolleyUpload.paramsToMultipartEntity();
            object.execute(BIResponseData.class, listener);
        } else {
            if (listener != null) {
                listener.onFail(-1, null, null, false, 0, "data is null");
            }
        }
    }

    /**
     * Unlike uploadFile, the content is not taken from the caller but built from the SDK's common
     * data, so the empty-content branch runs only when that serialization yields an empty string;
     * type and file are posted with it to the file host.
     */
    public static void uploadCommonFile(Context context, final String type, File file,
                                        RestVolleyCallback<BIResponseData> listener) {
        //构建包含日志必须信息的json字符串
        String content = GsonUtils.optToJsonString(BISDK.instance().getCommonData(context));

        if (!TextUtils.isEmpty(content)) {
            BILog.i("url: " + getNewHost() + PATH_UPLOAD_COMMON_FILE + " \nbody: "
                    + content);

            RestVolleyUpload restVolleyUpload = new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context)) // 设置 RestVolley 请求使用的引擎。
                    .url(getNewHost(), PATH_UPLOAD_COMMON_FILE)
                    .setRetryPolicy(RETRY_POLICY)
                    .addParams(CONTENT, content)
                    .addParams(TYPE, type)
                    .addParams(FILE, file);

            PostRequest object = restVolleyUpload.paramsToMultipartEntity();
            object.execute(BIResponseData.class, listener);
        } else {
            if (listener != null) {
                listener.onFail(-1, null, null, false, 0, "data is null");
            }
        }
    }

    /**
     * Fetches the log configuration: the body is sent as is without encryption, the path has no v2
     * prefix or t parameter, and the response is parsed as BILogConfigResponseData.
     */
    public static void requestLogConfig(Context context, final String content,
                                        RestVolleyCallback<BILogConfigResponseData> listener) {
        if (!TextUtils.isEmpty(content)) {
            BILog.i("url: " + getHost() + PATH_GET_LOG_CONFIG + " \nbody: "
                    + content);
            PostRequest postRequest = new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context)) // 设置 RestVolley 请求使用的引擎。
                    .url(getHost(), PATH_GET_LOG_CONFIG)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json")
                    .setBody(content);
            postRequest.execute(BILogConfigResponseData.class, listener);
        } else {
            if (listener != null) {
                listener.onFail(-1, null, null, false, 0, "data is null");
            }
        }
    }

    /**
     * Concatenates host, v2/, path and ?t= with the time; for path postEvent and t 12345 the URL
     * ends in v2/postEvent?t=12345.
     */
    private static String getUrl(String path, String t) {
        StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append(getHost()).append(VERSION_V2).append(path).append("?t=").append(t);
        return bodyBuilder.toString();
    }

    @NonNull
    private static String getUrl(BILogType type, String t) {
        // The event path is the starting value, so any log type not named in the switch posts to
        // postEvent; UPLOAD_FILE gets the crash path, here with the v2 prefix and t. A null type
        // throws NullPointerException at the switch.
        String path = PATH_POST_EVENT;
        switch (type) {
            case ACTIVITY:
                path = PATH_POST_ACTIVITY_LOG;
                break;
            case EVENT:
                path = PATH_POST_EVENT;
                break;
            case ERROR:
                path = PATH_POST_ERROR_LOG;
                break;
            case CLIENT:
                path = PATH_POST_CLIENT_DATA;
                break;
            case UPLOAD_FILE:
                path = PATH_UPLOAD_CRASH_LOG;
                break;
        }
        return getUrl(path, t);
    }
}
