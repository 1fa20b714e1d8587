/*
 * Runs the old news API's async tasks against the stub server's OldModule and checks what each
 * returns and what it writes into a DBAdapter. Each task runs with execute().get(), so every
 * assertion reads a finished result. setUp resets the server and opens the adapter; tearDown
 * closes it and calls StubServer.start(), which undoes the StubServer.stop() at the end of the
 * login test. The ids helper turns a returned news list into its content ids, so list order can be
 * compared directly.
 */
package com.quavivik.news.old.news.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.quavivik.news.old.news.entity.CateIdAndListDataHolder;
import com.quavivik.news.old.news.entity.NewsEntity;
import com.quavivik.news.old.news.util.DBAdapter;
import com.quavivik.news.old.news.util.DataProcessing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.OldModule;
import stubserver.StubServer;

/** The old news API's tasks against the stub server: topics, lists, login and favourites. */
@RunWith(RobolectricTestRunner.class)
public class OldTasksTest {
    private OldModule server;
    private Application app;
    private DBAdapter db;

    @Before
    public void setUp() {
        // The OldModule handle is kept so the login test can read the logins the server recorded
        // through server.logins().
        server = StubServer.reset().module(OldModule.class);
        app = RuntimeEnvironment.getApplication();
        db = new DBAdapter(app);
        // The tasks constructed with db write through this adapter, so it is opened before any
        // test body runs.
        db.open();
    }

    @After
    public void tearDown() {
        db.close();
        // StubServer keeps static state, so this restarts a server the login test left stopped
        // before the next test uses it.
        StubServer.start();
    }

    @Test
    public void allTopicsFillTheTopicTableAndATopicListsItsArticlesBeforeTheEndTime() throws Exception {
        // The task's result is the topic count, 3, and the same three topics are stored in the
        // topic table read next.
        assertEquals(3, (int) new GetThemeRssAsyncTask(db).execute().get());
        Cursor topics = db.getTopicItems();
        assertEquals(3, topics.getCount());
        assertEquals("旅行英语", topics.getString(topics.getColumnIndex("TopicTitle")));
        assertEquals(3, topics.getInt(topics.getColumnIndex("ArticleCount")));
        topics.close();

        // The arguments are an end time and a topic id, both as strings, and the returned holder
        // echoes that id as cateID 11.
        CateIdAndListDataHolder topic = new GetListByTopicAsyncTask().execute("2013-09-07 13:25:00", "11").get();
        assertEquals(11, topic.getCateID());
        assertEquals(Arrays.asList(1003L, 1001L), ids(topic.getNewsList()));
        assertEquals("http://www.hjenglish.com/images/article.png", topic.getNewsList().get(0).getIconUrl());
    }

    @Test
    public void listsByTimeCategoryAndTagAndTheWrittenColumnReplacesItsRows() throws Exception {
        // The current time is the end time here, so the full list is every article, 1008 down to
        // 1001.
        String now = DataProcessing.getStrTime1();
        assertEquals(Arrays.asList(1008L, 1007L, 1006L, 1005L, 1004L, 1003L, 1002L, 1001L),
                ids(new GetListRssAsyncTask().execute(now).get()));
        // Category 1041 takes the even ids 1008, 1006, 1004 and 1002 out of that full list.
        CateIdAndListDataHolder parent = new GetCatalogueListAsyncTask().execute(now, "1041").get();
        assertEquals(Arrays.asList(1008L, 1006L, 1004L, 1002L), ids(parent.getNewsList()));

        // With the true flag the task stores the column's rows in db, and child 1048 is reported
        // under cateID 1003.
        CateIdAndListDataHolder child = new GetRssByCateAndTagAsyncTask(db, true).execute("cateID", "1048", now).get();
        assertEquals(1003, child.getCateID());
        // Running the same request twice and then finding 2 rows under 1003 shows that a write
        // replaces the column's rows rather than adding a second copy.
        new GetRssByCateAndTagAsyncTask(db, true).execute("cateID", "1048", now).get();
        Cursor rows = db.getRecommendItems(1003);
        assertEquals(2, rows.getCount());
        assertEquals(1006, rows.getLong(rows.getColumnIndex("ContentID")));
        rows.close();

        CateIdAndListDataHolder tag = new GetRssByCateAndTagAsyncTask(db, false).execute("tag", "science", now).get();
        assertEquals(1004, tag.getCateID());
        assertEquals(Arrays.asList(1008L, 1005L, 1002L), ids(tag.getNewsList()));
        // With the false flag nothing is stored for the tag's column 1004.
        assertEquals(0, db.getRecommendItems(1004).getCount());
        // The listen kind takes an empty value and still resolves to column 1001.
        CateIdAndListDataHolder listen = new GetRssByCateAndTagAsyncTask(db, false).execute("listen", "", now).get();
        assertEquals(1001, listen.getCateID());
        assertEquals(Arrays.asList(1005L, 1001L), ids(listen.getNewsList()));
    }

    @Test
    public void loginKeepsTheUserAndSyncsFavouritesARejectedOrUnreachableLoginSaysSo() throws Exception {
        // Result 0 is a rejected password, and no userid reaches the userInfo preferences.
        assertEquals(0, (int) new LoginAsyncTask(app, db).execute("reader01", "wrong").get());
        SharedPreferences prefs = app.getSharedPreferences("userInfo", 0);
        assertNull(prefs.getString("userid", null));

        // Result 1 is success, and the server has by now seen reader01 once for each attempt.
        assertEquals(1, (int) new LoginAsyncTask(app, db).execute("reader01", "secret1").get());
        assertEquals(Arrays.asList("reader01", "reader01"), server.logins());
        assertEquals("10086", prefs.getString("userid", null));
        assertEquals("reader01", prefs.getString("username", null));
        // Only userid and username are kept; the password is not stored.
        assertNull(prefs.getString("password", null));
        // A successful login also copies the user's favourites into db: two of them, one of which
        // is 1005.
        Cursor favourites = db.getCollectItems();
        assertEquals(2, favourites.getCount());
        assertTrue(db.isCollected(1005));
        favourites.close();

        // With the server stopped, the same credentials give 2, the unreachable case.
        StubServer.stop();
        assertEquals(2, (int) new LoginAsyncTask(app, db).execute("reader01", "secret1").get());
    }

    private static List<Long> ids(List<NewsEntity> list) {
        List<Long> ids = new ArrayList<>();
        for (NewsEntity e : list) ids.add(e.getContentID());
        return ids;
    }
}
