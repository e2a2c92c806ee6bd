/*
 * Returns the absolute path of the app's internal cache directory through BookApplication, so it
 * needs the application created.
 */
package app.settings;

import com.mellario.songcutter.BookApplication;

/**
 * 应用设置
 */
public class AppSettings {

    public static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public String getCachePath() {
        return BookApplication.getInstance().getCacheDir().getAbsolutePath();
    }
}
