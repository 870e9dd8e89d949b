package base;

import android.content.Context;

/**
 * Base of the main screen's tab fragments; adds the context and a log tag.
 */
public class BaseLifecycleFragment extends BaseFragment {
    public Context context;
    /**
     * Set at construction from the runtime class, so each subclass gets its own name.
     */
    public final String tag = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
