/*
 * Collects login-flow BI error models in a shared list and reports them as one batch when a
 * final-node model arrives. commit appends each non-null model, then check looks only at that
 * newest model. If it is an end node with an error map, the list is snapshotted to JSON, emptied
 * and handed to upload. If it is the server end node without errors, the list is just emptied.
 * upload adds network diagnostics on a background task and reports the batch.
 */
package com.quavivik.account.bi;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.account.constant.AccountBIConstants;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.restvolley.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 账户登录流程BI错误code辅助类
 */

public class AccountBIErrorCodeHelper {
    private static volatile AccountBIErrorCodeHelper sInstance = null;
    /**
     * Holds every model committed since the last end node. It is emptied whenever an end node is
     * handled, so each batch covers one request flow.
     */
    private List<AccountBIErrorCodeModel> mModels = new ArrayList<>();

    private AccountBIErrorCodeHelper() {

    }

    /**
     * Double-checked locking. sInstance is volatile, so a thread that skips the lock still sees a
     * fully built instance.
     */
    public static AccountBIErrorCodeHelper getInstance() {
        if (sInstance == null) {
            synchronized (AccountBIErrorCodeHelper.class) {
                if (sInstance == null) {
                    sInstance = new AccountBIErrorCodeHelper();
                }
            }
        }
        return sInstance;
    }

    public void commit(AccountBIErrorCodeModel model, @Nullable final APIResponse<String> response) {
        if (null == model) {
            return;
        }
        if (null != mModels) {
            mModels.add(model);
        }
        // check runs after the add, so a triggering end node is itself part of the batch it
        // uploads.
        check(model, response);
    }

    private void check(AccountBIErrorCodeModel model, @Nullable final APIResponse<String> response) {
        if (TextUtils.equals(model.getNodeName(), AccountBIErrorCodeModel.JS_SDK_END_REQUEST) && null != model.getErrorInfoMap()) {
            // Serialize before clear. Clearing first would upload an empty list.
            final String content = GsonUtils.optToJsonString(mModels);
            clear();
            upload(content, response);
        } else if (TextUtils.equals(model.getNodeName(), AccountBIErrorCodeModel.ACCOUNT_SDK_END_REQUEST) && null != model.getErrorInfoMap()) {
            final String content = GsonUtils.optToJsonString(mModels);
            clear();
            upload(content, response);
        } else if (TextUtils.equals(model.getNodeName(), AccountBIErrorCodeModel.ACCOUNT_SDK_END_REQUEST) && null == model.getErrorInfoMap()) {
            //userInfoFromServer节点没有错误时清空列表
            clear();
        }
    }

    private void clear() {
        if (null != mModels) {
            mModels.clear();
        }
    }

    private void upload(final String content, @Nullable final APIResponse<String> response) {
        TaskScheduler.execute(new Task<String, String>(content) {
            @Override
            protected String onDoInBackground(String accountBIErrorCodeModel) {
                String BIContent = null;
                try {
                    // Rebuilding the models from JSON gives fresh objects, so the network entries
                    // added below never reach the shared list. This work runs in the background
                    // because getAccountBINetwork pings and makes a synchronous HTTP call.
                    List<AccountBIErrorCodeModel> tempModels = GsonUtils.optFromJsonString(accountBIErrorCodeModel,
                            new TypeToken<List<AccountBIErrorCodeModel>>() {
                            }.getType());
                    for (AccountBIErrorCodeModel model : tempModels) {
                        if (null != model.getErrorInfoMap()) {
                            model.getErrorInfoMap().put("network", AccountBINetwork.getAccountBINetwork(model, response));
                        }
                    }
                    // Newest first: if models A, B and C were committed in that order, the report
                    // lists C, B, A.
                    Collections.reverse(tempModels);
                    BIContent = GsonUtils.optToJsonString(tempModels);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays null if parsing or diagnostics threw, which makes the foreground step skip
                // the report.
                return BIContent;
            }

            @Override
            protected void onPostExecuteForeground(String BIContent) {
                if (!TextUtils.isEmpty(BIContent)) {
                    // Batches go out under error code 112, unlike the single-failure reports of
                    // AccountBIUtils, which use 109.
                    BIIntruder.instance().onError(AccountBIConstants.WEB_BROWSER_ACTIVITY_NAME, "com.quavivik.account.h5", String.valueOf(112), BIContent);
                }
                LogUtils.i("com.quavivik.account.h5112" + BIContent);
            }
        });
    }

}
