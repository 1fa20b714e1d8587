/*
 * Starts the splash screen under Robolectric against the stub server's cover module. The splash
 * must finish and start the main screen within one second. A background download must then write
 * the cover URL into the "cover" preferences and the picture into the cache directory. A second
 * start, while the cover time has not run out, must not ask the server again, so the request count
 * is read both times. Both starts share the app's preferences and cache files.
 */
package com.quavivik.news.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavivik.news.utils.TimeUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;
import stubserver.WelcomeModule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WelcomeActivityTest {

    /**
     * The stub's cover URL; the "lastcover" preference must hold exactly this after the download.
     */
    private static final String PICTURE = "http://api.news-app.example/Mobile/Cover/cover_1.png";
    private WelcomeModule server;
    private Application app;

    @Before
    public void startServer() {
        server = StubServer.reset().module(WelcomeModule.class);
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the splash and lets it move on; returns the activity it started. */
    private Intent startSplash() throws InterruptedException {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of main-looper time lets the splash's delayed move-on run, after which it
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the download threads and the main looper run until the saved cover URL appears. */
    private String awaitLastCover() throws InterruptedException {
        // An empty string means "not saved yet". The loop stops once any value appears, or after
        // 100 rounds of 50 ms (about 5 s), returning whatever is there, possibly "".
        String saved = "";
        for (int i = 0; i < 100 && saved.isEmpty(); i++) {
            Thread.sleep(50);
            // Idling the main looper lets work that the download threads posted back run before
            // the preference is read.
            shadowOf(Looper.getMainLooper()).idle();
            saved = app.getSharedPreferences("cover", 0).getString("lastcover", "");
        }
        return saved;
    }

    @Test
    public void withNoAdTheSplashGoesOnToTheMainScreenAndSavesTheCoverWhoseTimeHasRunOut() throws Exception {
        Intent next = startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        assertEquals(PICTURE, awaitLastCover());
        File cover = new File(app.getCacheDir(), "spalsh.png");
        assertArrayEquals(server.picture("/Mobile/Cover/cover_1.png"), FileUtils.readFileToByteArray(cover));
        String coverTime = TimeUtils.getLastCoverTime(app);
        // The saved cover time is compared with now using the cover delta; right after the save,
        // compareTime is expected to report false.
        assertFalse(TimeUtils.compareTime(TimeUtils.getNowTime(), coverTime, TimeUtils.DEFAULT_DELTA_TO_COVER));
        assertEquals(1, server.coverRequests());

        // within the cover time the next start asks for no cover
        startSplash();
        // The second start gets 300 ms plus a looper idle, so any cover request it made would
        // reach the server before the count is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.coverRequests());
    }
}
