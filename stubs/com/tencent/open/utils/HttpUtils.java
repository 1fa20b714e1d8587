/*
 * Stand-in for the Tencent QQ Open SDK's HTTP errors (sign-in services are not rebuilt).
 */
package com.tencent.open.utils;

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
