package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's auth request and answer (sign-in is not rebuilt). */
public final class SendAuth {
    /** WeChat's "user cancelled" error code. */
    public static final int ERR_USER_CANCEL = -2;

    public static class Req {
        public String scope;
        public String state;
    }

    public static class Resp {
        public int errCode;
        public String code;
        public String state;
    }
}
