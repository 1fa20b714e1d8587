/*
 * Tests the favourites screen against the app's content provider. keepArticle inserts a list row
 * and its body, and favourite opens the article screen and taps its collect menu item, which adds
 * the article on the first tap and removes it on the next. The collection list fills
 * asynchronously, so each check polls its count after the lifecycle step that makes the screen
 * show the change.
 */
package com.quavivik.news.activity;

import static com.quavivik.news.activity.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CollectionActivityTest {

    /** An article of a list as a list's refresh keeps it, with its body. */
    static void keepArticle(int contentId, String title, int type) {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues row = new ContentValues();
        row.put("ContentID", contentId);
        row.put("Title", title);
        row.put("AutoSummary", "A summary.");
        // The list row gets a fixed update time, while the body is stamped with the current time.
        row.put("LastUpdateTime", "2024-05-01 12:54:00");
        // The row is inserted under the list URI for the given type; both articles here use type
        // 101.
        app.getContentResolver().insert(NewsManage.InfoList.buildInfoUri(type), row);
        ContentValues body = new ContentValues();
        body.put("ContentID", contentId);
        body.put("Content", "<p>The body of " + title + ".</p>");
        body.put("LastUpdateTime", TimeUtils.getNowTime()); // (the time it was kept, as a download stamps it)
        app.getContentResolver().insert(NewsManage.Contents.buildAddUri(), body);
    }

    private static void favourite(int contentId) throws Exception {
        // Type 101 matches the list the articles were kept under.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("contentId", contentId).putExtra("type", 101)).setup().get();
        // Lets the screen load its article before the tap, and again lets the change land after
        // it.
        ScreensTestSupport.idle(500);
        shadowOf(detail).clickMenuItem(R.id.detail_menu_collect);
        ScreensTestSupport.idle(500);
    }

    @Test
    public void aFavouriteAddedInAnArticleShowsInTheCollectionOpensItAndLeavesWhenRemoved() throws Exception {
        keepArticle(1002, "How Bees Talk to Each Other", 101);
        keepArticle(1003, "The Night Train to the Coast", 101);
        favourite(1002);

        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        CollectionActivity collection = controller.get();
        ListView list = (ListView) collection.findViewById(R.id.collection_list);
        // The list fills asynchronously, so its count is polled.
        waitFor(() -> list.getCount() == 1);
        assertEquals("How Bees Talk to Each Other",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        // A click at position 0 opens the article screen with that article's id.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(collection).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1002, opened.getIntExtra("contentId", -1));

        // removed in the article (the same menu item), it is gone on return
        controller.pause().stop();
        favourite(1002);
        controller.restart().resume();
        waitFor(() -> list.getCount() == 0);

        // removed in the collection with a long press
        favourite(1003);
        // Pause and resume alone are enough for the list to show the new favourite.
        controller.pause().resume();
        waitFor(() -> list.getCount() == 1);
        // The long-press listener is called directly, and the dialog's positive button confirms
        // the removal.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getCount() == 0);
    }
}
