/*
 * Groups ad configs by kind of slot, one list of PostConfig per kind. A list absent from the
 * source data stays null rather than empty, so readers see null as well as empty lists.
 */
package com.mellario.songcutter.adPlatform.data;

import java.util.List;

/**
 * 各广告位的广告配置列表
 */
public class AdvPostConfig {
    public List<PostConfig> ad_splash;
    public List<PostConfig> ad_stream;
    public List<PostConfig> ad_reward;
    public List<PostConfig> ad_full;
    public List<PostConfig> ad_insert;
    public List<PostConfig> ad_banner;

    public List<PostConfig> getAd_splash() { return ad_splash; }

    public List<PostConfig> getAd_stream() { return ad_stream; }

    public List<PostConfig> getAd_reward() { return ad_reward; }

    public List<PostConfig> getAd_full() { return ad_full; }

    public List<PostConfig> getAd_insert() { return ad_insert; }

    public List<PostConfig> getAd_banner() { return ad_banner; }
}
