/*
 * Gson-mapped data holder for a login result passed between native code and page scripts, exposing
 * its three values through plain getters and setters.
 */
package com.quavivik.account.html5.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class LoginSuccessResult implements BaseJSModelData
{
    /**
     * The JSON key comes from the annotation, not the field name, so a field can be renamed
     * without changing the JSON.
     */
    @SerializedName("cookie")
    private String mCookie;

    @SerializedName("platform")
    private String mPlatform;

    @SerializedName("password")
    private String mPassword;


    public String getCookie()
    {
        return mCookie;
    }

    public void setCookie(String cookie)
    {
        this.mCookie = cookie;
    }

    public String getPlatform()
    {
        return mPlatform;
    }

    public void setPlatform(String platform)
    {
        this.mPlatform = platform;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String password)
    {
        this.mPassword = password;
    }
}
