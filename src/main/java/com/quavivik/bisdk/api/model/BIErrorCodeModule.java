/*
 * Holds a module tag, error code and error message as plain strings for reporting business errors.
 */
package com.quavivik.bisdk.api.model;

import java.io.Serializable;

/**
 *
 * Description: 用于业务方上传错误日志信息
 */
public class BIErrorCodeModule implements Serializable{
    /**
     *  模块标识
     */
    private String mErrorModule;
    /**
     * 错误码
     */
    private String mErrorCode;
    /**
     * 错误信息
     */
    private String mErrorInfo;

    /**
     * ErrorBuilder.setErrorCodeModel copies these three values into extra data under "module",
     * "error_code" and "error_info" with no null checks.
     */
    public String getErrorModule() {
        return mErrorModule;
    }

    public void setErrorModule(String mErrorModule) {
        this.mErrorModule = mErrorModule;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String mErrorInfo) {
        this.mErrorInfo = mErrorInfo;
    }
}
