/*
 * Handles the result of the request that reports one deleted period record. Both outcomes only log
 * the record's toString and change no local state, so a failed delete report is not retried from
 * here.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;
import elrovia.Period;

class CalendarDeleteCallback implements HttpRequest.HttpCallback {
    final Period info;
    final CalendarActivity activity;

    CalendarDeleteCallback(CalendarActivity activity, Period item) {
        this.info = item;
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        ToastUtil.log(activity.className, "上传删除经期数据失败! " + info.toString());
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        ToastUtil.log(activity.className, "上传删除经期数据成功! " + info.toString());
    }
}
