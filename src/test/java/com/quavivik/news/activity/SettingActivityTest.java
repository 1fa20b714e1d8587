/*
 * Tests the settings screen against the local content provider, the image cache and the stub
 * server's feedback module. It checks that the font size chosen carries into the next article's
 * page, and that the choice still works after the screen is recreated with its dialog open. It
 * also checks that clearing the cache keeps favourite articles, and that the guide, about and
 * feedback screens open from their rows. Screens are built from the intents the previous screen
 * started, so each hand-off is tested as well as each screen.
 */
package com.quavivik.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.fragment.utils.ImageFile;
import com.quavivik.news.provider.NewsManage;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.FeedbackModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingActivityTest {

    /**
     * The test application gives access to the content provider and the cache directories used
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity settings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets work posted during setup, such as filling in the current font label, run before a
        // test clicks anything.
        ScreensTestSupport.idle(100);
        return settings;
    }

    @Test
    public void theFontSizeChosenInSettingsShowsInTheNextArticle() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.setting_resize_font).performClick();
        ScreensTestSupport.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 is the first size in the dialog's list, the large one.
        dialog.getListView().performItemClick(null, 0, 0); // 大号字
        assertFalse(dialog.isShowing());
        assertEquals("大号字", ((TextView) settings.findViewById(R.id.setting_resize_font_view)).getText().toString());

        // Article 1001 is put in place first so that the detail screen has a body to render.
        CollectionActivityTest.keepArticle(1001, "A Morning Walk Through the Old Market", 101);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("contentId", 1001).putExtra("type", 101)).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The page is built away from the main thread. The test waits until the WebView's shadow
        // has recorded loadDataWithBaseURL.
        ScreensTestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The large size shows in the page as 19px; the page text is passed as the message so that
        // a failure shows what was rendered.
        assertTrue(page, page.contains("19px") && page.contains("The body of A Morning Walk"));
    }

    @Test
    public void rotatingWithTheFontSizeDialogOpenKeepsTheSettingsWorking() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.setting_resize_font).performClick();
        ScreensTestSupport.idle(100);
        // recreate() tears down the activity while the dialog is open and builds a new instance.
        // The clicks below must go to that new instance.
        SettingActivity settings = controller.recreate().get();
        ScreensTestSupport.idle(100);
        settings.findViewById(R.id.setting_resize_font).performClick();
        ScreensTestSupport.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 大号字
        assertEquals("大号字", ((TextView) settings.findViewById(R.id.setting_resize_font_view)).getText().toString());
    }

    private int contentRows(int contentId) {
        // The cursor is closed by try-with-resources; the count is the number of stored rows for
        // that content id.
        try (Cursor c = app.getContentResolver().query(NewsManage.Contents.buildQueryUri(contentId), null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void clearingTheCacheEmptiesItAndKeepsTheFavourites() throws Exception {
        CollectionActivityTest.keepArticle(1001, "A Morning Walk Through the Old Market", 101);
        CollectionActivityTest.keepArticle(1002, "How Bees Talk to Each Other", 101);
        ContentValues favourite = new ContentValues();
        favourite.put("ContentID", 1002);
        favourite.put("ITEM_ID", 1002);
        // Only article 1002 is marked as a favourite, so the two articles differ only in this.
        app.getContentResolver().insert(NewsManage.Collections.buildAddCollection(), favourite);
        File pictures1001 = new File(ImageFile.getImageCacheDirPath(app, "1001"));
        File pictures1002 = new File(ImageFile.getImageCacheDirPath(app, "1002"));
        for (File dir : new File[] {pictures1001, pictures1002}) {
            dir.mkdirs();
            // Each article gets a one-byte picture, so that its cache directory exists and is not
            // empty.
            Files.write(new File(dir, "picture.png").toPath(), new byte[] {1});
        }

        settings().findViewById(R.id.setting_clear_cache).performClick();
        // The cache is cleared at once on click, since the toast and the deletions are checked
        // without running the clock.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, contentRows(1001));
        // Article 1001's row and picture directory are both gone.
        assertFalse(pictures1001.exists());
        assertEquals(1, contentRows(1002));
        // The favourite keeps both its row and its picture.
        assertTrue(new File(pictures1002, "picture.png").exists());
    }

    @Test
    public void theGuideAndAboutScreensOpenFromSettings() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.setting_newbie_guide).performClick();
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(GuideActivity1.class.getName(), guide.getComponent().getClassName());
        // The guide is told it was opened from inside the app rather than at first launch.
        assertTrue(guide.getBooleanExtra("fromMainActivity", false));
        // The guide screen is built from the very intent settings sent, to show that it starts
        // from it.
        assertNotNull(Robolectric.buildActivity(GuideActivity1.class, guide).setup().get().findViewById(R.id.pager));

        settings.findViewById(R.id.setting_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 5.4.0", ((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void feedbackFromTheRightPanelsSettingsReachesTheServerWithTheUserName() throws Exception {
        // The server is reset so that its record of feedback messages starts empty for this test.
        FeedbackModule server = StubServer.reset().module(FeedbackModule.class);
        MainActivity main = MainActivityTest.start().get();
        main.findViewById(R.id.imageview_titlebar_logo).performClick();
        ScreensTestSupport.idle(1000);
        main.findViewById(R.id.right_nav_config).performClick();
        // Settings is built from the intent the right panel started, so the whole path from the
        // main screen is covered.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_user_feedback).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        // The feedback screen's views have no ids to find them by, so they are taken by position:
        // text box, send button, list of sent messages.
        ViewGroup screen = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(FeedbackActivity.class, started).setup()
                .get().findViewById(android.R.id.content)).getChildAt(0);
        EditText text = (EditText) screen.getChildAt(0);
        ListView sent = (ListView) screen.getChildAt(2);

        // Sending with an empty box must send nothing; the total of two messages checked below
        // bears this out.
        screen.getChildAt(1).performClick(); // empty: not sent
        for (String message : new String[] {"The font is too small", "请加上夜间模式"}) {
            text.setText(message);
            screen.getChildAt(1).performClick();
            // The count is taken right after the click, and the wait needs the list to grow by one
            // beyond what it showed then.
            int count = sent.getCount() + 1;
            ScreensTestSupport.waitFor(() -> sent.getCount() == count);
        }
        // Position 1 of the sent list is the second message.
        assertEquals("请加上夜间模式", sent.getItemAtPosition(1));
        assertEquals(2, server.messages().size());
        // Each message must reach the server with the user name SampleUser01, and in the order it
        // was sent.
        for (FeedbackModule.Message m : server.messages()) assertEquals("SampleUser01", m.user);
        assertEquals("The font is too small", server.messages().get(0).content);
        assertEquals("请加上夜间模式", server.messages().get(1).content);
    }
}
