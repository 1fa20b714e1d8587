/*
 * Stand-in for Xiaomi MiPush's Logger (push is a service that is not rebuilt): keeps the app's logger, to
 * which the MiPushClient stand-in writes.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) logger.log(content);
    }
}
