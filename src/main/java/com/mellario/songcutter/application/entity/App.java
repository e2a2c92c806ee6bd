/*
 * Plain data holder for one app in a category, filled by field name from JSON (AppDetailsActivity
 * reads it with Gson). Every field is a string, including date, size and number, and the getters
 * only return the fields.
 */
package com.mellario.songcutter.application.entity;

/**
 * 分类下的应用
 */
public class App {
    public String id;
    public String item_category;
    public String title;
    public String desc;
    public String icon;
    public String date;
    public String size;
    public String number;

    public String getId() { return id; }

    public String getItem_category() { return item_category; }

    public String getTitle() { return title; }

    public String getDesc() { return desc; }

    public String getIcon() { return icon; }

    public String getDate() { return date; }

    public String getSize() { return size; }

    public String getNumber() { return number; }
}
