/*
 * Drives the account screens under Robolectric against the StubServer's account module. Each test
 * first registers the user "reader" with a direct form POST. It then starts a screen through the
 * SDK or the main screen and builds every activity that screen starts, by hand, from the captured
 * Intent. logIn plays the page's part: it calls the LoginJSEvent bridge methods in order and reads
 * each answer back from the last JavaScript the WebView evaluated. waitFor alternates idling the
 * main looper with real sleeps, so posted UI work and background network work can both make
 * progress. Assertions check the UI and also the server's stored records: password digest, avatars
 * and captchas.
 */
package com.quavivik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavivik.account.app.CropImageActivity;
import com.quavivik.account.app.MyAccountActivity;
import com.quavivik.account.app.ModifyPasswordActivity;
import com.quavivik.account.app.SecureSettingActivity;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.view.NewPasswordEditText;
import com.quavivik.account.view.PasswordEditText;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.browser.WebBrowserActivity;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.activity.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.AccountModule;
import stubserver.StubServer;

/**
 * The account screens from HJAccountSDK's entry points, the SDK as EngNewsApp starts it, against the stub sign-in
 * service: the login page in the browser screen and its JS calls made as the page makes them, the security
 * settings, the password change, the avatar upload, a QQ login, and the main screen's right panel that opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Registration sends this password through get16MD5String, while the page login sends it
     * unchanged; password assertions compare the server's value with that digest form.
     */
    private static final String PASSWORD = "reading-2024";

    /**
     * Taken from a freshly reset StubServer in setUp; tests read and change its users, captchas
     * and avatars directly.
     */
    private AccountModule server;
    /**
     * A bare activity that serves as the caller for SDK start methods; what it starts is read back
     * with nextStarted.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset().module(AccountModule.class);
        Application app = RuntimeEnvironment.getApplication();
        // AccountManager is one instance for the whole run; each test starts logged out.
        if (AccountManager.instance().isLogin()) {
            AccountManager.instance().logout(app);
        }
        // setup() runs the create, start and resume lifecycle steps, so the host can start other
        // activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers straight at the service, without any screen; the form already carries the
        // digested password, and code 0 is the success the next line requires.
        JsonObject registered = post("https://pass.example/v1.1/account",
                "user_name=reader&password=" + SecurityUtils.MD5.get16MD5String(PASSWORD));
        assertEquals(0, registered.get("code").getAsInt());
    }

    @Test
    public void loginPageFromTheServiceLogsTheUserInAndCloses() throws Exception {
        // The option's close-button flag reaches the page through account_getEnvironment; logIn
        // expects hide_closebtn to be false there.
        WebBrowserActivity page = openLoginPage(new AccountOption.AccountOptionBuilder().setShowCloseButton(true).build());
        WebView web = page.getWebView();
        assertEquals("https://res.example/co/pass/0.4.5-4app/login.html", shadowOf(web).getLastLoadedUrl());
        // Fetches the loaded URL over HTTP and checks that the page text calls
        // JSBridge.account_loginSuccess, the bridge method logIn calls directly.
        assertTrue(get(new URL(shadowOf(web).getLastLoadedUrl()).openConnection()).contains("JSBridge.account_loginSuccess"));

        logIn(page);
        assertTrue(AccountManager.instance().isLogin());
        assertEquals("reader", AccountManager.instance().getUserName());
        assertEquals((long) server.user("reader").id, AccountManager.instance().getUserId());
        // logIn ends with navigator_closeWindow, which is expected to finish the browser screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void secureSettingsShowTheStateAndThePasswordChangesAtTheServer() throws Exception {
        logIn(openLoginPage(null));
        // These flags change on the server after login, so the settings screen must fetch them;
        // this is why the first row is awaited rather than read at once.
        server.user("reader").changedPassword = true;
        server.user("reader").payPassword = true;

        HJAccountSDK.getInstance().startSecureSettingActivity(host, true, true);
        SecureSettingActivity settings = Robolectric.buildActivity(SecureSettingActivity.class,
                nextStarted(host)).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.secure_setting_list_view);
        // Row 0 is filled asynchronously; rows 1 and 2 are asserted without waiting, which relies
        // on all rows being filled from the same answer.
        waitFor(() -> "Set".equals(rowState(list, 0)));
        assertEquals("Set", rowState(list, 1));
        assertEquals("Not verified", rowState(list, 2));

        // The login password row: the bind-phone dialog loads its captcha, steps aside (outside China) for the change.
        shadowOf(list).performItemClick(0);
        // The row click started ModifyPasswordActivity from the settings screen, so it is taken
        // from that activity's queue.
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                nextStarted(settings)).setup().get();
        // maskCodeData is static on RegisterPhoneDialog; the wait lasts until the captcha bitmap
        // has loaded, and its token must be a key the server issued.
        waitFor(() -> RegisterPhoneDialog.maskCodeData != null && RegisterPhoneDialog.maskCodeData.getBitmap() != null);
        assertTrue(server.captchas.containsKey(RegisterPhoneDialog.maskCodeData.getToken()));
        PasswordEditText old = (PasswordEditText) modify.findViewById(R.id.modify_password_password);
        NewPasswordEditText fresh = (NewPasswordEditText) modify.findViewById(R.id.modify_password_new_password);
        assertEquals(View.VISIBLE, old.getVisibility());
        old.getEditText().setText(PASSWORD);
        // "short12" has 7 characters and is rejected on the device with pwd_length_wrong; the next
        // assert shows the server password stayed unchanged.
        fresh.getEditText().setText("short12");
        modify.findViewById(R.id.button_confirm).performClick();
        assertEquals(modify.getString(R.string.pwd_length_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(SecurityUtils.MD5.get16MD5String(PASSWORD), server.user("reader").password);

        // A 15-character password passes the local check; the screen finishes only after the
        // change request returns.
        fresh.getEditText().setText("longer-secret-9");
        modify.findViewById(R.id.button_confirm).performClick();
        waitFor(modify::isFinishing);
        assertEquals(SecurityUtils.MD5.get16MD5String("longer-secret-9"), server.user("reader").password);
        assertEquals(modify.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void croppedPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        logIn(openLoginPage(null));
        SelectAvatarActivity.startTo(host, SelectAvatarActivity.GALLERY, null);
        CropImageActivity crop = pickAndUpload(Robolectric.buildActivity(SelectAvatarActivity.class,
                nextStarted(host)).setup().get());
        String avatar = AccountManager.instance().getUserInfo().getAvatar();
        assertEquals(server.user("reader").avatar, avatar);
        // Reads the first stored avatar upload and decodes it to check its size.
        byte[] kept = server.avatars.values().iterator().next();
        Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray(kept, 0, kept.length);
        // The picture written in pickAndUpload is 120 by 80, so an 80 by 80 upload shows it was
        // cropped to a square before sending.
        assertEquals(80, uploaded.getWidth());
        assertEquals(80, uploaded.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void galleryStartWithNoGalleryAppSaysSoAndCloses() {
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the gallery pick finds no app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SelectAvatarActivity.startTo(host, SelectAvatarActivity.GALLERY, null);
        SelectAvatarActivity select = Robolectric.buildActivity(SelectAvatarActivity.class, nextStarted(host)).setup().get();
        assertEquals(select.getString(R.string.pic_no_gallery_app), ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
    }

    @Test
    public void rightPanelsAccountRowLogsInThenOpensTheAccountPageWhoseAvatarAndLogoutShow() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.start();
        TextView row = (TextView) main.get().findViewById(com.quavivik.news.R.id.right_nav_item_name);
        // While logged out, the right panel's account row shows the accountSet text.
        assertEquals(main.get().getString(com.quavivik.news.R.string.accountSet), row.getText().toString());

        // Logged out, this row starts the login page; loginPageStartedBy polls both the main
        // screen's queue and the application's queue for it.
        main.get().findViewById(com.quavivik.news.R.id.right_nav_login).performClick();
        logIn(loginPageStartedBy(main.get()));
        // Pausing and resuming makes the main screen read the account state again, so the row now
        // shows the user name.
        main.pause().resume();
        assertEquals("reader", row.getText().toString());

        // Logged in, the same row opens MyAccountActivity instead of the login page.
        main.get().findViewById(com.quavivik.news.R.id.right_nav_login).performClick();
        Intent started = nextStarted(main.get());
        assertEquals(MyAccountActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class, started).setup();
        ListView rows = (ListView) account.get().findViewById(R.id.my_account_list_view);
        // Row 0 opens SelectAvatarActivity; choosing the gallery then starts the pick-for-result
        // intent that pickAndUpload answers.
        shadowOf(rows).performItemClick(0);
        SelectAvatarActivity select = Robolectric.buildActivity(SelectAvatarActivity.class,
                nextStarted(account.get())).setup().get();
        select.findViewById(R.id.choose_from_gallery).performClick();
        pickAndUpload(select);
        // Resuming refreshes the list; row 0 loads the new avatar asynchronously, hence the wait
        // for a BitmapDrawable whose width matches the 80-pixel upload.
        account.pause().resume();
        ImageView avatar = (ImageView) rows.getChildAt(0).findViewById(R.id.my_account_list_item_avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals(80, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        // Logout finishes the account page; after the main screen resumes, its row falls back to
        // the accountSet text.
        account.get().findViewById(R.id.my_account_logout).performClick();
        assertTrue(account.get().isFinishing());
        main.pause().resume();
        assertEquals(main.get().getString(com.quavivik.news.R.string.accountSet), row.getText().toString());
    }

    @Test
    public void qqLoginFromThePageReportsACancel() throws Exception {
        WebBrowserActivity page = openLoginPage(null);
        LoginJSEvent bridge = bridge(page);
        // The answer comes back as a call to the callback name given here; status -1 with
        // operation_already_cancel is the result the test expects.
        bridge.account_getSocialInfo("{\"platform\":\"qq\"}", "onSocialInfo");
        JsonObject answer = waitForAnswer(page, "onSocialInfo");
        assertEquals(-1, answer.get("status").getAsInt());
        assertEquals(page.getString(R.string.operation_already_cancel), answer.get("message").getAsString());
    }

    // ---- the login page, as it talks to the app

    /** The page HJAccountSDK's login start opens, with the start's own option when one is given. */
    private WebBrowserActivity openLoginPage(AccountOption option) {
        // A null option selects the startLogin overload without an option, rather than passing
        // null on.
        if (option != null) {
            HJAccountSDK.startLogin(host, option);
        } else {
            HJAccountSDK.startLogin(host);
        }
        return loginPageStartedBy(host);
    }

    private static WebBrowserActivity loginPageStartedBy(Activity from) {
        // A one-element array lets the lambda store the Intent it found, since a captured local
        // variable must be effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(from)) != null);
        // The first Intent found must be the browser screen, or the test fails here.
        assertEquals(WebBrowserActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(WebBrowserActivity.class, started[0]).setup().get();
    }

    /** Picks a picture in the gallery that the avatar screen opened, crops it and waits for its upload. */
    private CropImageActivity pickAndUpload(SelectAvatarActivity select) throws Exception {
        // A 120 by 80 red PNG in the cache directory; the gallery result below points at this
        // file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The avatar screen must already have asked for a result with ACTION_PICK; receiveResult
        // returns the file Uri as if a gallery app had chosen the picture.
        Intent gallery = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                nextStarted(select)).setup().get();
        com.isseiaoki.simplecropview.CropImageView view =
                (com.isseiaoki.simplecropview.CropImageView) crop.findViewById(R.id.crop_image_view);
        // The crop view loads the picture asynchronously, so its drawable is awaited before the
        // crop is confirmed.
        waitFor(() -> view.getDrawable() != null);

        // The action-bar action confirms the crop and uploads it; the wait needs both the server's
        // stored bytes and a local avatar value.
        crop.getHJActionBar().getAction().performClick();
        waitFor(() -> !server.avatars.isEmpty() && AccountManager.instance().getUserInfo().getAvatar() != null);
        return crop;
    }

    /** The screen the activity (or, through its application context, the app) started last. */
    private static Intent nextStarted(Activity activity) {
        // The activity's own queue is checked first, then the application's, because a start made
        // through the application context is queued only there; each Intent returned is removed
        // from its queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static LoginJSEvent bridge(WebBrowserActivity page) {
        // The bridge object the browser screen registered under JS_INTERFACE_NAME; calling its
        // methods directly plays the page script's part.
        return (LoginJSEvent) shadowOf(page.getWebView()).getJavascriptInterface(WebBrowserActivity.JS_INTERFACE_NAME);
    }

    /** The page's login: its environment, the login request to the service, then account_loginSuccess. */
    private void logIn(WebBrowserActivity page) {
        LoginJSEvent bridge = bridge(page);
        // The environment answer's data supplies source and api_sld, which shape the login request
        // built below.
        bridge.account_getEnvironment("{}", "onEnvironment");
        JsonObject env = waitForAnswer(page, "onEnvironment").getAsJsonObject("data");
        assertFalse(env.get("hide_closebtn").getAsBoolean());
        JsonObject params = new JsonObject();
        params.addProperty("action", "Login");
        params.addProperty("account", "reader");
        params.addProperty("password", PASSWORD);
        params.addProperty("source", env.get("source").getAsString());
        JsonObject request = new JsonObject();
        // The host is api_sld plus ".example", so an api_sld of "pass" gives the "pass.example"
        // host that setUp registers against.
        request.addProperty("host", env.get("api_sld").getAsString() + ".example");
        request.addProperty("path", "/v1.1/account/web_login");
        request.addProperty("method", "POST");
        request.add("params", params);
        bridge.network_request(request.toString(), "onLoginAnswer");
        JsonObject answer = waitForAnswer(page, "onLoginAnswer");
        // The app passes the HTTP response to the page as a string in data.body, so it is parsed a
        // second time here.
        JsonObject body = JsonParser.parseString(answer.getAsJsonObject("data").get("body").getAsString()).getAsJsonObject();
        assertEquals(0, body.get("code").getAsInt());
        JsonObject success = new JsonObject();
        // The cookie from the login answer goes back through account_loginSuccess, along with an
        // empty platform and the plain password.
        success.addProperty("cookie", body.getAsJsonObject("data").get("club_auth_cookie").getAsString());
        success.addProperty("platform", "");
        success.addProperty("password", PASSWORD);
        bridge.account_loginSuccess(success.toString(), "onLoggedIn");
        assertEquals(0, waitForAnswer(page, "onLoggedIn").get("status").getAsInt());
        // Closing the window is what finishes the browser screen that the first test checks.
        bridge.navigator_closeWindow("{}", "");
    }

    /** The argument of the page function the app called last, once it is the one named. */
    private static JsonObject waitForAnswer(WebBrowserActivity page, String function) {
        WebView web = page.getWebView();
        waitFor(() -> {
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // A callback arrives as JavaScript of the form name(json); the wait ends once the last
            // evaluated script starts with the named function and "(".
            return js != null && js.startsWith(function + "(");
        });
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Cuts off "name(" and the closing parenthesis: for "onEnvironment({...})" the JSON starts
        // at index 14, that is 13 plus 1, and ends one character before the end.
        JsonObject answer = JsonParser.parseString(js.substring(function.length() + 1, js.length() - 1)).getAsJsonObject();
        // Evaluating an empty script replaces the last evaluated JavaScript, so a later wait for
        // the same function cannot match this old answer.
        web.evaluateJavascript("", null);
        return answer;
    }

    private static String rowState(ListView list, int row) {
        // Builds the row view fresh from the adapter, so the state can be read even when the list
        // has not laid out its children.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.my_account_list_item_des)).getText().toString();
    }

    /**
     * Up to 400 rounds, each idling the main looper 20 ms and sleeping 20 ms; that is about 8
     * seconds of looper time and at least 8 seconds of wall time before "timed out".
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            // Idling advances the paused main looper's clock and runs posted tasks; the real sleep
            // gives background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static JsonObject post(String url, String form) throws Exception {
        // A plain form POST used to register outside the app; the response body is parsed as a
        // JSON object.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(get(connection)).getAsJsonObject();
    }

    private static String get(URLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            // readAllBytes takes the whole body, and try-with-resources closes the stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
