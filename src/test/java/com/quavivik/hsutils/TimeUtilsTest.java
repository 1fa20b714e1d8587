/*
 * Checks relative time strings and the hour-based greeting. relativeTimeByAge feeds epoch seconds
 * at set ages and expects buckets for just now, minutes, hours and days, then absolute dates for
 * old times. It also parses a UTC time string and expects "unknown" for a string that cannot be
 * parsed. greetingByHour sets the default time zone so the local clock reads a chosen half hour,
 * and restoreZone puts the original zone back after each test.
 */
package com.quavivik.hsutils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quavivik.framework.app.RunTimeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** HJTimeUtils' relative times and KTimeUtils' greeting by the hour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilsTest {
    /**
     * Captured when the test instance is created, before greetAt replaces the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void relativeTimeByAge() {
        // HJTimeUtils takes epoch seconds; each age below is padded by 10 seconds so it lands
        // inside its bucket.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", HJTimeUtils.format(now - 30, false));
        assertEquals("5分钟前", HJTimeUtils.format(now - 5 * 60 - 10, false));
        assertEquals("3小时前", HJTimeUtils.format(now - 3 * 3600 - 10, false));
        assertEquals("2天前", HJTimeUtils.format(now - 2 * 86400 - 10, true));
        // 400 days falls outside the relative buckets; the second argument decides whether the
        // time of day is printed with the date.
        long old = now - 400L * 86400;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old * 1000)),
                HJTimeUtils.format(old, false));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old * 1000)),
                HJTimeUtils.format(old, true));
        // a UTC time string, a bad one
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A UTC time from 4 hours ago is parsed and put in the hours bucket, whatever the default
        // zone is.
        assertEquals("4小时前", HJTimeUtils.formatDetailTime(utc.format(new Date((now - 4 * 3600 - 10) * 1000)), true));
        assertEquals("unknown", HJTimeUtils.formatDetailTime("yesterday", true));
    }

    @Test
    public void greetingByHour() {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication(), "5.4.0", "test");
        // Boundaries checked at half past: 0 and 12 give morning, 13 afternoon, 21 evening, 23
        // night.
        assertEquals("Good morning", greetAt(0));
        assertEquals("Good morning", greetAt(12));
        assertEquals("Good afternoon", greetAt(13));
        assertEquals("Good evening", greetAt(21));
        assertEquals("Good night", greetAt(23));
    }

    /** The greeting when the device clock reads hour:30, set through the default time zone. */
    private static String greetAt(int hour) {
        // The current UTC minute of the day, in the range 0 to 1439.
        long minuteOfDay = System.currentTimeMillis() / 60000 % (24 * 60);
        // Minutes to add so local time reads hour:30, brought into 0 to 1439; at 600 UTC and hour
        // 13 this is 810 - 600 = 210, which is +3:30.
        long offset = ((hour * 60 + 30 - minuteOfDay) % (24 * 60) + 24 * 60) % (24 * 60);
        // Folds the offset into -720 to 720; at 600 UTC and hour 0, 30 - 600 gives 870 after
        // wrapping, which becomes -570.
        if (offset > 12 * 60) {
            offset -= 24 * 60;
        }
        // SimpleTimeZone takes its raw offset in milliseconds, hence minutes times 60000.
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "test"));
        return KTimeUtilsKt.getNowGreet();
    }
}
