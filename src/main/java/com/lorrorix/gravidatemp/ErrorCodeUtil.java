package com.lorrorix.gravidatemp;

import android.app.Activity;
import android.content.Intent;

import app.UserSession;
import com.lorrorix.gravidatemp.activity.MainActivity;

/**
 * The backend's errorCode values: each maps to the string shown for it.
 */
public class ErrorCodeUtil {
    public static final int OK = 0;
    public static final int WRONG_PASSWORD = 121001;
    public static final int USER_EXISTS = 121002;
    public static final int WRONG_VERIFY = 121003;
    public static final int NO_USER = 121004;
    public static final int BAD_REQUEST = 121010;
    /**
     * No one is logged in on the server: the session cookie has expired.
     */
    public static final int SESSION_EXPIRED = 121020;

    /**
     * The string resource for the code; R.string.http_unknown for any other value.
     */
    public static int getMessage(int code) {
        switch (code) {
            case OK: return R.string.error_ok;
            case WRONG_PASSWORD: return R.string.error_wrong_password;
            case USER_EXISTS: return R.string.error_user_exists;
            case WRONG_VERIFY: return R.string.error_wrong_verify;
            case NO_USER: return R.string.error_no_user;
            case BAD_REQUEST: return R.string.error_bad_request;
            case SESSION_EXPIRED: return R.string.error_session_expired;
            default: return R.string.http_unknown;
        }
    }

    /**
     * Forgets the stored login and asks MainActivity to hand over to the login screen.
     */
    public static void handleSessionExpired(Activity activity) {
        // Cleared before the intent is sent, so MainActivity finds no stored login.
        new UserSession(activity).clear();
        // CLEAR_TOP with SINGLE_TOP hands the intent to an existing MainActivity through
        // onNewIntent and closes the screens above it, instead of creating a new one.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra(MainActivity.ARG_RELOGIN, true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
