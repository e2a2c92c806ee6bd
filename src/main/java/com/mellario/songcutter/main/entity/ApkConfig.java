/*
 * Two string ids, site_id and soft_id, filled by field name and exposed through plain getters.
 */
package com.mellario.songcutter.main.entity;

/**
 * 渠道信息，来自 assets/apk_config.json
 */
public class ApkConfig {
    public String site_id;
    public String soft_id;

    public String getSite_id() { return site_id; }

    public String getSoft_id() { return soft_id; }
}
