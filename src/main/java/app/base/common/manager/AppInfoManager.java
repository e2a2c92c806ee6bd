/*
 * Reads this app's display label from its ApplicationInfo through the package manager; it needs
 * BookApplication to be created.
 */
package app.base.common.manager;

import com.mellario.songcutter.BookApplication;

/**
 * 本应用的信息
 */
public class AppInfoManager {

    public static AppInfoManager instance;

    public static synchronized AppInfoManager getInstance() {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }

    public String getAppName() {
        BookApplication application = BookApplication.getInstance();
        // loadLabel falls back to the package name when no label is set.
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }
}
