/*
 * Records the outcome of uploading one period record from the calendar screen. A failure only logs
 * the record. A success marks the record uploaded and writes that flag to the database through a
 * new DbManager, so only records the server accepted are flagged.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;
import elrovia.DbManager;
import elrovia.Period;

/**
 * 上传每个经期记录的回调
 */
class CalendarUploadCallback implements HttpRequest.HttpCallback {
    final CalendarActivity activity;
    final Period info;

    CalendarUploadCallback(CalendarActivity activity, Period item) {
        this.activity = activity;
        this.info = item;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        ToastUtil.log(activity.className, "上传经期数据失败! " + info.toString());
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        info.setUpload(true);
        //更新数据库
        DbManager manager = new DbManager(activity.activity);
        manager.updatePeriodUpload(info);
        ToastUtil.log(activity.className, "上传经期数据成功! " + info.toString());
    }
}
