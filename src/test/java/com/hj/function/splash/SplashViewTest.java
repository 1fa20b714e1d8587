/*
 * Runs the splash view through two starts against the stub promotion server: with nothing stored
 * the view hides itself and a SplashDownloadThread fetches the ad and saves its picture on
 * external storage, and the next view shows that picture with the ad's colour and the attributes'
 * timer colours. showAdView then counts down the ad's own duration before dismissing once, and the
 * skip button dismisses at once with no second dismissal later.
 */
package com.hj.function.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.function.splash.model.SplashModel;
import com.hj.spread.R;
import com.hj.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.PromotionModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashViewTest {

    private PromotionModule server;

    @Before
    public void setUp() {
        server = StubServer.reset().module(PromotionModule.class);
        // External storage is set mounted so the picture has somewhere to go under
        // getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void downloadsTheSplashAdThenShowsItCountsDownToDismissAndSkipEndsItAtOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        // The attributes give the default background, timer text and timer background colours; the
        // stored ad's own background takes the place of the first.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.splashDefaultBgColor, "#FFFFFF")
                .addAttribute(R.attr.splashDefaultTextColor, "#FFEEEEEE")
                .addAttribute(R.attr.splashDefaultTextBgColor, "#FF000000").build();

        // First start: nothing is stored, so the view hides itself and fetches the splash ad.
        SplashView first = new SplashView(activity, attrs);
        layout.addView(first);
        // GONE on first start: with nothing stored there is no ad to show yet.
        assertEquals(View.GONE, first.getVisibility());
        finishDownloads();
        assertEquals(6, server.requests().get(0).getInt("advert_type"));
        File picture = new File(Environment.getExternalStorageDirectory(),
                Constants.SPLASH_SDCARD_PATH + activity.getPackageName() + "/splash.png");
        assertTrue(picture.isFile());

        // Next start: the stored ad is shown with its colour and the skip button.
        layout.removeAllViews();
        SplashView shown = new SplashView(activity, attrs);
        layout.addView(shown);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(((ImageView) shown.findViewById(R.id.splash_imageview)).getDrawable() instanceof BitmapDrawable);
        // 0xFF1E88E5 comes from the stored ad, not from the default #FFFFFF given in the
        // attributes.
        assertEquals(0xFF1E88E5, ((ColorDrawable) shown.findViewById(R.id.splash_layout).getBackground()).getColor());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.splash_jump).getVisibility());
        TextView timer = (TextView) shown.findViewById(R.id.splash_timerview);
        // #FFEEEEEE and #FF000000 from the attributes reach the timer's text and background.
        assertEquals(0xFFEEEEEE, timer.getCurrentTextColor());
        assertEquals(0xFF000000, ((ColorDrawable) timer.getBackground()).getColor());

        // The ad's own duration (3000 ms) replaces the caller's 2000 ms.
        Callback shownCallback = new Callback();
        shown.showAdView(shownCallback);
        assertEquals("Bi_splash_show", shownCallback.events.get(0));
        // At 2800 ms the 3000 ms countdown is still running; another 400 ms, 3200 in all, passes
        // it and dismisses once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(0, shownCallback.dismissed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, shownCallback.dismissed);

        // Skip ends it at once, and the countdown does not dismiss it a second time.
        finishDownloads();
        SplashView skipped = new SplashView(activity, attrs);
        Callback skippedCallback = new Callback();
        skipped.showAdView(skippedCallback);
        skipped.findViewById(R.id.splash_jump).performClick();
        assertEquals(1, skippedCallback.dismissed);
        assertTrue(skippedCallback.events.contains("Bi_splash_skip"));
        // Five more seconds pass the whole countdown; the count staying at 1 shows the countdown
        // did not dismiss again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, skippedCallback.dismissed);
        // Lets downloads started during the test end before it returns.
        finishDownloads();
    }

    /**
     * Joins each live SplashDownloadThread for up to 20 s.
     */
    private static void finishDownloads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SplashDownloadThread) {
                thread.join(20000);
            }
        }
    }

    /**
     * Records every BI event name in order and counts dismissals, so the test can check that
     * dismissal happens exactly once.
     */
    private static class Callback implements ISplashCallback {
        final List<String> events = new ArrayList<>();
        int dismissed;

        @Override
        public void onSplashJumpClickBICallback(Context context, SplashModel model, String eventName, HashMap<String, String> params) {
            events.add(eventName);
        }

        @Override
        public void onSplashGeneralClickBICallback(Context context, SplashModel model, String eventName, HashMap<String, String> params) {
            events.add(eventName);
        }

        @Override
        public void onSplashDismissCallback() {
            dismissed++;
        }

        @Override
        public void onSplashDialogResultBICallback(Context context, SplashModel model, String eventName, HashMap<String, String> params) {
            events.add(eventName);
        }

        @Override
        public void onSplashDisplayBICallback(Context context, SplashModel model, String eventName, HashMap<String, String> params) {
            events.add(eventName);
        }
    }
}
