/*
 * Shows a list of recommended apps loaded by an AppsPresenter, with a LoadingView as a
 * placeholder. load() clears the container, adds the loading view, creates a presenter attached to
 * this view and asks it for data. The presenter then reports back through showLoading,
 * showRecommends or showErrorView. A successful result replaces the placeholder with one
 * AppsItemView per item, and error code -2 hides the whole widget.
 */
package com.mellario.songcutter.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.base.common.apps.presenter.AppsPresenter;
import app.base.common.apps.view.AppsView;
import app.util.ChannelManager;
import app.util.ScreenUtils;

import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.adPlatform.view.LoadingView;
import com.mellario.songcutter.application.entity.App;
import com.mellario.songcutter.application.entity.AppRecommend;

import java.util.List;

/**
 * 推荐应用挂件
 */
public class AppsRecomendView extends LinearLayout implements AppsView {
    /**
     * Replaced on every load(). The retry listener reads this field when tapped, so it always uses
     * the current presenter.
     */
    public AppsPresenter presenter;
    public LoadingView loadingView;
    /**
     * Once this is true, later loading and error callbacks are ignored so they cannot cover a list
     * that is already shown. load() sets it back to false.
     */
    public boolean recommendsShown = false;

    public AppsRecomendView(Context context) {
        this(context, null);
    }

    public AppsRecomendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsRecomendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_apps_recommend, this);//布局
    }

    //开始请求  LoadingView 显示
    public void load() {
        LinearLayout topLayout = findViewById(R.id.top_recycler_view);
        // Rows and any placeholder from an earlier load are removed before a new load starts.
        topLayout.removeAllViews();
        recommendsShown = false;

        loadingView = new LoadingView(topLayout.getContext());
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null)
                    presenter.loadData();
            }
        });
        // The placeholder has a fixed height of 120dp and fills the width.
        LayoutParams loadingParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dpToPx(120));
        topLayout.addView(loadingView, loadingParams);

        // A new presenter is attached to this view on each load, and loadData starts the request
        // whose results arrive in the callbacks below.
        presenter = new AppsPresenter();
        presenter.attachView(this);
        presenter.loadData();
    }

    @Override
    public void showLoading(boolean isFirst) {
        if (!recommendsShown && loadingView != null) {
            loadingView.showLoading();
        }
    }

    //挂件  数据初始化成功
    @Override
    public void showRecommends(List<AppRecommend> list) {
        recommendsShown = true;

        // The loading view is detached from its parent before the container is cleared and
        // refilled.
        ChannelManager.getInstance().removeFromParent(loadingView);

        LinearLayout topLayout = findViewById(R.id.top_recycler_view);
        topLayout.removeAllViews();

        // Only the last row gets bottomLine true, which hides its divider, and the like layout is
        // always hidden here. An empty list leaves the container empty while still setting the
        // flag.
        for (int i = 0; i < list.size(); i++) {
            AppRecommend appRecommend = list.get(i);
            AppsItemView itemView = new AppsItemView(topLayout.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemView.bindRecommend(appRecommend, i == list.size() - 1, false);
            topLayout.addView(itemView, layoutParams);
        }
    }

    @Override
    public void showApps(List<App> apps) {

    }

    //挂件  请求失败
    @Override
    public void showErrorView(int code, String msg) {
        // An error is ignored after the list is shown, or before load() has created the loading
        // view.
        if (recommendsShown || loadingView == null) {
            return;
        }

        // Code -2 hides the whole view_root and sets the flag, so later loading or error callbacks
        // cannot bring the placeholder back. Any other code hands msg to the loading view's error
        // state.
        if (code == -2) {
            recommendsShown = true;

            loadingView.hide();

            findViewById(R.id.view_root).setVisibility(View.GONE);
        } else {
            loadingView.showError(msg);
        }
    }
}
