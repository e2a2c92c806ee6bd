/*
 * One ad config entry that keeps every value as a string, including prob, show_index and
 * delayed_second. Any numeric use needs parsing with a fallback, such as ProbParser.parseDouble.
 */
package com.mellario.songcutter.adPlatform.data;

/**
 * 一个广告位的一条广告配置
 */
public class PostConfig {
    public String ad_source;
    public String ad_type;
    public String ad_code;
    public String show_index;
    /**
     * Because this is a string, a null value or text that is not a number has to be handled when
     * it is parsed.
     */
    public String prob;
    public String delayed_second;

    public String getAd_source() { return ad_source; }

    public void setAd_source(String ad_source) { this.ad_source = ad_source; }

    public String getAd_type() { return ad_type; }

    public void setAd_type(String ad_type) { this.ad_type = ad_type; }

    public String getAd_code() { return ad_code; }

    public void setAd_code(String ad_code) { this.ad_code = ad_code; }

    public String getShow_index() { return show_index; }

    public void setShow_index(String show_index) { this.show_index = show_index; }

    public String getProb() { return prob; }

    public void setProb(String prob) { this.prob = prob; }

    public String getDelayed_second() { return delayed_second; }

    public void setDelayed_second(String delayed_second) { this.delayed_second = delayed_second; }
}
