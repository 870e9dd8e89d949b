/*
 * Applies the day sets computed by CalendarLoadTask to the calendar view. Each of the seven lists
 * becomes one decorator: start, end and start-end days get small bitmap markers, while fertile,
 * peak, marked and predicted days get drawable selectors. After all decorators are added, the
 * view's decorators are invalidated once to redraw. The progress dialog, if showing, is then
 * dismissed to end the loading state.
 */
package com.lorrorix.gravidatemp.activity;

import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;

import decorators.BitmapDayDecorator;
import decorators.DrawableDecorator;

class CalendarDrawTask implements Runnable {
    final CalendarLoadTask loadTask;
    /**
     * These raw ArrayList fields hold the CalendarDay lists passed from CalendarLoadTask;
     * beginDays receives the constructor's startDays.
     */
    final ArrayList beginDays, endDays, startEndDays;
    final ArrayList ovulationDays, ovulationDayDays;
    final ArrayList menstruationDays, preMenstrualDays;

    CalendarDrawTask(CalendarLoadTask parent, ArrayList startDays, ArrayList endDays, ArrayList startEndDays, ArrayList ovulationDays, ArrayList ovulationDayDays, ArrayList menstruationDays, ArrayList preMenstrualDays) {
        this.loadTask = parent;
        this.beginDays = startDays;
        this.endDays = endDays;
        this.startEndDays = startEndDays;
        this.ovulationDays = ovulationDays;
        this.ovulationDayDays = ovulationDayDays;
        this.menstruationDays = menstruationDays;
        this.preMenstrualDays = preMenstrualDays;
    }

    @Override
    public void run() {
        // This must run on the main thread because it touches calendarView; CalendarLoadTask posts
        // it through runOnUiThread.
        loadTask.activity.calendarView.addDecorator(new BitmapDayDecorator(loadTask.activity.activity, R.mipmap.ic_begin_gray_12x12, beginDays));
        loadTask.activity.calendarView.addDecorator(new BitmapDayDecorator(loadTask.activity.activity, R.mipmap.ic_over_gray_12x12, endDays));
        loadTask.activity.calendarView.addDecorator(new BitmapDayDecorator(loadTask.activity.activity, R.mipmap.ic_calendar_12x27, startEndDays));
        loadTask.activity.calendarView.addDecorator(new DrawableDecorator(loadTask.activity.getResources().getDrawable(R.drawable.selector_ovulation), ovulationDays));
        loadTask.activity.calendarView.addDecorator(new DrawableDecorator(loadTask.activity.getResources().getDrawable(R.drawable.selector_ovulation_day), ovulationDayDays));
        loadTask.activity.calendarView.addDecorator(new DrawableDecorator(loadTask.activity.getResources().getDrawable(R.drawable.selector_menstruation), menstruationDays));
        loadTask.activity.calendarView.addDecorator(new DrawableDecorator(loadTask.activity.getResources().getDrawable(R.drawable.selector_pre_menstrual), preMenstrualDays));
        // A single invalidate after all seven additions makes the view apply every new decorator
        // in one pass.
        loadTask.activity.calendarView.invalidateDecorators();
        if (loadTask.activity.progressDialog != null && loadTask.activity.progressDialog.isShowing())
            loadTask.activity.progressDialog.dismiss();
    }
}
