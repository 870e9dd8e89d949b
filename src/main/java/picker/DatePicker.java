/*
 * A picker window holding a platform DatePicker as its content. setDate, or the showAtLocation
 * overload that takes a date, moves the wheels; on confirm the callback gets the chosen year,
 * month and day as a Date with the time of day at zero in the default time zone.
 */
package picker;

import android.app.Activity;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期选择弹窗：年月日滚轮，确定后回调所选日期
 */
public class DatePicker extends PickerWindow {
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final android.widget.DatePicker wheel;
    private DatePickerDialog.DatePickCallback callback;

    public DatePicker(Activity activity, Type type) {
        // The widget is built first and passed on, so the same instance is both the window content
        // and the wheel field.
        this(activity, new android.widget.DatePicker(activity, null, 0, android.R.style.Widget_DatePicker));
    }

    private DatePicker(Activity activity, android.widget.DatePicker wheel) {
        super(activity, wheel);
        this.wheel = wheel;
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based as updateDate expects: 5 March passes month 2.
        wheel.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setCallback(DatePickerDialog.DatePickCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens the wheels on the given date.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        setDate(date);
        // The date is set first so the window opens on it.
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    void onConfirm() {
        if (callback != null) {
            // getMonth is zero-based too, matching GregorianCalendar, and hour, minute and second
            // default to zero.
            callback.onDatePicked(new GregorianCalendar(wheel.getYear(), wheel.getMonth(), wheel.getDayOfMonth()).getTime());
        }
    }
}
