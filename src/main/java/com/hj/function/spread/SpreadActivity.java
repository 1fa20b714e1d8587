/*
 * Shows one interstitial ad picked from a JSON ad list and handles taps on it. onCreate reads the
 * JSON from the APP_CONTENT extra, or from the cached preference if the extra is empty, parses it
 * and applies the Wi-Fi rule. initView then wires the views, and initData picks an ad through
 * getTodayEnableAd, which also records when it was shown. A tap either launches the installed
 * target app, by scheme or launcher activity, or opens or downloads the action URL. Show, click
 * and cancel events go through the shared analytics agent, and failures during loading or
 * selection call finish().
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.hj.download.DownloadAppService;
import com.hj.download.DownloadTask;
import com.hj.function.spread.model.AppListItem;
import com.hj.function.spread.model.Content;
import com.hj.spread.R;
import com.hj.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 功能描述：广告的Activity页面的显示
 */
public class SpreadActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SpreadActivity";
    /**
     * Gates only the click and cancel reports; the show report in initData is always sent once an
     * ad is displayed.
     */
    private static boolean ISOPENBI = true;

    private Context mContext;
    private ImageView mBigADBg;//广告的背景
    private ImageView mCancel;//取消的按钮
    /**
     * Intent extra key that carries the ad JSON into this activity.
     */
    public static String APP_CONTENT = "app_content";
    private Content mContentData;
    /**
     * Ad chosen by getTodayEnableAd; onClick and the BI helpers read it, so they depend on
     * initData having succeeded.
     */
    private AppListItem mAppItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        String content = getIntent().getStringExtra(APP_CONTENT);
        try {
            if (content == null || content.equals("")) {
                // The extra was empty, so use the ad JSON cached in preferences, and close if that
                // is missing too.
                content = SharePreferenceController.getInstance(this).getSharedPref().getString(SharePreferenceController.SPREAD_AD_CONTENT, null);
                if (content == null || content.equals("")) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        try {
            mContentData = Content.fromJSON(content);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        if (mContentData == null) {
            finish();
        } else {
            // With hideNoWifi set and no Wi-Fi connection, the ad is not shown at all.
            if (mContentData.isHideNoWifi() && !Utils.checkIsWifi(this)) {
                finish();
            } else {
                // The layout is inflated only after parsing and the Wi-Fi check both pass.
                setContentView(R.layout.activity_spread);
                initView();
            }
        }
    }

    private void initView() {
        mBigADBg = (ImageView) findViewById(R.id.ad_big_bg);
        mCancel = (ImageView) findViewById(R.id.ad_cancel);
        mCancel.setOnClickListener(this);
        initData();

    }

    private void initData() {
        try {
            mAppItem = getTodayEnableAd(this);
            if (mAppItem == null) {
                finish();
                return;
            }
            String iconUrl = mAppItem.getApp_imageurl();
            String path = FileManager.getPirtureADBgPath(iconUrl.substring(iconUrl.lastIndexOf("/") + 1, iconUrl.length()));
            if (!new File(path).exists()) {
                finish();
                return;
            }
            // Shown when the config allows ads for installed apps, or when the target package has
            // no launcher activity on this device.
            if (mContentData.getAd_existappisdisplay() || checkProgrameMain(mAppItem.getPackage_name()) == null) {
                mBigADBg.setImageBitmap(resetImg(path));
                // Action type 0 means the image gets no click listener and does nothing when
                // tapped.
                if (mAppItem.getApp_actiontype() != 0) {
                    mBigADBg.setOnClickListener(this);
                }
            } else {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        HJAnalyticsAgentManger.getShareStance().getIAnalyticsAgent().onShowBICallback(SpreadActivity.this, "Bi_spread_show", getShowBIData());
    }

    /**
     * Picks today's ad and records that it was shown. Ads are sorted by priority, then by
     * frequency, both ascending. An ad is skipped if it is still within its cool-down, has no
     * cached image, or targets an installed app when that is not allowed. Only ads sharing the
     * lowest surviving priority are kept, and one of them is chosen at random. Example: surviving
     * priorities 1, 1, 2 give a random choice between the two priority-1 ads.
     */
    public AppListItem getTodayEnableAd(Context pContext) {
        List<AppListItem> ads = mContentData.getAd_app_list();
        if (ads == null || ads.size() == 0) {
            return null;
        } else {
            Collections.sort(ads, new Comparator<AppListItem>() {
                public int compare(AppListItem arg0, AppListItem arg1) {
                    // Example: (priority, frequency) pairs (1,3), (2,0), (1,1) sort as (1,1),
                    // (1,3), (2,0).
                    return arg0.getApp_priority() != arg1.getApp_priority() ? (arg0.getApp_priority() - arg1.getApp_priority())
                            : (arg0.getApp_frequency() - arg1.getApp_frequency());
                }
            });//升序排序

            int showPriority = -1;
            List<AppListItem> showAds = new ArrayList<>();
            SharedPreferences sharedPreferences = SharePreferenceController.getInstance(pContext).getSharedPref();
            // One day in milliseconds; multiplying it by the int frequency below gives a long.
            long days = 1 * 24 * 60 * 60 * 1000L;//一天
            for (AppListItem listItem : ads) {
                //查找sharepreference对应的广告显示时间
                final long spSaveTime = sharedPreferences.getLong(String.valueOf(listItem.getApp_unique_id()), 0);
                // Example: frequency 2 gives a cool-down of 172800000 ms, so an ad last shown at
                // time T is skipped until T plus two days; an id with no stored time reads 0.
                final long invTime = listItem.getApp_frequency() * days;
                if (spSaveTime + invTime > System.currentTimeMillis() || !existsFile(listItem)
                        || !(mContentData.getAd_existappisdisplay() || checkProgrameMain(listItem.getPackage_name()) == null)) {
                    continue;
                }
                // -1 means no ad has been accepted yet. Since the list is sorted, the first
                // accepted ad fixes the priority, and the loop stops at the first accepted ad with
                // a different priority.
                if (showPriority == -1) {
                    showPriority = listItem.getApp_priority();
                    showAds.add(listItem);
                } else {
                    if (showPriority == listItem.getApp_priority()) {
                        showAds.add(listItem);
                    } else {
                        break;
                    }
                }
            }
            if (showAds != null && showAds.size() != 0) {
                AppListItem showItem;
                if (showAds.size() == 1) {
                    showItem = showAds.get(0);
                } else {
                    Random rand = new Random();
                    int randNum = rand.nextInt(showAds.size());
                    showItem = showAds.get(randNum);
                }
                //保存选中的展示的广告
                sharedPreferences.edit().putLong(String.valueOf(showItem.getApp_unique_id()), System.currentTimeMillis()).apply();
                //保存当前时间点
                String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
                // Today's date is saved as yyyy-MM-dd through the controller, in addition to the
                // millisecond timestamp stored under the chosen ad's id.
                SharePreferenceController.getInstance(mContext).setLastShowTime(nowTime);
                return showItem;
            }
        }
        // Reached when the list was not empty but every ad was filtered out; the activity is
        // closed here as well as returning null.
        finish();
        return null;
    }

    private boolean existsFile(AppListItem item) {
        String iconUrl = item.getApp_imageurl();
        String path = FileManager.getPirtureADBgPath(iconUrl.substring(iconUrl.lastIndexOf("/") + 1, iconUrl.length()));
        return new File(path).exists();
    }


    /**
     * Scales the image evenly so that its width is 90% of the screen width. Example: a 1080-pixel
     * screen and a 600-pixel-wide image give 1080*0.9/600 = 1.62, so the result is 972 pixels
     * wide.
     */
    public Bitmap resetImg(String path) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // 创建操作图片用的Matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleFactor = dm.widthPixels * 9.0f / 10 / bm.getWidth();
        // 设置缩放比例
        matrix.postScale(scaleFactor, scaleFactor);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), matrix, true);
        return resizeBmp;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_big_bg) {//大图的广告背景被点击了
            if (ISOPENBI) {
                HJAnalyticsAgentManger.getShareStance().getIAnalyticsAgent().onClickBICallback(SpreadActivity.this, "Bi_spread_click", getClickData());
            }
            // Installation is checked again at tap time: if the app is installed, it is launched;
            // otherwise the action URL is used.
            AppInfo appInfo = checkProgrameMain(mAppItem.getPackage_name());
            if (appInfo != null) {//手机上是否安装相应的App
                //打开相应的App
                String scheme = mAppItem.getApp_scheme();
                // A non-empty scheme is opened as a VIEW intent; if that throws, for example
                // because nothing handles it, the activity just closes.
                if (!TextUtils.isEmpty(scheme)) {
                    try {
                        Intent schemeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                        startActivity(schemeIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }

                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Without a scheme, the launcher activity found by checkProgrameMain is
                    // started explicitly.
                    ComponentName cn = new ComponentName(appInfo.AppPackageName, appInfo.AppMainActivity);
                    intent.setComponent(cn);
                    startActivity(intent);
                }
                finish();
            } else {//执行相应的跳转到相应的App的连接
                if (TextUtils.isEmpty(mAppItem.getApp_actionurl()) || !checkURL(mAppItem.getApp_actionurl())
                        || mAppItem.getApp_actiontype() == 0) {//不执行任何的动作
                    Log.e(TAG, "Url is unvalid!!!");
                    finish();
                } else if (!mContentData.isHideNoWifi() || Utils.checkIsWifi(this)) {
                    if (Utils.isNetworkConnected(mContext)) {
                        // An APK download off Wi-Fi asks first. Confirming re-checks the network
                        // before opening the URL, and cancelling leaves the ad on screen.
                        if (mAppItem.getApp_actionurl().trim().toLowerCase().endsWith(".apk")&&!Utils.checkIsWifi(this)) {
                            //当非wifi时，添加弹窗，提示用户进行
                            new AlertDialog.Builder(mContext)
                                    .setTitle(mContext.getResources().getString(R.string.no_wifi_connected))
                                    .setPositiveButton(mContext.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (Utils.isNetworkConnected(mContext)) {
                                                startOpenUrl(mAppItem);
                                                finish();
                                            } else {
                                                Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton(mContext.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).create().show();

                        } else {
                            startOpenUrl(mAppItem);
                            finish();
                        }
                    } else {
                        // Without a network the activity is not closed; only a toast is shown.
                        Log.i(TAG, "NetWork is unvalid!!!");
                        Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (v.getId() == R.id.ad_cancel) {
            // The cancel report respects ISOPENBI, and the activity closes whether or not it is
            // sent.
            if (ISOPENBI) {
                HJAnalyticsAgentManger.getShareStance().getIAnalyticsAgent().onDialogCancelCallback(SpreadActivity.this, "Bi_spread_cancel", getDialogCancelBIData());
            }
            finish();
        }
    }

    /**
     * URLs ending in .apk, after trimming and ignoring case, are queued as a single download task
     * with a toast naming the app; any other URL goes to a VIEW intent. Exceptions, such as no
     * activity for the URL, are only printed.
     */
    private void startOpenUrl(AppListItem appitem) {
        try {
            if (mAppItem.getApp_actionurl().trim().toLowerCase().endsWith(".apk")) {
                Log.d(TAG, "Start download");
                //开始下载APP
                ArrayList<DownloadTask> downloadTasks = new ArrayList<>();
                DownloadTask task = new DownloadTask();
                task.setDownloadUrl(appitem.getApp_actionurl());
                task.setDownloadName(appitem.getApp_name());
                task.setDownloadChoose(true);
                downloadTasks.add(task);
                DownloadAppService.startService(mContext, downloadTasks);
                String miss = getResources().getString(R.string.toast_download_text) + appitem.getApp_name();
                Toast.makeText(this, miss, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mAppItem.getApp_actionurl());
                intent.setData(content_url);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkURL(String Url) {
        return Url.startsWith("http://") || Url.startsWith("https://");
    }


    /**
     * Package and launcher activity class of an installed app, which are enough to build an
     * explicit launch intent.
     */
    class AppInfo {
        String AppPackageName;
        String AppMainActivity;
    }

    /**
     * Scans every launcher activity on the device and returns the first one whose package matches,
     * or null when the package is not installed or has no launcher entry.
     */
    public AppInfo checkProgrameMain(String packageName) {
        AppInfo flag = null;
        PackageManager manager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo app : apps) {
            if (app.activityInfo.packageName.equals(packageName)) {
                flag = new AppInfo();
                flag.AppMainActivity = app.activityInfo.name;
                flag.AppPackageName = app.activityInfo.packageName;
                break;
            }
        }
        return flag;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning true for a press well outside the window skips Activity's own touch
            // handling, which can close the activity on an outside tap.
            if (isOutOfBounds(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Touch coordinates are relative to the window, so negative values or values past the decor
     * view's size mean outside; the scaled window touch slop adds a margin to each edge.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context)
                .getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Ad id and type come from the whole content, and name and action URL from the chosen ad; the
     * scheme is added only when isScheme is true, which the show and click helpers pass and the
     * cancel helper does not.
     */
    @SuppressLint("SimpleDateFormat")
    private HashMap<String, String> getCommonBIData(boolean isScheme) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("ad_id", String.valueOf(mContentData.getAd_id()));
        data.put("ad_type", String.valueOf(mContentData.getAd_type()));
        data.put("app_name", mAppItem.getApp_name());
        data.put("app_actionurl", mAppItem.getApp_actionurl());
        if (isScheme) {
            data.put("app_scheme", mAppItem.getApp_scheme());
        }
        return data;
    }

    private HashMap<String, String> getClickData() {
        return getCommonBIData(true);
    }

    private HashMap<String, String> getShowBIData() {
        return getCommonBIData(true);
    }

    private HashMap<String, String> getDialogCancelBIData() {
        return getCommonBIData(false);
    }
}
