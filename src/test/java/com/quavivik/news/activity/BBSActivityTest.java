/*
 * Tests the forum screen signed in: it loads a sign-in sync address carrying the user's
 * URL-encoded token and the forum address, and the test fetches that address from the stub server
 * itself, since the shadow WebView fetches nothing. The WebViewClient and WebChromeClient
 * callbacks are then called by hand to play a page that finishes or fails, and the assertions
 * check which of the WebView and the failure panel is visible.
 */
package com.quavivik.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.news.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URLEncoder;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BBSActivityTest {

    @After
    public void logOut() {
        // Logs out after each test so the account does not carry into later tests.
        AccountManager.instance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theForumLoadsSignedInAndWhenTheServerIsDownFailsWithARefreshButton() throws Exception {
        StubServer.reset();
        UserInfo user = ScreensTestSupport.login("forumreader", "secret123");
        BBSActivity activity = Robolectric.buildActivity(BBSActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.bbs_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // The token is URL-encoded in UTF-8 before it goes into the query.
        assertEquals("http://pass.portal.example/signup/handler/sync_native_login.aspx?token="
                + URLEncoder.encode(user.getAccessToken(), "UTF-8") + "&url=" + activity.GO_BBS_WEB_URL, url);

        // the WebView's part: the sign-in is handed to the forum, which shows the user and its threads
        ScreensTestSupport.Page forum = ScreensTestSupport.load(url);
        // The address the fetch ends on differs from the one requested, and its text must show the
        // user name.
        assertTrue(forum.url, forum.url.startsWith("http://ms.portal.example/st/builtin/search/"));
        assertTrue(forum.text, forum.text.contains("forumreader") && forum.text.contains("回复"));
        // Finishing and full progress are both reported, as a completed load would report them,
        // before visibility is checked.
        client.onPageFinished(web, forum.url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.web_faile).getVisibility());

        StubServer.stop();
        try {
            web.loadUrl(activity.GO_BBS_WEB_URL); // the page goes on to the forum's start page
            try {
                // With the server stopped the real fetch must throw IOException, whose text is
                // then passed on as the WebView's connection error.
                ScreensTestSupport.load(activity.GO_BBS_WEB_URL);
                fail("the server is down");
            } catch (IOException e) {
                client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), activity.GO_BBS_WEB_URL);
            }
            assertEquals(View.GONE, web.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.web_faile).getVisibility());
        } finally {
            // Restarted in finally so a failed assertion does not leave the server down.
            StubServer.start();
        }
        // Refresh hides the failure panel and loads the sign-in address again, not the forum
        // address that failed.
        activity.findViewById(R.id.web_faile_refresh).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.web_faile).getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
