/*
 * Keeps the temperature alarm settings as public string fields backed by a private preferences
 * file. load copies the stored values into the fields, using defaults for keys never saved, and
 * save writes every field back at once. Callers change the fields and then call save; without it
 * the change lives only in this object.
 */
package elrovia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 体温提醒设置.阈值为 "xx.y" 格式的摄氏度,开关为 "1"/"0";创建时即读取已保存的值
 */
public class AlarmSettings {
    private final SharedPreferences preferences;
    public String lowTemp;
    public String highTemp;
    public String lowAlarm;
    public String highAlarm;
    public String bleAlarm;
    public String ringEnabled;
    public String screenEnabled;
    public String alarmEnabled;

    public AlarmSettings(Context context) {
        preferences = context.getSharedPreferences("alarm_settings", Context.MODE_PRIVATE);
        load();
    }

    public void load() {
        // Defaults: thresholds 36.0 and 37.5, every switch "1".
        lowTemp = preferences.getString("lowTemp", "36.0");
        highTemp = preferences.getString("highTemp", "37.5");
        lowAlarm = preferences.getString("lowAlarm", "1");
        highAlarm = preferences.getString("highAlarm", "1");
        bleAlarm = preferences.getString("bleAlarm", "1");
        ringEnabled = preferences.getString("ringEnabled", "1");
        screenEnabled = preferences.getString("screenEnabled", "1");
        alarmEnabled = preferences.getString("alarmEnabled", "1");
    }

    public void save() {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an AlarmSettings created right after reads the new values.
        preferences.edit()
                .putString("lowTemp", lowTemp)
                .putString("highTemp", highTemp)
                .putString("lowAlarm", lowAlarm)
                .putString("highAlarm", highAlarm)
                .putString("bleAlarm", bleAlarm)
                .putString("ringEnabled", ringEnabled)
                .putString("screenEnabled", screenEnabled)
                .putString("alarmEnabled", alarmEnabled)
                .apply();
    }

    /**
     * 删除已保存的设置,恢复默认设置
     */
    public void clear() {
        preferences.edit().clear().apply();
        // The fields still hold the old values until load runs again.
        load();
    }
}
