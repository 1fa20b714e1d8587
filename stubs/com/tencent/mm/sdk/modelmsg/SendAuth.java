/*
 * Stand-in for the WeChat SDK's authorization messages (sign-in services are not rebuilt).
 */
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
    }

    public static class Resp {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public int errCode;
        public String code;
    }
}
