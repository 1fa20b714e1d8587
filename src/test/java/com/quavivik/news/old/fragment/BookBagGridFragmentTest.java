/*
 * Builds the main screen with the download service bound through Robolectric, moves its pager to
 * page 1 and finds the BookBagGridFragment there. It checks that fragment against the stub
 * server's old-API module: book names and covers, the usage tip with its day count, a pull-down
 * that fetches the catalogue again, and click dialogs that depend on the stored day count. setUp
 * resets the server, mounts external storage, clears the static download directory and posts the
 * connectivity broadcast. Covers are identified by finding the shown bitmap in the image loader's
 * memory cache.
 */
package com.quavivik.news.old.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavivik.news.R;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.old.news.util.book.BookUtil;
import com.quavivik.news.service.DownloadNewsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.OldModule;
import stubserver.StubServer;

/** The book box on the main screen's tab 1: the catalogue, its covers, the tip, the pull-down and the day count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BookBagGridFragmentTest {
    private OldModule server;
    private Application app;
    private MainActivity activity;
    private BookBagGridFragment box;

    @Before
    public void setUp() {
        server = StubServer.reset().module(OldModule.class);
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The static field survives across tests in one JVM, so it is cleared to keep an earlier
        // test's value from carrying over.
        BookUtil.BOOK_DOWNLOAD_DIR = null;
        // The system keeps the connectivity state as a sticky broadcast, handed to each new receiver.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void openBookBox() throws Exception {
        // The service's binder is registered for its component name, so the activity's bindService
        // gets it.
        DownloadNewsService service = Robolectric.buildService(DownloadNewsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadNewsService.class), service.onBind(new Intent()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // 100 ms of looper time lets the page switch create the fragment before the manager is
        // searched; if none is found, box stays null and the tests fail at getView.
        idle(100);
        // If several fragments match, the last one in the list is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookBagGridFragment) box = (BookBagGridFragment) f;
        }
    }

    private GridView grid() {
        return (GridView) box.getView().findViewById(android.R.id.list);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds of 20 ms real sleep plus 20 ms looper time, about 8 s, for image and
        // catalogue loads.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(condition.call());
    }

    /** The file name of the picture a cell's cover shows, found through the image loader's memory cache. */
    private static String cover(View cell) {
        Drawable d = ((ImageView) cell.findViewById(R.id.iv_book_cover)).getDrawable();
        // Only a loaded bitmap can be matched in the cache; any other drawable or none gives null.
        if (!(d instanceof BitmapDrawable)) return null;
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        for (String key : cache.keys()) {
            // Compared by identity: the cached bitmap is the very object the ImageView holds.
            if (cache.get(key) == ((BitmapDrawable) d).getBitmap()) {
                // Keeps the text between the last '/' and the last '_'; for a key like
                // .../nce_1_on.png_100x100 this gives nce_1_on.png.
                return key.substring(key.lastIndexOf('/') + 1, key.lastIndexOf('_'));
            }
        }
        return null;
    }

    private static AlertDialog dialogSaying(String message) throws Exception {
        // The latest dialog's message must match exactly; an earlier dialog with other text does
        // not count.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theBookBoxShowsTheServersBooksWithTheirCoversAndTheTip() throws Exception {
        openBookBox();
        TextView tip = (TextView) box.getView().findViewById(R.id.tv_book_prompt);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // With fresh preferences the day count starts at 1 on the first open.
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("你已经使用阅读宝盒1天"));
        await(() -> grid().getChildCount() == 4);
        // Opening the box fetched the catalogue exactly once.
        assertEquals(1, server.catalogueRequests());
        View first = grid().getChildAt(0);
        assertEquals("新概念英语 第一册", ((TextView) first.findViewById(R.id.tv_book_name)).getText());
        // Covers load after the names, so each cover is awaited on its own.
        await(() -> "fae_1_off.png".equals(cover(grid().getChildAt(2))));
        await(() -> "nce_1_on.png".equals(cover(first)));
    }

    @Test
    public void aPullDownRefreshesTheListFromTheServer() throws Exception {
        openBookBox();
        await(() -> grid().getChildCount() == 4);
        // Disabling book "2" on the server before the pull means the refreshed grid has one book
        // fewer, 4 down to 3, and "走遍美国" moves up to the second cell.
        server.setBookEnabled("2", false);

        View pull = box.getView().findViewById(R.id.ptr_myprograms_grid);
        long t = SystemClock.uptimeMillis();
        // The drag starts near the top of the pull view at y=20 and moves down to 420 in 40 px
        // steps timed at t+y, with the up event at t+500.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
        await(() -> grid().getChildCount() == 3);
        assertEquals(2, server.catalogueRequests());
        assertEquals("走遍美国", ((TextView) grid().getChildAt(1).findViewById(R.id.tv_book_name)).getText());
    }

    @Test
    public void theDayCountGrowsOncePerDayAndGatesTheBooksThatNeedMoreDays() throws Exception {
        // The date two days back, in the same yyyy-MM-dd form the test stores under "date".
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        // The stored count is 4 and its date is two days old; after opening, the tip shows 5, so
        // the count grows by one per open on a new day, not by the days missed.
        app.getSharedPreferences("hjnews", 0).edit().putInt("count", 4).putString("date", twoDaysAgo).commit();
        openBookBox();
        TextView tip = (TextView) box.getView().findViewById(R.id.tv_book_prompt);
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("你已经使用阅读宝盒5天"));
        await(() -> grid().getChildCount() == 4);

        // With 5 days used, the fourth book asks for 25 more days and opens no download.
        grid().performItemClick(grid().getChildAt(3), 3, 3);
        dialogSaying("亲，还需要使用宝盒25天才能激活哦，继续努力吧~");

        // The third book passes the day gate and instead asks to confirm a download of its package
        // size.
        grid().performItemClick(grid().getChildAt(2), 2, 2);
        dialogSaying("数据包大小为831B是否下载？");
    }
}
