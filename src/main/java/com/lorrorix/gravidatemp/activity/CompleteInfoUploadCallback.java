/*
 * Records the result of uploading one period record from the complete-info screen. A failure only
 * logs the record. A success sets the record's upload flag and persists it through a new
 * DbManager, so only records the server accepted are marked uploaded locally.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;
import elrovia.DbManager;
import elrovia.Period;

class CompleteInfoUploadCallback implements HttpRequest.HttpCallback {
    final CompleteInfoActivity activity;
    final Period info;

    CompleteInfoUploadCallback(CompleteInfoActivity activity, Period item) {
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
