package picker;

import java.util.Date;

/**
 * Holds the callback of {@link DatePicker}.
 */
public class DatePickerDialog {
    /**
     * Called once per confirm, never on cancel, Back or an outside touch.
     */
    public interface DatePickCallback {
        /**
         * @param date the picked day at local midnight
         */
        void onDatePicked(Date date);
    }
}
