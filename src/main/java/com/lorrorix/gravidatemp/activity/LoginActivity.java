/*
 * Login screen that reads a phone number and a password and rejects an empty field with a toast,
 * checking the phone first. If both are filled, it hides the keyboard, shows a spinner and sends a
 * setUserLogin request whose result goes to LoginResultCallback. saveUserAndEnter takes the
 * response data, stores it in UserSession, and replaces this screen with MainActivity. The
 * register and tv_forget links open other screens.
 */
package com.lorrorix.gravidatemp.activity;

import app.UserSession;
import a.b.c.activity.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.KeyboardUtil;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;

import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    ProgressDialog progressDialog;
    private EditText phoneEdit ,pwdEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_login);
        new TitleBar()
                .setStatusBar(activity)
                .setBackgroundRes(TitleBar.ID_PLACE_HOLDER, R.color.status_bar_in_light);

        phoneEdit = findViewById(R.id.et_phone);
        pwdEdit = findViewById(R.id.et_pwd);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);

        // The spinner is built once and reused for every attempt; touching outside it does not
        // close it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.dialog_login_ing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login://登录
                attemptLogin();
            break;
            case R.id.tv_register://注册
                activity.startActivity(new Intent(activity , RegisterActivity.class));
            break;
            case R.id.tv_forget:
                // Opens ContainerActivity in list mode with ARG_TYPE "0".
                activity.startActivity(ContainerActivity.createIntent(activity ,ContainerActivity.FRAG_TYPE_LIST ).putExtra("ARG_TYPE" ,"0"));
            break;
            default:break;
        }
    }

    private void attemptLogin() {
        String number = phoneEdit.getText().toString();
        String password = pwdEdit.getText().toString();
        // The phone is checked before the password, so when both are empty only the phone toast
        // appears.
        if (! TextUtils.isEmpty(number) ){//手机号码不能为空
            if(! TextUtils.isEmpty(password) ){//密码不能为空
                KeyboardUtil.hide(pwdEdit);
                // Shows the spinner only when it is hidden, so repeated taps do not show it again.
                if (! progressDialog.isShowing()) progressDialog.show();
                // The request handle is kept in the inherited releasable field.
                releasable = HttpRequest.with(activity).url("action/userjson/login.jsp").action("setUserLogin")
                        .param("userName", number)
                        .param("userPwd", password)
                        .execute(new LoginResultCallback(this));

            }else ToastUtil.show(activity, activity.getString(R.string.login_et_hint_pwd));
        }else ToastUtil.show(activity, activity.getString(R.string.login_text1));
    }

    /**
     * Builds the session from the login data object: a missing userid becomes 0 and a missing
     * userName becomes an empty string.
     */
    void saveUserAndEnter(JSONObject dataObj){
        UserSession userInfo = new UserSession(activity);
        userInfo.userId = dataObj.optInt("userid" ,0);
        userInfo.userName = dataObj.optString("userName");
        try {
            // If the package lookup fails, appVersion keeps its default and the session is still
            // saved.
            userInfo.appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        userInfo.save();

        // Finishing after the start takes the login screen off the back stack, so Back from the
        // main screen does not return to it.
        activity.startActivity(new Intent(activity , MainActivity.class));
        activity.finish();
    }

}
