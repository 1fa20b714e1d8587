/*
 * Turns Unix times and durations into display text and back. format and the String
 * formatDetailTime both hand an elapsed time to formatDurTime, which picks a Chinese relative
 * label for up to ten days and a date pattern beyond that. The formatMills family builds a new
 * SimpleDateFormat per call, using the captured default zone, a given zone, or the JVM default
 * when the zone is null. The parsers read yyyy-MM-dd'T'HH:mm:ss text, and the remaining methods
 * shift times by the zone's raw offset or by whole days.
 */
package com.quavivik.hsutils;

import android.text.TextUtils;

import com.quavivik.common.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HJTimeUtils {

    private static final long MILLS_PER_10_DAY = 10 * 24 * 3600 * 1000;
    private static final long MILLS_PER_30_DAY = 30 * 24 * 3600 * 1000;
    private static final long MILLS_PER_DAY = 24 * 3600 * 1000;
    private static final long MILLS_PER_HOUR = 3600 * 1000;
    private static final long MILLS_PER_MINUTE = 60 * 1000;
    /**
     * Read once when the class initializes, so the Local formatters do not see a later change of
     * the default zone.
     */
    public static final TimeZone LOCAL_TIME_ZONE = TimeZone.getDefault();

    public static String format(long time, boolean smart){ // time 为 Unix 秒值
        // time is in seconds while the clock is in milliseconds; a future time gives a negative
        // dur, which lands in the first branch.
        long dur = System.currentTimeMillis() - time * 1000;
        return formatDurTime(time,smart,dur);
    }

    private static String formatDurTime(long time, boolean smart, long dur) {
        String result;
        // Bounds are inclusive and counts truncate: dur 90,000 ms gives 1分钟前, and exactly
        // 3,600,000 ms still falls in the minute branch as 60分钟前.
        if(dur <= MILLS_PER_MINUTE){
            result = "刚刚";
        }else if(dur <= MILLS_PER_HOUR){
            result = String.format("%d分钟前",(int)(dur / MILLS_PER_MINUTE));
        }else if(dur <= MILLS_PER_DAY){
            result = String.format("%d小时前",(int)(dur / MILLS_PER_HOUR));
        }else if(dur <= MILLS_PER_10_DAY){
            result = String.format("%d天前",(int)(dur / MILLS_PER_DAY));
        }else{
            // Beyond ten days an absolute date is shown, with the year only when it differs from
            // the current year in the default zone; smart drops the HH:mm part.
            final Date date = new Date(time * 1000);
            Date today= new Date();
            String dateFormatStr;
            if(date.getYear() == today.getYear())
                dateFormatStr = "MM-dd";
            else
                dateFormatStr = "yyyy-MM-dd";
            if(smart)
                result = formatSecondsLocal(time,dateFormatStr);
            else
                result = formatSecondsLocal(time,dateFormatStr + " HH:mm");
        }
        return result;
    }
    public static String formatMillsLocal(long longTime, String format) {
        return formatMills(longTime, format, LOCAL_TIME_ZONE);
    }

    public static String formatSecondsLocal(long longTime, String format) {
        return formatMillsLocal(TimeUnit.SECONDS.toMillis(longTime), format);
    }

    public static String formatSecondsDefault(long longTime, String format) {
        return formatMillsDefault(TimeUnit.SECONDS.toMillis(longTime), format);
    }

    public static String formatMillsDefault(long longTime, String format) {
        return formatMills(longTime, format, null);
    }

    public static String formatMills(long longTime, String format, TimeZone timeZone) {
        // Each call builds a new formatter, and SimpleDateFormat keeps the JVM default zone when
        // none is set.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        if (timeZone != null) {
            formatter.setTimeZone(timeZone);
        }
        return formatter.format(longTime);
    }

    public static String formatSeconds(long seconds, String format, TimeZone timeZone) {
        return formatMills(TimeUnit.SECONDS.toMillis(seconds), format, timeZone);
    }

    /**
     * 精确时间格式化，前半部分相同
     * @param dur 持续时间，单位：秒
     * @return
     */
    public static String formatDetailTime(long dur,boolean smart){
        // Input is seconds; each band shows its main unit plus the next smaller remainder when
        // nonzero, e.g. 3,725 s becomes 3,725,000 ms, which is over an hour, and its remainder of
        // 125,000 ms gives 1小时2分.
        dur *= 1000;
        if(dur <= MILLS_PER_MINUTE){
            return String.format("%d秒",(int)(dur/1000));
        }else if(dur <= MILLS_PER_HOUR){
            int sec = (int)((dur%MILLS_PER_MINUTE)/1000);
            if(sec > 0)
                return String.format("%d分钟%d秒",(int)(dur/MILLS_PER_MINUTE),sec);
            else
                return String.format("%d分钟",(int)(dur/MILLS_PER_MINUTE));
        }else if(dur <= MILLS_PER_DAY){
            int min = (int)((dur%MILLS_PER_HOUR)/MILLS_PER_MINUTE);
            if(min > 0)
                return String.format("%d小时%d分",(int)(dur/MILLS_PER_HOUR),min);
            else
                return String.format("%d小时",(int)(dur/MILLS_PER_HOUR));
        }else if(dur <= MILLS_PER_10_DAY){
            int hour = (int)((dur%MILLS_PER_DAY)/MILLS_PER_HOUR);
            if(hour > 0)
                return String.format("%d天%d小时",(int)(dur/MILLS_PER_DAY),hour);
            else
                return String.format("%d天",(int)(dur/MILLS_PER_DAY));
        }else{
            // Past ten days, months count as 30-day blocks: 40 days gives 1月10天.
            int day = (int)((dur % (MILLS_PER_DAY * 30))/ MILLS_PER_DAY);
            if(day > 0)
                return String.format("%d月%d天",(int)(dur/(MILLS_PER_DAY * 30)),day);
            else
                return String.format("%d月",(int)(dur/(MILLS_PER_DAY * 30)));
        }
    }

    public static String formatUtcTime(String utc, String format) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        //  2013-02-21T03:39:39
        if(utc != null && utc.length() >= 19) {
            // Cuts anything after the seconds field so the fixed pattern parses. Unlike the String
            // formatDetailTime, parsing here uses the default zone, and on failure the truncated
            // input is returned.
            utc = utc.substring(0,19);
        }
        String result = utc;
        try {
            Date date = sf.parse(utc);
            result = formatMillsDefault(date.getTime(), format);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析传入的时间，进行相应的格式化返回,时间格式为 yyyy-MM-dd'T'HH:mm:ss
     *
     * @param utc
     *            String 日期格式：yyyy-MM-dd'T'HH:mm:ss
     * @return
     */
    public static String formatDetailTime(String utc,boolean smart) {
        String result = "unknown";
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Parsed as UTC, and formatDurTime is always given smart false, so dates past ten days
        // include HH:mm; a parse failure leaves "unknown".
        sf.setTimeZone(TimeZone.getTimeZone("UTC"));
        //  2013-02-21T03:39:39
        Date date;
        try {
            date = sf.parse(utc);
            result = formatDurTime(date.getTime()/1000, false, (System.currentTimeMillis()-date.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static Long getTimesToLong(String utc){
        Long time = 0L;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date;
        try {
            date = sf.parse(utc);
            // Parsed in the default zone; 0 is returned if parsing fails.
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 本地时间转UTC时间(加时区时间或减)
     * @param localTime （毫秒）
     * @return
     */
    public static long convertLocal2UtcTime(long localTime){
        // getRawOffset ignores daylight saving; with a +8 h zone this subtracts 28,800,000 ms.
        return localTime - TimeZone.getDefault().getRawOffset();
    }

    public static long convertUTC2LocalTime(long utcTime){
        return utcTime + TimeZone.getDefault().getRawOffset();
    }

    public static long convertUTC2LocalTime(String utcTimeStr){
        // stringToDate never returns null: empty or unparseable text becomes the current time,
        // which is then shifted.
        Date date = stringToDate(utcTimeStr, "yyyy-MM-dd HH:mm:ss");
        return convertUTC2LocalTime(date.getTime());
    }

    public static Date stringToDate(String strTime,String formatType){
        if(TextUtils.isEmpty(strTime)){
            return new Date();
        }
        SimpleDateFormat sdf= new SimpleDateFormat(formatType);
        Date date =null;
        try {
            date = sdf.parse(strTime);
        } catch (Exception e) {
            e.printStackTrace();
            date= new Date();
        }
        return date;
    }

    // 计算时间
    public static  long getDateTime(long time,int days) {
        Date curDate = new Date(time);
        Date preDate = DateUtil.addDays(curDate,days);
        return preDate.getTime();
    }
    //两个时间相差的天数
    public static int getDaysDistance(long endTime ,long startTime) {
        int secondsPerDay = 60*60*24;
        // Integer division truncates toward zero: 36 hours gives 1, and -36 hours gives -1.
        long value = (endTime - startTime)/1000 / (secondsPerDay);
        return (int) value;
    }

}
