/*
 * String-only holder for the deblocking part of the app config, reached through
 * AppConfig.deblocking: a people count plus format and submit strings for the day, moon and
 * quarter periods, and a tips string.
 */
package com.mellario.songcutter.application.entity;

/**
 * 超级会员解锁人数的文案与初始人数
 */
public class SuperDeblocking {
    /**
     * Kept as a string, so any caller that counts with it has to parse it.
     */
    public String deblocking_number_people;
    public String day_format;
    public String moon_format;
    public String quarter_format;
    public String deblocking_tips;
    public String day_submit;
    public String moon_submit;
    public String quarter_submit;
    /**
     * Only the day period has a desc field; moon and quarter have none.
     */
    public String day_desc;

    public String getDeblocking_number_people() { return deblocking_number_people; }

    public String getDay_format() { return day_format; }

    public String getMoon_format() { return moon_format; }

    public String getQuarter_format() { return quarter_format; }

    public String getDeblocking_tips() { return deblocking_tips; }

    public String getDay_submit() { return day_submit; }

    public String getMoon_submit() { return moon_submit; }

    public String getQuarter_submit() { return quarter_submit; }

    public String getDay_desc() { return day_desc; }
}
