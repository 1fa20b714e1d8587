/*
 * Tests the article screen against the stub news server. open builds the activity with an article
 * id and list type; since the shadow WebView runs no page, the tests read the HTML given to
 * loadDataWithBaseURL, report the page load as finished by hand, and call the page's JavaScript
 * bridge themselves on a thread of its own. Waiting goes through NewsTestSupport, which moves the
 * main looper's clock while the network answers on other threads, and settle keeps it running to
 * show that something does not happen. Each test starts logged out with the server reset and
 * normal text size, and the server is started again afterwards.
 */
package com.quavivik.news.activity;

import static com.quavivik.news.NewsTestSupport.networkOff;
import static com.quavivik.news.NewsTestSupport.settle;
import static com.quavivik.news.NewsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.quavivik.account.AccountManager;
import com.quavivik.browser.WebBrowserActivity;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.news.R;
import com.quavivik.news.fragment.DetailFragment;
import com.quavivik.news.fragment.utils.ImageFile;
import com.quavivik.news.fragment.utils.JavaScriptInterface;
import com.quavivik.news.fragment.utils.SettingUtils;
import com.quavivik.news.provider.NewsManage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubserver.NewsModule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Controller of the screen last opened; tests reuse it for pause, resume and finish.
     */
    private ActivityController<DetailActivity> controller;
    private DetailActivity activity;

    @Before
    public void setUp() {
        StubServer.reset();
        AccountManager.instance().logout(RuntimeEnvironment.getApplication());
        // The settings object outlives the test's application: start from the default size.
        SettingUtils.getInstance(RuntimeEnvironment.getApplication()).setTextSize(WebSettings.TextSize.NORMAL);
    }

    @After
    public void tearDown() {
        StubServer.start();
    }

    private NewsModule news() {
        // The news module is read to check what the screen changed on the server, such as comments
        // and votes.
        return StubServer.start().module(NewsModule.class);
    }

    private void open(int contentId, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("contentId", contentId).putExtra("type", type);
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        activity = controller.get();
        // The finishing callbacks fire right after setup, before any article HTML has been loaded.
        shadowOf((WebView) view(R.id.webview)).performSuccessfulPageLoadClientCallbacks();
    }

    private DetailFragment fragment() {
        // The article lives in the fragment tagged detail, so views are looked up in its view
        // rather than the activity's.
        return (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("detail");
    }

    private <T extends View> T view(int id) {
        // Cast to whatever view type the caller assigns the result to.
        return (T) fragment().getView().findViewById(id);
    }

    private String page() {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view(R.id.webview)).getLastLoadDataWithBaseURL();
        // Empty until the first loadDataWithBaseURL, so contains checks fail instead of throwing.
        return data == null ? "" : data.data;
    }

    /** Waits for the article in the page (each page load finishes at once) and what follows it. */
    private void shown(String text) {
        // The fragment's view is checked first, because page() looks up the WebView inside it.
        waitFor("page with " + text, () -> fragment().getView() != null && page().contains(text));
        // Keeps the looper running for 1.2 seconds more, for work the screen starts after the
        // article.
        settle(1200);
    }

    /** Calls the bridge as the page's script does: on the WebView's own thread ("JavaBridge", with a looper). */
    private void fromPage(Consumer<JavaScriptInterface> call) throws InterruptedException {
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf((WebView) view(R.id.webview)).getJavascriptInterface("Android");
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        // The latch lets the test thread wait up to 5 seconds for the call to end.
        CountDownLatch done = new CountDownLatch(1);
        new Handler(thread.getLooper()).post(() -> {
            call.accept(bridge);
            done.countDown();
        });
        assertTrue("the page's call ended", done.await(5, TimeUnit.SECONDS));
        // Then runs whatever the call posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server serves the file at the address; the player (a shadow here) then plays it for a second. */
    private static void served(String url) throws IOException {
        // Reading the file proves the stub serves it.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // Registers a 1000 ms duration and no preparation delay for that source, so the shadow
        // MediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private List<String> comments() {
        LinearLayout list = view(R.id.commentList);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children lacking a comment_text view are skipped.
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.comment_text);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private void logIn() {
        // A minimal user with only id and name, filled in by Gson's field mapping.
        UserInfo user = new Gson().fromJson("{\"user_id\": 4242, \"user_name\": \"lily\"}", UserInfo.class);
        AccountManager.instance().loginQuavivik(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void opensTheArticleFromTheServerAndAgainOffline() {
        open(1001, 102);
        shown("A Morning Walk Through the Old Market");
        assertTrue(page().contains("the stalls, the smells and the people"));
        // 17px is the size at the normal text size set in setUp; the pinch test expects 19px
        // afterwards.
        assertTrue(page().contains("17px"));
        // Finished so that the offline open builds a fresh screen.
        activity.finish();

        // With no active network and the server stopped, the second open must show the article the
        // first open fetched.
        networkOff();
        StubServer.stop();
        open(1001, 102);
        shown("A Morning Walk Through the Old Market");
        assertTrue(page().contains("the stalls, the smells and the people"));
    }

    @Test
    public void thePagesPicturesAreFetchedIntoTheArticlesFolderAndShown() {
        open(1001, 102);
        shown("A Morning Walk");
        // Pictures are kept in a folder per article id.
        String folder = ImageFile.getImageCacheDirPath(activity, "1001");
        String remote = NewsModule.PICTURE_HOST + "/news/pic/teal.png";
        // The page refers to both the local folder and the remote picture address.
        assertTrue(page().contains(folder));
        assertTrue(page().contains(remote));
        WebView web = view(R.id.webview);
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
        // The local path is the folder plus the file name the bridge derives from the remote
        // address.
        String local = folder + bridge.generateFileName(remote);
        int priority = Thread.currentThread().getPriority();
        bridge.fireImageDownload(remote, local);
        // The download is fired from the test thread and must not change that thread's priority.
        assertEquals("the page's thread keeps its priority", priority, Thread.currentThread().getPriority());
        // When the download ends the screen calls refreshImg in the page with the local path.
        waitFor("picture", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:refreshImg"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(local));
        assertTrue(new File(local).length() > 0);
    }

    @Test
    public void aTapOnTheAudioPlaysItInTheBarAndOnTheVideoOpensItsPlayer() throws Exception {
        open(1031, 102);
        shown("Sounds of a Fishing Harbour");
        // The audio-loading element's src is what the page would pass to playAudio.
        String audio = Jsoup.parse(page()).selectFirst("audio-loading").attr("src");
        served(audio);
        fromPage(b -> b.playAudio(audio));
        // The audio bar is the fragment tagged audio; its status line reports the player's state.
        View bar = activity.getSupportFragmentManager().findFragmentByTag("audio").getView();
        TextView status = (TextView) bar.findViewById(R.id.player_status);
        // Waits until the status line is shown with its first expected text; the pause tap then
        // changes it at once, and close hides the line.
        waitFor("playing", () -> status.isShown() && "正在播放".equals(status.getText().toString()));
        bar.findViewById(R.id.player_pause).performClick();
        assertEquals("已暂停", status.getText().toString());
        bar.findViewById(R.id.player_close).performClick();
        assertFalse(status.isShown());
        activity.finish();

        open(1032, 110);
        shown("A Short Clip on Making Tea");
        Element video = Jsoup.parse(page()).selectFirst(".video");
        // The video element's data-src and data-flashvars go to play, which starts a separate
        // player screen.
        fromPage(b -> b.play(video.attr("data-src"), video.attr("data-flashvars")));
        Intent[] started = new Intent[1];
        // The started intent is polled inside the condition and kept in the array for the checks
        // below.
        waitFor("video screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        String url = started[0].getStringExtra("url");
        assertEquals(NewsModule.PICTURE_HOST + "/news/media/tea_clip.mp4", url);
        served(url);
        // The started intent is used to build the player screen itself.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, started[0]).setup().get();
        ShadowVideoView screen = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(url, screen.getVideoURIString());
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
        // Completion of the video finishes the player screen.
        screen.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void anUnknownVideoSourceAndAudioWithNoNetworkSaySo() throws Exception {
        open(1031, 102);
        shown("Sounds of a Fishing Harbour");
        // An unknown source makes the screen show a toast instead of opening a player.
        fromPage(b -> b.play("lost_clip", "vid=lost_clip"));
        waitFor("no source", () -> "找不到播放源".equals(ShadowToast.getTextOfLatestToast()));
        // The network is switched off only now, so the audio call finds no active network.
        networkOff();
        String audio = Jsoup.parse(page()).selectFirst("audio-loading").attr("src");
        fromPage(b -> b.playAudio(audio));
        // Checked without waiting, since fromPage has already run the main looper after the call.
        assertEquals("音频未下载，请联网后使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheCommentsNewestFirst() {
        open(1001, 102);
        shown("A Morning Walk");
        // Waits for the article's two comments, then checks which is shown first.
        waitFor("comments", () -> comments().size() == 2);
        assertEquals("Good listening practice, thanks.", comments().get(0));
        assertEquals("最新评论", ((TextView) view(R.id.commenheader)).getText().toString());
    }

    @Test
    public void aLoggedInUserPostsACommentButNotOneCharacter() {
        // Viewed logged out, the article shows a login button where the comment area would be.
        open(1030, 111);
        shown("A Bicycle Map of the City");
        assertEquals(View.VISIBLE, view(R.id.redictloginbtn).getVisibility());
        view(R.id.redictloginbtn).performClick();
        Intent[] login = new Intent[1];
        waitFor("login screen", () -> (login[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The login button opens the browser screen.
        assertEquals(WebBrowserActivity.class.getName(), login[0].getComponent().getClassName());

        logIn();
        // Pause and resume make the screen pick up the login.
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.redictloginbtn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.commentarea).getVisibility());
        waitFor("comments", () -> comments().size() == 1);

        ((EditText) view(R.id.edit_comment)).setText("a");
        view(R.id.send).performClick();
        settle(500);
        // A one-character comment is not sent: after half a second the server still has one
        // comment.
        assertEquals(1, news().comments(1030).size());

        ((EditText) view(R.id.edit_comment)).setText("Riding there this weekend!");
        view(R.id.send).performClick();
        waitFor("posted comment", () -> comments().size() == 2);
        // The new comment is shown first, stored on the server, and the input is cleared.
        assertEquals("Riding there this weekend!", comments().get(0));
        assertEquals(2, news().comments(1030).size());
        assertEquals("", ((EditText) view(R.id.edit_comment)).getText().toString());
    }

    @Test
    public void theVoteCountRisesByOneOnlyOnce() {
        logIn();
        open(1005, 103);
        shown("Ordering Coffee");
        // The server's count before voting is the label the button must show first.
        int before = news().voteCount(1005);
        Button vote = view(R.id.vote_btn);
        waitFor("vote count", () -> vote.getText().toString().equals(String.valueOf(before)));
        vote.performClick();
        waitFor("vote", () -> vote.getText().toString().equals(String.valueOf(before + 1)));
        // A second click changes neither the label nor the server's count.
        vote.performClick();
        settle(500);
        assertEquals(String.valueOf(before + 1), vote.getText().toString());
        assertEquals(before + 1, news().voteCount(1005));
    }

    @Test
    public void theFavouriteMenuAddsAndRemovesTheArticle() {
        open(1012, 105);
        shown("Asking for Feedback");
        shadowOf(activity).clickMenuItem(R.id.detail_menu_collect);
        // The same menu item toggles; both the provider's collection list and the item's title are
        // checked.
        waitFor("collected", () -> collected().contains(1012) && "取消收藏".equals(collectTitle()));
        shadowOf(activity).clickMenuItem(R.id.detail_menu_collect);
        waitFor("removed", () -> !collected().contains(1012) && "添加收藏".equals(collectTitle()));
    }

    private String collectTitle() {
        return String.valueOf(shadowOf(activity).getOptionsMenu().findItem(R.id.detail_menu_collect).getTitle());
    }

    private List<Integer> collected() {
        List<Integer> ids = new ArrayList<>();
        // Queries the collection list with the provider's visible columns and reads each row's
        // ContentID.
        Cursor c = activity.getContentResolver().query(NewsManage.Collections.buildCollectionListUri(),
                NewsManage.sInfoListVisableColumn, null, null, null);
        while (c.moveToNext()) ids.add(c.getInt(c.getColumnIndex("ContentID")));
        c.close();
        return ids;
    }

    @Test
    public void shareOffersAChooserWithTheTitleAndLink() {
        open(1012, 105);
        shown("Asking for Feedback");
        shadowOf(activity).clickMenuItem(R.id.detail_menu_share);
        // Share starts a chooser wrapping an ACTION_SEND whose text holds the full title and the
        // article's link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Asking for Feedback Without Fear"));
        assertTrue(text, text.contains("http://en.news.example/new/p1012"));
    }

    @Test
    public void aPinchMakesTheTextLargerAndItStays() {
        open(1001, 102);
        shown("A Morning Walk");
        pinchOut();
        // After a pinch outwards the size goes from 17px to 19px.
        waitFor("larger text", () -> page().contains("19px"));
        activity.finish();
        open(1030, 111);
        shown("A Bicycle Map");
        // The next article, of another list type, opens at 19px too, so the size is kept in the
        // settings object that setUp resets.
        assertTrue(page().contains("19px"));
        assertFalse(page().contains("17px"));
    }

    private void pinchOut() {
        // All events share one down time, as parts of one gesture.
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        activity.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, props, 180, 280));
        // The second finger's action is POINTER_DOWN with pointer index 1 shifted into the
        // action's index bits.
        activity.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, 180, 280));
        for (int step = 1; step <= 10; step++) {
            // Ten moves spread the fingers 15 px each way per step: from y 180 and 280, 100 apart,
            // to 30 and 430, 400 apart.
            activity.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 2, props, 180 - step * 15, 280 + step * 15));
        }
        // Lifts the second finger at the final spread, then the first.
        activity.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, 30, 430));
        activity.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, props, 30, 430));
    }

    /** Fingers on a vertical line through x 160, at y1 and y2 (with one finger, only the first). */
    private static MotionEvent event(long down, int action, int pointers, MotionEvent.PointerProperties[] props, float y1, float y2) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 160;
        coords[0].y = y1;
        coords[1].x = 160;
        coords[1].y = y2;
        // The pointer count selects how many of the two coords are used; the remaining arguments
        // are meta state and buttons 0, precision 1 on both axes, and device, edge flags, source
        // and flags 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
