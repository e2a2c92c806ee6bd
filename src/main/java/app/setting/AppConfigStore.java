/*
 * Holds the last applied AppConfig and passes parts of it on: the ad position lists go to
 * AdConfigManager and the three platform app ids go into AdIdConfig.
 */
package app.setting;

import com.mellario.songcutter.main.entity.AppConfig;

import app.ad.config.AdIdConfig;
import app.ad.event.AdConfigManager;

/**
 * 当前生效的App配置
 */
public class AppConfigStore {

    public static AppConfigStore instance;
    public AppConfig appConfig;

    public static synchronized AppConfigStore getInstance() {
        if (instance == null) {
            instance = new AppConfigStore();
        }
        return instance;
    }

    public void applyAppConfig(AppConfig appConfig) {
        // ChannelManager.getConfig reads this field and falls back to an empty config while it is
        // null.
        this.appConfig = appConfig;
        AdConfigManager.getInstance().setAdvPostConfig(appConfig.getAdv_post());
        AdIdConfig.ttAppId = appConfig.getTt_app_id();
        AdIdConfig.ksAppId = appConfig.getKs_app_id();
        AdIdConfig.tsAppId = appConfig.getTs_app_id();
    }
}
