/*
 * Shows one of three layouts (a confirm message with an OK button, a plain spinner, or a progress
 * bar with percentage text), chosen from the type extra of the stored intent. onCreate stores the
 * launching intent and renders it. onNewIntent and the refresh broadcast replace that intent and
 * render again through the same showByType path. While the screen exists, its inner receiver can
 * finish it, change the message, or update the progress bar, and the receiver is unregistered in
 * onDestroy.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.chart.DialogHandler;
import elrovia.LogUtils;

import com.lorrorix.gravidatemp.R;

/**
 * Dialog-style screen driven by intent extras and by local broadcasts sent to the action string
 * TAG. The static instance field holds the latest created screen until that screen is destroyed.
 */
public class DialogActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "DialogActivity";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Extra key whose int value picks one of the ACTION_* codes below; a broadcast without it
     * reads as 0 and is ignored.
     */
    public static final String EXTRA_ACTION = "Receiver";

    /**
     * Values for EXTRA_TYPE; showByType compares them only for equality, and any other value shows
     * just the message view.
     */
    public static final int TYPE_CONFIRM = 0x1F41;
    public static final int TYPE_PROGRESS_BAR = 0x1F42;
    public static final int TYPE_PROGRESS_TEXT = 0x1F43;

    public static final int ACTION_FINISH  = 0x2329;
    public static final int ACTION_SET_MESSAGE  = 0x232A;
    public static final int ACTION_SET_PROGRESS  = 0x232B;
    public static final int ACTION_REFRESH  = 0x232C;
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_PROGRESS_MAX = "progress_max";
    /**
     * Set in onCreate and cleared in onDestroy only when it still points to this screen, so
     * destroying an older screen cannot wipe the reference to a newer one.
     */
    public static DialogActivity instance = null;
    private Button okButton;
    private TextView titleView;
    private TextView messageView;
    private DialogReceiver receiver;
    private ProgressBar progressBar;
    private ProgressBar progressBarWithText;
    private TextView progressText;
    /**
     * Holds the intent whose extras showByType and the show methods read; onNewIntent and
     * ACTION_REFRESH replace it before rendering again.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_dialog);
        receiver = new DialogReceiver();
        // Registered here and removed in onDestroy; any local broadcast whose action is TAG
        // reaches DialogReceiver.
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(TAG));
        intent = getIntent();
        // Must follow setContentView, because showByType looks up its views in that layout.
        showByType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        showByType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        if (instance == this) instance = null;
    }

    /**
     * Looks up the views again on every call, hides every optional view, and then lets the type
     * switch turn on only its own set, so a re-render never keeps views from an earlier type. The
     * message view is never hidden, and for an unknown type it keeps its previous text.
     */
    private void showByType() {
        messageView = findViewById(R.id.tv_dialog_message);
        okButton  = findViewById(R.id.btn_dialog_ok);
        titleView  = findViewById(R.id.tv_dialog_tilte);
        progressBar = findViewById(R.id.progressBar1);
        progressBarWithText = findViewById(R.id.progressBar2);
        progressText = findViewById(R.id.tv_progress);

        // A missing type reads as 0, which matches no TYPE_* value and falls to the default
        // branch.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        titleView.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBarWithText.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        switch (type) {
            case TYPE_PROGRESS_TEXT:
                showProgressText();
            break;
            case TYPE_PROGRESS_BAR:
                showProgressBar();
                break;
            case TYPE_CONFIRM:
                showConfirm();
                break;
            default:
                break;
        }
    }

    private void showProgressText() {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        messageView.setText(message);
        progressBarWithText.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        // The percentage starts blank and is filled only by a later ACTION_SET_PROGRESS broadcast.
        progressText.setText("");
    }

    private void showProgressBar(){
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        messageView.setText(message);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showConfirm() {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        messageView.setText(message);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new DialogCloseListener(DialogActivity.this));
        // A missing or empty title hides the title view.
        if (title == null || title.isEmpty()){
            titleView.setVisibility(View.GONE);
        }

        else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Inner receiver that writes straight into the enclosing screen's views and stored intent.
     */
    class DialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra(EXTRA_ACTION, 0);
            switch (action){
                case ACTION_FINISH:
                    finish();
                    break;
                case ACTION_SET_MESSAGE:
                    String message = intent.getStringExtra(EXTRA_MESSAGE);
                    messageView.setText(message);
                    break;
                case ACTION_SET_PROGRESS:
                    int progress = intent.getIntExtra(EXTRA_PROGRESS, 0);
                    int max = intent.getIntExtra(EXTRA_PROGRESS_MAX, 0);
                    progressBarWithText.setMax(max);
                    progressBarWithText.setProgress(progress);
                    // Float division, then truncation toward zero: progress 37 with max 50 gives
                    // 0.74 × 100 = 74, shown as "74%"; progress 1 of 3 gives 33.33, shown as
                    // "33%".
                    progressText.setText((int)((float)progress/max * 100f) + "%");
                break;
                case ACTION_REFRESH:
                    LogUtils.log(TAG , "onReceive >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    // The broadcast itself becomes the stored intent, so its type, title and
                    // message extras drive the re-render.
                    DialogActivity.this.intent = intent;
                    showByType();
                    break;
                default:break;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is passed to DialogHandler first; the return value still comes from the
        // default handling.
        DialogHandler.getInstance(activity).dispatchKeyEvent(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

}
