/*
 * Checks DownloadNewsService's offline download against the stub server in two ways: twice in a
 * row on a bare service, and once started from MainActivity's right panel with the service bound
 * into the activity. Progress is followed through getDownloadStatus and, by reflection, through
 * the active thread count of the service's downloadForegroundExecutor, because FINISH is reported
 * before the last picture's work ends. After the download, the second test stops the server,
 * removes the network and opens DetailActivity, so the article page can only come from what was
 * stored.
 */
package com.quavivik.news.service;

import static com.quavivik.news.activity.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.activity.ScreensTestSupport;
import com.quavivik.news.fragment.utils.ImageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadNewsServiceTest {

    /** The threads of the service's download runs that are still busy. */
    private static int busyDownloadThreads(DownloadNewsService service) {
        try {
            // Reads the private executor field; a renamed or retyped field surfaces here as an
            // IllegalStateException.
            Field executor = DownloadNewsService.class.getDeclaredField("downloadForegroundExecutor");
            executor.setAccessible(true);
            // ThreadPoolExecutor documents getActiveCount as approximate, so callers poll it
            // through waitFor rather than read it once.
            return ((ThreadPoolExecutor) executor.get(service)).getActiveCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void anOfflineDownloadStartedAgainAfterAFinishedOneRunsAndFinishesToo() throws Exception {
        StubServer.reset();
        DownloadNewsService service = Robolectric.buildService(DownloadNewsService.class).create().get();
        // The second start only comes after the first run reports FINISH and its threads are idle,
        // so this covers a restart after a completed run.
        for (int run = 1; run <= 2; run++) {
            service.start();
            waitFor(() -> service.getDownloadStatus() == DownloadNewsService.DownloadStatus.FINISH);
            waitFor(() -> busyDownloadThreads(service) == 0);
        }
    }

    @Test
    public void theRightPanelsOfflineDownloadFillsTheBarTo100AndTheArticlesOpenWithTheNetworkOff() throws Exception {
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        DownloadNewsService service = Robolectric.buildService(DownloadNewsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadNewsService.class), service.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the activity's start-up work time to settle before the click.
        ScreensTestSupport.idle(500);

        main.findViewById(R.id.right_nav_offline_download).performClick();
        ScreensTestSupport.idle(100);
        if (ShadowDialog.getLatestDialog() != null) { // on mobile data the download asks first
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ProgressBar bar = (ProgressBar) main.findViewById(R.id.offline_progress);
        waitFor(() -> service.getDownloadStatus() == DownloadNewsService.DownloadStatus.FINISH);
        ScreensTestSupport.idle(100);
        // After FINISH and one more idle period, the bar shows 100.
        assertEquals(100, bar.getProgress());
        String picture = "http://img.news-app.example/news/pic/teal.png";
        // (FINISH comes when the last picture has started)
        waitFor(() -> new File(ImageFile.getGenerateFilePath(app, "1001", picture)).exists());
        // the run's thread ends once the last picture is handled
        waitFor(() -> busyDownloadThreads(service) == 0);

        // From here only stored data can fill the page; finally restarts the server for the other
        // tests.
        StubServer.stop();
        try {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                    new Intent().putExtra("contentId", 1001).putExtra("type", 101)).setup().get();
            WebView web = (WebView) detail.findViewById(R.id.webview);
            // The page may be loaded after setup returns, so the test waits for a
            // loadDataWithBaseURL call.
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
            // Both the title and the text after the picture must appear; the page itself serves as
            // the failure message.
            assertTrue(page, page.contains("A Morning Walk Through the Old Market") && page.contains("The picture above"));
        } finally {
            StubServer.start();
        }
    }
}
