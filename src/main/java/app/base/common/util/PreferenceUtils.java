/*
 * Thin string get/put over one private SharedPreferences file named app_preferences, fetched from
 * BookApplication on each call.
 */
package app.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.songcutter.BookApplication;

/**
 * 本地键值存储
 */
public class PreferenceUtils {

    public static PreferenceUtils instance;

    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils();
        }
        return instance;
    }

    public final SharedPreferences getPreferences() {
        return BookApplication.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Missing keys read as an empty string, not null.
        return getPreferences().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, while the in-memory value is visible at once.
        getPreferences().edit().putString(key, value).apply();
    }
}
