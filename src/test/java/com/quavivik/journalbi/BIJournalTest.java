/*
 * Drives the analytics journal end to end under Robolectric: page and event calls on the SDK
 * become rows of the journal's table, stored encrypted with status 0, and timed upload passes
 * later send them to the stub server's module and delete them. setUp clears the database helper's
 * singleton and delivers the queued service intents, and every polling step delivers them again,
 * so the journal service is recreated once it has stopped itself. Time moves only through the main
 * looper's clock, while storing and uploading run on other threads, so await polls the table, the
 * server's records or the looper until its condition holds or 20 seconds of wall time pass.
 * Stopping the stub server inside a test is undone in tearDown.
 */
package com.quavivik.journalbi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BIAction;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.capture.BIJournalCaptureHandler;
import com.quavivik.journalbi.journal.db.BIDatabaseHelper;
import com.quavivik.journalbi.journal.policy.BIStorePolicy;
import com.quavivik.journalbi.journal.policy.BIUploadPolicy;
import com.quavivik.journalbi.journal.store.BIJournalStoreHandler;
import com.quavivik.journalbi.journal.upload.BIJournalUploadHandler;
import com.quavivik.journalbi.journal.util.BISecurityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.BiModule;
import stubserver.StubServer;

/** The BI journal as EngNewsApp starts it, against the stub server's track hosts. */
@RunWith(RobolectricTestRunner.class)
public class BIJournalTest {

    /**
     * The test application; rows() opens the journal database through it.
     */
    private Application app;
    /**
     * The stub server's analytics module, taken after reset; records(kind) and files hold what the
     * journal sent.
     */
    private BiModule server;
    /**
     * Controller of the current journal service; deliverStartedServices replaces it when the
     * previous instance stopped itself, so it can change during a test.
     */
    private ServiceController<BIJournalService> service;
    /**
     * Start id for each onStartCommand, pre-incremented so the first delivery gets 1 and each
     * later one a new id.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The helper is a process-wide singleton; each test has a fresh data directory.
        Field instance = BIDatabaseHelper.class.getDeclaredField("sInstance");
        // The field is private, so reflection must open it before it can be cleared.
        instance.setAccessible(true);
        // Static field, so the target object is null; clearing it keeps a helper from an earlier
        // test's data directory from being reused.
        instance.set(null, null);
        // The module is taken after the reset, so the records and files the assertions index from
        // 0 belong to this test.
        server = StubServer.reset().module(BiModule.class);
        // EngNewsApp's onCreate has already run BISDK.init.
        deliverStartedServices();
    }

    @After
    public void tearDown() {
        // Restarts the server in case a test stopped it and failed before starting it again.
        StubServer.start();
    }

    @Test
    public void pagesAndEventsAreStoredEncryptedThenUploadedAndRemoved() {
        // A bare Activity taken through its whole start-up, so its class name is
        // android.app.Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BISDK.instance().onResume(activity);
        BISDK.instance().onEvent(activity, new BIData.EventBuilder(activity, "100001").setEventLabel("share").build());
        BISDK.instance().onPause(activity);

        // The rows are written off the main thread, so the test polls until all three are there.
        await(() -> rows().size() == 3);
        List<Integer> types = new ArrayList<>();
        for (String[] row : rows()) {
            types.add(Integer.valueOf(row[0]));
            // Each freshly stored row has status 0, and the failed pass further down leaves it at
            // 0.
            assertEquals("0", row[2]);
            // No brace in the stored content means the JSON is not kept in the clear; decrypting
            // with the same AES helper gives back JSON.
            assertFalse(row[1].contains("{"));
            assertTrue(BISecurityUtils.AES.decrypt(row[1]).startsWith("{"));
        }
        // Row order is not asserted, only that action types 7, 3 and 2 are all present.
        assertTrue(types.containsAll(java.util.Arrays.asList(7, 3, 2)));

        // The upload pass that follows the journal's start sends the three rows as one batch.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The rows are deleted once the server has taken the batch.
        await(() -> rows().isEmpty());
        BiModule.Record event = server.records("event").get(0);
        // Several rows go to /v2/uploadLog; the single row sent later goes to /v2/postEvent
        // instead.
        assertEquals("/v2/uploadLog", event.path);
        // The event's id, label and page class arrive under the short keys a2, a4 and a5.
        assertEquals("100001", event.data.get("a2").getAsString());
        assertEquals("share", event.data.get("a4").getAsString());
        assertEquals("android.app.Activity", event.data.get("a5").getAsString());
        // For the page record the class name is under a4, not a5.
        assertEquals("android.app.Activity", server.records("activity").get(0).data.get("a4").getAsString());
        // The batch carries exactly one client record.
        assertEquals(1, server.records("client").size());
        // The log configuration comes from the server's reply after the upload, so it is awaited
        // as well.
        await(() -> BISDK.instance().getLogConfig() != null);
        // The stub's configuration has a 30-second interval, the step used below to reach each
        // later pass.
        assertTrue(BISDK.instance().getLogConfig().contains("\"interval\":30"));

        // Server down: the row stays for the next pass, which sends it alone.
        StubServer.stop();
        BISDK.instance().onEvent(activity, new BIData.EventBuilder(activity, "100002").build());
        // Only the new event is in the table, since the first batch was removed.
        await(() -> rows().size() == 1);
        // Thirty seconds on the looper clock reaches the next scheduled pass, which fails on the
        // stopped server.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Waits until the failed pass has scheduled the next one, so the row's state is final
        // before it is checked.
        awaitPassOver();
        // A failed send leaves the row in place with status 0.
        assertEquals("0", rows().get(0)[2]);
        // The server still has only the first batch's event.
        assertEquals(1, server.records("event").size());

        StubServer.start();
        // The next pass after the restart sends the waiting row.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> rows().isEmpty());
        event = server.records("event").get(1);
        // A lone row goes to /v2/postEvent rather than the batch path.
        assertEquals("/v2/postEvent", event.path);
        assertEquals("100002", event.data.get("a2").getAsString());
    }

    @Test
    public void namedPagesKeepTheirNameAndFailuresStopTheChainAfterTheSeventh() {
        // The named calls record the page under the given name instead of an activity class.
        AnalyticsAgent.onResume("Lesson page");
        AnalyticsAgent.onPause("Lesson page");
        // Waits for the row of action type 2 before the clock moves on to the upload pass.
        await(() -> rowsOfType("2") == 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> rows().isEmpty());
        // The name passed to onResume arrives as a4, where the first test saw the activity's class
        // name.
        assertEquals("Lesson page", server.records("activity").get(0).data.get("a4").getAsString());

        StubServer.stop();
        AnalyticsAgent.onEvent("Lesson page", "200001");
        await(() -> rows().size() == 1);
        // Seven passes each fail on the stopped server; the service must still be running before
        // each one, so the chain lasts at least seven passes.
        for (int failure = 1; failure <= 7; failure++) {
            assertFalse("stopped before failure " + failure, shadowOf(service.get()).isStoppedBySelf());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
            awaitPassOver();
        }
        // No pass is chained after the seventh failure: the journal has nothing left to do.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Stopping does not drop the unsent row.
        assertEquals(1, rows().size());

        // The next capture starts the journal again, and its first pass sends both rows.
        StubServer.start();
        // The new capture starts the service again; await's polling delivers that intent to a
        // fresh instance, since the old one stopped itself.
        AnalyticsAgent.onEvent("Lesson page", "200002");
        // The old unsent row and the new one are both in the table.
        await(() -> rows().size() == 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> rows().isEmpty());
        assertEquals(2, server.records("event").size());
        // Both rows went as one batch, so the first recorded event carries the batch path.
        assertEquals("/v2/uploadLog", server.records("event").get(0).path);
    }

    @Test
    public void aJournalWhoseFirstPassFoundNothingStillUploadsLaterEvents() {
        // One journal kept up, built as BIJournalService builds it; its start-up pass finds no rows.
        TaskCounter counter = new TaskCounter(null);
        // Each handler is given the one it passes work to: capture to store, store to upload with
        // the 30-second policy.
        BIJournalCaptureHandler journal = new BIJournalCaptureHandler(counter, new BIJournalStoreHandler(app, counter,
                BIStorePolicy.DEFAULT, new BIJournalUploadHandler(app, counter, BIUploadPolicy.PER_30_SECONDS, null)));
        // Lets the start-up pass run and then waits for the counter to drain, so the pass has
        // found the empty table before the event arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> counter.getCount() == 0);

        // An event built directly as a journal record, bypassing the SDK calls.
        BIJournalData event = new BIJournalData();
        event.setBIAction(BIAction.ON_EVENT);
        event.setEventID("300001");
        journal.captureEvent(event);
        await(() -> rows().size() == 1);
        // The store hands the event to the upload handler on its own thread, which may set the timer a moment later.
        await(() -> {
            // Each poll moves the clock another 30 seconds, so a timer set late is still reached
            // by a following poll.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
            return rows().isEmpty();
        });
        assertEquals("300001", server.records("event").get(0).data.get("a2").getAsString());
    }

    @Test
    public void crashAndCommonFilesGoAsMultipartAndAreNotStored() throws Exception {
        // A small crash log in the cache directory holding a single exception name.
        File crash = new File(app.getCacheDir(), "crash.log");
        Files.write(crash.toPath(), "java.lang.IllegalStateException".getBytes(StandardCharsets.UTF_8));
        // Crash logs go straight to the server as files rather than through the journal table.
        AnalyticsAgent.onCrashLog(app, crash.getPath());
        // server.files keeps each multipart request as a map from part name to bytes.
        await(() -> server.files.size() == 1);
        Map<String, byte[]> crashParts = server.files.get(0);
        // The file travels as the crashinfo part, and the content part is JSON carrying the app
        // key under c0.
        assertEquals("java.lang.IllegalStateException", new String(crashParts.get("crashinfo"), StandardCharsets.UTF_8));
        assertTrue(new String(crashParts.get("content"), StandardCharsets.UTF_8).contains("\"c0\":\"YOUR_ANS_APPKEY\""));
        // Nothing was stored in the table for the crash.
        assertTrue(rows().isEmpty());

        // A one-element array lets the anonymous callback hand its result to the await condition.
        final BIResponseData[] answer = new BIResponseData[1];
        BISDK.instance().uploadCommonFile(app, "log", crash, new UploadFileCallback<BIResponseData>() {
            @Override
            public void onSuccess(BIResponseData data) {
                answer[0] = data;
            }

            @Override
            public void onFail(int errorCode, String message) {
                // On failure answer stays null, so the await below fails as well.
                throw new AssertionError(message);
            }
        });
        await(() -> answer[0] != null);
        // The second multipart request carries the type given to uploadCommonFile.
        assertEquals("log", new String(server.files.get(1).get("type"), StandardCharsets.UTF_8));
        // The reply parsed from the server has status 0.
        assertEquals(0, answer[0].getStatus());
    }

    /** Rows of database_analytics: action_type, content, status. */
    private List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        // Reads through the helper's shared instance, which setUp reset for this test;
        // try-with-resources closes the cursor.
        try (Cursor c = BIDatabaseHelper.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT action_type, content, status FROM table_analytics", null)) {
            while (c.moveToNext()) rows.add(new String[] {c.getString(0), c.getString(1), c.getString(2)});
        }
        return rows;
    }

    /**
     * Counts rows whose action_type, read as a string, equals the given type.
     */
    private int rowsOfType(String actionType) {
        int count = 0;
        for (String[] row : rows()) if (row[0].equals(actionType)) count++;
        return count;
    }

    /** Hands the intents started for BIJournalService to it, as the system would (anew once it stopped). */
    private void deliverStartedServices() {
        Intent intent;
        // Drains every intent started since the last call, in the order they were started.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An instance that called stopSelf is destroyed and a new one created with the intent;
            // otherwise the running instance takes the command.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null) service.destroy();
                service = Robolectric.buildService(BIJournalService.class, intent).create();
            }
            // Each intent reaches onStartCommand with flags 0 and a new start id.
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /**
     * One polling step: delivers pending service starts, runs what is due on the main looper
     * without moving its clock, then sleeps 10 ms so the journal's worker threads can progress.
     */
    private void step() {
        deliverStartedServices();
        shadowOf(getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void await(BooleanSupplier condition) {
        // The bound is 20 seconds of wall time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails only when the condition is still false at a check made after the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
        }
    }

    /** Runs the journal's work until its upload pass is over: the next pass is scheduled, or the journal stopped. */
    private void awaitPassOver() {
        // The pass is over when the main looper has nothing due now and either its next task lies
        // in the future, the following pass's timer, or the service has stopped itself.
        await(() -> shadowOf(getMainLooper()).isIdle()
                && (shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis()
                        || shadowOf(service.get()).isStoppedBySelf()));
    }
}
