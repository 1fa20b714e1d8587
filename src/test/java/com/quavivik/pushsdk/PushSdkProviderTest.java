/*
 * Checks PushSdkProvider as the application's own start-up left it, then forces the other branch
 * by changing the static Build.MODEL. The first test finds the JPush receiver, switches the model
 * so isMiui is true, runs ApplicationParticipant.onCreate and follows a local broadcast through to
 * the started push service, then removes the MiPush app id from the metadata to see start-up
 * throw. The other tests cover the kept tag set and the JSON that sendReport posts to PushModule.
 * The @After method puts back the saved model, which every later test would otherwise see.
 */
package com.quavivik.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.receiver.JPushReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.PushModule;
import stubserver.StubServer;

/** Push as EngNewsApp starts it (the branch of a device that isn't a Xiaomi), and the other branch by hand. */
@RunWith(RobolectricTestRunner.class)
public class PushSdkProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The model is saved here, before any test changes it.
     */
    private final String model = Build.MODEL;

    @After
    public void restoreModel() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
    }

    @Test
    public void startsJPushElsewhereAndMiPushOnXiaomiThenConfiguresTheStore() throws Exception {
        // EngNewsApp's start took the JPush branch.
        assertFalse(PushSdkProvider.isMiui());
        boolean jpushReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The test looks for a JPushReceiver registered for the registration action.
            jpushReceiver |= wrapper.getBroadcastReceiver() instanceof JPushReceiver
                    && wrapper.getIntentFilter().hasAction("cn.jpush.android.intent.REGISTRATION");
        }
        assertTrue(jpushReceiver);
        SharedDatabase.instance().put("user_id", "u1");
        // getUserId reads the user_id kept in SharedDatabase.
        assertEquals("u1", PushSdkProvider.getUserId());

        // A model name such as MI 6 is enough to make isMiui return true.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "MI 6");
        assertTrue(PushSdkProvider.isMiui());
        new ApplicationParticipant().onCreate(app, PushSdkProvider.isMiui(), -1);
        while (shadowOf(app).getNextStartedService() != null) ;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE"));
        // LocalBroadcastManager delivers on the main Looper, so the Looper is idled before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent message = shadowOf(app).getNextStartedService();
        assertEquals("com.quavivik.pushsdk.server.MESSAGE_RECEIVE", message.getAction());
        // The forwarded message carries isMi set to true.
        assertTrue(message.getBooleanExtra("isMi", false));

        // Without the MiPush app id the Xiaomi start-up stops.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("MIPUSH_APPID");
        try {
            // With the app id gone from the package's metadata, this start throws
            // PushSdkProviderException.
            new ApplicationParticipant().onCreate(app, true, -1);
            fail();
        } catch (PushSdkProviderException expected) {
        }
        assertEquals(null, app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("MIPUSH_APPID"));
    }

    @Test
    public void setTagsAddsToTheKeptTagsAndUnSetTagsDropsThem() {
        // An empty string is refused, and nothing is kept.
        assertFalse(PushSdkProvider.setTags(app, ""));
        assertTrue(PushSdkProvider.setTags(app, "news,v5_4_0"));
        // Tags from TagsBuilder are added to those already kept rather than replacing them.
        assertTrue(PushSdkProvider.setTags(app, new PushSdkProvider.TagsBuilder().add("v5_4_0").add("sport")));
        assertEquals(new HashSet<>(Arrays.asList("news", "v5_4_0", "sport")), tags());
        // unSetTags takes the same comma-separated form and removes only the tags it names.
        PushSdkProvider.unSetTags(app, "news,sport");
        assertEquals(new HashSet<>(Arrays.asList("v5_4_0")), tags());

        // JPush, which this device doesn't have, answers each request with a failure, handed on to
        // the push service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = null;
        // Only the last started service is kept; it carries type set_tags, the remaining v5_4_0 as
        // arg1 and false as arg2.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) answer = started;
        assertEquals("com.quavivik.pushsdk.server.SET_SUCCESS", answer.getAction());
        assertEquals("set_tags", answer.getStringExtra("type"));
        assertEquals("v5_4_0", answer.getStringExtra("arg1"));
        assertEquals("false", answer.getStringExtra("arg2"));
    }

    @Test
    public void sendReportPostsAliasDeviceIdAndToken() throws Exception {
        // PushModule records each report posted to it.
        PushModule module = StubServer.reset().module(PushModule.class);
        // A tag is kept first so the report carries it in its tags array.
        PushSdkProvider.setTags(app, "news");
        String deviceId = DeviceUtils.getDeviceID(app);

        PushSdkProvider.sendReport(app, "alice", "login");
        JSONObject report = new JSONObject(awaitReports(module, 1).get(0).body);
        assertEquals("alice", report.getString("alias"));
        assertEquals(deviceId, report.getString("device_id"));
        // The token is the MD5 hex of the device id followed by the alias, compared in lower case.
        assertEquals(md5(deviceId + "alice"), report.getString("token").toLowerCase());
        assertEquals("news", report.getJSONArray("tags").getString(0));
        assertEquals("ANDROID", report.getString("os_type"));

        // With an empty alias, the package name takes the alias's place in the token.
        PushSdkProvider.sendReport(app, "", "logout");
        report = new JSONObject(awaitReports(module, 2).get(1).body);
        assertEquals(md5(deviceId + app.getPackageName()), report.getString("token").toLowerCase());
    }

    private static HashSet<String> tags() {
        return new HashSet<>(Arrays.asList(PushSdkProvider.getTags().split(",")));
    }

    private static List<PushModule.DeviceReport> awaitReports(PushModule module, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main Looper each round, since the post may be started
        // through it.
        while (module.reports().size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, module.reports().size());
        return module.reports();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // %032x keeps leading zeros, so a digest that begins with a zero byte still gives 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
