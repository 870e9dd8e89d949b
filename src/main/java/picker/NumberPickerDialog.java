package picker;

/**
 * Holds the callback of {@link NumberPicker}.
 */
public class NumberPickerDialog {
    /**
     * Called only on confirm. Cancel, Back or an outside touch calls nothing.
     */
    public interface NumberPickCallback {
        /**
         * @param first the picked position in the list; second and third are 0 (one wheel)
         */
        void onNumberPicked(int first, int second, int third);
    }
}
