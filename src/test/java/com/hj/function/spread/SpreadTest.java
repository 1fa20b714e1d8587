/*
 * Runs the promotion flow twice against the stub server: the first SpreadThread fetches the list
 * and caches its picture without showing anything, and the second starts SpreadActivity with the
 * cached promotion. Tapping the ad and confirming the dialog finishes the activity and starts
 * DownloadAppService, which the test runs by hand and whose saved APK must match the stub's file
 * byte for byte.
 */
package com.hj.function.spread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.hj.download.DownloadAppService;
import com.hj.spread.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.PromotionModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpreadTest {

    private PromotionModule server;

    @Before
    public void setUp() {
        server = StubServer.reset().module(PromotionModule.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void fetchesThePromotionsThenShowsOneWhoseTapDownloadsItsApk() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Agent agent = new Agent();

        // First start: the list is fetched and its picture cached; nothing is shown yet.
        runSpreadThread(host, agent);
        assertEquals(4, server.requests().get(0).getInt("advert_type"));
        File picture = new File(FileManager.getPirtureADBgPath("spread.png"));
        // The picture may appear after the thread is joined, so this polls every 50 ms, 200 rounds
        // or 10 s at most.
        for (int i = 0; i < 200 && !picture.isFile(); i++) {
            Thread.sleep(50);
        }
        assertTrue(picture.isFile());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Next start: the cached promotion is shown; the server has nothing newer.
        runSpreadThread(host, agent);
        // The second request sends the time stamp of the list already held.
        assertEquals("2016-05-20 10:00:00", server.requests().get(1).getString("time_stamp"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SpreadActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built by hand from the intent the thread started, since Robolectric only
        // records started activities.
        SpreadActivity activity = Robolectric.buildActivity(SpreadActivity.class, started).setup().get();
        assertFalse(activity.isFinishing());
        ImageView ad = (ImageView) activity.findViewById(R.id.ad_big_bg);
        assertTrue(ad.getDrawable() != null);
        assertEquals("Bi_spread_show", agent.events.get(0));

        // Tapping it, off Wi-Fi, asks first, then downloads the APK.
        ad.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the latest dialog confirms the download off Wi-Fi; idling the
        // main looper then runs what the click posted before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadAppService.class.getName(), download.getComponent().getClassName());
        // Robolectric records a started service without running it, so the test creates it and
        // delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(DownloadAppService.class, download).create().startCommand(0, 1);
        // The APK lands in the app's external downloads folder; the loop waits up to 10 s for it.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "reader.apk");
        for (int i = 0; i < 200 && !apk.isFile(); i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(StubServer.data("promotion/reader.apk"), Files.readAllBytes(apk.toPath()));
    }

    /**
     * Runs one SpreadThread to its end, waiting up to 20 s, then idles the main looper so work it
     * posted there runs before the caller checks.
     */
    private static void runSpreadThread(Activity host, Agent agent) throws InterruptedException {
        SpreadThread thread = new SpreadThread(host, null, agent);
        thread.start();
        thread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each BI event id in order; the test checks that the first is the show event.
     */
    private static class Agent implements IAnalyticsAgent {
        final List<String> events = new ArrayList<>();

        @Override
        public void onShowBICallback(Context context, String eventId, HashMap<String, String> data) {
            events.add(eventId);
        }

        @Override
        public void onClickBICallback(Context context, String eventId, HashMap<String, String> data) {
            events.add(eventId);
        }

        @Override
        public void onDialogCancelCallback(Context context, String eventId, HashMap<String, String> data) {
            events.add(eventId);
        }
    }
}
