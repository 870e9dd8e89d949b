package base;

import android.view.View;

/**
 * A tap on the error view loads the fragment's data again.
 */
class RetryClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    RetryClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Kept in BaseFragment's package because retry is package-private.
        fragment.retry();
    }
}
