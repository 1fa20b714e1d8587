package com.quavivik.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.quavivik.news.fragment.utils.ImageFile;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.service.DownloadNewsService.DownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.NewsScreensModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadNewsServiceTest {

    private final List<Integer> progress = new ArrayList<>();
    private final List<DownloadStatus> status = new ArrayList<>();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("done in time", done.getAsBoolean());
    }

    /** The threads of the service's download runs that are still busy. */
    private static int busyDownloadThreads(DownloadNewsService service) throws Exception {
        Field executor = DownloadNewsService.class.getDeclaredField("downloadForegroundExecutor");
        executor.setAccessible(true);
        return ((ThreadPoolExecutor) executor.get(service)).getActiveCount();
    }

    private DownloadStatus lastStatus() {
        return status.isEmpty() ? null : status.get(status.size() - 1);
    }

    @Test
    public void anOfflineDownloadReachesOneHundredWithTheArticlesAndTheirPicturesAndLeavesNoThreadBehind() throws Exception {
        NewsScreensModule server = StubServer.reset().module(NewsScreensModule.class);
        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getIntExtra("progress", -1));
                status.add((DownloadStatus) intent.getSerializableExtra("status"));
            }
        }, new IntentFilter("offline_download_progress_intent"));
        DownloadNewsService service = Robolectric.buildService(DownloadNewsService.class).create().get();

        service.start();
        waitFor(() -> lastStatus() == DownloadStatus.FINISH);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(DownloadStatus.RUNNING, status.get(status.size() - 2));
        assertEquals(100, (int) progress.get(progress.size() - 2));
        // the articles of the three lists, with the pictures their pages name, are kept for reading offline
        for (String id : new String[] {"1030", "1001", "1028"}) {
            try (Cursor content = app.getContentResolver().query(NewsManage.Contents.buildQueryUri(id), null, null, null, null)) {
                assertEquals(id, 1, content.getCount());
            }
        }
        String picture = "http://api.news-app.example/Mobile/Pic/teal.png";
        assertTrue(server.pictureRequests().contains("/Mobile/Pic/teal.png"));
        // (FINISH comes when the last picture has started)
        waitFor(() -> new File(ImageFile.getGenerateFilePath(app, "1001", picture)).exists());
        // the run's thread ends once the last picture is handled
        waitFor(() -> {
            try {
                return busyDownloadThreads(service) == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
