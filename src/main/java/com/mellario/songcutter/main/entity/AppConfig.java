/*
 * Root of the config that MainActivity fetches, that AppConfigManager saves to a file and that
 * AppConfigStore applies. It nests the ad strategy, the text strings and the deblocking data, plus
 * three app id strings named tt, ks and ts.
 */
package com.mellario.songcutter.main.entity;

import com.mellario.songcutter.adPlatform.data.AdvPostConfig;
import com.mellario.songcutter.application.entity.SuperDeblocking;

/**
 * 后台下发的App配置
 */
public class AppConfig {
    public AdvPostConfig adv_post;
    public TextConfig text_config;
    public SuperDeblocking deblocking;
    public String tt_app_id;
    public String ks_app_id;
    public String ts_app_id;

    public AdvPostConfig getAdv_post() { return adv_post; }

    public TextConfig getText_config() { return text_config; }

    public SuperDeblocking getDeblocking() { return deblocking; }

    public String getTt_app_id() { return tt_app_id; }

    public String getKs_app_id() { return ks_app_id; }

    public String getTs_app_id() { return ts_app_id; }
}
