/*
 * Provides a RelativeLayout splash screen. It shows a default image and colour from XML
 * attributes, replaced by a downloaded advertisement when SplashManager supplies a SplashModel,
 * plus a skip button. Construction inflates the layout, reads the model and, unless loadSplash is
 * false, starts the next download. showAdView then starts a CountDownTimer whose finish, or a tap
 * on skip, calls the callback's dismiss at most once, guarded by mJumpMainLock and mIsJumpMain.
 * Tapping the picture asks SplashManager for the action; web, scheme and download actions pause
 * the timer behind a confirm dialog that resumes it with the time left. Analytics maps built from
 * the current model go to ISplashCallback.
 */
package com.hj.function.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hj.function.splash.model.SplashModel;
import com.hj.spread.R;
import com.hj.utils.Constants;
import com.hj.utils.FileUtils;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;
import com.hj.utils.Utils;
import com.hj.view.ClassAlertDialogTwo;

import java.io.File;
import java.util.HashMap;

/**
 * 启动页自定义组件
 */
public class SplashView extends RelativeLayout implements View.OnClickListener{

    private ImageView mImageView;
    private TextView mTimersView;
    private Button mJumpButton;
    /**
     * -1 means no default image attribute was given; initView hides the whole view when there is
     * also no model.
     */
    private int mSplashDefaultResId = -1;
    /**
     * 0 is a fully transparent ARGB colour, used when the attribute is absent.
     */
    private int mSplashDefaultColor = 0;

    /**
     * For this and the next three colours, -1 is the "attribute absent" value, in which case
     * initView leaves the layout's own colour in place.
     */
    private int mSplashDefaultTimerTextColor;

    private int mSplashDefaultTimerTextBackgroundColor;

    private int mSplashDefaultJumpBtBackgroundColor;

    private int mSplashDefaultJumpBtTextColor;

    /**
     * At most one timer runs, because initTimer cancels the previous one before creating a new
     * one.
     */
    private CountDownTimer mCountDownTimer;
    private RelativeLayout mSplashBgRelativeLayout;
    private SplashModel mSplashModel;
    /**
     * Written by the overridden setClickable instead of the View flag; picture taps are ignored
     * once it is false.
     */
    private boolean mClickable = true;
    private boolean mLoadServiceSplash = true;

    /**
     * Default display time in milliseconds when the ad sets no duration.
     */
    private static final long TIMER_MIN_COUNT = 2000;
    /**
     * The countdown ticks ten times per display, so the interval is the duration divided by this:
     * 2000 ms gives 200 ms ticks.
     */
    private static final long TIMER_INTERVAL_COUNT = 10;


    /**
     * Remaining milliseconds as of the last tick, used to restart the countdown after the dialog.
     * It is only as fresh as the tick interval.
     */
    private long mLastPauseTimerCount;
    /**
     * Starts at 200 and is recomputed by showAdView from the display time before the first timer
     * is made.
     */
    private long mIntervalTimer = 200;


    private ISplashCallback mISplashCallback;

    /**
     * Set once either the timer's finish or the skip button has dismissed, so the other path does
     * nothing.
     */
    private boolean mIsJumpMain = false;
    private Object mJumpMainLock = new Object();


    /**
     * Skips the attributes, so the default fields keep their initial values: no default image and
     * a transparent colour.
     */
    private SplashView(Context context) {
        super(context);
        initView();
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled before initView runs, because initView needs only the values
        // copied into the fields.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.SplashAttrs);
        mSplashDefaultResId = t.getResourceId(R.styleable.SplashAttrs_splashDefault, -1);
        mSplashDefaultColor = t.getColor(R.styleable.SplashAttrs_splashDefaultBgColor, 0);
        mSplashDefaultTimerTextColor = t.getColor(R.styleable.SplashAttrs_splashDefaultTextColor,-1);
        mSplashDefaultTimerTextBackgroundColor = t.getColor(R.styleable.SplashAttrs_splashDefaultTextBgColor,-1);
        mSplashDefaultJumpBtBackgroundColor = t.getColor(R.styleable.SplashAttrs_splashDefaultBtnSolidColor,-1);
        mSplashDefaultJumpBtTextColor = t.getColor(R.styleable.SplashAttrs_splashDefaultBtnTextColor,-1);
        mLoadServiceSplash = t.getBoolean(R.styleable.SplashAttrs_loadSplash, true);
        t.recycle();
        initView();
    }


    /**
     * Default colours are applied before the model is read, so they are already in place if no ad
     * is shown. The model is then fetched, and the view is hidden only when there is neither a
     * model nor a default image. With loadSplash false, the model is dropped so taps and analytics
     * see no ad.
     */
    private void initView(){
        // Inflated with no parent and then added, so the inflated RelativeLayout becomes this
        // view's single child.
        View view = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.splash_view, null);
        addView(view);
        mSplashBgRelativeLayout = (RelativeLayout)view.findViewById(R.id.splash_layout);
        mImageView = (ImageView)view.findViewById(R.id.splash_imageview);

        mTimersView = (TextView)view.findViewById(R.id.splash_timerview);
        mJumpButton = (Button)view.findViewById(R.id.splash_jump);
        mJumpButton.setOnClickListener(this);

        if (mSplashDefaultJumpBtTextColor != -1)
            mJumpButton.setTextColor(mSplashDefaultJumpBtTextColor);

        if (mSplashDefaultJumpBtBackgroundColor != -1)
            mJumpButton.setBackgroundColor(mSplashDefaultJumpBtBackgroundColor);

        // The skip button stays hidden until initSplashService accepts a model with both a bitmap
        // and a colour.
        mJumpButton.setVisibility(View.GONE);

        if (mSplashDefaultTimerTextColor != -1)
            mTimersView.setTextColor(mSplashDefaultTimerTextColor);

        if (mSplashDefaultTimerTextBackgroundColor != -1)
            mTimersView.setBackgroundColor(mSplashDefaultTimerTextBackgroundColor);

        if(mSplashDefaultResId != -1){
            mImageView.setImageResource(mSplashDefaultResId);
        }
        mImageView.setBackgroundColor(mSplashDefaultColor);
        mSplashModel = SplashManager.getInstance().getSplashModel(getContext());
        if(mSplashModel == null && mSplashDefaultResId == -1){
            setVisibility(View.GONE);
        }
        if(mLoadServiceSplash){
            initSplashService();
            mSplashBgRelativeLayout.setOnClickListener(this);
        }else{
            mSplashModel = null;
        }
    }

    /**
     * Reverts to the default when setLoadServiceSplash(false) is called after construction. Only
     * the image view is reset; a background colour already set on the layout from the model stays,
     * and the background stops taking taps.
     */
    private void initSplashDefault(){
        mSplashModel = null;
        if(mSplashDefaultResId != -1){
            mImageView.setImageResource(mSplashDefaultResId);
        }
        mImageView.setBackgroundColor(mSplashDefaultColor);
        mJumpButton.setVisibility(View.GONE);
        mSplashBgRelativeLayout.setOnClickListener(null);
    }

    /**
     * The model is kept only when it has both a bitmap and a non-empty colour. If Color.parseColor
     * throws, the bitmap has already been set and the model is kept, but the skip button stays
     * hidden. The download then starts whether or not a model was shown.
     */
    private void initSplashService(){
        if(mSplashModel != null){
            try {
                Bitmap bitmap = mSplashModel.getBitmap();
                String bgColor = mSplashModel.getBgColor();
                if(bitmap != null && bgColor != null && !bgColor.equals("") ){
                    mImageView.setImageBitmap(bitmap);
                    mSplashBgRelativeLayout.setBackgroundColor(Color.parseColor(bgColor));
                    mJumpButton.setVisibility(View.VISIBLE);
                }else{
                    mSplashModel = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("set bg color error:" + e.getMessage());
            }
        }
        String packageName = SpreadUtils.getAppName(getContext());
        // The download folder is the constant prefix plus the app name under external storage. It
        // is created first only when storage is mounted, because startSplashDownload returns
        // without downloading when the folder is missing.
        String sdcardPath = Constants.SPLASH_SDCARD_PATH + packageName;
        File file = new File(Environment.getExternalStorageDirectory(), sdcardPath);
        if(!file.exists()){
            if(FileUtils.isExternalStorageMounted()){
                file.mkdirs();
            }
        }
        LogUtils.d("initSplash start...");
        SplashManager.getInstance().startSplashDownload(getContext(), sdcardPath);
    }

    /**
     * Cancels any running timer so the restart after the dialog does not leave two countdowns
     * racing to dismiss.
     */
    private void initTimer(long times){
        cancelTimer();
        mCountDownTimer = new CountDownTimer(times, mIntervalTimer) {

            @Override
            public void onTick(long millisUntilFinished) {
                mLastPauseTimerCount = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Picture taps stop being handled once time is up.
                setClickable(false);
                // The same lock as the skip button, so only one of the two paths calls
                // onSplashDismissCallback.
                synchronized (mJumpMainLock) {
                    if(!mIsJumpMain){
                        mIsJumpMain = true;
                        if(mISplashCallback != null){
                            mISplashCallback.onSplashDismissCallback();
                        }
                    }
                }
            }
        };
        mCountDownTimer.start();

    }


    private void cancelTimer(){
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops onFinish from calling back after the view has left the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // setClickable(false) is called before the callback check, so picture taps stop even when
        // no callback is set; the dismiss itself needs a callback.
        if(v.getId() == R.id.splash_jump){
            setClickable(false);
            v.setClickable(false);
            if(mISplashCallback != null){
                synchronized (mJumpMainLock) {
                    if(!mIsJumpMain){
                        mIsJumpMain = true;
                        cancelTimer();
                        mISplashCallback.onSplashJumpClickBICallback(getContext(), mSplashModel, "Bi_splash_skip", getJumpBIData());
                        mISplashCallback.onSplashDismissCallback();
                    }
                }

            }
        }
        if(v.getId()==R.id.splash_layout)
        {
            // The casts below require this view's context to be an Activity. A -1 action type
            // sends no click event, but splashActionStart is still called.
            if( mClickable && mSplashModel != null)
            {
                SplashManager splashManagerInstance = SplashManager.getInstance();
                if(splashManagerInstance.getActionTypeBySplashModel((Activity)getContext(), mSplashModel) != -1){
                    if(mISplashCallback != null){
                        mISplashCallback.onSplashGeneralClickBICallback(getContext(), mSplashModel, "Bi_splash_click", getClickBIData());
                    }
                }
                try {
                    int result = splashManagerInstance.splashActionStart((Activity)getContext(), mSplashModel);
                    // FNISH means either nothing applies or the action already ran, so no dialog
                    // is shown.
                    if(!splashManagerInstance.isActionFnish(result)){
                        if(splashManagerInstance.isWebModel(result) || splashManagerInstance.isSchemeModel(result)){
                            showActionDialog(result, this.getContext().getString(R.string.splash_dialog_msg_schemeorweb));
                        }else if(splashManagerInstance.isDownloadModel(result)){
                            showActionDialog(result, getContext().getString(R.string.splash_dialog_msg_download));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HJSpreadLog", "splashActionStart error...");
                }

            }
        }
    }

    /**
     * The timer is cancelled while the user decides. Both buttons restart it with
     * mLastPauseTimerCount, so the remaining time carries on, with up to one tick interval given
     * back. Example: a 2000 ms display ticks every 200 ms; a tap with 1150 ms left restarts from
     * about 1200 ms. Confirm runs the action before restarting.
     */
    private void showActionDialog(final int actType, String msg){
        cancelTimer();
        final ClassAlertDialogTwo classAlertDialogTwo = new ClassAlertDialogTwo((Activity) getContext(), R.style.DialogTheme);
        classAlertDialogTwo.setMessage(msg);
        classAlertDialogTwo.setButton2(getContext().getString(R.string.splash_dialog_btn_ok), new OnClickListener() {
            @Override
            public void onClick(View v) {
                classAlertDialogTwo.dismiss();
                SplashManager.getInstance().splashAction((Activity) getContext(), mSplashModel);
                initTimer(mLastPauseTimerCount);
                postDialogResultBI(true);
            }
        });

        classAlertDialogTwo.setButton1(getContext().getString(R.string.splash_dialog_btn_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                classAlertDialogTwo.dismiss();
                initTimer(mLastPauseTimerCount);
                postDialogResultBI(false);
            }
        });
        classAlertDialogTwo.show();
    }

    /**
     * Sends app_choose as "1" for confirm and "0" for cancel.
     */
    private void postDialogResultBI(boolean boolConfirm){
        if(mISplashCallback != null){
            mISplashCallback.onSplashDialogResultBICallback(getContext(), mSplashModel, "Bi_splash_choose", getDialogBIData(boolConfirm));
        }
    }


    /**
     * mSplashModel must be non-null here. app_actiontype is the stored splash type, not the mapped
     * ActionUtils type, and app_net is "1" on Wi-Fi and "0" otherwise.
     */
    private HashMap<String, String> getCommonBIData(boolean hasActionType, boolean hasNet){
        HashMap<String, String> infos = new HashMap<String, String> ();
        infos.put("ad_id", mSplashModel.getAdId());
        infos.put("ad_type", mSplashModel.getAdType());
        infos.put("app_name", mSplashModel.getPackageName());
        infos.put("app_actionurl", mSplashModel.getActionUri());
        infos.put("app_scheme", mSplashModel.getAppScheme());
        if(hasActionType){
            infos.put("app_actiontype", String.valueOf(mSplashModel.getActionType()));
        }
        if(hasNet){
            infos.put("app_net", Utils.checkIsWifi(getContext())?"1":"0");
        }
        return infos;
    }

    /**
     * The display event carries neither the action type nor the network; click and skip carry
     * both, and the dialog event also adds app_choose.
     */
    private HashMap<String, String> getDisplayBIData(){
        return getCommonBIData(false, false);
    }

    private HashMap<String, String> getClickBIData(){
        return getCommonBIData(true, true);
    }

    private HashMap<String, String> getDialogBIData(boolean boolConfirm){
        HashMap<String, String> infos = getCommonBIData(true, true);
        infos.put("app_choose", boolConfirm?"1":"0");
        return infos;
    }

    private HashMap<String, String> getJumpBIData(){
        return getCommonBIData(true, true);
    }


    /**
     * 展示广告，默认展示时长为TIMER_MIN_COUNT
     * @param iSplashCallback 广告展示回调类
     */

    public void showAdView(ISplashCallback iSplashCallback){
        showAdView(iSplashCallback, TIMER_MIN_COUNT);
    }


    /**
     * 展示广告
     * @param iSplashCallback 广告展示回调类
     * @param timer 默认展示时长，单位ms，必须大于0，否则抛IllegalArgumentException；广告配置了时长时以广告时长为准
     */

    public void showAdView(ISplashCallback iSplashCallback, long timer){
        // The argument is checked even when the ad's own duration will replace it. Example: a 5000
        // ms ad duration with the default 2000 ms gives a 5000 ms display and 500 ms ticks. The
        // display event is sent only when a model is shown.
        if (timer <= 0){
            throw new IllegalArgumentException("timer must be > 0");
        }
        mISplashCallback = iSplashCallback;
        long times = timer;
        if(mSplashModel != null){
            long adTime = mSplashModel.getApp_duration();
            if(adTime > 0){
                times = adTime;
            }
            if(mISplashCallback != null){
                mISplashCallback.onSplashDisplayBICallback(getContext(), mSplashModel, "Bi_splash_show",getDisplayBIData());
            }
        }

        mLastPauseTimerCount = times;
        mIntervalTimer = (mLastPauseTimerCount/TIMER_INTERVAL_COUNT);
        initTimer(times);

    }

    /**
     * Passing true only sets the flag; it neither reloads the ad nor starts a download, because
     * initView has already run.
     */
    public void setLoadServiceSplash(boolean isLoad){
        mLoadServiceSplash = isLoad;
        if(!mLoadServiceSplash){
            initSplashDefault();
        }
    }


    /**
     * Only the image view's background changes, not the surrounding layout's.
     */
    public void setSplashDefaultColor(int defaultColor) {
        mSplashDefaultColor = defaultColor;
        mImageView.setBackgroundColor(mSplashDefaultColor);
    }

    /**
     * Stores the flag without calling super, so the View's own clickable state is unchanged;
     * onClick reads this flag to gate picture taps.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.mClickable = clickable;
    }

}
