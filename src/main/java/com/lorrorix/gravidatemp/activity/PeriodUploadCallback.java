/*
 * Completes the upload of one period record started by MeasureCycleActivity. On success the record
 * is flagged as uploaded and the flag is written back through DbManager. On failure the stored
 * record keeps its not-uploaded flag and only a log line is written.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;
import elrovia.DbManager;
import elrovia.Period;

class PeriodUploadCallback implements HttpRequest.HttpCallback {
    final MeasureCycleActivity activity;
    final Period period;

    PeriodUploadCallback(MeasureCycleActivity activity, Period period) {
        this.activity = activity;
        this.period = period;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        ToastUtil.log(activity.className, "上传经期数据失败! " + period.toString());
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        // Any reply delivered to onSuccess marks the record as uploaded; the body is not read.
        period.setUpload(true);
        DbManager manager = new DbManager(activity.activity);
        manager.updatePeriodUpload(period);
        ToastUtil.log(activity.className, "上传经期数据成功! " + period.toString());
    }
}
