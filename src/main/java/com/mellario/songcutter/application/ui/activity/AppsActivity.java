/*
 * Lists the apps of one category. onCreate builds a scrolling vertical list that holds only a
 * footer, then asks an AppsPresenter to load the category named by the "id" extra. The presenter
 * answers through the AppsView callbacks, which show the loading text in the footer, insert one
 * row per app above the footer, or put the error message in the footer.
 */
package com.mellario.songcutter.application.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mellario.songcutter.application.entity.App;
import com.mellario.songcutter.application.entity.AppRecommend;
import com.mellario.songcutter.application.ui.view.AppsItemView;
import com.mellario.songcutter.application.ui.view.IndexFooterView;

import java.util.List;

import app.ad.event.ProbParser;
import app.base.common.apps.presenter.AppsPresenter;
import app.base.common.apps.view.AppsView;

/**
 * 分类下的应用列表，标题取 "title"，分类取 "id"
 */
public class AppsActivity extends Activity implements AppsView {
    public LinearLayout listLayout;
    public IndexFooterView footerView;
    public AppsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        footerView = new IndexFooterView(this);
        listLayout.addView(footerView);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(listLayout);
        setContentView(scrollView);

        presenter = new AppsPresenter();
        presenter.attachView(this);
        presenter.loadApps(getIntent().getStringExtra("id"));
    }

    @Override
    public void showLoading(boolean isFirst) {
        // isFirst is ignored, so every load shows the configured loading text.
        footerView.setLoadingText(ProbParser.getInstance().getTextConfig().getText_loading());
    }

    @Override
    public void showRecommends(List<AppRecommend> list) {
    }

    @Override
    public void showApps(List<App> apps) {
        // Index childCount-1 always lands just before the footer. With two apps the children end
        // as row, row, footer.
        for (int i = 0; i < apps.size(); i++) {
            AppsItemView itemView = new AppsItemView(this);
            // Only the last row gets true as its second argument; in the two-app case that row's
            // divider is hidden.
            itemView.bindApp(apps.get(i), i == apps.size() - 1, true);
            // 列表项加在底部View之前
            listLayout.addView(itemView, listLayout.getChildCount() - 1);
        }
        // After a successful load the footer is left with no message.
        footerView.setContent("");
    }

    @Override
    public void showErrorView(int code, String msg) {
        footerView.setContent(msg);
    }
}
