/*
 * Runs the request layer against the StubServer's notes. setUp resets the server, initialises
 * RunTimeManager and injects the four implementations into HJHttpHammer. Each request goes through
 * execute, which pumps the main looper until Heard records onRequestFinish. The tests cover a
 * typed GET first from the network and then from the cache plus the network, the stored cache
 * row's expiry, a POST that carries the user agent and the token, and two failure paths: HTTP 404,
 * and HTTP 200 with a failing business result.
 */
package com.quavivik.interfaces.http.hj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.annotations.SerializedName;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.http.commonimpl.ApiCacheImpl;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.commonimpl.database.ApiCacheContentProvider;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIPostRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The request layer set up as EngNewsApp sets it up, against the stub server's note store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HJHttpHammerTest {

    /**
     * Requests to this host are answered by StubServer.
     */
    private static final String HOST = "http://api.http-layer.example";

    /**
     * Filled by Gson from the response's data object; owner and client are the values the server
     * stored for the request.
     */
    public static class Note {
        String title;
        String owner;
        String client;
    }

    public static class NoteResult extends AbsRequestData {
        /**
         * The response's code field is mapped here; for a missing note it makes the result fail
         * even though the HTTP status is 200.
         */
        @SerializedName("code")
        private int mCode;
        Note data;

        @Override
        public int getCode() {
            return mCode;
        }

        @Override
        public void setCode(int code) {
            mCode = code;
        }
    }

    /** What a callback heard, in order. */
    private static class Heard extends HJAPICallback<NoteResult> {
        /**
         * results and fromCache grow together, one entry per success, in the order received.
         */
        final List<NoteResult> results = new ArrayList<>();
        final List<Boolean> fromCache = new ArrayList<>();
        int failStatus;
        boolean finished;

        @Override
        public void onRequestSuccess(NoteResult data, int status) {
            // The two-argument success is recorded as not cached.
            onRequestSuccess(data, status, false);
        }

        @Override
        public void onRequestSuccess(NoteResult data, int status, boolean cached) {
            results.add(data);
            fromCache.add(cached);
        }

        @Override
        public boolean onRequestFail(NoteResult data, int status) {
            failStatus = status;
            return true;
        }

        @Override
        public void onRequestFinish() {
            finished = true;
        }
    }

    @Before
    public void setUp() {
        StubServer.reset();
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication(), "1.0.0", "test");
        // All four implementations must be injected before any execute call.
        HJHttpHammer.INSTANCE.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl(),
                new ApiCacheImpl());
    }

    @Test
    public void typedGetComesBackAsItsDataClassAndAgainFromTheCache() throws Exception {
        Heard first = execute(new HJAPIGetRequest(HOST, "/notes/1"));
        assertEquals("Welcome to the reader", first.results.get(0).data.title);
        assertEquals(List.of(false), first.fromCache);

        HJAPIGetRequest again = new HJAPIGetRequest(HOST, "/notes/1");
        // The first response is written to the cache asynchronously, so this polls for up to 5
        // seconds until getApiCache finds it.
        long deadline = System.currentTimeMillis() + 5000;
        while (HJHttpHammer.INSTANCE.getApiCache(again) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Heard second = execute(again);
        // The second request is delivered twice: first from the cache, then from the network.
        assertEquals(List.of(true, false), second.fromCache);
        assertEquals("Welcome to the reader", second.results.get(0).data.title);

        // Reads the stored row through the content provider; expires is in seconds, so it is
        // compared with now in seconds plus 365 days.
        Cursor row = new ApiCacheContentProvider().query("ApiCache", new String[]{"expires"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertTrue("the cached response expires within a year",
                row.getLong(0) <= System.currentTimeMillis() / 1000 + 365 * 24 * 60 * 60);
        row.close();
    }

    @Test
    public void postCarriesTheUserAgentAndTheAccessToken() throws Exception {
        // The token set here must reach the server with the request; the stored note returns it as
        // owner.
        RunTimeManager.instance().setToken("token-of-a-reader");
        Heard heard = execute(new APIPostRequest(HOST, "/notes").addQueryParam("title", "Read later"));
        Note stored = heard.results.get(0).data;
        assertEquals("Read later", stored.title);
        assertEquals("token-of-a-reader", stored.owner);
        assertEquals(RunTimeManager.instance().getUserAgent(), stored.client);
    }

    @Test
    public void unknownPathFailsWithItsStatusAndCodeFailsTheBusinessResult() throws Exception {
        // A plain APIGetRequest to an unknown path fails with the HTTP status 404, and no success
        // is recorded.
        Heard missing = execute(new APIGetRequest(HOST, "/nowhere"));
        assertEquals(404, missing.failStatus);
        assertTrue(missing.results.isEmpty());

        // NET_ONLY skips the cache; the HTTP status is 200, but the response code fails the
        // result.
        Heard noSuchNote = execute(new HJAPIGetRequest(HOST, "/notes/99", HJAPIGetRequest.RequestType.NET_ONLY));
        assertEquals(200, noSuchNote.failStatus);
        assertTrue(noSuchNote.results.isEmpty());
    }

    private static Heard execute(APIRequest request) throws InterruptedException {
        Heard heard = new Heard();
        // Callbacks are delivered through the main looper, so the loop idles it until
        // onRequestFinish, for at most 10 seconds.
        HJHttpHammer.INSTANCE.execute(request, NoteResult.class, heard, null, HttpConnectOptions.createSimple());
        long deadline = System.currentTimeMillis() + 10000;
        while (!heard.finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("request finished", heard.finished);
        return heard;
    }
}
