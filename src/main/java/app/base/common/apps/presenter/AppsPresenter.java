/*
 * Loads the recommended list and per-category app lists through ApiConfig.get and pushes the
 * results into the attached AppsView on the main thread. attachView must be called before either
 * load, since both use view right away.
 */
package app.base.common.apps.presenter;

import com.google.gson.reflect.TypeToken;
import com.mellario.songcutter.application.entity.App;
import com.mellario.songcutter.application.entity.AppRecommend;

import java.util.List;

import app.api.ApiConfig;
import app.base.common.apps.view.AppsView;

/**
 * 加载推荐与分类下的应用
 */
public class AppsPresenter {
    public AppsView view;

    public void attachView(AppsView view) {
        this.view = view;
    }

    /**
     * 推荐列表：为空时 showErrorView(-2)，失败时 showErrorView(-1)
     */
    public void loadData() {
        // Both loads pass isFirst as true.
        view.showLoading(true);
        ApiConfig.getInstance().get(ApiConfig.getInstance().getRecommendUrl(), new TypeToken<List<AppRecommend>>() {
        }.getType(), new ApiConfig.Callback<List<AppRecommend>>() {
            @Override
            public void onSuccess(List<AppRecommend> data) {
                // Null and empty both count as no data, e.g. [] gives showErrorView(-2, "").
                if (data == null || data.isEmpty()) {
                    view.showErrorView(-2, "");
                } else {
                    view.showRecommends(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showErrorView(-1, msg);
            }
        });
    }

    public void loadApps(String categoryId) {
        view.showLoading(true);
        ApiConfig.getInstance().get(ApiConfig.getInstance().getAppsUrl(categoryId), new TypeToken<List<App>>() {
        }.getType(), new ApiConfig.Callback<List<App>>() {
            @Override
            public void onSuccess(List<App> data) {
                // Unlike loadData, an empty or null list is passed straight to showApps.
                view.showApps(data);
            }

            @Override
            public void onError(int code, String msg) {
                view.showErrorView(-1, msg);
            }
        });
    }
}
