/*
 * Shows one item, passed as JSON in the "json" extra, as a single AppsItemView that fills the
 * screen.
 */
package com.mellario.songcutter.application.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.mellario.songcutter.application.entity.App;
import com.mellario.songcutter.application.entity.AppRecommend;
import com.mellario.songcutter.application.ui.view.AppsItemView;

/**
 * 应用详情：显示 "json" 中的 App 或 AppRecommend
 */
public class AppDetailsActivity extends Activity {
    public AppsItemView itemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("json");
        Gson gson = new Gson();
        itemView = new AppsItemView(this);
        // The JSON is first read as an App. A non-null title marks it as one; otherwise the same
        // string is read again as an AppRecommend, whose fields use other names.
        App app = gson.fromJson(json, App.class);
        if (app.getTitle() != null) {
            itemView.bindApp(app, true, true);
        } else {
            itemView.bindRecommend(gson.fromJson(json, AppRecommend.class), true, false);
        }
        setContentView(itemView);
    }
}
