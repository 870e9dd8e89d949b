/*
 * Takes the birthday chosen on the complete-info screen. A future instant is refused with a prompt
 * toast. Otherwise the date is shown as yyyy-MM-dd in the birth view, and its millisecond value is
 * stored in userInfo.birthday.
 */
package com.lorrorix.gravidatemp.activity;

import com.lorrorix.gravidatemp.R;

import java.util.Date;

import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.ToastUtil;
import picker.DatePickerDialog.DatePickCallback;

/**
 * 日期选择回调
 */
class CompleteInfoBirthDateCallback implements DatePickCallback {
    final CompleteInfoActivity activity;

    CompleteInfoBirthDateCallback(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(Date date) {
        if (date.getTime() > System.currentTimeMillis()) {
            ToastUtil.show(activity.activity, R.string.basic_info_choice_time_prompt);
        } else {
            String time = DateUtils.formatTime(date.getTime(), "yyyy-MM-dd");
            activity.birthView.setText(time);
            activity.userInfo.birthday = date.getTime();
        }
    }
}
