/*
 * Drives the shake screen under Robolectric against the stub server. A user is logged in and a
 * fake accelerometer is registered before the activity is built. Two sensor readings then stand
 * for a phone at rest and a shake. The test checks the URL the WebView was asked to load and
 * follows that URL through the stub's pages to the card page. A second shake must then show the
 * already-done toast.
 */
package com.quavivik.news.activity;

import static com.quavivik.news.activity.ScreensTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.news.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import stubserver.NewsScreensModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShakeActivityTest {

    /**
     * The account singleton outlives one test, so logging out here keeps the next test from
     * starting logged in.
     */
    @After
    public void logOut() {
        AccountManager.instance().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Sends one reading with only the z axis set, to every listener on the shadow sensor manager;
     * x and y are 0, so z alone sets the reading's size.
     */
    private static void accelerate(SensorManager sensors, float z) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0, 0, z}).build());
    }

    @Test
    public void aShakeOfALoggedInUserShowsTheCheckInPageAndASecondShakeSaysItIsDone() throws Exception {
        NewsScreensModule server = StubServer.reset().module(NewsScreensModule.class);
        UserInfo user = ScreensTestSupport.login("shaker", "secret123");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Must come before the activity is built, since getDefaultSensor on the shadow manager
        // only finds sensors added to it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class,
                new Intent().putExtra("token", user.getAccessToken())).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.content);

        // A first reading at standard gravity gives a baseline, so the next reading of 15 is a
        // jump rather than a first value.
        accelerate(sensors, SensorManager.GRAVITY_EARTH); // at rest
        accelerate(sensors, 15); // a shake: the halves split and close, then the page loads
        // Gives the split-and-close animation and the page load time to run before the loaded URL
        // is read.
        idle(3000);
        String url = shadowOf(page).getLastLoadedUrl();
        // The token is URL-encoded here as the query needs, so tokens holding characters such as
        // '+' or '/' still match.
        assertEquals("https://pass.example/signup/api/setclienttoken.aspx?token=" + URLEncoder.encode(user.getAccessToken(), "UTF-8")
                + "&package=com.quavivik.news&url=http://cards.example/outapp/card/", url);

        // the WebView's part: the service takes the token and leads to the card page
        ScreensTestSupport.Page card = ScreensTestSupport.load(url);
        assertEquals("http://cards.example/outapp/card/", card.url);
        assertTrue(card.text, card.text.contains("shaker 今日已打卡"));
        assertEquals(1, server.checkInDays(user.getUserId()));
        // The WebView client is called by hand because Robolectric's WebView does not load pages;
        // the page must be visible after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, card.url);
        assertEquals(View.VISIBLE, page.getVisibility());

        // The server now holds a check-in for today, so this shake takes the already-done path and
        // only shows a toast.
        accelerate(sensors, 15);
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast());
    }
}
