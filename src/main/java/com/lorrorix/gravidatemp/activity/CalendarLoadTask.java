/*
 * Builds the calendar's day sets in run() and hands them to CalendarDrawTask. Each run creates a
 * fresh PeriodManager and queries it for start, end, start-end, fertile, peak, marked and
 * predicted days. The lists are then posted through runOnUiThread so the view is only touched on
 * the main thread.
 */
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
        final ArrayList<CalendarDay> startEndDays = manager.getStartEndDays();
        // The names shift here: fertile days feed the ovulation list, peak days the ovulation-day
        // list, marked days menstruation and predicted days pre-menstrual.
        final ArrayList<CalendarDay> ovulationDays = manager.getFertileDays();
        final ArrayList<CalendarDay> ovulationDayDays = manager.getPeakDays();
        final ArrayList<CalendarDay> menstruationDays = manager.getMarkedDays();
        final ArrayList<CalendarDay> preMenstrualDays = manager.getPredictedDays();
        activity.activity.runOnUiThread(new CalendarDrawTask(this, startDays, endDays, startEndDays, ovulationDays, ovulationDayDays, menstruationDays, preMenstrualDays));
    }
}
