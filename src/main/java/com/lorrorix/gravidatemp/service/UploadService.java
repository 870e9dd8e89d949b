/*
 * Background service that, on creation, starts two polling threads: one uploads gravida records
 * singly and one uploads temp records in batches. A partial wake lock keeps the CPU awake for the
 * service's lifetime. The volatile flags are shared between those threads and the HTTP callbacks.
 * Each ready flag is cleared by its task before a request, and destroyed ends both loops.
 */
package com.lorrorix.gravidatemp.service;

import app.bluetooth.manager.HttpRequest;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.github.oncizl.daemon.service.XqService;

import elrovia.TempRecord;

import java.util.ArrayList;

public class UploadService extends XqService {

    private final static String TAG = "UploadService";
    /**
     * Volatile so that writes made on callback threads are seen by the polling threads without
     * locking.
     */
    volatile boolean tempReady = true;
    volatile boolean gravidaReady = true;
    volatile boolean destroyed;
    PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        GravidaUploadTask gravidaUploadTask = new GravidaUploadTask(this);
        new Thread(gravidaUploadTask).start();

        TempUploadTask tempUploadTask = new TempUploadTask(this);
        new Thread(tempUploadTask).start();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // This partial wake lock is acquired here with no timeout and released in onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
        wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loops check this only between ten-second sleeps, so a thread may run for up to ten
        // more seconds before exiting.
        destroyed = true;
        wakeLock.release();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传备孕体温记录
     */
    void uploadGravida(TempRecord record) {
        // Timestamps are sent in whole seconds, for example 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        HttpRequest.with(this).action("setGravidaAdd").url("action/userjson/temp.jsp")
                .param("tempTime", record.getTimestamp() / 1000)
                .param("tempValue", record.getValue())
                .execute(new UploadCallback(this,record));
    }

    /**
     * 批量上传体温记录，体温值以逗号拼接
     */
    void uploadTemp(ArrayList<TempRecord> tempRecords) {
        // The list must be non-empty because the request reads element 0; the task only calls this
        // after checking the size.
        long time = System.currentTimeMillis();
        String tempValue = "";
        // Values 36.5, 36.6 and 36.7 yield "36.5,36.6,36.7", while tempTime comes from the first
        // record alone.
        for (int i = 0; i < tempRecords.size(); i++) {
            if (i == 0) {
                tempValue = tempRecords.get(i).getValue();
            } else {
                tempValue += "," + tempRecords.get(i).getValue();
            }
        }
        HttpRequest.with(this).action("setTempAdd").url("action/userjson/temp.jsp")
                .param("tempTime", tempRecords.get(0).getTimestamp() / 1000)
                .param("tempValue", tempValue)
                .param("insertTime", time / 1000)
                .execute(new UploadResultListener(this, tempRecords));
    }

}
