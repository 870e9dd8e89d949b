package a.b.c.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.bluetooth.manager.HttpRequest;

/**
 * Base of every screen: keeps the last request so that it is cancelled with the screen, and
 * whether the window is attached.
 */
public class BaseActivity extends AppCompatActivity {
    public Activity activity;
    /**
     * getClass() is the runtime class, so each subclass gets its own name.
     */
    public final String className = getClass().getSimpleName();
    /**
     * True only while the window is attached, so dialogs are shown on a live window.
     */
    public boolean attached;
    /**
     * The last request sent; a later request overwrites it.
     */
    public HttpRequest releasable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs.
        activity = this;
    }

    public void cancelRequest() {
        if (releasable != null) releasable.cancel();
    }

    @Override
    protected void onDestroy() {
        // Only the request held in releasable is cancelled. A request it replaced can still call
        // back after the screen is gone.
        cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
