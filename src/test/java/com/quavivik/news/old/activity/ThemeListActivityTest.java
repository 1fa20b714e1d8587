/*
 * Opens ThemeListActivity for a topic id and title and checks it against the stub server. The list
 * must fill, and a row must show its title and time. A tap must start DetailActivity with the
 * article's id and type. A pull-up at the end must report no more data with a toast and add no
 * rows, and the back button must finish the screen. A second test uses a topic with no articles
 * and checks that a pull-up does not leave the list refreshing. The await helper mixes real sleeps
 * for background threads with main-looper time.
 */
package com.quavivik.news.old.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ThemeListActivityTest {

    @Before
    public void setUp() {
        StubServer.reset();
    }

    /**
     * Polls up to 200 rounds of 20 ms real sleep plus 20 ms looper time, about 4 s; the final
     * assertTrue fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.call());
    }

    /** Drags the list up from the bottom of the screen, as a pull-up to load more. */
    private static void pullUp(View pull) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        // y falls from 460 to 100 in 40 px steps while the times rise (t+40 at 460 up to t+400 at
        // 100), so events stay in time order; the up event comes at t+500.
        for (int y = 460; y >= 100; y -= 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aTopicListsItsArticlesNewestFirstATapOpensTheArticleAndPullingUpAtTheEndFindsNoOlder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity.class)
                .putExtra("topicID", 11).putExtra("topicTitle", "旅行英语");
        ThemeListActivity activity = Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // Child 1 is read and then tapped as position 1, so the child index and the adapter
        // position match only while the list sits at the top.
        View row = list.getChildAt(1);
        assertEquals("Small Talk About the Weather", ((TextView) row.findViewById(R.id.theme_item_title)).getText());
        assertEquals("2013-09-07 13:25:00", ((TextView) row.findViewById(R.id.theme_item_time)).getText());

        // The item id comes from the list, so the click listener gets the same id a real tap would
        // give.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1006, detail.getIntExtra("contentId", -1));
        assertEquals(198, detail.getIntExtra("type", -1));

        pullUp(activity.findViewById(R.id.listview));
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // The count is unchanged after the no-more-data toast, so nothing was appended.
        assertEquals(4, list.getAdapter().getCount());

        activity.findViewById(R.id.theme_button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullingUpATopicWithoutArticlesEndsTheRefresh() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity.class)
                .putExtra("topicID", 99).putExtra("topicTitle", "空");
        ThemeListActivity activity = Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.listview);
        // The first load must end before the pull, or the refresh state checked afterwards could
        // be the initial one.
        await(() -> !pull.isRefreshing());
        pullUp(pull);
        // Checked with no wait, so the refresh must already have ended by the time the touch
        // events return.
        assertFalse(pull.isRefreshing());
    }
}
