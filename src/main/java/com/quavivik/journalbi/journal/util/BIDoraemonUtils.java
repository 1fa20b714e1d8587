/*
 * Keeps the IDoraemon instance the app injects in one static field; each call to injectDoraemon
 * replaces the one stored before.
 */
package com.quavivik.journalbi.journal.util;

import android.app.Application;

import com.quavivik.doraemon.interf.IDoraemon;

/**
 * 保存应用注入给BI的Doraemon实例
 */
public class BIDoraemonUtils {

    private static IDoraemon sDoraemon;

    public static void injectDoraemon(Application app, IDoraemon doraemon) {
        sDoraemon = doraemon;
    }
}
