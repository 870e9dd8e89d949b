/*
 * Drives a two-step screen for changing the account's mobile number or e-mail address. The
 * SHOW_TYPE_KEY argument picks one of four modes. The old-contact modes only set up the text and,
 * on next, open a new ContainerActivity screen in the matching new-contact mode with an empty old
 * username. The new-contact modes request a verification code and then submit it with the new
 * username, with SendCodeCallback and UsernameChangeCallback handling the replies. A Timer runs
 * ContactCountdownTask for the resend countdown, and cancelling the progress dialog goes to
 * CancelDialogListener.
 */
package app.history;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.ContainerActivity;

import java.util.Timer;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.KeyboardUtil;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;

public class ChangeContactFragment extends base.BaseFragment implements View.OnClickListener {

    /**
     * Mode values read from SHOW_TYPE_KEY. 1 and 2 are the first step, showing the current
     * contact; 3 and 4 are the step that sends a code and saves.
     */
    public static final int TYPE_OLD_MOBILE = 1;
    public static final int TYPE_OLD_EMAIL = 2;
    public static final int TYPE_NEW_MOBILE = 3;
    public static final int TYPE_NEW_EMAIL = 4;
    /**
     * Keys used both in the argument Bundle and in the Intent extras that onClick writes when it
     * opens the next step, so a rename must match on both sides.
     */
    public static final String OLD_USERNAME_KEY = "ARG_OLD_USERNAME";
    public static final String USERNAME_KEY = "ARG_USERNAME";
    public static final String SHOW_TYPE_KEY = "ARG_SHOW_TYPE";


    private EditText usernameInput;
    private EditText codeInput;
    private TextView tipsView;
    /**
     * Button that requests a code. Both sendVerifyCode and startCountdown disable it.
     */
    TextView securityCodeView;
    private TextView nextSaveView;

    int showType;
    /**
     * Starting value of the resend countdown; startCountdown schedules its task every 1000 ms.
     */
    int countdownSeconds = 60;

    /**
     * Created by startCountdown and cancelled in onDestroy, so the timer thread does not outlive
     * the fragment.
     */
    Timer countdownTimer;

    /**
     * Spinner shown while a change is submitted. It is built in onViewCreated, so submitChange
     * must not run before that.
     */
    ProgressDialog progressDialog;

    /**
     * The caller supplies SHOW_TYPE_KEY and optionally OLD_USERNAME_KEY in args. Without a valid
     * type, onViewCreated finishes the activity.
     */
    public static ChangeContactFragment newInstance(Bundle args) {
        ChangeContactFragment fragment = new ChangeContactFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Sets the inherited rootView before delegating to the base onCreateView, whose result is
        // what this method returns.
        rootView = inflater.inflate(R.layout.fragment_change_mobile_email, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameInput = view.findViewById(R.id.et_username);
        codeInput = view.findViewById(R.id.et_security_code);
        tipsView = view.findViewById(R.id.tv_tips);
        securityCodeView = view.findViewById(R.id.tv_security_code);
        nextSaveView = view.findViewById(R.id.tv_next_save);

        String title = "";
        Bundle args = getArguments();
        // With no arguments the host activity is finished, but the method goes on. The title stays
        // empty, and the listeners and dialog are still set up.
        if (args == null) {
            activity.finish();
        } else {
            String oldUsername = args.getString(OLD_USERNAME_KEY);
            // Prefills the old username and moves the cursor to its end. The new-contact steps
            // receive an empty string from onClick, so they start blank.
            if (!TextUtils.isEmpty(oldUsername)) {
                usernameInput.setText(oldUsername);
                usernameInput.setSelection(oldUsername.length());
            }
            // showType falls back to -1 when the key is missing. Each known mode sets the tips,
            // title, hint, keyboard and button text: mobile modes get a numeric keyboard, e-mail
            // modes an e-mail text keyboard, old modes a next button and new modes a save button.
            // Any other value, including -1, finishes the activity.
            showType = args.getInt(SHOW_TYPE_KEY, -1);
            if (showType == TYPE_OLD_MOBILE) {
                tipsView.setText(activity.getString(R.string.change_mobile_tips_old));
                title = activity.getString(R.string.change_mobile_old_title);
                usernameInput.setHint(activity.getString(R.string.basic_info_mobile));
                usernameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                nextSaveView.setText(R.string.app_next);
            } else if (showType == TYPE_OLD_EMAIL) {
                tipsView.setText(activity.getString(R.string.change_email_tips_old));
                title = activity.getString(R.string.change_email_old_title);
                usernameInput.setHint(activity.getString(R.string.email_address));
                usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                nextSaveView.setText(R.string.app_next);
            } else if (showType == TYPE_NEW_MOBILE) {
                tipsView.setText(activity.getString(R.string.change_mobile_tips_new));
                title = activity.getString(R.string.change_mobile_new_title);
                usernameInput.setHint(activity.getString(R.string.basic_info_mobile));
                usernameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                nextSaveView.setText(R.string.app_save);
            } else if (showType == TYPE_NEW_EMAIL) {
                tipsView.setText(activity.getString(R.string.change_email_tips_new));
                title = activity.getString(R.string.change_email_new_title);
                usernameInput.setHint(activity.getString(R.string.email_address));
                usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                nextSaveView.setText(R.string.app_save);
            } else {
                activity.finish();
            }

        }
        // Runs even when the activity is finishing, so the title is empty in that case.
        new TitleBar().initWithActivityAndView(activity, view).setTitle(title);
        securityCodeView.setOnClickListener(this);
        nextSaveView.setOnClickListener(this);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        // Touching outside is disabled, so cancelling happens only through the dialog's cancel
        // path, which CancelDialogListener handles.
        progressDialog.setOnCancelListener(new CancelDialogListener(this));
    }

    @Override
    public void onClick(View v) {
        // Next on an old-contact step only opens the matching new step in a fresh
        // ContainerActivity; nothing is sent to the server on that step.
        int id = v.getId();
        if (id == R.id.tv_security_code) {
            sendVerifyCode();
        } else if (id == R.id.tv_next_save) {
            if (showType == TYPE_OLD_MOBILE) {
                Intent intent = ContainerActivity.createIntent(activity, ContainerActivity.FRAG_USERNAME_EDIT);
                intent.putExtra(ChangeContactFragment.SHOW_TYPE_KEY, ChangeContactFragment.TYPE_NEW_MOBILE);
                intent.putExtra(ChangeContactFragment.OLD_USERNAME_KEY, "");
                activity.startActivity(intent);
            } else if (showType == TYPE_OLD_EMAIL) {
                Intent intent = ContainerActivity.createIntent(activity, ContainerActivity.FRAG_USERNAME_EDIT);
                intent.putExtra(ChangeContactFragment.SHOW_TYPE_KEY, ChangeContactFragment.TYPE_NEW_EMAIL);
                intent.putExtra(ChangeContactFragment.OLD_USERNAME_KEY, "");
                activity.startActivity(intent);
            } else if (showType == TYPE_NEW_MOBILE) {
                // Both new-contact modes share submitChange, which reads showType itself to pick
                // the server action.
                submitChange();
            } else if (showType == TYPE_NEW_EMAIL) {
                submitChange();
            }
        }
    }

    /**
     * Runs ContactCountdownTask every second, after a one-second delay, on the Timer's own thread.
     * Each call makes a new Timer and keeps only the latest one for onDestroy to cancel.
     */
    final void startCountdown(){
        securityCodeView.setEnabled(false);
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new ContactCountdownTask(this),1000,1000);
    }

    @Override
    public void onDestroy() {
        // countdownTimer stays null until startCountdown has run at least once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * An empty entry only shows a hint for the current new-contact mode. Otherwise the button is
     * disabled to block repeat taps, the keyboard is hidden, and login.jsp is asked for a code
     * with optType 1 and the entered username.
     */
    private void sendVerifyCode() {
        String num = usernameInput.getText().toString();
        if (TextUtils.isEmpty(num)) {
            // The code is sent on the new steps: a new mobile asks for the number, a new e-mail
            // for the account.
            if (showType == TYPE_NEW_MOBILE) {
                ToastUtil.show(activity, activity.getString(R.string.login_et_hint_phone));
            } else if (showType == TYPE_NEW_EMAIL) {
                ToastUtil.show(activity, activity.getString(R.string.forget_pwd_account));
            }
        } else {
            securityCodeView.setEnabled(false);
            KeyboardUtil.hide(usernameInput);

            HttpRequest httpRequest = HttpRequest.with(activity).url("action/userjson/login.jsp")
                    .param("optType",1)
                    .param("userName",num);
            // getVerify requests a code for a mobile number, and getVerifyByEmail requests one for
            // an e-mail address.
            if (showType == TYPE_NEW_MOBILE) {
                httpRequest.action("getVerify");
            } else if (showType == TYPE_NEW_EMAIL) {
                httpRequest.action("getVerifyByEmail");
            }
            // Keeps the pending request in the inherited request field; SendCodeCallback receives
            // the reply.
            this.request = httpRequest.execute(new SendCodeCallback(this));
        }

    }

    /**
     * Checks the username first, then the code, showing one hint and stopping at the first empty
     * field. Only when both are filled is anything sent.
     */
    private void submitChange() {
        String username = usernameInput.getText().toString();
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            if (showType == TYPE_NEW_MOBILE) {
                ToastUtil.show(activity, activity.getString(R.string.login_et_hint_phone));
            } else if (showType == TYPE_NEW_EMAIL) {
                ToastUtil.show(activity, activity.getString(R.string.forget_pwd_account));
            }
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(activity, getString(R.string.register_security_hint));
        } else {
            KeyboardUtil.hide(codeInput);
            // Sets the mode's message and shows the spinner only if it is not already on screen.
            if (!progressDialog.isShowing()) {
                if (showType == TYPE_NEW_MOBILE) {
                    progressDialog.setMessage(getString(R.string.dialog_mobile_new_ing));
                } else if (showType == TYPE_NEW_EMAIL) {
                    progressDialog.setMessage(getString(R.string.dialog_email_new_ing));
                }
                progressDialog.show();
            }

            // personal.jsp receives the code as verify along with the new username. The action is
            // setMemberMobile or setMemberEmail by mode, and UsernameChangeCallback is given the
            // new username for use with the reply.
            HttpRequest httpRequest2 = HttpRequest.with(activity).url("action/userjson/personal.jsp")
                    .param("verify", code)
                    .param("userName", username);
            if (showType == TYPE_NEW_MOBILE) {
                httpRequest2.action("setMemberMobile");
            } else if (showType == TYPE_NEW_EMAIL) {
                httpRequest2.action("setMemberEmail");
            }
            this.request = httpRequest2.execute(new UsernameChangeCallback(this,username));
        }
    }



}
