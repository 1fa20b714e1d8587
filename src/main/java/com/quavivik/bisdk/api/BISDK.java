/*
 * Holds one process-wide BIApi implementation behind static accessors: callers register it with
 * init and then reach it through instance(). The single BISDK object is created eagerly when the
 * class loads, and the private constructor keeps other code from making another. Until an
 * implementation is registered, instance() hands out a built-in fallback, so callers can invoke
 * tracking methods without null checks.
 */
package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.common.util.LogUtils;

import java.io.File;

public class BISDK {
    /**
     * Created at class load, so instance() never sees a null holder.
     */
    private static volatile BISDK sBISDK = new BISDK();
    private BIApi mBIApi;
    // Fallback used when no BIApi has been registered; every call only logs a warning.
    private BIApi NULL = new BIApi() {
        @Override
        public void init(Context context) {
            log();
        }

        // Shared by every fallback override so each call emits the same message.
        private void log(){
            LogUtils.e("Maybe you do not use BIInject.getInstance.registerBIApi.");
        }
        @Override
        public void onResume(Context context) {
            log();
        }

        @Override
        public void onResume(String activityName) {
            log();

        }

        @Override
        public void onPause(Context context) {
            log();
        }

        @Override
        public void onPause(Context parent, BIData data) {
            log();

        }

        @Override
        public void onPageStart(String pageName) {
            log();

        }

        @Override
        public void onPageStart(String parent, String pageName) {
            log();

        }

        @Override
        public void onPageEnd(String pageName, BIData data) {
            log();

        }

        @Override
        public void onEvent(Context activity, BIData data) {
            log();

        }

        @Override
        public void onError(Context activity, BIData data) {
            log();

        }

        @Override
        public void onUploadFile(Context context, BIData data) {
            log();

        }

        @Override
        public void bindLoginType(String type) {
            log();

        }

        @Override
        public void bindUserID(String userID) {
            log();

        }

        // Methods with a return value give null, so callers of getLogConfig, getCommonData and
        // getBISDKVersion must handle null until an implementation is registered.
        @Override
        public String getLogConfig() {
            log();
            return null;
        }

        @Override
        public void uploadCommonFile(Context context, String eventID, File file, UploadFileCallback<BIResponseData> callback) {
            log();

        }

        @Override
        public BICommonData getCommonData(Context context) {
            log();
            return null;
        }

        @Override
        public String getBISDKVersion() {
            log();
            return null;
        }
    };
    private BISDK() {
    }

    /**
     * Replaces any earlier registration, including a fallback already substituted by instance();
     * passing null makes the next instance() return the fallback again.
     */
    public static void init(BIApi biApi) {
        sBISDK.registerBIApi(biApi);
    }

    public static BIApi instance() {
        return sBISDK.getBIApi();
    }

    private void registerBIApi(BIApi biApi) {
        mBIApi = biApi;
    }


    /**
     * Lazily stores the fallback in mBIApi on first use without a registration; a later init still
     * overwrites it.
     */
    private BIApi getBIApi() {
        if (mBIApi == null) {
            mBIApi = NULL;
        }
        return mBIApi;
    }
}
