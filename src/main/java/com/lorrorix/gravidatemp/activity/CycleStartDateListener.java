/*
 * Checks a picked cycle start date and, if it is not in the future, writes it as a yyyy-MM-dd
 * string to both the label and the session. A future date only raises a toast and changes nothing.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.ToastUtil;
import picker.DatePickerDialog;

import com.lorrorix.gravidatemp.R;

import java.util.Date;

class CycleStartDateListener implements DatePickerDialog.DatePickCallback {
    final MeasureCycleActivity activity;

    CycleStartDateListener(MeasureCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(Date date) {
        // The comparison is made to the millisecond, so any moment later than now is rejected.
        if ((date.getTime()) > System.currentTimeMillis()) {

            ToastUtil.show(activity.activity, R.string.basic_info_choice_time_prompt);

        } else {
            String sTime = DateUtils.formatTime(date.getTime(), "yyyy-MM-dd");
            activity.startTimeText.setText(sTime);
            activity.periodInfo.startDate = sTime;
        }
    }
}
