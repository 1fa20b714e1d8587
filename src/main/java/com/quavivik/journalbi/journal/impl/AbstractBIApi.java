/*
 * Implements the BI SDK interface by pure delegation and holds no state of its own. The
 * constructor first starts the journal service through init and then hands the Doraemon instance
 * to BIDoraemonUtils. Page, event, error, upload and user-binding calls all go to the
 * BIJournalCapture singleton, so every instance of a subclass shares one capture state. Config,
 * file upload and common data go to static utility classes instead.
 */
package com.quavivik.journalbi.journal.impl;

import android.app.Application;
import android.content.Context;

import com.quavivik.bisdk.api.BIApi;
import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.doraemon.interf.IDoraemon;
import com.quavivik.journalbi.journal.BIJournalCapture;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.util.BIAPIContentUtils;
import com.quavivik.journalbi.journal.util.BIDoraemonUtils;
import com.quavivik.journalbi.journal.util.BILogConfigUtils;
import com.quavivik.journalbi.journal.util.BIUploadFileUtils;

import java.io.File;

/**
 * 描述：BI基础API实现逻辑，实际调用
 *
 */
public abstract class AbstractBIApi implements BIApi {

    /**
     * init runs before the Doraemon instance is injected, so BIJournalService is set up first.
     * Because init is overridable, a subclass override runs here before that subclass's own field
     * initializers have run.
     */
    public AbstractBIApi(Application app, IDoraemon doraemon) {
        this.init(app);
        BIDoraemonUtils.injectDoraemon(app, doraemon);
    }

    /**
     * 初始化统计数据发送消息
     *
     * @param context
     */
    @Override
    public void init(Context context) {
        BIJournalService.init(context);
    }

    /**
     * Activity/Fragment页面开始统计
     *
     * @param context
     */
    @Override
    public void onResume(Context context) {
        // Passes null BIData, so the capture only has the Context to identify the page.
        BIJournalCapture.getInstance().onResume(context, null);
    }

    /**
     * Activity/Fragment页面开始统计
     *
     * @param activityName 页面自定义名称
     */
    @Override
    public void onResume(String activityName) {
        // This overload passes a null Context, so the page is identified only by the custom name
        // carried in the built BIData.
        BIData biData = new BIData.ActivityBuilder(activityName).build();
        BIJournalCapture.getInstance().onResume(null, biData);
    }

    /**
     * Activity/Fragment页面开始调用统计
     *
     * @param activityName
     * @param pageName
     */
    @Override
    public void onPageStart(String activityName, String pageName) {
        // The BIData is built by PageBuilder from activityName, while pageName travels as a
        // separate argument to the capture.
        BIData biData = new BIData.PageBuilder(activityName).build();
        BIJournalCapture.getInstance().onPageStart(pageName, biData);
    }

    /**
     * Activity/Fragment页面结束调用统计
     *
     * @param context
     */
    @Override
    public void onPause(Context context) {
        // Same as the two-argument form with no extra data.
        this.onPause(context, null);
    }

    /**
     * Activity/Fragment页面结束调用统计
     *
     * @param context
     * @param extraData 扩展数据
     */
    @Override
    public void onPause(Context context, BIData extraData) {
        // extraData may be null; the one-argument overload passes exactly that.
        BIJournalCapture.getInstance().onPause(context, extraData);
    }

    /**
     * Activity/Fragment页面开始调用统计，该方法必须和Activity: onResume()方法配对使用。
     * <p>
     * 对于开发人员来说，一般只需要在每个Activity/Fragment里的onResume方法里面调用此方法，
     * 不需另做其他操作。它的作用是告知SDK Activity的切换，SDK会实时保存Activity的切换信息
     *
     * @param pageName 统计页面名
     */
    @Override
    public void onPageStart(String pageName) {
        // Passes null BIData, so only the page name reaches the capture for this start.
        BIJournalCapture.getInstance().onPageStart(pageName, null);
    }

    /**
     * Activity/Fragment页面结束调用统计，该方法必须和Activity: onPause()方法配对使用。
     *
     * @param pageName  统计页面名
     * @param extraData 扩展数据
     */
    @Override
    public void onPageEnd(String pageName, BIData extraData) {
        // Pairs with onPageStart through the same pageName string held by the capture singleton.
        BIJournalCapture.getInstance().onPageEnd(pageName, extraData);
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param extraData 扩展数据
     */
    @Override
    public void onEvent(Context context, BIData extraData) {
        BIJournalCapture.getInstance().onEvent(context, extraData);
    }

    /**
     * 错误发生时调用
     *
     * @param context
     * @param extraData 扩展数据
     */
    @Override
    public void onError(Context context, BIData extraData) {
        BIJournalCapture.getInstance().onError(context, extraData);
    }

    /**
     * 上传文件
     *
     * @param context
     * @param extraData 扩展数据
     */
    @Override
    public void onUploadFile(Context context, BIData extraData) {
        BIJournalCapture.getInstance().onUploadFile(context, extraData);
    }

    /**
     * 绑定类别
     *
     * @param type 类别值
     */
    @Override
    public void bindLoginType(String type) {
        // The value is stored in the shared capture singleton, so it applies across every caller
        // of this API.
        BIJournalCapture.getInstance().bindLoginType(type);
    }

    /**
     * 绑定用户ID
     *
     * @param userID 用户ID
     */
    @Override
    public void bindUserID(String userID) {
        // The value is stored in the shared capture singleton, just like bindLoginType.
        BIJournalCapture.getInstance().bindUserID(userID);
    }

    /**
     * 获取日志配置
     *
     * @return 日志的配置
     */
    @Override
    public String getLogConfig() {
        // Returns the config as a raw string from BILogConfigUtils; this class does no parsing.
        return BILogConfigUtils.getLogConfig();
    }

    /**
     * 上传通用文件
     *
     * @param type     类型
     * @param file     文件
     * @param callback 回调
     */
    @Override
    public void uploadCommonFile(Context context, String type, File file, UploadFileCallback<BIResponseData> callback) {
        // The result reaches the caller only through the callback, typed to BIResponseData.
        BIUploadFileUtils.uploadCommonFile(context, type, file, callback);
    }

    /**
     * 获取通用数据
     *
     * @return 通用数据
     */
    @Override
    public BICommonData getCommonData(Context context) {
        // Built fresh by BIAPIContentUtils from the given Context on each call.
        return BIAPIContentUtils.getCommonContent(context);
    }

    /**
     * 获取当前bi sdk的版本号
     *
     * @return sdk版本号
     */
    @Override
    public String getBISDKVersion() {
        // A string literal in code, so it must be edited by hand when the SDK version changes.
        return "4.0.7";
    }

}
