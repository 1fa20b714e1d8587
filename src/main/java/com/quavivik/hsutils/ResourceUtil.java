package com.quavivik.hsutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.common.util.LogUtils;

/**
 * 
 * 资源ID的工具类.
 * 
 * 根据资源名称获取相应的ID
 * 
 */
public class ResourceUtil {
    private static String TAG = ResourceUtil.class.getSimpleName();
    private static ResourceUtil resourceUtil = null;

    /**
     * 单例模式
     * 
     * @return the resourceUtil
     */
    public static ResourceUtil getInstance() {
        // Created on first call. Every other member here is static, so the instance carries no
        // state.
        if (resourceUtil == null) {
            resourceUtil = new ResourceUtil();
        }
        return resourceUtil;
    }

    /**
     * *
     * 
     * @param context the context
     * @param resName the resName 资源名称
     * @return the res id
     */
    public static int getRawFromContext(Context context, String resName) {
        return getIdFromContext(context, resName, "raw");
    }

    public static int getLayoutIdFromContext(Context context, String resName) {
        return getIdFromContext(context, resName, "layout");
    }

    public static int getViewIdFromContext(Context context, String resName) {
        return getIdFromContext(context, resName, "id");
    }

    public static int getDrawableIdFromContext(Context context, String resName) {
        return getIdFromContext(context, resName, "drawable");
    }

    public static int getMenuIdFromContext(Context context, String resName) {
        return getIdFromContext(context, resName, "menu");
    }

    public static int getArrayIdFromContext(Context context, String resName) {
        return getIdFromContext(context, resName, "array");
    }

    /**
     * Gets the string array from context with the resource name.
     * 
     * @param context the context
     * @param resName the array resource name
     * @return the string array from context
     */
    public static String[] getStringArrayFromContext(Context context, String resName) {
        // An unknown name gives id 0, and getStringArray then throws Resources.NotFoundException.
        return context.getResources().getStringArray(getArrayIdFromContext(context, resName));
    }

    public static Button getButtonByid(Activity context, String resName) {
        // Throws ClassCastException if the view found is not a Button.
        return (Button) getViewByid(context, resName);
    }

    public static TextView getTextViewById(Activity activity, String resName) {
        return (TextView) getViewByid(activity, resName);
    }

    /**
     * Gets the view from layout with the resource name.
     * 
     * @param activity the activity
     * @param resName the id[当前资源文件的名称]
     * @return the view
     */
    public static View getViewByid(Activity activity, String resName) {
        return activity.findViewById(getIdFromContext(activity, resName, "id"));
    }

    /**
     * 根据资源的名称获取id
     * 
     * @param context the context
     * @param resName 资源名称
     * @param key 定义的资源类型
     * @return the id from this context
     */
    public static int getIdFromContext(Context context, String resName, String key) {
        int id = 0;
        try {
            LogUtils.d(TAG, "packageName:" + context.getPackageName());
            // getIdentifier returns 0 when nothing matches, and a thrown exception also leaves 0.
            // The lookup is always done in the context's own package.
            id = context.getResources().getIdentifier(resName, key, context.getPackageName());
        } catch (Exception e) {
            LogUtils.d(TAG, "get res id error");
            e.printStackTrace();
        }
        return id;
    }

}
