/*
 * Screen for resetting or editing a password with a code sent to a phone number or an email
 * address. The send-code button posts a request. On a successful reply, ForgetPwdSendCodeCallback
 * calls startCountdown, which disables the button while a Timer counts down countdownSeconds. The
 * complete button posts the username, code and new password, and ForgetPwdSubmitCallback finishes
 * the activity on success. Whether the username matches isPhoneNumber chooses the phone or email
 * server action for both requests. Both requests are kept in the inherited request field, which
 * the wait dialog's cancel listener cancels.
 */
package app.history;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.KeyboardUtil;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;
import app.dialog.DialogUtils;
import base.BaseFragment;

import java.util.Timer;
import java.util.regex.Pattern;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * newInstance stores the given type string under this key, and onCreateView compares it with
     * TYPE_FORGET_VALUE to choose the title.
     */
    public static final String ARG_TYPE_KEY = "ARG_TYPE";
    public static final int TYPE_FORGET= 0;
    public static final int TYPE_EDIT = 1;
    public static final String TYPE_FORGET_VALUE= "0";
    public static final String TYPE_EDIT_VALUE = "1";
    /**
     * startCountdown creates a new Timer on each call, because a cancelled Timer cannot be
     * scheduled again. The timer is cancelled when the count reaches zero or in onDestroy.
     */
    Timer countdownTimer;
    /**
     * Seconds left before the code can be sent again. ForgetPwdCountdownTick decrements it and
     * puts it back to 60 when it reaches zero, so each countdown shows 59 down to 1.
     */
    int countdownSeconds = 60;
    TextView sendCodeView;
    /**
     * waitDialog is built once in onCreateView for the send-code request. submitDialog is created
     * on each submit and stays null until then, which is why ForgetPwdSubmitCallback checks it for
     * null and ForgetPwdSendCodeCallback does not need to.
     */
    ProgressDialog waitDialog;
    ProgressDialog submitDialog;
    private EditText usernameInput;
    private EditText securityCodeInput;
    private EditText newPwdInput;

    public static ForgetPwdFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE_KEY, type);
        ForgetPwdFragment fragment = new ForgetPwdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forget_pwd, container, false);
        // The type is read without a null check, so the fragment must be created through
        // newInstance with a non-null type. Any value other than "0" gets the edit-password title.
        String type = getArguments().getString(ARG_TYPE_KEY);
        String title = type.equals(TYPE_FORGET_VALUE) ? activity.getResources().getString(R.string.forget_pwd_title) : activity.getResources().getString(R.string.mine_edit_pwd);
        new TitleBar().initWithActivityAndView(activity, rootView).setTitle(title);
        usernameInput  = rootView.findViewById(R.id.et_username);
        securityCodeInput = rootView.findViewById(R.id.et_security_code);
        newPwdInput = rootView.findViewById(R.id.et_pwd);
        sendCodeView = rootView.findViewById(R.id.tv_security_code);
        sendCodeView.setOnClickListener(this);
        rootView.findViewById(R.id.tv_complete).setOnClickListener(this);
        waitDialog = new ProgressDialog(activity);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setMessage(getString(R.string.dialog_security_code_ing));
        waitDialog.setCanceledOnTouchOutside(false);
        // Cancelling this dialog cancels the pending send-code request through
        // ForgetPwdCancelListener.
        waitDialog.setOnCancelListener(new ForgetPwdCancelListener(this));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_security_code) {
            sendSecurityCode();
        } else if (view.getId() == R.id.tv_complete) {
            submitNewPassword();
        }
    }

    private void sendSecurityCode() {
        String username = usernameInput.getText().toString();
        // Any non-empty username is sent. Text that does not match isPhoneNumber is treated as an
        // email address rather than rejected.
        if (!TextUtils.isEmpty(username)) {
            System.out.println("ForgetPwdFragment.get " + isPhoneNumber(username));
            KeyboardUtil.hide(usernameInput);
            // Stops a second show call while the dialog is already up. The button is still enabled
            // during the request, so a second tap still sends another request.
            if(!waitDialog.isShowing()) {
                waitDialog.show();
            }
            // optType 2 and the userName are shared by the phone and email variants. Only the
            // action, set below before execute, differs between them.
            HttpRequest httpRequest = HttpRequest.with(activity)
                    .url("action/userjson/login.jsp")
                    .param("optType", 2)
                    .param("userName", username);
            if (isPhoneNumber(username)) {
                httpRequest.action("getVerify");
            } else {
                httpRequest.action("getVerifyByEmail");
            }
            // Keeping the handle in request is what lets ForgetPwdCancelListener stop it through
            // cancelRequest.
            request = httpRequest.execute(new ForgetPwdSendCodeCallback(this));
        } else {
            if (isPhoneNumber(username)) {
                ToastUtil.show(activity, activity.getString(R.string.login_et_hint_phone));
            } else {
                ToastUtil.show(activity, activity.getString(R.string.forget_pwd_account));
            }
        }
    }

    private void submitNewPassword() {
        String username = usernameInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String securityCode = securityCodeInput.getText().toString();
        // Fields are checked in the order username, security code, new password, and only the
        // first empty one is reported.
        if (TextUtils.isEmpty(username)) {
            if (isPhoneNumber(username)) {
                ToastUtil.show(activity, activity.getString(R.string.login_et_hint_phone));
            } else {
                ToastUtil.show(activity, activity.getString(R.string.forget_pwd_account));
            }
        } else if (TextUtils.isEmpty(securityCode)) {
            ToastUtil.show(activity, activity.getString(R.string.register_security_hint));
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(activity, activity.getString(R.string.forget_pwd_hint));
        } else {
            // Shown before the request is built and dismissed at the start of both
            // ForgetPwdSubmitCallback methods.
            submitDialog = DialogUtils.showProgress(activity, R.string.dialog_password_new_ing);
            HttpRequest httpRequest = HttpRequest.with(activity)
                    .url("action/userjson/login.jsp")
                    .param("userName", username)
                    .param("verify", securityCode)
                    .param("newPwd", newPwd);
            if (isPhoneNumber(username)) {
                httpRequest.action("SetMemberForgetPassword");
            } else {
                httpRequest.action("SetMemberForgetPasswordByEmail");
            }
            // This assignment replaces any send-code request held in request, so only the most
            // recent request can be reached through the field.
            request = httpRequest.execute(new ForgetPwdSubmitCallback(this));
        }
    }

    /**
     * Disables the send button and ticks once per second, starting one second from now, until
     * ForgetPwdCountdownTick re-enables it.
     */
    final void startCountdown() {
        sendCodeView.setEnabled(false);
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new ForgetPwdCountdownTask(this), 1000, 1000);
    }

    @Override
    public void onDestroy() {
        // The timer is null when no countdown was ever started. Cancelling it stops further ticks
        // from being posted to a destroyed view.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Accepts exactly 11 digits starting with 1. For example, "12345678901" matches, while
     * "1234567890" (10 digits) and "+12345678901" do not. matches() needs the whole string to fit,
     * so an empty string is false. The pattern is compiled again on every call.
     */
    public static boolean isPhoneNumber(String phone) {
        Pattern p = Pattern.compile("1[0-9]{10}");
        return p.matcher(phone).matches();
    }
}
