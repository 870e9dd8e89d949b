package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;

import app.bluetooth.manager.HttpRequest;

/**
 * Base of the fragments: the subclass sets rootView in onCreateView and returns
 * super.onCreateView, which lays it under a loading view and an error view that retries
 * loadData when tapped.
 */
public class BaseFragment extends Fragment {
    public Activity activity;
    public View rootView;
    /**
     * The last request sent; a later request overwrites it.
     */
    public HttpRequest request;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar loadingView;
    private TextView errorView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is null until attach. onCreateView uses it, so the views are only built after
        // attach.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before this runs. The loading and error views are added after it,
        // so they draw on top.
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = new ProgressBar(activity);
        errorView = new TextView(activity);
        errorView.setText(R.string.http_request_failure);
        errorView.setOnClickListener(new RetryClickListener(this));
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frame.addView(loadingView, center);
        frame.addView(errorView, center);
        // Both views start hidden and are shown only through retry and showError.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        return frame;
    }

    /**
     * Loads the fragment's data; the error view calls it again on a tap.
     */
    public void loadData() {
    }

    /**
     * Shows loading and hides the error before loadData. loadData must then call hideLoading and
     * showContent or showError when it finishes.
     */
    void retry() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showContent() {
        errorView.setVisibility(View.GONE);
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    public void cancelRequest() {
        if (request != null) request.cancel();
    }

    @Override
    public void onDestroy() {
        // Only the last stored request is cancelled before the fragment goes away.
        cancelRequest();
        super.onDestroy();
    }
}
