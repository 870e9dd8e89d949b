/*
 * Calendar decorator that adds a dot span of radius 5, in the given color, to each day in a fixed
 * set.
 */
package decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

import com.prolificinteractive.materialcalendarview.spans.DotSpan;

/**
 * Decorate several days with a dot
 */
public class DotDecorator implements DayViewDecorator {

  private int color;
  private HashSet<CalendarDay> dates;

  public DotDecorator(int color, Collection<CalendarDay> dates) {
    this.color = color;
    // The days are copied into a HashSet. shouldDecorate therefore relies on CalendarDay equality
    // and ignores later changes to the caller's collection.
    this.dates = new HashSet<>(dates);
  }

  @Override public boolean shouldDecorate(CalendarDay day) {
    return dates.contains(day);
  }

  @Override public void decorate(DayViewFacade view) {
    view.addSpan(new DotSpan(5, color));
  }
}
