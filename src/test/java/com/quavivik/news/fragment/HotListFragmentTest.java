/*
 * Opens the full main screen, whose news page starts on HotListFragment, and tests that list
 * against the stub server. It checks the first page of 20 rows with three head-news pages, a pull
 * that brings a newly published article to the top, and paging to 30 rows. It also checks offline
 * loading from stored rows with a pop-up on refresh, and that a tap starts DetailActivity with the
 * article's id and type. The download service is bound through Robolectric before the activity
 * starts. The stub server is started again after each test because the offline test stops it.
 */
package com.quavivik.news.fragment;

import static com.quavivik.news.NewsTestSupport.networkOff;
import static com.quavivik.news.NewsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.service.DownloadNewsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HotListFragmentTest {

    private MainActivity activity;
    private HotListFragment fragment;

    @Before
    public void setUp() {
        StubServer.reset();
        // Each test starts with the main screen built and the fragment found.
        open();
    }

    @After
    public void tearDown() {
        // The offline test stops the server; starting it again keeps later tests from finding it
        // down.
        StubServer.start();
    }

    /** Opens the main screen, whose news page starts on the recommend list. */
    private void open() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by hand and its binder is registered for its component name, so
        // the activity's bindService gets this binder.
        DownloadNewsService service = Robolectric.buildService(DownloadNewsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadNewsService.class), service.onBind(new Intent()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment appears only after the main screen's transactions run, so the test waits
        // for the container to hold a HotListFragment before casting.
        waitFor("recommend list", () -> activity.getSupportFragmentManager().findFragmentById(R.id.info_list) instanceof HotListFragment);
        fragment = (HotListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.info_list);
    }

    private PullToRefreshListView refreshView() {
        return (PullToRefreshListView) fragment.getView().findViewById(R.id.newslist);
    }

    private ListView list() {
        return refreshView().getRefreshableView();
    }

    private int rows() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    private String title(int row) {
        ListView list = list();
        int position = row + list.getHeaderViewsCount();
        list.setSelection(position);
        waitFor("row " + row, () -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.title)).getText().toString();
    }

    private void loaded(int count) {
        waitFor(count + " rows", () -> rows() == count && !refreshView().isRefreshing());
    }

    private void pullDown() {
        ListView list = list();
        waitFor("top", () -> {
            // At the top means the first or second position is the first visible one and the first
            // child is not above the list's edge. Otherwise the list scrolls back half its height
            // and the next wait round checks again, so the drag below starts from the top.
            boolean top = list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= 0;
            if (!top) list.scrollListBy(-list.getHeight() / 2);
            return top;
        });
        PullToRefreshListView view = refreshView();
        long down = SystemClock.uptimeMillis();
        // Down at y=100, moves from 120 to 400 in 40 px steps timed at down+y, then up at 400
        // after 500 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void showsTheServersArticlesUnderTheHeadNews() {
        loaded(20);
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.view_pager);
        // Head news loads apart from the rows, so it gets its own wait; three pages are expected.
        waitFor("head news", () -> pager.getAdapter().getCount() == 3);
        assertEquals("A Bicycle Map of the City", title(0));
    }

    @Test
    public void aPullBringsANewArticleToTheTop() {
        loaded(20);
        // Published after the first load, so only a refresh can bring it into the list.
        StubServer.start().module(NewsModule.class).publish("Fresh From the Newsroom", null, 101);
        pullDown();
        // Checked right after the gesture, before any wait, to show the pull itself started a
        // refresh.
        assertTrue(refreshView().isRefreshing());
        // title(0) inside the condition scrolls back to row 0 on each round before reading.
        waitFor("new article", () -> !refreshView().isRefreshing() && "Fresh From the Newsroom".equals(title(0)));
    }

    @Test
    public void scrollingToTheEndShowsOlderArticles() {
        loaded(20);
        // The last data row is the count minus the footers minus one; selecting it reaches the end
        // and loads 10 more rows.
        list().setSelection(list().getAdapter().getCount() - list().getFooterViewsCount() - 1);
        loaded(30);
        assertEquals("A Morning Walk Through the Old Market", title(29));
    }

    @Test
    public void offlineItShowsWhatTheProviderHoldsAndSaysSoOnRefresh() {
        loaded(20);
        networkOff();
        // Both the network flag and the server are off, so the second open can only show rows
        // stored by the first load.
        StubServer.stop();
        open();
        loaded(20);
        assertEquals("A Bicycle Map of the City", title(0));
        pullDown();
        waitFor("no-network pop-up", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && !refreshView().isRefreshing();
        });
    }

    @Test
    public void aTapOpensTheArticle() {
        loaded(20);
        int first = list().getHeaderViewsCount();
        // performItemClick takes the list position including headers, while the child is found
        // relative to the first visible position.
        list().performItemClick(list().getChildAt(first - list().getFirstVisiblePosition()), first, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // The expected contentId and type extras for the first row as the stub serves it.
        assertEquals(1030, started.getIntExtra("contentId", -1));
        assertEquals(101, started.getIntExtra("type", -1));
    }
}
