/*
 * Shows a signed-in user who has no bound mobile number a dialog to enter one, solve an image
 * code, request an SMS or voice code, and bind the number. The caller builds the dialog, calls
 * addContentView() to wire the views and load the remote config, then calls show(), which may
 * decline and report a status code instead. The phone number, the typed image code, the last
 * fetched MaskCode and the voice-hint visibility are static, so a later instance reopens with the
 * same input and image. Send times are kept in preferences, so a countdown resumes after the
 * dialog is rebuilt. Each outcome reaches the OnBindListener as one of the status codes.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.api.model.MaskCode;
import com.quavivik.account.utils.UserCountryUtils;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录后，展示未绑定手机号，输入手机号的dialog
 */
public class RegisterPhoneDialog extends Dialog
{
    /**
     * Three days in milliseconds (259,200,000), the quiet period after a dismiss during which
     * show() declines when ignoring is allowed.
     */
    private static final long DEFAULT_DAY = 3 * 86400 * 1000;

    /**
     * Event names and map keys passed to BIIntruder for the analytics of each step.
     */
    private static final String BIKEY_BIND_GET_VOICECODE = "bind_get_voicecode";
    private static final String BIKEY_MESSAGE = "message";
    private static final String BIKEY_RESULT = "result";
    private static final String BIKEY_SUCCESS = "success";
    private static final String BIKEY_FAILURE = "failure";
    private static final String BIKEY_LINK_MOBILE_GETCODE = "link_mobile_getcode";
    private static final String BIKEY_LINK_MOBILE_CONFIRM = "link_mobile_confirm";
    private static final String BIKEY_LINK_MOBILE_INPUTCODE = "link_mobile_inputcode";
    private static final String BIKEY_LINK_MOBILE_INPUT = "link_mobile_input";
    private static final String BIKEY_LINK_MOBILE_CLOSE = "link_mobile_close";
    private static final String BIKEY_LINK_MOBILE_SHOW = "link_mobile_show";
    private static final String BIKEY_LINK_MOBILE_SHOW_TRANSFER = "link_mobile_show_transfer";

    /**
     * Label the voice-code view is expected to carry in the layout; the constructor compares
     * against it to tell the two hint views apart.
     */
    private static final String STRING_AUDIO_CODE = "语音验证码";

    private static final long ONE_DAY = 1 * 86400 * 1000;

    private static final String BIND_MOBILE = "bind_mobile";
    private static final String ALLOW_IGNORE = "allow_ignore";
    private static final String SHOW_ENABLE = "should_show";

    /**
     * Config resource name requested from the resource SDK in initData().
     */
    public static final String REGISTER_PHONE_DIALOG = "registdialog.json";

    private static final int LEN_SMSCODE = 0;
    private static final int LEN_MASKCODE = 0;
    /**
     * Response body the mask-code verify endpoint returns when the typed code is accepted.
     */
    private static final String PHONE_NUMBER_SUCCESS = "1";
    /**
     * Scheme put in front of the image path returned with a MaskCode to form the download URL.
     */
    private static final String HTTPS = "https:";
    /**
     * Length of the SMS and voice countdowns: 60,000 ms.
     */
    private static final long DEFAULT_SMS_TIME = 1 * 60 * 1000;

    /**
     * Seconds the SMS countdown must run before the voice-code hint appears.
     */
    private static final int AUDIO_SECOND = 15;//秒

    private static final int ONE_SECOND = 1000;

    /**
     * Share of the screen width the dialog window takes in addContentView().
     */
    private static final double DIALOG_WIDTH = 0.85;

    /**
     * 关闭时的返回码：默认成功
     */
    public static final int SUCCESS = 1;
    /**
     * 关闭时的返回码：接口失败
     */
    public static final int FAILED = 2;
    /**
     * 关闭时的返回码：点关闭按钮
     */
    public static final int CANCELED = 3;
    /**
     * 关闭时的返回码：点忽略
     */
    public static final int IGNORED = 4;
    /**
     * 关闭时的返回码：3天内不展示
     */
    public static final int IGNORED_THRESHOLD = 5;
    /**
     * 关闭时的返回码：配置不展示
     */
    public static final int IGNORED_GLOBAL = 6;
    /**
     * 关闭时的返回码：sim卡不是中国
     */
    public static final int IGNORED_OVERSEA = 7;
    /**
     * 关闭时的返回码：沪江用户且没有网络国家码
     */
    public static final int IGNORED_HUJIA = 8;
    /**
     * 关闭时的返回码：已经绑定mobile
     */
    public static final int IGNORED_BINDED = 9;
    /**
     * 关闭时的返回码：没有登录
     */
    public static final int IGNORED_NEED_SIGNIN = 10;

    /**
     * 记录用户手动输入的手机号
     */
    public static String phoneNumber;
    /**
     * 记录用户手动输入的图形验证码
     */
    public static String maskCode;
    /**
     * 上一次请求成功的maskimage的图片和token信息
     */
    public static MaskCode maskCodeData;

    /**
     * 保存短信验证码的上次点击时间
     */
    public final static String LASTCLICK_KEY = "last_key";

    /**
     * 保存语音验证码的上次点击时间
     */
    public final static String LASTCLICK_AUDIO_KEY = "last_audio_key";

    /**
     * 记录语音验证码的布局是否显示
     */
    public static boolean showAudioText = false;

    /**
     * 保存dialog上一次关闭的时间
     */
    public final static String LAST_SHOW_KEY = "last_show_key";

    /**
     * Resource ids read each time the buttons are styled, so a change through the static setters
     * applies to every dialog that restyles afterwards.
     */
    @ColorRes
    public static int sBtnSmsCodeTextColor = R.color.get_sms_color;

    @ColorRes
    public static int sAudioTextColor = R.color.get_audio_color;

    @DrawableRes
    public static int sBtnSmsCodeBackageground = R.drawable.bg_btn_green_get_sms;

    @DrawableRes
    public static int sBtnBindBackageground = R.drawable.bg_btn_green_full_get_sms;

    protected Context mContext;

    protected TextView mTvTitle;
    protected TextView mTvDescription;

    /**
     * 手机号输入框
     */
    protected ClearEditText mETPhoneNumber;

    /**
     * 图形验证码线性布局
     */
    protected LinearLayout mLayoutImageCode;
    /**
     * 输入图形验证码输入框
     */
    protected EditText mETImageCode;
    /**
     * 获取图形验证码
     */
    protected ImageView mIvImageCode;

    /**
     * 短信验证码
     */
    protected EditText mEtSmsCode;

    /**
     * 获取短信验证码按钮
     */
    protected Button mBtnSmsCode;

    /**
     * 提示用户这里是语音验证码的按钮
     */
    protected TextView mTextTag;

    /**
     * 语音验证码按钮
     */
    protected TextView mTextAudio;

    /**
     * 语音按钮的时间文案
     */
    protected TextView mTextTimer;

    /**
     * 语音按钮的说明文案
     */
    protected LinearLayout mLinearLayout;

    /**
     * 绑定按钮
     */
    protected Button mBtnBind;

    /**
     * 关闭按钮
     */
    protected Button mBtnClose;

    /**
     * Listeners set through the chained setters; any of them may stay null, and every call site
     * checks for that.
     */
    protected TimerListener mTimerListener;
    protected OnBindListener mBindListener;
    protected DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * SMS and voice countdowns; both are cancelled by the internal dismiss listener so that no
     * tick touches views after the dialog closes.
     */
    protected CountDownTimer mCountDownTimer;
    protected AudioTimeCountDown mAudioCountDownTimer;

    /**
     * Time of the last SMS send, read from LASTCLICK_KEY in the constructor to rebuild the
     * remaining countdown.
     */
    protected long lastClick;//记录上一次获取验证码的时间戳
    /**
     * Full SMS countdown length; millisInFuture equal to this value is the marker for no SMS
     * countdown running.
     */
    public long defaultSmsTime;
    /**
     * Milliseconds left on the SMS countdown, updated on each tick and reset to defaultSmsTime
     * when it ends.
     */
    protected long millisInFuture;
    /**
     * Full voice countdown length and its idle marker, matching how defaultSmsTime is used.
     */
    public long audioDefaultSmsTime;
    protected long audioMillisInFuture;
    /**
     * Set from the ALLOW_IGNORE config value. When true, closing reports IGNORED and show()
     * respects the three-day quiet period; when false, closing reports CANCELED and the dialog
     * shows on every call.
     */
    protected boolean cancelEnable = true;
    /**
     * Set from the SHOW_ENABLE config value; when false, show() reports IGNORED_GLOBAL and does
     * not open the dialog.
     */
    protected boolean showEnable = true;
    /**
     * True while a mask image request is in flight, so the phone watcher does not start a second
     * one.
     */
    private boolean requesting;
    /**
     * Label for the SMS button when it is idle; the constructor loads it from resources and
     * setSmsButtonText can replace it.
     */
    public String strGetSms = "";
    /**
     * Code passed to OnBindListener on dismiss; it stays -1 until some path sets it.
     */
    public int dismissStatusCode = -1;
    /**
     * Static, so one listener receives bind results from every instance until it is replaced.
     */
    protected static OnBindFinishListener onBindFinishListener;

    /**
     * Replaces the shared bind-result listener for all dialogs; null turns the callbacks off.
     */
    public static void setOnBindFinishListener(OnBindFinishListener l) {
        onBindFinishListener = l;
    }

    public static OnBindFinishListener getOnBindFinishListener() {
        return onBindFinishListener;
    }

    /**
     * 设置获取验证码按钮可用时的文字颜色
     * @param btnSmsCodeTextColor
     */
    public static void setBtnSmsCodeTextColor(int btnSmsCodeTextColor) {
        // The new color is read on the next smsButtonEnable(true) call.
        sBtnSmsCodeTextColor = btnSmsCodeTextColor;
    }

    /**
     * 设置获取验证码的背景图片
     * @param btnSmsCodeBackageground
     */
    public static void setBtnSmsCodeBackageground(int btnSmsCodeBackageground) {
        sBtnSmsCodeBackageground = btnSmsCodeBackageground;
    }

    /**
     * 设置绑定按钮的背景图片
     * @param btnBindBackageground
     */
    public static void setBtnBindBackageground(int btnBindBackageground) {
        sBtnBindBackageground = btnBindBackageground;
    }

    /**
     * Reflects the config once initData's callback has run; before that it returns the default of
     * true.
     */
    public boolean isShowEnable() {
        return showEnable;
    }

    public boolean isCancelEnable() {
        return cancelEnable;
    }

    /**
     * 绑定手机号结束监听
     */
    public interface OnBindFinishListener {
        void onSuccess(String mobile);
        void onFail();
    }

    /**
     * 点击绑定手机号弹出dialog返回监听
     *
     * @see #FAILED
     * @see #CANCELED
     * @see #IGNORED
     * @see #IGNORED_NEED_SIGNIN
     * @see #IGNORED_BINDED
     * @see #IGNORED_GLOBAL
     * @see #IGNORED_HUJIA
     * @see #IGNORED_OVERSEA
     * @see #IGNORED_THRESHOLD
     * @see #SUCCESS
     */
    public interface OnBindListener
    {
        void onDissmiss(int dismissStatusCode);
    }

    /**
     * Follows the SMS countdown, receiving each tick's remaining milliseconds and the end event.
     */
    public interface TimerListener
    {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * 倒计时，1000毫秒
     */
    private class TimeCountDown extends CountDownTimer
    {

        /**
         * Ticks once a second, so the button label changes by whole seconds.
         */
        public TimeCountDown(long millisInFuture)
        {
            super(millisInFuture, ONE_SECOND);
            LogUtils.i("AccountRegisterPhoneDialog: count down timer init....." + millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            if (mTimerListener != null)
            {
                mTimerListener.onTick(millisUntilFinished);
            }
            // Stores the remaining time before restyling, because smsButtonEnable(false) reads
            // millisInFuture to build the label.
            millisInFuture = millisUntilFinished;
            // Keeps the SMS button disabled on every tick, even if the image-code watcher enabled
            // it in between.
            smsButtonEnable(false);
            // Reveals the voice code option once more than AUDIO_SECOND seconds have passed.
            // Example: with a 60,000 ms total and 44,000 ms left, 16,000 ms have passed, so it shows.
            if (defaultSmsTime - millisInFuture > AUDIO_SECOND * ONE_SECOND) {
                mLinearLayout.setVisibility(View.VISIBLE);
                showAudioText = true;
            }
        }

        @Override
        public void onFinish()
        {
            LogUtils.i("AccountRegisterPhoneDialog: timer finish......" + millisInFuture);
            if (mTimerListener != null)
            {
                mTimerListener.onFinish();
            }
            // Fetches a new image code when the countdown ends, so each later send must pass a
            // fresh code.
            refreshMaskCode();
            cancel();
            // Resetting to defaultSmsTime marks the countdown idle; the image-code watcher enables
            // the SMS button only in this state.
            millisInFuture = defaultSmsTime;
            smsButtonEnable(true);
        }
    }

    /**
     * 语音验证码倒计时
     */
    private class AudioTimeCountDown extends CountDownTimer {

        /**
         * Ticks once a second, like the SMS timer.
         */
        public AudioTimeCountDown(long millisInFuture) {
            super(millisInFuture, ONE_SECOND);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            audioMillisInFuture = millisUntilFinished;
            mTextTag.setText(R.string.str_register_audio_tag);
            // Whole seconds left, rounded down: 14,999 ms shows 14s.
            int s = (int) (audioMillisInFuture / ONE_SECOND);
            mTextTimer.setText("（" + s + "s）");
            mTextTimer.setVisibility(View.VISIBLE);
            mTextAudio.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            // cancel() matters when getAudioCode's failure path calls onFinish() directly while
            // the timer is still running.
            cancel();
            mTextTimer.setVisibility(View.GONE);
            mTextAudio.setVisibility(View.VISIBLE);
            mTextTag.setText(R.string.dialog_audio_text1);
            mTextAudio.setText(R.string.dialog_audio_text2);
            mTextAudio.setTextColor(mContext.getResources().getColor(sAudioTextColor));
            // Restores the idle marker so that the next getAudioCode() builds a fresh full-length
            // timer.
            audioMillisInFuture = audioDefaultSmsTime;
        }
    }

    /**
     * Rebuilds the remaining countdowns from the saved send times before the views exist, then
     * binds the views. Example: a send 20,000 ms ago with a 60,000 ms default leaves 40,000 ms.
     * The remaining countdown fields are set even when defaultSMSTime is negative, but the default
     * fields are then not assigned.
     */
    private RegisterPhoneDialog(Context context, int themeResId, long defaultSMSTime) {
        super(context, themeResId);
        if (defaultSMSTime >= 0) {
            this.defaultSmsTime = defaultSMSTime;
            this.audioDefaultSmsTime = defaultSMSTime;
        }
        this.mContext = context;
        // A missing key reads as 0, which gives a large negative remainder; initView() turns that
        // into the idle default.
        lastClick = PreferenceHelper.instance(mContext).getLong(LASTCLICK_KEY, 0);
        long lastAudioClick = PreferenceHelper.instance(mContext).getLong(LASTCLICK_AUDIO_KEY, 0);
        // remaining = last send + full length - now; it is positive only while a countdown is
        // still running.
        millisInFuture = lastClick - System.currentTimeMillis() + defaultSMSTime;
        audioMillisInFuture = lastAudioClick - System.currentTimeMillis() + defaultSMSTime;
        // Caps the remainder at the full length, in case the saved time is later than the current
        // time.
        if (millisInFuture > defaultSMSTime) {
            millisInFuture = defaultSMSTime;
        }
        if (audioMillisInFuture > defaultSMSTime) {
            audioMillisInFuture = defaultSMSTime;
        }
        // The content view must be set before findViewById can return the child views below.
        setContentView(R.layout.dialog_register_phone);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        mETPhoneNumber = (ClearEditText) findViewById(R.id.et_phone_number);
        mLayoutImageCode = (LinearLayout) findViewById(R.id.layout_mask_image);
        mETImageCode = (EditText) findViewById(R.id.et_mask_image);
        mIvImageCode = (ImageView) findViewById(R.id.iv_mask_image);
        mEtSmsCode = (EditText) findViewById(R.id.et_mask_code);
        mBtnSmsCode = (Button) findViewById(R.id.btn_get_sms);
        mTextTag = (TextView) findViewById(R.id.text1_tag);
        mTextAudio = (TextView) findViewById(R.id.text2_audio);
        mTextTimer = (TextView) findViewById(R.id.text3_timer);
        // If the view bound as text2_audio does not carry the STRING_AUDIO_CODE label, the two
        // references are swapped, so mTextAudio always names the view with that label.
        if (!STRING_AUDIO_CODE.equalsIgnoreCase(mTextAudio.getText().toString())) {
            TextView temp = mTextTag;
            mTextTag = mTextAudio;
            mTextAudio = temp;
        }
        mTextTag.setText(R.string.dialog_audio_text1);
        mTextAudio.setText(R.string.dialog_audio_text2);
        mLinearLayout = (LinearLayout) findViewById(R.id.text);
        mTextAudio.setTextColor(mContext.getResources().getColor(sAudioTextColor));
        // Restores the voice hint if an earlier instance revealed it, because showAudioText is
        // static.
        if (showAudioText) {
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        mBtnBind = (Button) findViewById(R.id.dialog_bind_phone);
        mBtnClose = (Button) findViewById(R.id.close);
        // The bind button starts disabled and grey until the SMS code field receives input.
        mBtnBind.setEnabled(false);
        mBtnBind.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));

        // Falls back to the field's current value when there is no context.
        strGetSms = mContext != null ? mContext.getString(R.string.dialog_register_phone_get_sms) : strGetSms;
    }

    /**
     * Uses the noTitleDialog style and a 60,000 ms countdown.
     */
    public RegisterPhoneDialog(Context context) {
        this(context, R.style.noTitleDialog);

    }

    private RegisterPhoneDialog(Context context, int themeResId) {
        this(context, themeResId, DEFAULT_SMS_TIME);
    }

    /**
     * Exposes the views so that callers can restyle them. The buttons only work after
     * addContentView() has attached their listeners.
     */
    public Button getBtnSmsCode(){
        return mBtnSmsCode;
    }

    public Button getBtnBind(){
        return mBtnBind;
    }

    public CountDownTimer getCountDownTimer(){
        return mCountDownTimer;
    }

    public Button getBtnClose(){
        return mBtnClose;
    }

    /**
     * Chained setters that change the title and description text of the views bound in the
     * constructor.
     */
    public RegisterPhoneDialog setDialogTitle(String title){
        mTvTitle.setText(title);
        return this;
    }

    public RegisterPhoneDialog setDialogDescription(String desc){
        mTvDescription.setText(desc);
        return this;
    }

    public RegisterPhoneDialog setDialogTitle(@StringRes int title){
        mTvTitle.setText(title);
        return this;
    }

    public RegisterPhoneDialog setDialogDescription(@StringRes int desc){
        mTvDescription.setText(desc);
        return this;
    }

    /**
     * Affects only later label updates; call it before addContentView() for it to appear on the
     * first idle label.
     */
    public RegisterPhoneDialog setSmsButtonText(String strGetSms){
        this.strGetSms = strGetSms;
        return this;
    }

    /**
     * Chained listener setters; the bind listener receives every status code this dialog reports.
     */
    public RegisterPhoneDialog setTimerListener(TimerListener timerListener){
        mTimerListener = timerListener;
        return this;
    }

    /**
     * The listener can be called several times for one dialog, on a failure or declined show as
     * well as on dismiss.
     */
    public RegisterPhoneDialog setBindListener(OnBindListener bindListener){
        mBindListener = bindListener;
        return this;
    }

    public RegisterPhoneDialog setCompleteText(String text){
        mBtnBind.setText(text);
        return this;
    }

    /**
     * Loads the remote config and sets cancelEnable and showEnable from it. Any parse error leaves
     * both at their current values.
     */
    protected void initData()
    {
        HJKitResource resource = new HJKitResource(REGISTER_PHONE_DIALOG, HJKitResourceType.CONFIG);
        DoraemonSDK.getInstance().loadResource(mContext, resource, new DoraemonSDK.LoadResourceCallback()
        {
            @Override
            public <D extends BaseAssembledResourceModel> void onPreparedFinished(D model)
            {
                try
                {
                    // The BIND_MOBILE entry holds a JSON string. It becomes the model's config, so
                    // the next reads look up keys inside that object.
                    String content = ((HJKitConfigAssembledResourceModel) model).getConfig(BIND_MOBILE);
                    JSONObject jsonObject = new JSONObject(content);
                    ((HJKitConfigAssembledResourceModel) model).setConfig(jsonObject);
                    String allow = ((HJKitConfigAssembledResourceModel) model).getConfig(ALLOW_IGNORE);
                    if (!TextUtils.isEmpty(allow))
                    {
                        allow = allow.trim();
                    }
                    // Boolean.valueOf is true only for "true" in any case, so a missing or other
                    // value turns ignoring off; " TRUE " becomes true after the trim.
                    cancelEnable = (Boolean.valueOf(allow));
                    String show = ((HJKitConfigAssembledResourceModel) model).getConfig(SHOW_ENABLE);
                    if (!TextUtils.isEmpty(show))
                    {
                        show = show.trim();
                    }
                    showEnable = (Boolean.valueOf(show));
                }
                catch (Exception e)
                {
                    // Any failure, including the cast or bad JSON, is only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the start state from the rebuilt countdowns and attaches every view listener. It must
     * run before show(), because the buttons and watchers have no effect until it does.
     */
    protected void initView(){
        // A non-positive remainder means no countdown is pending, so it is set to the idle marker.
        if (millisInFuture <= 0) {
            millisInFuture = defaultSmsTime;
        }
        if (audioMillisInFuture <= 0) {
            audioMillisInFuture = audioDefaultSmsTime;
        }
        // A remainder that differs from the full length means a voice countdown was cut short by a
        // rebuild, so it resumes from what is left.
        if (audioMillisInFuture != audioDefaultSmsTime) {
            mAudioCountDownTimer = new AudioTimeCountDown(audioMillisInFuture);
            mAudioCountDownTimer.start();
        }
        // An SMS countdown in progress resumes, and the image code typed before is put back.
        if (millisInFuture != defaultSmsTime) {
            smsButtonToLoadingStatus();
            if (!TextUtils.isEmpty(maskCode)) {
                mETImageCode.setText(maskCode);
            }
        } else {
            // Idle state: clears the image code, sets the button label through
            // smsButtonEnable(true), then disables it and turns it grey until an image code is
            // typed.
            mETImageCode.setText(null);
            smsButtonEnable(true);
            mBtnSmsCode.setEnabled(false);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
        }

        // Applies the background resources from the static setters, read at this point.
        mBtnSmsCode.setBackgroundResource(sBtnSmsCodeBackageground);
        mBtnBind.setBackgroundResource(sBtnBindBackageground);

        // Tapping the image fetches a new image code, which also recovers after a failed load.
        mIvImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMaskCode();
            }
        });

        // Voice request: checks the image code first with type 2.
        mTextAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyMaskCode(2);
            }
        });

        // Reacts only to valid numbers: it stores the number statically, reveals the image-code
        // row, and shows the cached image or fetches one.
        mETPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Invalid input leaves the row and the stored number as they were.
                if (AccountUtils.isValidPhoneNumber(s.toString())) {
                    phoneNumber = s.toString();
                    mLayoutImageCode.setVisibility(View.VISIBLE);

                    // A MaskCode without a bitmap yet, because the image is still loading or
                    // failed, triggers no new fetch from here.
                    if (maskCodeData != null && maskCodeData.getBitmap() != null) {//已经获取到最新图形验证码，直接展示
                        mIvImageCode.setImageBitmap(maskCodeData.getBitmap());
                    } else if (maskCodeData == null && !requesting) {//没有请求，且sd中没有，立即刷新
                        refreshMaskCode();
                    }
                    // Logs an event for each valid edit, so one session can send several of these
                    // events.
                    BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_INPUT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Saves the typed code statically and enables the SMS button only while no SMS countdown
        // is running.
        mETImageCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= LEN_MASKCODE) {
                    maskCode = s.toString();
                    // During a countdown the ticks keep the button disabled, so the watcher does
                    // not enable it here.
                    if (millisInFuture == defaultSmsTime) {//如果已经获取过验证码了，那么不能恢复发送短信按钮可用
                        smsButtonEnable(true);
                        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_INPUTCODE);
                    }
                } else {
                    smsButtonEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // SMS request: checks the image code first with type 1.
        mBtnSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyMaskCode(1);
            }
        });

        // Any input in the SMS code field makes the bind button white and enabled.
        mEtSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= LEN_SMSCODE) {
                    mBtnBind.setEnabled(true);
                    mBtnBind.setTextColor(Color.WHITE);
                } else {
                    mBtnBind.setEnabled(false);
                    mBtnBind.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The close button reports IGNORED or CANCELED, depending on the config, and then
        // dismisses.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelEnable) {
                    dismissStatusCode = (IGNORED);//允许忽略，返回ignored
                } else {
                    dismissStatusCode = (CANCELED);//不允许忽略，返回canceled
                }
                dismiss();
            }
        });

        mBtnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });

        // Registered on the superclass because the override below only stores the caller's
        // listener. This keeps the timers cancelled before the caller's listener runs.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if (mAudioCountDownTimer != null) {
                    mAudioCountDownTimer.cancel();
                }
                if (null != mOnDismissListener) {
                    mOnDismissListener.onDismiss(dialog);
                }
            }
        });

        // Restores the number from an earlier instance. setText fires the phone watcher, which may
        // already start an image fetch.
        if (!TextUtils.isEmpty(phoneNumber)) {
            mETPhoneNumber.setText(phoneNumber);
            if (maskCodeData != null && maskCodeData.getBitmap() != null) {//已经获取到最新图形验证码直接展示
                // 否则刷新图形验证码
                mIvImageCode.setImageBitmap(maskCodeData.getBitmap());
            } else {
                refreshMaskCode();
            }
        } else {
            refreshMaskCode();
        }

    }

    /**
     * 重写实现，不调用原来的方法
     *
     * @param onDismissListener
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Stores the listener instead of registering it, so the internal listener from initView()
        // stays in place and calls this one afterwards.
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void dismiss() {
        // Saves the close time to LAST_SHOW_KEY; show() measures the three-day quiet period from
        // it.
        PreferenceHelper.instance(mContext).putLong(LAST_SHOW_KEY, System.currentTimeMillis());
        // Reports the status code set by the path that closed the dialog, or -1 if none was set.
        if (mBindListener != null) {
            mBindListener.onDissmiss(dismissStatusCode);
        }
        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_CLOSE);
        // super.dismiss() then calls the internal dismiss listener, which cancels the timers.
        super.dismiss();
    }

    @Override
    public void show() {
        // Checks run in this order: SIM country, Quavivik user without a network country, login,
        // mobile already bound, then config. Each early return reports its code to the listener
        // and never shows the dialog.
        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_SHOW_TRANSFER);
        //判断SIM卡是否为中国
        if (UserCountryUtils.outChina(mContext)) {
            dismissStatusCode = IGNORED_OVERSEA;
            if (mBindListener != null) {
                mBindListener.onDissmiss(dismissStatusCode);
            }
            return;
        } else {
            TelephonyManager telManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // An empty network country code, combined with the isHujia flag, counts as a reason to
            // skip the dialog.
            final String countryNum = telManager.getNetworkCountryIso();
            if (AccountManager.instance().getUserInfo().isHujia()
                    && TextUtils.isEmpty(countryNum)) {
                dismissStatusCode = IGNORED_HUJIA;
                if (mBindListener != null) {
                    mBindListener.onDissmiss(dismissStatusCode);
                }
                return;
            }
        }
        if(!AccountManager.instance().isLogin()){
            dismissStatusCode = IGNORED_NEED_SIGNIN;
            if (mBindListener != null) {
                mBindListener.onDissmiss(dismissStatusCode);
            }
            return;
        }

        if (!TextUtils.isEmpty(AccountManager.instance().getUserInfo().getMobile())) {
            dismissStatusCode = IGNORED_BINDED;
            if (mBindListener != null) {
                mBindListener.onDissmiss(dismissStatusCode);
            }
            return;
        }
        // 0 when the dialog was never closed, so a first show passes the three-day check.
        long prevTime = PreferenceHelper.instance(mContext).getLong(LAST_SHOW_KEY, 0);
        if (showEnable) {
            if (!cancelEnable) {//不允许忽略，每次都弹出
                BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_SHOW);
                super.show();
            } else if (System.currentTimeMillis() - prevTime > DEFAULT_DAY) {//上一次关闭超过三天
                BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_SHOW);
                super.show();
            } else {
                // In this branch and the IGNORED_GLOBAL branch the code is only set when a
                // listener exists.
                if (mBindListener != null) {
                    dismissStatusCode = IGNORED_THRESHOLD;
                    mBindListener.onDissmiss(dismissStatusCode);
                }
            }
        } else {
            if (mBindListener != null) {
                dismissStatusCode = IGNORED_GLOBAL;
                mBindListener.onDissmiss(dismissStatusCode);
            }
        }
    }

    /**
     * Wires the views, requests the config and sizes the window. Example: a 1080-pixel-wide screen
     * gives an 918-pixel dialog.
     */
    public RegisterPhoneDialog addContentView() {
        initView();
        initData();
        Window window = getWindow();
        if (window != null) {
            window.setLayout((int) (DisplayUtils.getScreenSize().x * DIALOG_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * Enabled shows the idle label in the configured color. Disabled is grey and shows either the
     * idle label or the seconds left.
     */
    protected void smsButtonEnable(boolean enable) {
        if (enable) {
            mBtnSmsCode.setEnabled(true);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(sBtnSmsCodeTextColor));
            mBtnSmsCode.setText(strGetSms);
        } else {
            mBtnSmsCode.setEnabled(false);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
            // During the first second of a countdown the idle label stays. Example: 59,500 ≥
            // 59,000 keeps the label, while 42,300 shows "42 s".
            if (millisInFuture >= defaultSmsTime - ONE_SECOND) {
                mBtnSmsCode.setText(strGetSms);
            } else {
                int s = (int) (millisInFuture / ONE_SECOND);
                mBtnSmsCode.setText(s + " s");
            }
        }
    }

    /**
     * Disables the button at once, because the first tick arrives only after the timer starts.
     */
    protected void smsButtonToLoadingStatus() {
        mBtnSmsCode.setEnabled(false);
        mBtnSmsCode.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
        startTimer();
    }

    /**
     * Starts from millisInFuture, so a resumed countdown continues where the saved send time puts
     * it.
     */
    private void startTimer() {
        mCountDownTimer = new TimeCountDown(millisInFuture);
        mCountDownTimer.start();
        LogUtils.i("AccountRegisterPhoneDialog: count down timer start....." + millisInFuture);
    }

    /**
     * Requests a new image code and its token, then downloads the picture. The results go to the
     * static maskCodeData, and requesting is cleared on every outcome.
     */
    private void refreshMaskCode() {
        mIvImageCode.setBackgroundResource(R.drawable.ic_bind_number_loading);//显示进度条
        // 0xFFFFFF as an ARGB int has zero alpha, so the drawable is clear and the loading
        // background shows through it.
        mIvImageCode.setImageDrawable(new ColorDrawable(0xFFFFFF));
        requesting = true;
        // A failed request reports FAILED to the listener but leaves the dialog open.
        AccountAPI.getMaskCode(new RestVolleyCallback<MaskCode>() {
            @Override
            public void onSuccess(int statusCode, final MaskCode data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                LogUtils.i("AccountRegisterPhoneDialog: get success: " + data.getToken() + ", img:" + data.getImg());
                maskCodeData = data;
                // The URL is the https: scheme followed directly by the image path, with the
                // current time appended so that each download uses a new URL.
                RestVolleyImageLoader.instance(mContext)
                        .loadImage(HTTPS + data.getImg() + "&timestamp=" + System.currentTimeMillis(), new ImageLoaderCompat.ImageListener() {
                            @Override
                            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                                // The picture is shown only when the image-code row is visible;
                                // the bitmap is cached either way for the phone watcher to show
                                // later.
                                if (mLayoutImageCode.getVisibility() == View.VISIBLE) {//显示最新的图形验证码
                                    mIvImageCode.setImageBitmap(response.getBitmap());
                                }
                                maskCodeData.setBitmap(response.getBitmap());
                                requesting = false;
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Replaces the image with a refresh icon; tapping it calls
                                // refreshMaskCode() again.
                                mIvImageCode.setImageResource(R.mipmap.ic_phone_dialog_refresh);//显示刷新按钮
                                mIvImageCode.setBackgroundResource(R.mipmap.ic_phone_dialog_refresh);
                                requesting = false;
                            }
                        });
            }

            @Override
            public void onFail(int statusCode, MaskCode data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                mIvImageCode.setImageResource(R.mipmap.ic_phone_dialog_refresh);//显示刷新按钮
                mIvImageCode.setBackgroundColor(0xFFFFFF);
                dismissStatusCode = (FAILED);
                requesting = false;
                if (mBindListener != null) {
                    mBindListener.onDissmiss(dismissStatusCode);
                }
            }
        });
    }

    /**
     * Sends the typed image code and the stored token to the server, then asks for an SMS code
     * when type is 1 and for a voice code otherwise. It does nothing if no MaskCode has been
     * fetched.
     */
    private void verifyMaskCode(final int type) {
        final String mPhoneNum = mETPhoneNumber.getText().toString();
        // An invalid number only shows a toast and sends nothing.
        if (!TextUtils.isEmpty(mPhoneNum) && AccountUtils.isValidPhoneNumber(mPhoneNum)) {
            String maskImageCode = mETImageCode.getText().toString();
            if (maskCodeData != null) {
                LogUtils.i("AccountRegisterPhoneDialog: verify start: " + maskCodeData.getToken() + ", img:" + maskCodeData.getImg());
                AccountAPI.verifyMaskCode(maskImageCode, maskCodeData.getToken(), new IAPICallback() {
                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onRequestFinish() {

                    }

                    @Override
                    public void onRequestSuccess(int httpStatus, String data) {
                        LogUtils.i("AccountRegisterPhoneDialog: verify success: " + data);
                        // Any body other than "1" counts as a rejected code.
                        if (data.equals(PHONE_NUMBER_SUCCESS)) {//成功
                            if (type == 1) {//发送手机验证码
                                // getSmsCode() returns true once the request is sent, not when the
                                // server confirms. Its failure callback later ends the countdown
                                // and clears the saved time.
                                if (getSmsCode()) {//获取验证码成功
                                    smsButtonToLoadingStatus();
                                    // 将点击的时间记录在sp中
                                    PreferenceHelper.instance(mContext).putLong(LASTCLICK_KEY, System.currentTimeMillis());
                                }
                            } else {//发送语音验证码
                                // The voice path starts its own countdown only when the send
                                // succeeds.
                                getAudioCode();
                            }
                        } else {//图形验证码失败
                            // A rejected code logs its body, shows a toast and reports FAILED; the
                            // dialog stays open.
                            uploadVerifyCodeBI(data);
                            Toast.makeText(mContext, R.string.mask_code_error, Toast.LENGTH_SHORT).show();
                            dismissStatusCode = (FAILED);
                            if (mBindListener != null) {
                                mBindListener.onDissmiss(dismissStatusCode);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(int httpStatus, String data, Throwable throwable) {
                        Toast.makeText(mContext, R.string.networkIsUnavailable, Toast.LENGTH_SHORT).show();
                        uploadVerifyCodeBI(data);
                        dismissStatusCode = (FAILED);
                        if (mBindListener != null) {
                            mBindListener.onDissmiss(dismissStatusCode);
                        }
                    }

                    // Logs a failure event under the SMS or voice event name, picked by type, with
                    // the error body as the message.
                    private void uploadVerifyCodeBI(String errorData) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(BIKEY_RESULT, BIKEY_FAILURE);
                        // A null body is logged as an empty message.
                        if (errorData != null) {
                            map.put(BIKEY_MESSAGE, errorData);
                        } else {
                            map.put(BIKEY_MESSAGE, "");
                        }
                        if (type == 1) {
                            BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_LINK_MOBILE_GETCODE, map);
                        } else {
                            BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_BIND_GET_VOICECODE, map);
                        }
                    }
                });
            }

        } else {
            Toast.makeText(mContext, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取语音验证码
     * @return boolean 如果手机号不是合法的电话号码返回false,其余true
     */
    public boolean getAudioCode() {
        // The return value only says whether a request was sent; the server's answer arrives later
        // in the callbacks.
        boolean result = false;
        final String mPhoneNum = mETPhoneNumber.getText().toString();
        if (!TextUtils.isEmpty(mPhoneNum) && AccountUtils.isValidPhoneNumber(mPhoneNum)) {
            // The timer is built with the full time whenever no countdown is running. It is
            // started only when the server accepts the request.
            if (mAudioCountDownTimer == null || audioMillisInFuture == audioDefaultSmsTime) {
                mAudioCountDownTimer = new AudioTimeCountDown(audioDefaultSmsTime);
            }
            final HashMap<String, String> map = new HashMap<String, String>();
            // The numeric arguments are passed as they stand; this overload takes an extra
            // argument that getSmsCode's call leaves out.
            AccountAPI.sendSMSAuthCode(1004, 2, mPhoneNum, new AccountApiCallBack<BaseAccountModel>(mContext) {

                @Override
                public void onRequestSuccess(BaseAccountModel data, int httpStatus) {
                    Toast.makeText(mContext, R.string.dialog_register_phone_audio, Toast.LENGTH_LONG).show();
                    map.put(BIKEY_RESULT, BIKEY_SUCCESS);
                    BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_BIND_GET_VOICECODE, map);
                    mAudioCountDownTimer.start();
                    // 将点击的时间记录在sp中
                    PreferenceHelper.instance(mContext).putLong(LASTCLICK_AUDIO_KEY, System.currentTimeMillis());
                }

                @Override
                public boolean onRequestFail(BaseAccountModel data, int httpStatus) {
                    super.onRequestFail(data, httpStatus);
                    // onFinish() cancels the timer and restores the idle voice view, so the user
                    // can try again.
                    if (mAudioCountDownTimer != null) mAudioCountDownTimer.onFinish();
                    dismissStatusCode = (FAILED);
                    if (mBindListener != null) {
                        mBindListener.onDissmiss(dismissStatusCode);
                    }
                    map.put(BIKEY_RESULT, BIKEY_FAILURE);
                    if (data != null) {
                        map.put(BIKEY_MESSAGE, data.getMessage());
                    } else {
                        map.put(BIKEY_MESSAGE, "");
                    }
                    BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_BIND_GET_VOICECODE, map);
                    // Returning true after the base handler runs appears to mark the failure as
                    // handled.
                    return true;
                }
            });
            result = true;
        } else {
            Toast.makeText(mContext, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * 获取手机验证码
     * @return boolean 如果手机号不是合法的电话号码返回false,其余true
     */
    public boolean getSmsCode() {
        // The return value only says whether a request was sent; verifyMaskCode relies on it to
        // start the countdown right away.
        boolean result = false;
        final String mPhoneNum = mETPhoneNumber.getText().toString();
        if (!TextUtils.isEmpty(mPhoneNum) && AccountUtils.isValidPhoneNumber(mPhoneNum)) {
            final HashMap<String, String> map = new HashMap<String, String>();
            // Same request as the voice path but without the extra argument.
            AccountAPI.sendSMSAuthCode(1004, mPhoneNum, new AccountApiCallBack<BaseAccountModel>(mContext) {

                @Override
                public void onRequestSuccess(BaseAccountModel data, int httpStatus) {
                    Toast.makeText(mContext, R.string.dynamiccode_sendto_phone, Toast.LENGTH_SHORT).show();
                    map.put(BIKEY_RESULT, BIKEY_SUCCESS);
                    BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_LINK_MOBILE_GETCODE, map);
                }

                @Override
                public boolean onRequestFail(BaseAccountModel data, int httpStatus) {
                    // Ends the countdown early: the button becomes usable again and a new image
                    // code is fetched.
                    if (mCountDownTimer != null) mCountDownTimer.onFinish();
                    // Clearing the saved send time makes a rebuilt dialog compute a negative
                    // remainder, so it starts idle.
                    PreferenceHelper.instance(mContext).putLong(LASTCLICK_KEY, 0);
                    dismissStatusCode = (FAILED);
                    if (mBindListener != null) {
                        mBindListener.onDissmiss(dismissStatusCode);
                    }
                    map.put(BIKEY_RESULT, BIKEY_FAILURE);
                    if (data != null) {
                        map.put(BIKEY_MESSAGE, data.getMessage());
                    } else {
                        map.put(BIKEY_MESSAGE, "");
                    }
                    BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_LINK_MOBILE_GETCODE, map);
                    return true;
                }
            });
            // true here means the request was sent, whatever the server answers.
            result = true;
        } else {
            Toast.makeText(mContext, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Sends the number and the SMS code with the user's token. On success it saves the number
     * locally and closes; on failure it keeps the dialog open with a fresh image code. An invalid
     * number sends nothing and shows no message.
     */
    private void bindPhone() {
        final String phoneNum = mETPhoneNumber.getText().toString();
        final String smsCode = mEtSmsCode.getText().toString();
        if (AccountUtils.isValidPhoneNumber(phoneNum)) {
            final HashMap<String, String> map = new HashMap<String, String>();
            AccountAPI.bindMobile(AccountManager.instance().getUserToken(), phoneNum, smsCode, new AccountApiCallBack<BaseAccountModel>(mContext) {
                @Override
                public void onRequestSuccess(BaseAccountModel data, int httpStatus) {
                    Toast.makeText(mContext, R.string.bind_phone_num_success, Toast.LENGTH_SHORT).show();
                    // Writes the bound mobile into the stored user info, so a later show() reports
                    // IGNORED_BINDED.
                    AccountManager.instance().getUserInfo().setMobile(phoneNum);
                    AccountManager.instance().commitModify();
                    // Set before dismiss() so that the OnBindListener receives SUCCESS.
                    dismissStatusCode = (SUCCESS);
                    map.put(BIKEY_RESULT, BIKEY_SUCCESS);
                    BIIntruder.instance().onEvent(getClass().getName(), BIKEY_LINK_MOBILE_CONFIRM, map);
                    // Closing here also cancels any running countdowns through the internal
                    // dismiss listener.
                    RegisterPhoneDialog.this.dismiss();
                    // The static bind listener is called after the dialog has closed.
                    if (null != onBindFinishListener) {
                        onBindFinishListener.onSuccess(phoneNum);
                    }
                }

                @Override
                public boolean onRequestFail(BaseAccountModel baseAccountRequestData, int httpStatus) {
                    super.onRequestFail(baseAccountRequestData, httpStatus);
                    // A new image code is fetched, so the user must solve it again before sending
                    // another code.
                    refreshMaskCode();
                    dismissStatusCode = (FAILED);
                    map.put(BIKEY_RESULT, BIKEY_FAILURE);
                    if (baseAccountRequestData != null) {
                        map.put(BIKEY_MESSAGE, baseAccountRequestData.getMessage());
                    } else {
                        map.put(BIKEY_MESSAGE, "");
                    }
                    BIIntruder.instance().onEvent(getClass().getName(), BIKEY_LINK_MOBILE_CONFIRM, map);
                    // The dialog is not dismissed, so OnBindListener gets FAILED from here while
                    // the user can retry.
                    if (mBindListener != null) {
                        mBindListener.onDissmiss(dismissStatusCode);
                    }
                    if (null != onBindFinishListener) {
                        onBindFinishListener.onFail();
                    }
                    // Returning true after the base handler runs appears to mark the failure as
                    // handled, as in the other callbacks.
                    return true;
                }
            });
        }
    }
}
