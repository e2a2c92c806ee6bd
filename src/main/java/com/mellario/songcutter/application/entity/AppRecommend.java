/*
 * Plain data holder for one recommended item, read with Gson by field name. It has name and
 * describe where App has title and desc, and AppDetailsActivity relies on that difference to tell
 * the two apart.
 */
package com.mellario.songcutter.application.entity;

/**
 * 推荐项
 */
public class AppRecommend {
    public String id;
    public String item_category;
    public String name;
    public String describe;
    public String icon;

    public String getId() { return id; }

    public String getItem_category() { return item_category; }

    public String getName() { return name; }

    public String getDescribe() { return describe; }

    public String getIcon() { return icon; }
}
