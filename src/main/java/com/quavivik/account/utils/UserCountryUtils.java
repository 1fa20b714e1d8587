/*
 * Judges whether the device is outside mainland China. It checks the network country first, then
 * the locale country, then the time zone and language. isTest inverts the answer.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

public class UserCountryUtils {
    public static boolean isTest = false;
    public static final String LANGUAGE_ZH = "zh";
    public static final String CN = "cn";
    public static final String GMT8 = "gmt+08:00";

    public static boolean outChina(Context context) {
        return isTest ? !outChinaOnragl(context) : outChinaOnragl(context);
    }

    private static boolean outChinaOnragl(Context context) {
        boolean isWord = true;
        String regonLocal = Locale.getDefault().getCountry().toLowerCase();
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String zone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).toLowerCase();
        TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tele.getNetworkCountryIso();
        // A non-empty network country code decides on its own. Otherwise, a non-empty locale
        // country other than cn means outside, while an empty or cn locale country falls through
        // to the zone and language check.
        if(!TextUtils.isEmpty(iso)){
            return !CN.equalsIgnoreCase(iso);
        }else if (!TextUtils.isEmpty(regonLocal)) {
            if (!CN.equalsIgnoreCase(regonLocal)) {
                return true;
            }
        }
        boolean isGmt = GMT8.equalsIgnoreCase(zone) || zone.contains("+0800");
        boolean isChinese = language.contains(LANGUAGE_ZH);
        // Reaching here means inside China if the zone and language rules pass. With both zone and
        // language set, the zone must be GMT+08:00 and the language must contain zh. With only one
        // set, that one must match; with neither set, the result is inside. Example: zone
        // "gmt+08:00" with language "en" fails the third clause, so the method returns true
        // (outside).
        if ((TextUtils.isEmpty(zone) || !TextUtils.isEmpty(language) || isGmt)
                && (!TextUtils.isEmpty(zone) || TextUtils.isEmpty(language) || isChinese)
                && (TextUtils.isEmpty(zone) || TextUtils.isEmpty(language) || isGmt && isChinese)) {
            isWord = false;
        }
        return isWord;
    }
}
