/*
 * Registration screen. It checks that a phone number is entered and that the password has at least
 * six characters, then sends both to the setMemberRegister action while a spinner shows. The reply
 * goes to RegisterCallback, and cancelling the spinner cancels the request held in releasable
 * through RegisterCancelListener.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;

import com.lorrorix.gravidatemp.R;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown while the request runs. Tapping outside does not close it, but cancelling it does.
     */
    ProgressDialog registerDialog;//注册中进度条
    private EditText phoneEdit;//电话输入框
    private EditText pwdEdit;//密码输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        new TitleBar().initWithActivity(activity);
        phoneEdit = findViewById(R.id.et_phone);
        pwdEdit = findViewById(R.id.et_pwd);
        //注册中进度条
        registerDialog = new ProgressDialog(this);
        registerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        registerDialog.setMessage(getString(R.string.dialog_register_ing));
        registerDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog, for example with the back button, aborts the pending request.
        registerDialog.setOnCancelListener(new RegisterCancelListener(this));
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_register) {
            // The checks run in order and only the first failure is reported. For example, a phone
            // number with a 5-character password shows the password prompt.
            if (phoneEdit.getText().toString().length() <= 0) {
                ToastUtil.show(this, getString(R.string.login_text1));
            } else if (pwdEdit.getText().toString().length() < 6) {
                ToastUtil.show(this, getString(R.string.register_text1));//请输入至少6位的密码
            } else {
                doRegister();//注册
            }
        }
    }

    /**
     * 密码、号码输入正确后的注册
     */
    private void doRegister() {
        // The inputs are sent as typed. The request started below is kept in releasable so
        // RegisterCancelListener can cancel it.
        String userPhone = phoneEdit.getText().toString();
        String userPwd = pwdEdit.getText().toString();

        //注册加载条
        if (!registerDialog.isShowing()) {
            registerDialog.show();
        }
        //注册
        releasable = HttpRequest.with(this)
                .url("action/userjson/login.jsp")
                .param("action","setMemberRegister")
                .param("userName",userPhone)
                .param("userPwd",userPwd)
                .get(new RegisterCallback(this));
    }
}
