/*
 * Polls the current user's unuploaded "temp" records every ten seconds until the service is
 * destroyed, and hands the whole list to the service as one batch upload.
 */
package com.lorrorix.gravidatemp.service;

import elrovia.DbManager;
import elrovia.TempRecord;

import app.UserSession;

import java.util.ArrayList;

class TempUploadTask implements Runnable {
    final UploadService service;

    TempUploadTask(UploadService service) {
        this.service = service;
    }

    @Override
    public void run() {

        while (!service.destroyed) {
            if (service.tempReady) {
                DbManager dbManager = new DbManager(service);
                ArrayList<TempRecord> tempRecords = dbManager.getUnuploadedRecords(new UserSession(service).userId, "temp");
                if (tempRecords.size() > 0) {
                    // Cleared before sending so no further batch is queried or sent until the flag
                    // is set true again.
                    service.tempReady = false;
                    service.uploadTemp(tempRecords);
                }
            }

            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
