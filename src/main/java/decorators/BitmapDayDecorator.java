/*
 * Calendar decorator that marks a fixed set of days with a bitmap span decoded from a drawable
 * resource.
 */
package decorators;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorrorix.gravidatemp.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

import spans.BitmapSpan;

public class BitmapDayDecorator implements DayViewDecorator {

  /**
   * The constructor always overwrites this default with its resourceId argument.
   */
  private int resourceId = R.mipmap.ic_cilcle_red_12x12;

  private Context context;
  private HashSet<CalendarDay> dates;

  public BitmapDayDecorator(Context context,int resourceId, Collection<CalendarDay> dates) {
    this.resourceId = resourceId;
    // Copying into a HashSet makes each shouldDecorate a set lookup and ignores later changes to
    // the caller's collection.
    this.dates = new HashSet<>(dates);
    this.context = context;
  }

  @Override public boolean shouldDecorate(CalendarDay day) {
    return dates.contains(day);
  }

  @Override public void decorate(DayViewFacade view) {
    // The bitmap is decoded again on every decorate call, not once.
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),resourceId);
    view.addSpan(new BitmapSpan(bitmap));
  }
}
