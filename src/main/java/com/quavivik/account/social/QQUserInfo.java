package com.quavivik.account.social;

import com.google.gson.annotations.SerializedName;

/**
 * The QQ profile (get_user_info) fields the avatar import reads.
 */
public class QQUserInfo
{
    @SerializedName("nickname")
    private String mNickname;

    @SerializedName("figureurl_qq_2")
    private String mFigureurlqq2;

    public String getNickname()
    {
        return mNickname;
    }

    public String getFigureurlqq2()
    {
        return mFigureurlqq2;
    }
}
