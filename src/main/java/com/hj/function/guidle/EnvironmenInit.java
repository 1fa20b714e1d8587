package com.hj.function.guidle;

import com.hj.utils.EnvironmenUtils;

/**
 * 功能描述：环境的管理类
 */
public class EnvironmenInit extends EnvironmenUtils {

    public static String HTTP_BINDINSTALL_URL = "https://api.mobile.example/AppAdvert/GetAppAdvertising.ashx";

    public static void init() {
        EnvironmenInit initObj = new EnvironmenInit();
        initObj.initEnvironmen();
    }

    @Override
    protected void initBeta() {
        super.initBeta();
        HTTP_BINDINSTALL_URL = "https://beta.api.mobile.example/AppAdvert/GetAppAdvertising.ashx";
    }

    @Override
    protected void initYZ() {
        super.initYZ();
        HTTP_BINDINSTALL_URL = "https://yz.api.mobile.example/AppAdvert/GetAppAdvertising.ashx";
    }

    @Override
    protected void initZS() {
        super.initZS();
        HTTP_BINDINSTALL_URL = "https://api.mobile.example/AppAdvert/GetAppAdvertising.ashx";
    }
}
