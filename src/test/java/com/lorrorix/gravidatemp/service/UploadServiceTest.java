/*
 * Stores unsent temperature readings and one basal temperature in DbManager, starts UploadService,
 * and checks what reaches the local backend. storeUnsentAndStart writes the records, creates the
 * service and collects the threads that creation started. tearDown can then destroy the service,
 * interrupt and join those threads, stop the server and check the wake lock. One test expects both
 * kinds of record to be sent and marked sent. The other uses a user the server has no session for
 * and expects neither upload to proceed.
 */
package com.lorrorix.gravidatemp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorrorix.gravidatemp.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Set;

import app.UserSession;
import backend.BackendServer;
import elrovia.DbManager;
import elrovia.TempRecord;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    /**
     * Base timestamp in milliseconds; every record is placed at an offset from it.
     */
    static final long DAY = 1780012800000L;
    final Context context = RuntimeEnvironment.getApplication();
    BackendServer server;
    ServiceController<UploadService> controller;
    final ArrayList<Thread> loops = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start(context);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        // The polling threads see the destroyed flag after their 10-second sleep: wake them and
        // wait until they have ended.
        for (Thread loop : loops) {
            loop.interrupt();
            loop.join();
        }
        server.stop();
        // Destroyed, the service no longer keeps the device awake.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    static TempRecord record(int userId, long timestamp, String value) {
        TempRecord record = new TempRecord();
        record.setUserId(userId);
        record.setTimestamp(timestamp);
        record.setValue(value);
        record.setTime("2026-05-29");
        record.setInsertTime(timestamp);
        return record;
    }

    /** A saved temperature list of two readings and a day's basal temperature, none sent yet; then the service starts. */
    DbManager storeUnsentAndStart(int userId) {
        DbManager db = new DbManager(context);
        ArrayList<TempRecord> list = new ArrayList<>();
        // 28800000 ms is 8 hours after DAY; the second reading follows 2000 ms later.
        list.add(record(userId, DAY + 28800000L, "36.5"));
        list.add(record(userId, DAY + 28802000L, "36.7"));
        db.insertRecords(list, DAY + 29000000L, "temp");
        db.insertGravida(record(userId, DAY, "36.4"));
        // Threads that existed before create are excluded; new ones with the default "Thread-"
        // name are taken as the service's loops.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        controller = Robolectric.buildService(UploadService.class).create();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) loops.add(thread);
        }
        return db;
    }

    @Test
    public void unsentTemperaturesAreSentAndMarkedSent() throws Exception {
        Backend.login(context, "13800000000");
        int userId = new UserSession(context).userId;
        DbManager db = storeUnsentAndStart(userId);
        assertTrue(Backend.await(() -> db.getUnuploadedRecords(userId, "temp").isEmpty()
                && db.getUnuploadedRecords(userId, "gravida").isEmpty()));
        JSONObject list = Backend.call(context, "temp.jsp", "action", "getTempList").getJSONArray("dataArray").getJSONObject(0);
        // The two readings go up as one list, with their values joined by a comma.
        assertEquals("36.5,36.7", list.getString("tempValue"));
        // The server keeps seconds: the first reading's milliseconds divided by 1000.
        assertEquals((DAY + 28800000L) / 1000, list.getLong("tempTime"));
        assertEquals("36.4", Backend.call(context, "temp.jsp", "action", "getGravidaDay", "tempTime", DAY / 1000).getString("tempValue"));
    }

    @Test
    public void sessionExpiredStopsBothUploads() throws Exception {
        // A user the server holds no session for: it answers 121020.
        UserSession session = new UserSession(context);
        session.userId = 7;
        session.save();
        DbManager db = storeUnsentAndStart(7);
        // No state signals the refusal, so the test waits a fixed 3 seconds and ignores await's
        // result.
        long end = System.currentTimeMillis() + 3000;   // both replies are in by then
        Backend.await(() -> System.currentTimeMillis() > end);
        UploadService service = controller.get();
        // Both ready flags end false after the refused replies.
        assertFalse(service.tempReady || service.gravidaReady);
        // Nothing was marked sent: 2 readings and 1 basal temperature remain.
        assertEquals(2, db.getUnuploadedRecords(7, "temp").size());
        assertEquals(1, db.getUnuploadedRecords(7, "gravida").size());
    }
}
