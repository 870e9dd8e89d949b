/*
 * Calendar decorator that matches every day and gives each one the same selection drawable.
 * Whichever day is selected then shows this drawable.
 */
package decorators;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class AllDaysDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public AllDaysDecorator(Drawable drawable) {
        this.drawable = drawable;
    }

  @Override public boolean shouldDecorate(CalendarDay day) {
      return true;
  }

  @Override public void decorate(DayViewFacade view) {
    view.setSelectionDrawable(drawable);
  }
}
