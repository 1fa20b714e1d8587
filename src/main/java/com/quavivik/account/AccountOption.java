/*
 * Holds the settings of the account login and registration module as one serializable value:
 * boolean switches for screens and login entries, plus strings for the app name, an asset logo
 * name and a source. Instances come only from the nested AccountOptionBuilder, whose fields mirror
 * these one for one and are handed over by position in build(). After building, only the QQ and
 * Weibo visibility, the source and the back-button flag have setters; every other value keeps what
 * the builder gave it.
 */
package com.quavivik.account;

import java.io.Serializable;

/**
 * 用户管理模块配置类
 */
public class AccountOption implements Serializable {
    /** 注册时是否跳过兴趣选择 */
    private boolean mIsRegisterSkipInterest;
    /** 是否试用 */
    private boolean mIsTrial;
    /** 是否显示关闭按钮 */
    private boolean mIsShowCloseButton;
    /** 是否保存密码 */
    private boolean mIsSavePassword;
    /** 禁用邮箱注册 */
    private boolean mIsMailRegisterDisabled;
    /** 支持全屏样式，默认为 false */
    private boolean mIsSupportFullScreen;
    /** 显示在登录界面上的APP名称 */
    private String mContentAppName;
    /** 显示在登录界面上的APP logo name，在 asset 目录下 */
    private String mContentAppLogoNameFromAsset;
    /** 是否显示微信登录入口 */
    private boolean mIsWeChatVisible;
    /** 是否显示QQ登录入口 */
    private boolean mIsQQVisible;
    /** 是否显示微博登录入口 */
    private boolean mIsWeiboVisible;
    /** 登录来源 */
    private String mSource;

    /** 是否国际化 */
    private boolean mIsInternationalization;
    /** 是否要在手机注册时赠送礼品 */
    private boolean mIsMobileRegisterGiveGifts;

    /** 是否禁用返回按钮 */
    private boolean mDisableLoginBackButton;

    /**
     * Private, so the builder is the only way to create an instance. The fifteen parameters are
     * mostly booleans taken in order, so a swapped pair of arguments still compiles and silently
     * crosses two settings. Keep this list, the assignments below and the call in build() in the
     * same order.
     */
    private AccountOption(boolean isRegisterSkipInterest, boolean isTrial, boolean isShowCloseButton,
            boolean isSavePassword, boolean isMailRegisterDisabled, boolean isSupportFullScreen,
            String mContentAppName, String mContentAppLogoNameFromAsset, boolean isWeChatVisible,
            boolean isQQVisible, boolean isWeiboVisible, String source, boolean isInternationalization,
            boolean isMobileRegisterGiveGifts, boolean disableLoginBackButton) {
        this.mIsRegisterSkipInterest = isRegisterSkipInterest;
        this.mIsTrial = isTrial;
        this.mIsShowCloseButton = isShowCloseButton;
        this.mIsSavePassword = isSavePassword;
        this.mIsMailRegisterDisabled = isMailRegisterDisabled;
        this.mIsSupportFullScreen = isSupportFullScreen;
        // These two parameters carry the same names as their fields, so the this. prefix is what
        // makes the line assign the field rather than assign the parameter to itself.
        this.mContentAppName = mContentAppName;
        this.mContentAppLogoNameFromAsset = mContentAppLogoNameFromAsset;
        this.mIsWeChatVisible = isWeChatVisible;
        this.mIsQQVisible = isQQVisible;
        this.mIsWeiboVisible = isWeiboVisible;
        this.mSource = source;
        this.mIsInternationalization = isInternationalization;
        this.mIsMobileRegisterGiveGifts = isMobileRegisterGiveGifts;
        this.mDisableLoginBackButton = disableLoginBackButton;
    }

    public boolean isRegisterSkipInterest() {
        return mIsRegisterSkipInterest;
    }

    public boolean isTrial() {
        return mIsTrial;
    }

    public boolean isShowCloseButton() {
        return mIsShowCloseButton;
    }

    public boolean isSavePassword() {
        return mIsSavePassword;
    }

    public boolean isMailRegisterDisabled() {
        return mIsMailRegisterDisabled;
    }

    public boolean isSupportFullScreen() {
        return mIsSupportFullScreen;
    }

    public String getContentAppName() {
        return mContentAppName;
    }

    public String getContentAppLogoNameFromAsset() {
        return mContentAppLogoNameFromAsset;
    }

    /**
     * Kept for older callers. It is the inverse of isWeChatVisible and reads the same field, so
     * the two can never disagree.
     */
    @Deprecated
    public boolean isHideWeChat() {
        return !mIsWeChatVisible;
    }

    public boolean isWeChatVisible() {
        return mIsWeChatVisible;
    }

    public boolean isQQVisible() {
        return mIsQQVisible;
    }

    /**
     * Unlike most settings, QQ and Weibo visibility can still be changed on a built instance. The
     * change touches only this object, not the builder it came from.
     */
    public void setQQVisible(boolean QQVisible) {
        mIsQQVisible = QQVisible;
    }

    public boolean isWeiboVisible() {
        return mIsWeiboVisible;
    }

    public void setWeiboVisible(boolean weiboVisible) {
        mIsWeiboVisible = weiboVisible;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public boolean isInternationalization() {
        return mIsInternationalization;
    }

    public boolean isMobileRegisterGiveGifts() {
        return mIsMobileRegisterGiveGifts;
    }

    public boolean isDisableLoginBackButton() {
        return mDisableLoginBackButton;
    }

    /**
     * Returns this, so calls can be chained on an already built option. setQQVisible,
     * setWeiboVisible and setSource return nothing.
     */
    public AccountOption setDisableLoginBackButton(boolean disableLoginBackButton) {
        this.mDisableLoginBackButton = disableLoginBackButton;
        return this;
    }

    /**
     * Collects the settings before an AccountOption exists. Every field starts at Java's default,
     * so any switch left unset is false, including the WeChat, QQ and Weibo visibility flags, and
     * the three strings are null. Setters return the builder for chaining, and the last call for a
     * field wins.
     */
    public static class AccountOptionBuilder {
        private boolean mIsNestedRegisterSkipInterest;
        private boolean mIsNestedTrial;
        private boolean mIsNestedShowCloseButton;
        private boolean mIsNestedSavePassword;
        private boolean mIsNestedMailRegisterDisabled;
        private boolean mNestedIsSupportFullScreen;
        private String mNestedContentAppName;
        private String mNestedContentAppLogoNameFromAsset;
        private boolean mIsNestedWeChatVisible;
        private boolean mIsNestedQQVisible;
        private boolean mIsNestedWeiboVisible;
        private String mNestedSource;
        private boolean mIsNestedInternationalization;
        private boolean mIsNestedMobileRegisterGiveGifts;
        private boolean mDisableLoginBackButton;

        public AccountOptionBuilder setRegisterSkipInterest(boolean isRegisterSkipInterest) {
            this.mIsNestedRegisterSkipInterest = isRegisterSkipInterest;
            return this;
        }

        public AccountOptionBuilder setTrial(boolean isTrial) {
            this.mIsNestedTrial = isTrial;
            return this;
        }

        public AccountOptionBuilder setShowCloseButton(boolean isShowCloseButton) {
            this.mIsNestedShowCloseButton = isShowCloseButton;
            return this;
        }

        public AccountOptionBuilder setSavePassword(boolean savePassword) {
            this.mIsNestedSavePassword = savePassword;
            return this;
        }

        /**
         * Reads the pending value before build() is called; it is the builder's only getter.
         */
        public boolean isDisableLoginBackButton() {
            return mDisableLoginBackButton;
        }

        public AccountOptionBuilder setDisableLoginBackButton(boolean disableLoginBackButton) {
            this.mDisableLoginBackButton = disableLoginBackButton;
            return this;
        }

        public AccountOptionBuilder setMailRegisterDisabled(boolean isMailRegisterDisabled) {
            this.mIsNestedMailRegisterDisabled = isMailRegisterDisabled;
            return this;
        }

        public AccountOptionBuilder setIsSupportFullScreen(boolean isSupportFullScreen) {
            this.mNestedIsSupportFullScreen = isSupportFullScreen;
            return this;
        }

        public AccountOptionBuilder setContentAppName(String contentAppName) {
            this.mNestedContentAppName = contentAppName;
            return this;
        }

        public AccountOptionBuilder setContentAppLogoNameFromAsset(String contentAppLogoNameFromAsset) {
            this.mNestedContentAppLogoNameFromAsset = contentAppLogoNameFromAsset;
            return this;
        }

        /**
         * Writes the same field as setWeChatVisibility, but inverted: setHideWeChat(true) stores
         * false. Whichever of the two is called last decides the built value.
         */
        @Deprecated
        public AccountOptionBuilder setHideWeChat(boolean isHideWeChat) {
            this.mIsNestedWeChatVisible = !isHideWeChat;
            return this;
        }

        public AccountOptionBuilder setWeChatVisibility(boolean isWeChatVisible) {
            this.mIsNestedWeChatVisible = isWeChatVisible;
            return this;
        }

        public AccountOptionBuilder setQQVisibility(boolean isQQVisible) {
            this.mIsNestedQQVisible = isQQVisible;
            return this;
        }

        public AccountOptionBuilder setWeiboVisibility(boolean isWeiboVisible) {
            this.mIsNestedWeiboVisible = isWeiboVisible;
            return this;
        }

        public AccountOptionBuilder setSource(String source) {
            this.mNestedSource = source;
            return this;
        }

        public AccountOptionBuilder setInternationalization(boolean isInternationalization) {
            this.mIsNestedInternationalization = isInternationalization;
            return this;
        }

        public AccountOptionBuilder setIsMobileRegisterGiveGifts(boolean isMobileRegisterGiveGifts) {
            this.mIsNestedMobileRegisterGiveGifts = isMobileRegisterGiveGifts;
            return this;
        }

        /**
         * Copies the builder's current values into a new instance on each call. One builder can
         * therefore produce several options, and later builder changes do not reach options
         * already built.
         */
        public AccountOption build() {
            return new AccountOption(mIsNestedRegisterSkipInterest, mIsNestedTrial, mIsNestedShowCloseButton,
                    mIsNestedSavePassword, mIsNestedMailRegisterDisabled, mNestedIsSupportFullScreen,
                    mNestedContentAppName, mNestedContentAppLogoNameFromAsset, mIsNestedWeChatVisible,
                    mIsNestedQQVisible, mIsNestedWeiboVisible, mNestedSource, mIsNestedInternationalization,
                    mIsNestedMobileRegisterGiveGifts, mDisableLoginBackButton);
        }
    }
}
