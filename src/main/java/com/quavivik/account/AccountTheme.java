/*
 * Keeps the account module's look and a few behaviour switches as process-wide static values:
 * booleans, colors, drawable resource ids, a protocol link and social-login visibility. The
 * initializers supply the defaults. loadTheme overwrites them from the attributes that a given
 * style resource defines under the AccountModuleTheme styleable. Because everything is static and
 * mutable, readers see whatever the latest loadTheme call or direct assignment left there.
 */
package com.quavivik.account;

import android.content.res.Resources;
import android.content.res.TypedArray;

public class AccountTheme {
    public static boolean isTrialContinuable = true;

    public static boolean isSocialLoginOnRegisterPage = false;

    public static boolean isAvatarEnable = false;

    public static int actionBarBackDrawableId = R.drawable.hj_account_icon_back;

    public static int dropdownDrawableId = R.drawable.hj_account_icon_down;

    /**
     * Colors are packed ARGB ints, as Android expects; loadTheme replaces them through
     * TypedArray.getColor.
     */
    public static int actionBarTitleColor = 0xff222222;

    public static int actionBarActionColor = 0xff4fb64c;

    public static int mainNormalColor = 0xff222222;

    public static int mainHighlightColor = 0xff4fb64c;

    public static int mainThinColor = 0xff999999;

    public static int mainWarningColor = 0xfffa5252;

    public static int buttonBgId = R.drawable.round_corner_green_bg_state;

    public static int warningButtonBgId = R.drawable.round_corner_fuchsin_bg_state;

    public static int rightArrowDrawableId = R.drawable.icon_right_big;

    public static String userProtocolUrl = "http://pass.account.example/Protocol4app.aspx";

    public static int iconPasswordShow = R.drawable.icon_show_password;
    public static int iconPasswordHide = R.drawable.icon_hide_password;
    public static int iconMail = R.drawable.pic_mail_green;

    public static boolean isQQVisible = true;
    public static boolean isWeiboVisible = true;
    public static boolean isWeixinVisible = true;

    /**
     * Needs AccountRunTime.instance() to already hold a context, because the resources come from
     * it. A fresh Theme is built from those resources and the style is applied with force set to
     * true, so the style's values win within that new theme. No existing activity or application
     * theme is modified.
     */
    public static void loadTheme(int moduleTheme) {
        Resources res = AccountRunTime
                .instance().getContext().getResources();
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(moduleTheme, true);
        TypedArray arr = theme
                .obtainStyledAttributes(R.styleable.AccountModuleTheme);

        if (arr != null) {
            // Walks only the indices the style actually defines, not the whole styleable, so any
            // attribute missing from the style leaves its static field unchanged. Each getter also
            // receives the current value as its fallback. Two calls with different styles
            // therefore merge: one that sets only the title color, then one that sets only the
            // warning color, leaves both set.
            int count = arr.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = arr.getIndex(i);

                if (R.styleable.AccountModuleTheme_trial_continuable == attr) {
                    isTrialContinuable = arr.getBoolean(i, isTrialContinuable);
                } else if (R.styleable.AccountModuleTheme_social_login_on_register_page == attr) {
                    isSocialLoginOnRegisterPage = arr.getBoolean(i,
                            isSocialLoginOnRegisterPage);
                } else if (R.styleable.AccountModuleTheme_avatar_enable == attr) {
                    isAvatarEnable = arr.getBoolean(i, isAvatarEnable);
                } else if (R.styleable.AccountModuleTheme_drawable_action_bar_back == attr) {
                    actionBarBackDrawableId = arr.getResourceId(i,
                            actionBarBackDrawableId);
                } else if (R.styleable.AccountModuleTheme_drawable_dropdown_handle == attr) {
                    dropdownDrawableId = arr.getResourceId(i,
                            dropdownDrawableId);
                } else if (R.styleable.AccountModuleTheme_color_action_bar_title == attr) {
                    actionBarTitleColor = arr.getColor(i, actionBarTitleColor);
                } else if (R.styleable.AccountModuleTheme_color_action_bar_action == attr) {
                    actionBarActionColor = arr
                            .getColor(i, actionBarActionColor);
                } else if (R.styleable.AccountModuleTheme_color_main_normal == attr) {
                    mainNormalColor = arr.getColor(i, mainNormalColor);
                } else if (R.styleable.AccountModuleTheme_color_main_highlight == attr) {
                    mainHighlightColor = arr.getColor(i, mainHighlightColor);
                } else if (R.styleable.AccountModuleTheme_color_main_thin == attr) {
                    mainThinColor = arr.getColor(i, mainThinColor);
                } else if (R.styleable.AccountModuleTheme_color_main_warning == attr) {
                    mainWarningColor = arr.getColor(i, mainWarningColor);
                } else if (R.styleable.AccountModuleTheme_bg_button == attr) {
                    buttonBgId = arr.getResourceId(i, buttonBgId);
                } else if (R.styleable.AccountModuleTheme_bg_button_warning == attr) {
                    warningButtonBgId = arr.getResourceId(i,
                            warningButtonBgId);
                } else if (R.styleable.AccountModuleTheme_drawable_right_arrow == attr) {
                    rightArrowDrawableId = arr.getResourceId(i,
                            rightArrowDrawableId);
                } else if (R.styleable.AccountModuleTheme_user_protocol_url == attr) {
                    // Unlike the other branches, this one has no fallback to the previous value;
                    // the string read here replaces the default link outright.
                    userProtocolUrl = arr.getString(i);
                } else if (R.styleable.AccountModuleTheme_icon_password_hide == attr) {
                    iconPasswordHide = arr.getResourceId(i, iconPasswordHide);
                } else if (R.styleable.AccountModuleTheme_icon_password_show == attr) {
                    iconPasswordShow = arr.getResourceId(i, iconPasswordShow);
                } else if (R.styleable.AccountModuleTheme_icon_mail == attr) {
                    iconMail = arr.getResourceId(i, iconMail);
                } else if (R.styleable.AccountModuleTheme_qq_visible == attr) {
                    // These three visibility flags fall back to true rather than to the current
                    // value, so their fallback does not depend on an earlier loadTheme call.
                    isQQVisible = arr.getBoolean(i, true);
                } else if (R.styleable.AccountModuleTheme_weixin_visible == attr) {
                    isWeixinVisible = arr.getBoolean(i, true);
                } else if (R.styleable.AccountModuleTheme_weibo_visible == attr) {
                    isWeiboVisible = arr.getBoolean(i, true);
                }
            }

            // Recycling returns the TypedArray to the framework's pool. It must come after the
            // loop, because the array may not be read once it has been recycled.
            arr.recycle();
        }
    }
}
