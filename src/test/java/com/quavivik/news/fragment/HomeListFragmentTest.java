/*
 * Hosts a HomeListFragment for a category type in a bare FragmentActivity and checks its
 * pull-to-refresh list against the stub server. It covers first-page order, paging to older
 * articles at the end until the server has none, and offline loading from stored data. The helpers
 * count rows net of header and footer views and scroll a row into view before reading its title.
 * Loading runs off the main thread, so every check goes through waitFor.
 */
package com.quavivik.news.fragment;

import static com.quavivik.news.NewsTestSupport.networkOff;
import static com.quavivik.news.NewsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeListFragmentTest {

    private FragmentActivity activity;
    private HomeListFragment fragment;

    @Before
    public void setUp() {
        // Each test starts from the stub's default data; the paging test then adds its own
        // articles on top.
        StubServer.reset();
    }

    private void open(int type) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = (HomeListFragment) HomeListFragment.newInstance(type);
        // Runs the commit now, so fragment.getView() is ready for the helpers as soon as open
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private PullToRefreshListView refreshView() {
        return (PullToRefreshListView) fragment.getView().findViewById(R.id.newslist);
    }

    private ListView list() {
        return refreshView().getRefreshableView();
    }

    private int rows() {
        // The adapter's count includes header and footer views, so both are subtracted; a null
        // adapter means nothing has loaded yet and counts as 0 rows.
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    private void loaded(int count) {
        // Also waits for the refresh to end, so a count seen mid-refresh does not pass early.
        waitFor(count + " rows", () -> rows() == count && !refreshView().isRefreshing());
    }

    private String title(int row) {
        ListView list = list();
        // Rows are data indexes, while list positions include header views, so the position is
        // shifted before setSelection.
        int position = row + list.getHeaderViewsCount();
        list.setSelection(position);
        waitFor("row " + row, () -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // getChildAt counts from the first visible child, not from the adapter, hence the
        // subtraction.
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsTheArticlesOfItsCategoryNewestFirst() {
        open(104);
        loaded(3);
        assertEquals("Five Words That Changed Meaning", title(0));
        assertEquals("Words Borrowed From the Sea", title(2));
    }

    @Test
    public void scrollingToTheEndFetchesOlderPagesUntilThereAreNoMore() {
        NewsModule news = StubServer.start().module(NewsModule.class);
        // 22 articles in one category, one per day, so newest first runs from lesson 22 down to
        // lesson 1.
        for (int day = 1; day <= 22; day++) {
            news.publish("Basic lesson " + day, String.format("2024-06-%02d 09:00:00", day), 109);
        }
        open(109);
        // The first page holds 20 rows, lessons 22 down to 3, as the title checks confirm.
        loaded(20);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.load_more).getVisibility());
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.foot_progress).getVisibility());
        assertEquals("Basic lesson 22", title(0));
        assertEquals("Basic lesson 3", title(19));
        // Selecting the last row reaches the end and loads the next page. 25 rows means lessons 2
        // and 1 plus three of the category's default articles.
        list().setSelection(19 + list().getHeaderViewsCount());
        loaded(25);
        assertEquals("Basic lesson 1", title(21));
        assertEquals("Prepositions of Time: In, On, At", title(22));
        assertEquals("Countable and Uncountable Nouns", title(24));
        // Selecting the new last row asks for another page; the server has none, so the end marker
        // must show and the count stay at 25.
        list().setSelection(24 + list().getHeaderViewsCount());
        View loadEnd = fragment.getView().findViewById(R.id.load_end);
        waitFor("end of list", () -> loadEnd.getVisibility() == View.VISIBLE);
        assertEquals(25, rows());
    }

    @Test
    public void offlineItShowsWhatTheProviderHoldsAndSaysSoOnRefresh() {
        open(104);
        loaded(3);
        // The first open stored the three rows; with the network off, the second open must show
        // them again from that store.
        networkOff();
        open(104);
        loaded(3);
        assertEquals("Five Words That Changed Meaning", title(0));
        PullToRefreshListView view = refreshView();
        long down = SystemClock.uptimeMillis();
        // A drag from y=100 down to 400 in 40 px steps, then release, which is the pull-to-refresh
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor("refresh end", () -> !view.isRefreshing());
        // The offline refresh must show a pop-up window and keep the three stored rows.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        assertEquals(3, rows());
    }
}
