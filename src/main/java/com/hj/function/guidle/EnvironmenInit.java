package com.hj.function.guidle;

/**
 * The environment of the bind-install requests: the app-advert address that spread's EnvironmenInit gives for the
 * current environment (the advert type goes in each request).
 */
public class EnvironmenInit {

    public static String HTTP_BINDINSTALL_URL = com.hj.function.spread.EnvironmenInit.HTTP_UPDATE_SPREAD_URL;

    public static void init() {
        com.hj.function.spread.EnvironmenInit.init();
        HTTP_BINDINSTALL_URL = com.hj.function.spread.EnvironmenInit.HTTP_UPDATE_SPREAD_URL;
    }
}
