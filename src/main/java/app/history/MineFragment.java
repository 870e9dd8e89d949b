/*
 * Builds the settings screen: a title bar with its left item hidden, plus six entries that either
 * open other activities or start logout. Editing the password requires a stored mobile or e-mail;
 * with neither, only a hint is shown. Logout asks for confirmation first. Its positive button,
 * LogoutConfirmListener, clears the session, shows logoutProgress and calls logout, and
 * LogoutCallback then handles the server reply.
 */
package app.history;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.AboutActivity;
import com.lorrorix.gravidatemp.activity.BasicInfoActivity;
import com.lorrorix.gravidatemp.activity.ContainerActivity;
import com.lorrorix.gravidatemp.activity.MeasureCycleActivity;
import com.lorrorix.gravidatemp.activity.RemindActivity;

import app.UserSession;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;
import app.widget.AlertDialogBuilder;

public class MineFragment extends base.BaseLifecycleFragment implements View.OnClickListener {

    /**
     * Spinner created in onCreateView and shown by LogoutConfirmListener; touching outside it does
     * not dismiss it.
     */
    ProgressDialog logoutProgress;

    /**
     * Attaches an empty argument Bundle.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflates the inherited rootView before the base onCreateView is called, and that call's
        // result is returned. All six entries send their clicks to this fragment's onClick.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        new TitleBar().initWithActivityAndView(activity, rootView).setTitle(activity.getString(R.string.mine)).setInvisible(TitleBar.ID_LEFT0);
        rootView.findViewById(R.id.tv_info).setOnClickListener(this);
        rootView.findViewById(R.id.tv_edit_pwd).setOnClickListener(this);

        rootView.findViewById(R.id.tv_period).setOnClickListener(this);
        rootView.findViewById(R.id.tv_remind).setOnClickListener(this);
        rootView.findViewById(R.id.tv_about).setOnClickListener(this);
        rootView.findViewById(R.id.tv_logout).setOnClickListener(this);

        // The dialog is built here, so LogoutConfirmListener must fire only after onCreateView has
        // run.
        logoutProgress = new ProgressDialog(activity);
        logoutProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        logoutProgress.setMessage(activity.getString(R.string.dialog_logout));
        logoutProgress.setCanceledOnTouchOutside(false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_info:
                activity.startActivity(new Intent(activity, BasicInfoActivity.class));
                break;
            case R.id.tv_edit_pwd:
                // Reads the stored mobile and e-mail from a fresh UserSession. The password list
                // opens with ARG_TYPE "1" only when at least one of them is non-empty.
                UserSession session = new UserSession(activity);
                String mobile = session.mobile;
                String email = session.email;
                if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)) {
                    ToastUtil.show(activity, activity.getString(R.string.modify_password_tips));
                } else {
                    activity.startActivity(ContainerActivity.createIntent(activity, ContainerActivity.FRAG_TYPE_LIST)
                            .putExtra("ARG_TYPE", "1"));
                }
                break;
            case R.id.tv_period:
                activity.startActivity(new Intent(activity, MeasureCycleActivity.class));
                break;
            case R.id.tv_remind:
                activity.startActivity(new Intent(activity, RemindActivity.class));
                break;
            case R.id.tv_about:
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.tv_logout:
                // The negative button is given no listener, so only the positive button triggers
                // logout.
                AlertDialogBuilder.create(activity)
                        .setMessage(activity.getString(R.string.mine_logout_text))
                        .setPositiveButton(activity.getString(R.string.app_comfirm), new LogoutConfirmListener(this))
                        .setNegativeButton(activity.getString(R.string.app_cancel), (AlertDialogBuilder.DialogButtonListener) null)
                        .show();
                break;
        }
    }

    /**
     * Sends the logout request; LogoutCallback gets the reply, and the request is saved in
     * request.
     */
    final void logout() {
        // Sends only the logout action to login.jsp, with no extra parameters. By the time it runs
        // from LogoutConfirmListener, the local session has already been cleared.
        request = HttpRequest.with(activity)
                .url("action/userjson/login.jsp")
                .action("logout")
                .execute(new LogoutCallback(this));
    }

}
