/*
 * Starts analytics uploads as background tasks and returns without waiting for them. The event
 * overload reads the current time string and timestamp, packs mid, mode and extra into a JSON
 * string, and passes a PostInfo.Builder to a Report task. The alias overload passes the model
 * straight to an AliasReport. Both use AsyncTask.THREAD_POOL_EXECUTOR when
 * SystemUtils.hasHoneycomb() is true and plain execute() otherwise.
 */
package com.quavivik.pushsdk.analytic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.quavivik.common.util.SystemUtils;
import com.quavivik.pushsdk.analytic.model.PostInfo;
import com.quavivik.pushsdk.model.AliasSetReport;
import com.quavivik.pushsdk.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报的帮助类
 */
public final class AnalyticsReportHelper {

    @SuppressLint("NewApi")
    public static void report(Context context, AnalyticType id, String userid, String activity, String mid, int mode, String extra) {
        Report task = new Report();
        String time = TimeUtils.getTime();
        long stamp = TimeUtils.getTimeStamp();
        PostInfo.Builder builder = new PostInfo.Builder(context, id.getId(), userid, activity, createExtJson(mid, mode, extra), time, stamp);
        if (!SystemUtils.hasHoneycomb()) {
            task.execute(builder);
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, builder);
        }
    }

    /**
     * 上报映射接口的相关信息
     *
     * @param model 要上报的alias信息
     */
    @SuppressLint("NewApi")
    public static void report(AliasSetReport model) {
        AliasReport reportTask = new AliasReport();
        if (!SystemUtils.hasHoneycomb()) {
            reportTask.execute(model);
        } else {
            reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, model);
        }
    }


    /**
     * A null mid or extra is dropped by JSONObject.put, so that key is absent from the output; if
     * put throws, the exception is only printed and the partly filled object is still serialised.
     */
    private static String createExtJson(String mid, int mode, String extra) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mid", mid);
            obj.put("mode", mode);
            obj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
