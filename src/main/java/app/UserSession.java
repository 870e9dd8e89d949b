package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The logged-in user and her cycle settings, kept in the default SharedPreferences. A new
 * instance reads what the last save() stored.
 */
public class UserSession {
    /**
     * Ordered like the fields. The constructor and save() index this array by position, so a new
     * key needs both updated.
     */
    private static final String[] KEYS = {"USER_ID", "USER_NAME", "APP_VERSION", "START_DATE", "DURATION", "CYCLE",
            "BIRTHDAY", "REAL_NAME", "EMAIL", "MOBILE"};
    private final SharedPreferences prefs;
    /**
     * 0 or less means no one is logged in.
     */
    public int userId;
    public String userName;
    public int appVersion;
    /**
     * Start of the last period, "yyyy-MM-dd"; "" when unset.
     */
    public String startDate;
    /**
     * Period length and cycle length in days; 0 when unset.
     */
    public int duration;
    public int cycle;
    /**
     * Epoch milliseconds; 0 when unset.
     */
    public long birthday;
    public String realName;
    public String email;
    public String mobile;

    public UserSession(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored yet, every field takes the unset value documented on it.
        userId = prefs.getInt(KEYS[0], 0);
        userName = prefs.getString(KEYS[1], "");
        appVersion = prefs.getInt(KEYS[2], 0);
        startDate = prefs.getString(KEYS[3], "");
        duration = prefs.getInt(KEYS[4], 0);
        cycle = prefs.getInt(KEYS[5], 0);
        birthday = prefs.getLong(KEYS[6], 0);
        realName = prefs.getString(KEYS[7], "");
        email = prefs.getString(KEYS[8], "");
        mobile = prefs.getString(KEYS[9], "");
    }

    public void save() {
        // apply() updates the shared in-memory values at once and writes to disk later, so a new
        // instance already reads them.
        prefs.edit().putInt(KEYS[0], userId).putString(KEYS[1], userName).putInt(KEYS[2], appVersion)
                .putString(KEYS[3], startDate).putInt(KEYS[4], duration).putInt(KEYS[5], cycle)
                .putLong(KEYS[6], birthday).putString(KEYS[7], realName).putString(KEYS[8], email)
                .putString(KEYS[9], mobile).apply();
    }

    /**
     * Removes the stored session; this instance keeps its fields.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        // Once USER_ID is removed it reads back as 0, and isLogin() turns false.
        for (String key : KEYS) editor.remove(key);
        editor.apply();
    }

    /**
     * Reads the stored user, so a login saved by another instance counts.
     */
    public boolean isLogin() {
        return prefs.getInt(KEYS[0], 0) > 0;
    }
}
