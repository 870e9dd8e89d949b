/*
 * Polls the current user's unuploaded "gravida" records every ten seconds until the service is
 * destroyed, and uploads only the first record each round through the service.
 */
package com.lorrorix.gravidatemp.service;

import elrovia.DbManager;
import elrovia.TempRecord;

import app.UserSession;

import java.util.ArrayList;

class GravidaUploadTask implements Runnable {
    final UploadService service;

    GravidaUploadTask(UploadService service) {
        this.service = service;
    }

    @Override
    public void run() {

        while (!service.destroyed) {
            if (service.gravidaReady) {

                DbManager dbManager = new DbManager(service);
                ArrayList<TempRecord> gravidaRecords = dbManager.getUnuploadedRecords(new UserSession(service).userId, "gravida");
                if (gravidaRecords.size() > 0) {
                    // Cleared before the request so later rounds skip the query until
                    // UploadCallback sets it true again, which sends pending records one at a
                    // time.
                    service.gravidaReady = false;
                    service.uploadGravida(gravidaRecords.get(0));
                    gravidaRecords.clear();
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
