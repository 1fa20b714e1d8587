/*
 * Exercises the account core against the stub sign-in server: register and login requests answer
 * through callbacks, AccountManager keeps the logged-in user and mirrors its token into
 * RunTimeManager, and newStart drops the manager and run-time state while keeping the prefs, to
 * show what a new process would restore. The tests cover logout, a wrong password, a refreshed
 * token replacing the old one everywhere, and the mobile check rejecting a number already
 * registered.
 */
package com.quavivik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.api.CheckMobileValidRunnable;
import com.quavivik.account.api.model.CheckResult;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.api.model.VisibleUserInfoResult;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsinterface.http.HJAPICallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import stubserver.AccountModule;
import stubserver.StubServer;

/** The account core as EngNewsApp starts it, against the stub server's sign-in service. */
@RunWith(RobolectricTestRunner.class)
public class AccountCoreTest {

    private Application app;
    private AccountModule server;

    /** What a callback heard: the answer, or the failure with the server's answer. */
    private static class Heard<T> extends HJAPICallback<T> {
        /**
         * Each callback sets one of these two; call() waits until either is set.
         */
        T success;
        T failure;

        @Override
        public void onRequestSuccess(T data, int status) {
            success = data;
        }

        @Override
        public boolean onRequestFail(T data, int status) {
            failure = data;
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh stub server per test keeps accounts and recorded headers from leaking between
        // tests.
        server = StubServer.reset().module(AccountModule.class);
        app = RuntimeEnvironment.getApplication();
        // Each test starts with no AccountManager instance, as a new process would.
        newStart();
    }

    @Test
    public void registeredUserLogsInStaysOverANewStartAndLogsOut() throws Exception {
        assertNotNull(call((Heard<UserInfoResult> cb) ->
                AccountAPI.register("reader", "secret123", "reader@mail.example", null, null, cb)).success);
        UserInfo user = call((Heard<UserInfoResult> cb) -> AccountAPI.login("reader", "secret123", "", cb))
                .success.getUserInfo();

        // Logging the user in here makes both the manager and RunTimeManager report its token.
        AccountManager.instance().loginQuavivik(app, user);
        assertCurrentUser(user);
        Heard<VisibleUserInfoResult> info = call(cb -> AccountAPI.requestVisibleUserInfo(user.getAccessToken(), cb));
        assertEquals("reader", info.success.getUserInfo().getUserName());
        // The stub records the access token header of the last request, so this proves the call
        // sent the user's token.
        assertEquals(user.getAccessToken(), server.lastAccessTokenHeader);

        // After a new start the user comes back from what loginQuavivik stored.
        newStart();
        assertCurrentUser(user);

        AccountManager.instance().logout(app);
        assertFalse(AccountManager.instance().isLogin());
        assertNull(RunTimeManager.instance().getToken());
        // Logout must also hold over a new start: nothing stored brings the user back.
        newStart();
        assertFalse(AccountManager.instance().isLogin());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() throws Exception {
        call((Heard<UserInfoResult> cb) -> AccountAPI.register("writer", "secret123", null, null, null, cb));
        Heard<UserInfoResult> login = call(cb -> AccountAPI.login("writer", "secret124", "", cb));
        assertNull(login.success);
        assertEquals("Wrong password", login.failure.getMessage());
        assertFalse(AccountManager.instance().isLogin());
    }

    @Test
    public void refreshedTokenIsTheOneTheNextRequestAndANewStartCarry() throws Exception {
        UserInfo user = call((Heard<UserInfoResult> cb) ->
                AccountAPI.register("editor", "secret123", null, null, null, cb)).success.getUserInfo();
        AccountManager.instance().loginQuavivik(app, user);
        String oldToken = user.getAccessToken();

        // A one-element array lets the anonymous callback report success to the polling below.
        final boolean[] refreshed = new boolean[1];
        AccountManager.instance().refreshToken(user.getRefreshToken(), new AccountManager.RefreshTokenCallback() {
            public void onRefreshSuccess() {
                refreshed[0] = true;
            }

            public void onRefreshFailure() {
            }
        });
        waitFor(() -> refreshed[0]);
        String token = AccountManager.instance().getUserToken();
        assertNotEquals(oldToken, token);
        assertEquals(token, RunTimeManager.instance().getToken());

        Heard<VisibleUserInfoResult> info = call(cb -> AccountAPI.requestVisibleUserInfo(token, cb));
        assertEquals("editor", info.success.getUserInfo().getUserName());
        assertEquals(token, server.lastAccessTokenHeader);
        // The old token is now rejected with the stub's invalid-token code.
        assertEquals(AccountModule.CODE_INVALID_TOKEN, call((Heard<VisibleUserInfoResult> cb) ->
                AccountAPI.requestVisibleUserInfo(oldToken, cb)).failure.getCode());

        // The refreshed token, not the one given at login, is what a new start restores.
        newStart();
        assertEquals(token, AccountManager.instance().getUserToken());
        assertEquals(token, RunTimeManager.instance().getToken());
    }

    @Test
    public void mobileCheckRetryChecksTheMobile() throws Exception {
        // The stub keeps each sent SMS code by number, so the test can register with it.
        call((Heard<BaseAccountModel> cb) -> AccountAPI.sendSMSAuthCode(1004, "13800000001", cb));
        String code = server.smsCodes.get("13800000001");
        UserInfo user = call((Heard<UserInfoResult> cb) ->
                AccountAPI.register("listener", "secret123", null, "13800000001", code, cb)).success.getUserInfo();

        // A number already bound to an account reports not valid and an unused one valid; run() is
        // called on this thread but still answers through the callback.
        assertFalse(call((Heard<CheckResult> cb) ->
                new CheckMobileValidRunnable("13800000001", user.getAccessToken(), cb).run()).success.isValid());
        assertTrue(call((Heard<CheckResult> cb) ->
                new CheckMobileValidRunnable("13800000002", user.getAccessToken(), cb).run()).success.isValid());
    }

    private static void assertCurrentUser(UserInfo user) {
        AccountManager manager = AccountManager.instance();
        assertTrue(manager.isLogin());
        assertEquals(user.getUserId(), manager.getUserId());
        assertEquals(user.getUserName(), manager.getUserName());
        assertEquals(user.getAccessToken(), manager.getUserToken());
        assertEquals(user.getAccessToken(), RunTimeManager.instance().getToken());
    }

    /** As a new process starts: no AccountManager yet, no token in the run time; the prefs stay. */
    private static void newStart() throws Exception {
        // Clearing the private static sInstance by reflection makes the next instance() call build
        // a new manager; setting the token to null and the user id to 0 clears the run-time copy.
        Field instance = AccountManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        RunTimeManager.instance().setToken(null);
        RunTimeManager.instance().setUserId(0);
    }

    /**
     * Hands a fresh Heard to the request and waits for success or failure; a request that answers
     * neither within 10 s fails the test.
     */
    private static <T> Heard<T> call(Consumer<Heard<T>> request) throws InterruptedException {
        Heard<T> heard = new Heard<>();
        request.accept(heard);
        waitFor(() -> heard.success != null || heard.failure != null);
        return heard;
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper each round so callbacks posted
     * there run; the final check fails the test with "answered" if the condition never held.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("answered", done.getAsBoolean());
    }
}
