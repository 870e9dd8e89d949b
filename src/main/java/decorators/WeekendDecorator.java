/*
 * Calendar decorator that gives Saturday and Sunday one shared background drawable built from a
 * fixed color.
 */
package decorators;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class WeekendDecorator implements DayViewDecorator {

  private static final int highlightColor = Color.parseColor("#228BC34A");
  /**
   * One Calendar is reused for every check instead of creating one per day; copyTo overwrites its
   * date each time.
   */
  private final Calendar calendar = Calendar.getInstance();
  private final Drawable background = new ColorDrawable(highlightColor);

  @Override public boolean shouldDecorate(CalendarDay day) {
    // fills the calendar with the given day
    day.copyTo(calendar);
    // DAY_OF_WEEK is compared against Calendar's own constants, so the result does not depend on
    // the locale's first day of the week.
    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
    return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
  }

  @Override public void decorate(DayViewFacade view) {
    view.setBackgroundDrawable(background);
  }
}
