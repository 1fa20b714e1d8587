/*
 * Receives an upload's outcome: the parsed reply on success, or an error code with a message.
 */
package com.quavivik.bisdk.api.callback;

/**
 * 描述：上传文件的结果回调
 */
public interface UploadFileCallback<T> {

    void onSuccess(T data);

    void onFail(int errorCode, String message);
}
