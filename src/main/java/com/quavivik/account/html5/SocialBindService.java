package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.social.sdk.SocialPlatform;

/**
 * Gets a third-party login for the login page or the avatar sheet: a SocialLoginManager on the screen registered
 * last logs in with the platform and tells the callback. The manager is kept until clear(), so that the screen can
 * hand it the platform's activity result.
 */
public class SocialBindService {
    private static final SocialBindService INSTANCE = new SocialBindService();

    private Context mContext;
    private SocialLoginManager mSocialLoginManager;

    public static SocialBindService getInstance() {
        return INSTANCE;
    }

    public void registerContext(Context context) {
        mContext = context;
    }

    public SocialLoginManager getSocialLoginManager() {
        return mSocialLoginManager;
    }

    public void bindQQ(LoginJSEvent.SocialBindCallback callback) {
        bind(SocialPlatform.PLATFORM_QQ, callback);
    }

    public void bindWeChat(LoginJSEvent.SocialBindCallback callback) {
        bind(SocialPlatform.PLATFORM_WEIXIN, callback);
    }

    public void bindWeibo(LoginJSEvent.SocialBindCallback callback) {
        bind(SocialPlatform.PLATFORM_SINA, callback);
    }

    private void bind(SocialPlatform platform, LoginJSEvent.SocialBindCallback callback) {
        mSocialLoginManager = new SocialLoginManager((Activity) mContext);
        mSocialLoginManager.login(mContext, platform, callback);
    }

    public void clear() {
        if (mSocialLoginManager != null) {
            mSocialLoginManager.clear();
        }
        mSocialLoginManager = null;
        mContext = null;
    }
}
