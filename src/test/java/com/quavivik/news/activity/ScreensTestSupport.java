package com.quavivik.news.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.hsinterface.http.HJAPICallback;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the screens' tests share: waiting on the program's threads, a logged-in user, a page as a WebView loads it. */
public final class ScreensTestSupport {

    /** Lets the main looper's clock run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, with real time for the program's own threads, until done (at most 20 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("done in time", done.getAsBoolean());
    }

    /** Registers a user on the sign-in service, logs in and makes it the app's user. */
    public static UserInfo login(String name, String password) throws InterruptedException {
        UserInfoResult[] answer = new UserInfoResult[1];
        HJAPICallback<UserInfoResult> callback = new HJAPICallback<UserInfoResult>() {
            @Override
            public void onRequestSuccess(UserInfoResult data, int status) {
                answer[0] = data;
            }

            @Override
            public boolean onRequestFail(UserInfoResult data, int status) {
                throw new AssertionError("sign-in service refused: " + status);
            }
        };
        AccountAPI.register(name, password, name + "@mail.example", null, null, callback);
        waitFor(() -> answer[0] != null);
        answer[0] = null;
        AccountAPI.login(name, password, "", callback);
        waitFor(() -> answer[0] != null);
        UserInfo user = answer[0].getUserInfo();
        AccountManager.instance().loginQuavivik(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** A page as a WebView loads it: its address after the redirects and its text. */
    public static final class Page {
        public String url;
        public String text;
    }

    /** Loads a page as a WebView does: it follows redirects, carrying the cookies the server sets. */
    public static Page load(String url) throws IOException {
        String cookie = null;
        for (int hop = 0; hop < 5; hop++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            if (cookie != null) connection.setRequestProperty("Cookie", cookie);
            String location = connection.getHeaderField("Location");
            String setCookie = connection.getHeaderField("Set-Cookie");
            if (setCookie != null) cookie = setCookie.split(";")[0];
            if (connection.getResponseCode() / 100 == 3 && location != null) {
                url = location;
                continue;
            }
            Page page = new Page();
            page.url = url;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                page.text = out.toString("UTF-8");
            }
            return page;
        }
        throw new IOException("too many redirects");
    }

    private ScreensTestSupport() {
    }
}
