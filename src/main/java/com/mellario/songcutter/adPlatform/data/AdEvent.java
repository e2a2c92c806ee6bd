/*
 * Carries one ad event as public string fields, set one by one through setters, since no
 * constructor takes values. Every field, codes and ids included, is a string, and any field never
 * set stays null. With Gson's default field naming, the snake_case names would be the JSON keys as
 * written.
 */
package com.mellario.songcutter.adPlatform.data;

/**
 * 上报的广告事件
 */
public class AdEvent {
    public String ad_code;
    public String ad_position;
    public String ad_source;
    public String ad_status;
    public String ad_type;
    /**
     * Kept as a string like the rest, even though it holds a code.
     */
    public String error_code;
    public String event;
    public String package_name;
    public String userid;
    public String device_id;
    public String app_version;
    public String site_id;
    public String soft_id;

    public void setAd_code(String ad_code) { this.ad_code = ad_code; }

    public void setAd_position(String ad_position) { this.ad_position = ad_position; }

    public void setAd_source(String ad_source) { this.ad_source = ad_source; }

    public void setAd_status(String ad_status) { this.ad_status = ad_status; }

    public void setAd_type(String ad_type) { this.ad_type = ad_type; }

    public void setError_code(String error_code) { this.error_code = error_code; }

    public void setEvent(String event) { this.event = event; }

    public void setPackage_name(String package_name) { this.package_name = package_name; }

    public void setUserid(String userid) { this.userid = userid; }

    public void setDevice_id(String device_id) { this.device_id = device_id; }

    public void setApp_version(String app_version) { this.app_version = app_version; }

    public void setSite_id(String site_id) { this.site_id = site_id; }

    public void setSoft_id(String soft_id) { this.soft_id = soft_id; }
}
