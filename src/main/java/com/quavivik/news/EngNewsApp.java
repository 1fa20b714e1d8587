/*
 * Sets up process-wide services once when the app process starts: the runtime and account SDKs, BI
 * analytics, the HTTP layer, push, the image loader, the DSP SDK and the in-app web browser.
 * attachBaseContext runs before onCreate, so MultiDex is installed before any of these SDK classes
 * are used. onCreate also publishes the instance and the display metrics through static fields, so
 * code without a Context can reach them. These statics are only assigned partway through onCreate,
 * after the account, BI, HTTP and push setup.
 */
package com.quavivik.news;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quavivik.account.AccountOption;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.http.commonimpl.ApiCacheImpl;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.journalbi.BI;
import com.quavivik.pushsdk.ApplicationParticipant;
import com.quavivik.pushsdk.PushSdkProvider;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.AnalyticsConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EngNewsApp extends Application {

    /**
     * Assigned in onCreate after push initialisation and null before that, so SDK setup calls made
     * earlier in onCreate cannot rely on it.
     */
    public static EngNewsApp sApp;
    public static DisplayMetrics sDm;
    /**
     * Created when the class loads, with a single worker thread, so submitted cover downloads run
     * one at a time in the order they were submitted.
     */
    public static ExecutorService sDownloadCover = Executors.newSingleThreadExecutor();
    private ApplicationParticipant participant;
    /**
     * Evaluated during construction, before onCreate runs, and passed unchanged to the push
     * participant's onCreate.
     */
    private boolean isMi = PushSdkProvider.isMiui();

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel read from the analytics config is passed both here and to DSPSDK.init below,
        // so both report the same distribution channel.
        RunTimeManager.instance().init(this, "1.0.0", AnalyticsConfig.getChannel(this));
        AccountOption option = new AccountOption.AccountOptionBuilder()
                .setTrial(false)
                .setMailRegisterDisabled(true)
                .setRegisterSkipInterest(true)
                .setSavePassword(false)
                .setShowCloseButton(true)
                .setIsSupportFullScreen(false)
                .setQQVisibility(false)
                .setWeChatVisibility(false)
                .setWeiboVisibility(false)
                .setIsMobileRegisterGiveGifts(true)
                .build();
        HJAccountSDK.init(this, option);

        BISDK.init(new BI(this, DoraemonSDK.getInstance()));
        RunTimeManager.instance().load(AccountRunTime.class, AccountRunTime.instance());

        // Gives the HTTP facade its transport, request, lifecycle and cache implementations before
        // push, the DSP SDK and the browser SDK are set up.
        HJHttpHammer.INSTANCE.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl(), new ApiCacheImpl());

        //init push
        participant = new ApplicationParticipant();
        participant.onCreate(getApplicationContext(), isMi, -1);

        sApp = this;
        sDm = sApp.getResources().getDisplayMetrics();
        new AsyncHttpClient();

        // These defaults apply to every display call that passes no options of its own. RGB_565
        // uses two bytes per pixel instead of four for ARGB_8888, which halves bitmap memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .showStubImage(R.drawable.img_default) // 设置图片下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build(); // 构建完成

       //  设置ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(this))
                .threadPriority(1)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();

        // ImageLoader.getInstance() is a process-wide singleton, and init must run before any
        // display call. In the config built above, thread priority 1 equals Thread.MIN_PRIORITY,
        // only one decoded size per image URI is kept in memory, and disk-cache files are named by
        // the MD5 of the image URL.
        ImageLoader.getInstance().init(config);


        // Preload the AsyncTask class
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            // If the class cannot be found, the stack trace is printed and start-up continues.
            e.printStackTrace();
        }

        Log.d("news", "onCreate Application");
        DSPSDK.init(this, "YOUR_DSP_APP_ID", AnalyticsConfig.getChannel(this), RunTimeManager.instance().getUserAgent());
        // Debug output follows the manifest's debuggable flag, so it is on for a build with
        // android:debuggable true and off otherwise.
        DSPSDK.setIsDebuggable((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Colours are ARGB with alpha 0xFF, so the icon, title and background are fully opaque.
        ActionBarOptions actionBarOptions = new ActionBarOptions.ActionBarOptionsBuilder()
                .setHeight(48)
                .setIconColor(0xFFFFFFFF)
                .setBackgroundColor(0xFF4CAF50)
                .setTitleColor(0xFFFFFFFF)
                .build();

        WebBrowserOptions options2 = new WebBrowserOptions.WebBrowserOptionsBuilder()
                .setWebBrowserTitle("")
                .setIsPassBack(false)
                .setIsShareDefaultMenu(true)
                .setIsShowActionBar(true)
                .setIsShowLoadingProgressBar(true)
                .setActionBarOptions(actionBarOptions)
                .setWebBrowserLifeCycleCallback(null)
                .setSource("dspsdk")
                .setIsSkipAccountLogin(false)
                .setIsSupportFullScreen(false)
                .setTag("tag")
                .build();

        // Browser pages opened through this SDK show the action bar and the loading bar, have no
        // lifecycle callback and do not skip account login.
        HJWebBrowserSDK.getInstance().init(this, options2);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time the
        // SDKs are initialised.
        MultiDex.install(this);
    }

}
