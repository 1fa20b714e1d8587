/*
 * Adds TopicGridListFragment to a bare activity and waits for its grid to show the stub server's
 * three topics. It taps the first topic and checks that the started ThemeListActivity intent
 * carries that topic's id and title. It then builds that activity from the same intent and checks
 * that its article list loads, ending with a known title.
 */
package com.quavivik.news.fragment;

import static com.quavivik.news.activity.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.R;
import com.quavivik.news.old.activity.ThemeListActivity;
import com.quavivik.news.old.news.entity.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TopicGridListFragmentTest {

    @Test
    public void theTopicsShowAndATopicOpensItsArticleList() throws Exception {
        StubServer.reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopicGridListFragment()).commit();
        // A one-element array lets the lambda hand back the grid it found, since a lambda can only
        // capture effectively final locals.
        GridView[] grid = new GridView[1];
        waitFor(() -> {
            // The view may not exist yet while the transaction is pending, hence the null check
            // inside the wait.
            PullToRefreshGridView view = (PullToRefreshGridView) host.findViewById(R.id.topicGridView);
            grid[0] = view == null ? null : view.getRefreshableView();
            return grid[0] != null && grid[0].getCount() == 3;
        });

        // Position 0 is the first topic; no child view is passed.
        grid[0].performItemClick(null, 0, 0);
        Intent topic = shadowOf(host).getNextStartedActivity();
        assertEquals(ThemeListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(11, topic.getIntExtra("topicID", -1));
        assertEquals("旅行英语", topic.getStringExtra("topicTitle"));

        // Built from the very intent the tap produced, so the extras checked above are the ones
        // the list screen reads.
        ThemeListActivity articles = Robolectric.buildActivity(ThemeListActivity.class, topic).setup().get();
        ListView list = ((PullToRefreshListView) articles.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getCount() > 1);
        assertEquals("A Morning Walk Through the Old Market", ((NewsEntity) list.getItemAtPosition(list.getCount() - 1)).getTitle());
    }
}
