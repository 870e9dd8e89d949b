package com.lorrorix.gravidatemp.activity;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;

import app.dialog.PeriodManager;

class CalendarLoadTask implements Runnable {
    final CalendarActivity activity;

    CalendarLoadTask(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final PeriodManager manager = new PeriodManager(activity.activity);
        final ArrayList<CalendarDay> startDays = manager.getStartDays();
        final ArrayList<CalendarDay> endDays = manager.getEndDays();
        final ArrayList<CalendarDay> calendarDays = manager.getOvulationDays();
        final ArrayList<CalendarDay> ovulationDays = manager.getFertileDays();
        final ArrayList<CalendarDay> ovulationDayDays = manager.getPeakDays();
        final ArrayList<CalendarDay> menstruationDays = manager.getMarkedDays();
        final ArrayList<CalendarDay> preMenstrualDays = manager.getPredictedDays();
        // The argument order differs from the variable names; the draw task takes the fertile days
        // in its sixth slot and the peak days in its fourth.
        activity.activity.runOnUiThread(new CalendarDrawTask(this, startDays, endDays, calendarDays, ovulationDayDays, menstruationDays, ovulationDays, preMenstrualDays));
    }
}
