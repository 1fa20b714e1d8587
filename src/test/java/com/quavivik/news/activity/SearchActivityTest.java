/*
 * Tests the search screen against the stub server's news module. Setting the text of the search
 * box sends the trimmed word to the server. The answered articles are listed below the
 * pull-to-refresh header, and tapping a row opens the article's detail screen. A single character
 * sends no request, and a word with no matches clears the earlier results.
 */
package com.quavivik.news.activity;

import static com.quavivik.news.activity.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.R;
import com.quavivik.news.model.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import stubserver.NewsScreensModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchActivityTest {

    @Test
    public void aWordInTwoArticlesListsBothAndOneCharacterSendsNothing() throws Exception {
        // Resetting the server gives a fresh module, so its record of searches starts empty.
        NewsScreensModule server = StubServer.reset().module(NewsScreensModule.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.search_box);
        // The pull-to-refresh widget wraps the actual ListView, whose rows include the header.
        ListView results = ((PullToRefreshListView) activity.findViewById(R.id.search_result)).getRefreshableView();

        box.setText("t");
        // A whole second passes so that any delayed search would have gone out before the check
        // that none did.
        ScreensTestSupport.idle(1000);
        assertEquals(Collections.emptyList(), server.searches());

        // typed with spaces around: the word alone is sent
        box.setText(" train ");
        // (the list's first row is the pull-to-refresh header)
        waitFor(() -> results.getCount() == 3);
        // The spaces are trimmed, and exactly one request is sent for the word.
        assertEquals(Arrays.asList("train"), server.searches());
        // Position 0 is the header, so position 2 holds the second article; the count of 3 is the
        // header plus two articles.
        assertEquals("The Night Train to the Coast", ((NewsEntity.EntityValue) results.getItemAtPosition(2)).Title);

        // Position 1 is the first article; the detail screen is told its content id and type
        // through extras.
        results.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1013, detail.getIntExtra("contentId", -1));
        assertEquals(198, detail.getIntExtra("type", -1));
    }

    @Test
    public void aWordWithNoArticlesAfterOneWithArticlesEmptiesTheList() throws Exception {
        StubServer.reset().module(NewsScreensModule.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.search_box);
        ListView results = ((PullToRefreshListView) activity.findViewById(R.id.search_result)).getRefreshableView();

        box.setText("train");
        waitFor(() -> results.getCount() == 3);
        box.setText("xylophone");
        // A count of 1 leaves only the header, so the articles from the earlier search are gone.
        waitFor(() -> results.getCount() == 1);
    }
}
