/*
 * Exercises NewsProvider through the application's ContentResolver using NewsManage URIs. The
 * first test shows that bulkInsert into the hot list replaces the whole list as one all-or-nothing
 * batch, while the word list adds new ids and leaves ids it already holds as they were. The second
 * shows that inserting an article drops articles older than a week, together with their picture
 * folders, unless they are favourites, and that the clear-all URI also spares favourites. item and
 * content build the smallest rows each table takes.
 */
package com.quavivik.news.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quavivik.news.fragment.utils.ImageFile;
import com.quavivik.news.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues item(int contentId, String title) {
        ContentValues v = new ContentValues();
        v.put("ContentID", contentId);
        v.put("Title", title);
        v.put("LastUpdateTime", "2024-05-01 08:00:00");
        return v;
    }

    private List<String> titles(Uri uri) {
        List<String> titles = new ArrayList<>();
        // The rows are sorted by _id, so titles come back in the order they were stored.
        Cursor c = resolver.query(uri, NewsManage.sInfoListVisableColumn, null, null, "_id");
        while (c.moveToNext()) titles.add(c.getString(c.getColumnIndex("Title")));
        c.close();
        return titles;
    }

    @Test
    public void aHotListBatchReplacesTheListOnlyWhenAllOfItIsStored() {
        Uri hot = NewsManage.InfoList.buildInfoUri(NewsManage.INFO_HOT);
        resolver.bulkInsert(hot, new ContentValues[] {item(1, "one"), item(2, "two")});
        assertEquals(List.of("one", "two"), titles(hot));
        // The second batch replaces the whole list: 2 is gone and 1 is stored again after 3.
        resolver.bulkInsert(hot, new ContentValues[] {item(3, "three"), item(1, "one")});
        assertEquals(List.of("three", "one"), titles(hot));

        ContentValues broken = item(4, "four");
        // A column the table lacks makes that row's insert throw partway through the batch.
        broken.put("NoSuchColumn", "x");
        try {
            resolver.bulkInsert(hot, new ContentValues[] {item(5, "five"), broken});
            fail("a row the table cannot hold must fail the batch");
        } catch (RuntimeException expected) {
        }
        // Nothing of the failed batch remains: neither five nor the removal of the earlier rows.
        assertEquals(List.of("three", "one"), titles(hot));

        Uri word = NewsManage.InfoList.buildInfoUri(NewsManage.INFO_WORD);
        resolver.bulkInsert(word, new ContentValues[] {item(7, "seven")});
        resolver.bulkInsert(word, new ContentValues[] {item(8, "eight"), item(7, "seven again")});
        // Seven keeps its first title, because the word batch only adds 8.
        assertEquals(List.of("seven", "eight"), titles(word));
    }

    private void content(int contentId, String time) {
        ContentValues v = new ContentValues();
        v.put("ContentID", contentId);
        v.put("Content", "<p>body " + contentId + "</p>");
        v.put("LastUpdateTime", time);
        resolver.insert(NewsManage.Contents.buildAddUri(), v);
    }

    private boolean hasContent(int contentId) {
        Cursor c = resolver.query(NewsManage.Contents.buildQueryUri(contentId), NewsManage.sContentVisableColumn, null, null, null);
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    @Test
    public void storingAnArticleDropsWeekOldOnesWithTheirPicturesButKeepsFavourites() throws Exception {
        content(11, TimeUtils.getNowTime());
        content(12, TimeUtils.getNowTime());
        ContentValues favourite = new ContentValues();
        favourite.put("ContentID", 12);
        favourite.put("ITEM_ID", 12);
        resolver.insert(NewsManage.Collections.buildAddCollection(), favourite);
        ContentValues aged = new ContentValues();
        // Both articles are aged eight days, past the one-week limit.
        aged.put("LastUpdateTime", TimeUtils.getTimeBefore(8));
        resolver.update(NewsManage.Contents.buildQueryUri(11), aged, null, null);
        resolver.update(NewsManage.Contents.buildQueryUri(12), aged, null, null);
        // Article 11's pictures sit in a cache folder named by its content id; the folder is
        // created here so its removal can be checked.
        File pictures = new File(ImageFile.getImageCacheDirPath(RuntimeEnvironment.getApplication(), "11"));
        assertTrue(pictures.mkdirs() && new File(pictures, "p.png").createNewFile());
        assertTrue(hasContent(11));

        // Storing a new article triggers the purge: 11 and its picture folder go, while the
        // favourite 12 stays.
        content(13, TimeUtils.getNowTime());
        assertFalse(hasContent(11));
        assertFalse(pictures.exists());
        assertTrue(hasContent(12));
        assertTrue(hasContent(13));

        // Clear-all deletes exactly one row, article 13, and the favourite survives.
        assertEquals(1, resolver.delete(NewsManage.Contents.buildDeleteAllCache(), null, null));
        assertTrue(hasContent(12));
        assertFalse(hasContent(13));
    }
}
