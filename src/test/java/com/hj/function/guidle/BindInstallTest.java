/*
 * Drives the bind-install feature against the stub promotion server: initBindInstall loads the
 * list, each BindInstallView built afterwards offers one row per app not installed, and the rows'
 * ticks decide which DownloadTask is chosen in the download the button starts. A second
 * initialization must not fetch the list again, and the installed packages are checked each time a
 * view is built.
 */
package com.hj.function.guidle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hj.download.DownloadTask;
import com.hj.spread.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubserver.PromotionModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindInstallTest {

    @Test
    @SuppressWarnings("unchecked")
    public void firstRunFetchesTheListTheViewOffersEachAppAndTheSecondRunFetchesNothing() throws Exception {
        // Resetting the stub server empties its request log, so the count below sees only this
        // test's requests.
        PromotionModule server = StubServer.reset().module(PromotionModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BindInstallHJApi.initBindInstall(activity, null);
        finishLoads();
        BindInstallView view = new BindInstallView(activity);
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.bind_select_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Also install HJ Reader", ((TextView) rows.getChildAt(0).findViewById(R.id.bind_text)).getText().toString());
        assertEquals("Also install HJ Dictionary", ((TextView) rows.getChildAt(1).findViewById(R.id.bind_text)).getText().toString());

        // Unticking the first app leaves it out of the download the button starts.
        rows.getChildAt(0).performClick();
        view.findViewById(R.id.bind_act_jump).performClick();
        // The download is the service intent the button started, carrying the tasks in row order.
        Intent download = shadowOf(activity).getNextStartedService();
        ArrayList<DownloadTask> tasks = (ArrayList<DownloadTask>) download.getSerializableExtra("download_tasks");
        assertFalse(tasks.get(0).isDownloadChoose());
        assertTrue(tasks.get(1).isDownloadChoose());

        BindInstallHJApi.initBindInstall(activity, null);
        finishLoads();
        // Only list fetches with advert_type 5 are counted; exactly one means the second
        // initialization made no fetch of its own.
        int fetches = 0;
        for (JSONObject request : server.requests()) {
            if (request.getInt("advert_type") == 5) {
                fetches++;
            }
        }
        assertEquals(1, fetches);
    }

    @Test
    public void anInstalledAppIsLeftOutUntilItIsUninstalled() throws Exception {
        StubServer.reset().module(PromotionModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.mobile.example.reader";
        // An installed reader package leaves one of the two apps offered.
        shadowOf(activity.getPackageManager()).installPackage(reader);

        BindInstallHJApi.initBindInstall(activity, null);
        finishLoads();
        assertEquals(1, ((LinearLayout) new BindInstallView(activity).findViewById(R.id.bind_select_layout)).getChildCount());
        shadowOf(activity.getPackageManager()).removePackage("com.mobile.example.reader");
        // No new initialization is needed: removing the package is enough for the next view to
        // offer both apps again.
        assertEquals(2, ((LinearLayout) new BindInstallView(activity).findViewById(R.id.bind_select_layout)).getChildCount());
    }

    /**
     * Joins each live BindInstallThread for up to 20 s, so the assertions run after its load;
     * threads already ended are not in the list.
     */
    private static void finishLoads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof BindInstallThread) {
                thread.join(20000);
            }
        }
    }
}
