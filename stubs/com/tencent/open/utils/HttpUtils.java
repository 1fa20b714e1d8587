package com.tencent.open.utils;

/** Stand-in for the QQ SDK's request errors (sign-in is not rebuilt). */
public class HttpUtils {
    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
