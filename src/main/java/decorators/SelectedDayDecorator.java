/*
 * Calendar decorator that makes one day's label bold and 1.4 times larger. The day starts as today
 * and can be moved with setDate.
 */
package decorators;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class SelectedDayDecorator implements DayViewDecorator {

    private CalendarDay selectedDay;

    public SelectedDayDecorator() {
        selectedDay = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matching uses CalendarDay equality, so only the exact stored day is styled.
        return selectedDay != null && day.equals(selectedDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    /**
     * Replaces the day to highlight. The change shows the next time the calendar runs its
     * decorators.
     */
    public void setDate(Date date) {
        this.selectedDay = CalendarDay.from(date);
    }
}
