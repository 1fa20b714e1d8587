/*
 * Drives BookUtil the way the book grid does. setUp fetches the four-book catalogue from the stub
 * server, stores it in BookDB, shows BookDB's books in a three-column GridView through
 * BookItemAdapter and waits for all four cells. Each test taps a cell by handing the cell's Book
 * and View to performClick, answers the AlertDialogs that follow, and checks the download, the
 * import and the activities started. Downloads and cover loading run off the main thread, so await
 * alternates real sleeps with advancing the main Looper. A cover is identified through the image
 * loader's memory cache key, whose file name shows the on or off picture.
 */
package com.quavivik.news.old.news.util.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavivik.news.R;
import com.quavivik.news.old.activity.ArticleActivity;
import com.quavivik.news.old.activity.LessonListActivity;
import com.quavivik.news.old.news.entity.book.Article;
import com.quavivik.news.old.news.entity.book.Book;
import com.quavivik.news.old.news.entity.book.BookDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.OldModule;
import stubserver.StubServer;

/**
 * The book box's books as its grid shows them (the catalogue from the stub server, kept in box.db), and
 * a tap on one as the grid hands it to BookUtil.performClick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BookUtilTest {
    private Activity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Books are stored under external storage, which the test later searches, so storage must
        // read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The download directory is a static field, so it is cleared here to stop a value set in
        // an earlier test from being reused.
        BookUtil.BOOK_DOWNLOAD_DIR = null;

        List<Book> catalogue = BookUtil.getBooksFromServer(false, false);
        // Index 2 is the /fae_1 book that the first test downloads.
        assertEquals(4, catalogue.size());
        assertEquals("/fae_1", catalogue.get(2).getBookNameEN());
        BookDB db = new BookDB(app);
        for (Book b : catalogue) {
            if (b.getBookId().equals("1")) b.setStatus(Book.Status.download); // as GetBooksTask marks it
            db.insert(b);
        }
        db.close();

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The download directory is set from the activity before the adapter needs it.
        BookUtil.getBookDownloadDir(activity);
        grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new BookItemAdapter(BookUtil.getBooksFromDB(activity), activity));
        activity.setContentView(grid);
        // GridView creates its cells during layout, so the cells can only be read by position once
        // all four exist.
        await(() -> grid.getChildCount() == 4);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds, each with 20 ms of real sleep for worker threads and 20 ms of
        // main-Looper time for posted work: about 8 s of wall time.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        // This fails the test if the condition never became true.
        assertTrue(condition.call());
    }

    /** The file name of the picture a cell's cover shows, found through the image loader's memory cache. */
    private static String cover(View cell) {
        Drawable d = ((ImageView) cell.findViewById(R.id.iv_book_cover)).getDrawable();
        if (!(d instanceof BitmapDrawable)) return null;
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        for (String key : cache.keys()) {
            // The comparison is by identity: the cell's bitmap is the same object the cache holds
            // under that key.
            if (cache.get(key) == ((BitmapDrawable) d).getBitmap()) {
                // Keys end in an underscore and the target size, so a key ending in
                // …/fae_1_off.png_240x320 gives fae_1_off.png, the text between the last slash and
                // the last underscore.
                return key.substring(key.lastIndexOf('/') + 1, key.lastIndexOf('_'));
            }
        }
        return null;
    }

    private static AlertDialog dialogSaying(String message) throws Exception {
        // Waits for a dialog with exactly this message; while an older dialog is still the latest,
        // the wait goes on.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void tap(int position) {
        // The cell view is passed as well, because performClick updates that cell's progress frame
        // and cover.
        BookUtil.performClick((Book) grid.getItemAtPosition(position), grid.getChildAt(position));
    }

    @Test
    public void aNewBookIsAskedForDownloadedAndImportedThenOpensWithAKeyItCannotUse() throws Exception {
        View cell = grid.getChildAt(2);
        assertEquals("走遍美国", ((TextView) cell.findViewById(R.id.tv_book_name)).getText());
        // A book that has not been downloaded shows its off cover.
        await(() -> "fae_1_off.png".equals(cover(cell)));

        tap(2);
        // The size question and then the no-Wi-Fi question must both be accepted before the
        // download begins.
        dialogSaying("数据包大小为831B是否下载？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogSaying("没有连接到WIFI，继续下载吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View progress = cell.findViewById(R.id.fl_book);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-thread tasks one at a time so the progress frame is seen while it is visible,
        // before the finished download hides it again.
        while (progress.getVisibility() != View.VISIBLE && !main.isIdle()) {
            main.runOneTask();
        }
        assertEquals(View.VISIBLE, progress.getVisibility());

        // The download is finished when the frame is invisible again and the cover has switched to
        // the on picture.
        await(() -> progress.getVisibility() == View.INVISIBLE && "fae_1_on.png".equals(cover(cell)));
        assertEquals("下载完成，正在导入…", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ((ProgressBar) cell.findViewById(R.id.pb_book)).getProgress());
        File book = new File(Environment.getExternalStorageDirectory(), "HJApp/HJNews/res/3");
        // The import leaves the lesson audio as files in the book's own folder.
        assertTrue(new File(book, "fae_1/2.hjmp3").isFile());
        assertFalse("the package is deleted once imported", new File(book, "fae_1.hj").exists());
        BookDB db = new BookDB(activity);
        // The stored status becomes download, the same value setUp gives book 1.
        assertEquals(Book.Status.download, db.select("/fae_1").getStatus());
        db.close();

        // Its lesson list is encrypted under Book.getKey(), which AES can't take: it decodes to nothing.
        tap(2);
        // A tap on a downloaded book opens LessonListActivity instead of asking, and the lesson
        // list it passes holds a single empty string.
        Intent lessons = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonListActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals(Arrays.asList(""), lessons.getStringArrayListExtra("lessons"));

        List<DataSource> played = new ArrayList<>();
        // Every source the player opens is recorded and reported as 65000 ms long, which the
        // reader shows as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(65000, 0);
        });
        LessonListActivity list = Robolectric.buildActivity(LessonListActivity.class, lessons).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_lesson);
        // Opening the first row hands ArticleActivity an Article with no tab content, so the tab
        // frame is gone.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent lesson = shadowOf(list).getNextStartedActivity();
        assertEquals(0, ((Article) lesson.getSerializableExtra("article")).tabContentSize());
        ArticleActivity reader = Robolectric.buildActivity(ArticleActivity.class, lesson).setup().get();
        assertEquals(View.GONE, reader.findViewById(R.id.fl_article_tab).getVisibility());
        assertEquals("01:05", ((TextView) reader.findViewById(R.id.tv_total_time)).getText().toString());
        // The first lesson still plays 1.hjmp3 from the book folder, compared by canonical path.
        assertEquals(DataSource.toDataSource(new File(book, "fae_1/1.hjmp3").getCanonicalPath()), played.get(0));
    }

    @Test
    public void aBookCountedDownloadedWithoutItsFilesAsksToDownloadAgain() throws Exception {
        // Books 1 and 2 count as downloaded (the app once packed them), but nothing of them is here.
        await(() -> "nce_1_on.png".equals(cover(grid.getChildAt(0))));
        // The on cover shows that the grid counts book 1 as downloaded, even though its files are
        // absent.
        tap(0);
        // Accepting the missing-resources question leads back to the size question, here 1.1KB for
        // this book.
        dialogSaying("没有找到资源，是否重新下载？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogSaying("数据包大小为1.1KB是否下载？");
    }
}
