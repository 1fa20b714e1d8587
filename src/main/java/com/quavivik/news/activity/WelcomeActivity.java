/*
 * Shows the launch splash screen. A DSPSplashView set up in changeSplashBackground runs a timed
 * ad, and both its dismissal and a failed load call jumpActivity, which opens MainActivity and
 * finishes this activity. On that same path, when TimeUtils.compareTime reports the saved cover
 * time is old enough, requestLastCover fetches cover data over HTTP. If the picture URL differs
 * from the one saved in the "cover" preferences, it hands a SaveImageTask to
 * EngNewsApp.sDownloadCover, which stores the image in the cache directory and only then records
 * the new time and URL. onPause and onResume pause and restart the splash countdown.
 */
package com.quavivik.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hj.function.SpreadHJApi;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.views.splash.DSPSplashOptions;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.news.EngNewsApp;
import com.quavivik.news.R;
import com.quavivik.news.fragment.utils.AppGson;
import com.quavivik.news.model.CoverEntity;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.ApiFactory;
import com.quavivik.news.utils.TimeUtils;
import com.quavivik.news.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.http.Header;

/**
 * SplashScreen
 */
public class WelcomeActivity extends Activity
{

    //启动图片SD卡存放路径
    private final String SPLASH_PATH = File.separator + "HJApp" + File.separator + "HJ_EN_NEWS";

    /**
     * Every cover request from this activity goes through this one client; requestLastCover passes
     * the activity itself as the request context.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    private Context   mContext;
    private String    mPackgeName;
    /**
     * Stays 1 when the package lookup in getVersionCode fails; mPackgeName then stays null.
     */
    private int       mVersionCode = 1;
    private DSPSplashView mSplashView;
    private RelativeLayout mWelcomRelativelayout;


    /**
     * Saves the URL of the last stored cover under key lastcover in the private "cover"
     * preferences. commit writes synchronously on the calling thread, which for SaveImageTask is
     * the thread that runs the task.
     */
    private static void setLastCover(Context context, String url)
    {
        SharedPreferences sp = context.getSharedPreferences("cover", 0);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastcover", url);
        editor.commit();
    }

    /**
     * Returns the URL saved by setLastCover, or the empty string before any cover was saved.
     * requestLastCover compares it with the fetched URL to skip downloading an unchanged picture.
     */
    private static String getLastCover(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("cover", 0);
        return sp.getString("lastcover", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        mContext  = this;
        //获取包和版本号
        getVersionCode();
        //设置启动图片
        mWelcomRelativelayout = (RelativeLayout) findViewById(R.id.welcom_relativelayout);
        // Must come after setContentView, because it looks up R.id.dsp_splash in the inflated
        // layout.
        changeSplashBackground();
        //初始化第三方组件
        Utils.initThirdPartParam(this);
        //更新友盟在线参数
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDebugMode(false);
    }


    /**
     * Leaves the splash screen and is reached from both onDismiss and onLoadFail of the splash
     * listener. The cover check runs first, so the request is issued while this activity still
     * exists to serve as its context.
     */
    private void jumpActivity()
    {
        Intent intent  = new Intent();
        // Refreshes only when compareTime returns true for the current time, the time saved by
        // SaveImageTask and the default delta. The refresh is asynchronous, so the navigation
        // below does not wait for it.
        if (TimeUtils.compareTime(TimeUtils.getNowTime(), TimeUtils.getLastCoverTime(getApplicationContext()), TimeUtils.DEFAULT_DELTA_TO_COVER)) {
            requestLastCover();
        }
        intent.setClass(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    /**
     * Configures and starts the splash ad view, then adds the app icon as a logo at the bottom of
     * its logo layout. The listener sends both the normal end of the ad and a failed load to
     * jumpActivity, so the user leaves the splash either way; clicks and successful loads need no
     * action here.
     */
    private void changeSplashBackground(){

        SpreadHJApi.setDebugModel(true);

        mSplashView = (DSPSplashView) findViewById(R.id.dsp_splash);
        DSPSplashOptions.Builder builder = new DSPSplashOptions.Builder();
        builder.setSplashViewListener(new DSPSplashView.SplashViewListener() {

            @Override
            public void onDismiss() {
                jumpActivity();
            }

            @Override
            public void onClick(DSPEntity.DataBean data) {}

            @Override
            public void onLoadSuccess() {}

            @Override
            public void onLoadFail() {
                jumpActivity();
            }
        });
        builder.setSkipButtonShow(true);//显示跳过按钮
        builder.setCoverShow(false);//不显示遮盖广告标志
        builder.setLogoResID(R.drawable.icon);//设置广告标志 logo
        builder.setTimerCount(3000L);//设置广告展现的总时长
        builder.setTimerIntervalCount(1000L);//设置修改广告计时时间间隔
        builder.setDefaultBtnSkipTextColor(Color.WHITE);//设置广告按钮跳过颜色
        builder.setDefaultBtnSkipBgColor(Color.GRAY);//设置广告按钮 跳过按钮的背景颜色
        builder.setDealWithClickEvent(false);//自己处理点击逻辑
        DSPSplashOptions mSplashOptions =builder.build();
        mSplashOptions.supportShare = false;//不支持 分享
        mSplashView.setDSPSplashOptions(mSplashOptions);
        // Loads the ad for the fixed slot identifier using the options set just above. From here
        // on, the listener decides when jumpActivity runs.
        mSplashView.init("414");

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.icon);
        // Width and height are raw pixels (100 by 50), while the bottom margin is converted from 2
        // dp. As a result, the logo's size does not scale with screen density but its margin does.
        RelativeLayout.LayoutParams lp_logo = new RelativeLayout.LayoutParams(100, 50);
        lp_logo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_logo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_logo.bottomMargin = ScreenUtils.dp2px(this,2.0F);
        mSplashView.getLogoLayout().addView(imageView, lp_logo);

    }

    /**
     * Fills mVersionCode and mPackgeName from this app's own PackageInfo. A NameNotFoundException
     * is only printed and leaves the defaults in place.
     */
    private void getVersionCode()
    {
        PackageManager pm = this.getPackageManager();
        try
        {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            mVersionCode = packageInfo.versionCode;
            mPackgeName = packageInfo.packageName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }



    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.onPause(this);
        // Stops the splash countdown while the activity is not in the foreground, so the ad's
        // display time is not used up in the background.
        mSplashView.pauseTimer();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.onResume(this);
        // Restarts the countdown only when the view reports it as paused, as it is after onPause.
        if(mSplashView.isTimerPaused())
            mSplashView.restartTimer();
    }

    /**
     * On a success response whose picture URL differs from the saved one, downloads the image
     * through saveImage. A null entity or an unsuccessful one is passed to onFailure, with the
     * entity's message or "unknownEcxception" as the error text.
     */
    private void requestLastCover()
    {
        asyncHttpClient.get(this, ApiFactory.getApi(NewsManage.APP_COVER), new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                CoverEntity entity = AppGson.fromJson(new String(responseBody) , CoverEntity.class);
                if (entity != null && entity.isSuccess()){
                    // Example: the saved lastcover is URL A and the response carries URL B, so B
                    // is downloaded. If the response carries A again, nothing is downloaded and
                    // the saved time is not refreshed.
                    if (!getLastCover(getApplicationContext()).equals(entity.getValues().picurl)){
                        saveImage(entity.getValues().picurl);
                    }
                } else {
                    String message = "unknownEcxception";
                    if (entity != null){
                        message = entity.getMessage();
                    }
                    // Calls this handler's own onFailure, which does nothing, so an unsuccessful
                    // response leaves the saved cover and time unchanged.
                    onFailure(statusCode, headers, responseBody, new Throwable(message));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
            }
        });
    }

    /**
     * The final file is spalsh.png in the cache directory. The download first goes to tmp.png and
     * runs on EngNewsApp.sDownloadCover instead of the main thread.
     */
    private void saveImage(String url){
        File destfile = new File(getCacheDir(), "spalsh.png");
        File tmpfile = new File(getCacheDir(), "tmp.png");
        EngNewsApp.sDownloadCover.submit(new SaveImageTask(url, tmpfile, destfile));
    }

    /**
     * Declared static, so it holds no reference to the activity; it uses EngNewsApp.sApp as the
     * context for saving the time and URL.
     */
    public static class SaveImageTask implements Runnable
    {
        private File tmpFile;
        private File file;
        private String url;

        SaveImageTask(String url, File tempFile, File file)
        {
            this.tmpFile = tempFile;
            this.file = file;
            this.url = url;
        }

        @Override
        public void run()
        {
            try
            {
                URL Url = new URL(url);
                // Downloads into the temporary file first and then copies, so the destination is
                // replaced only after the whole image has arrived. An IOException in either step
                // skips the two saves below, so a later launch past the time delta fetches the
                // cover again.
                FileUtils.copyURLToFile(Url, tmpFile);
                FileUtils.copyFile(tmpFile, file);
                // Time and URL are recorded only after both copies succeed, so they describe the
                // picture just written to spalsh.png.
                TimeUtils.setLastCoverTime(EngNewsApp.sApp, TimeUtils.getNowTime());
                setLastCover(EngNewsApp.sApp, url);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 第一次开启程序的时候调用
     *
     *
     * @return 判断是否是第一次开启程序
     */
    private boolean isFirstIn(int versionCode)
    {
        // Each flag is keyed by version code, e.g. FIRST_IN_CLICK_HELP12 for version 12. It reads
        // true until setFirstIn stores a value for that version.
        SharedPreferences sp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRST_IN_CLICK_HELP" + versionCode, true);
    }

    /**
     * 标记程序开启成功
     */
    private void setFirstIn(boolean isFirstIn, int versionCode)
    {
        // Writes the flag under the same per-version key that isFirstIn reads, in the private
        // appinfo preferences.
        SharedPreferences sp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FIRST_IN_CLICK_HELP" + versionCode, isFirstIn);
        editor.commit();
    }

}
