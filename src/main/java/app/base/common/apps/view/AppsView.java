/*
 * Callbacks that AppsPresenter drives: loading, the recommend list, the app list, and errors, with
 * -1 for a failed request or -2 for empty recommendations.
 */
package app.base.common.apps.view;

import com.mellario.songcutter.application.entity.App;
import com.mellario.songcutter.application.entity.AppRecommend;

import java.util.List;

/**
 * 推荐与应用列表
 */
public interface AppsView {
    void showLoading(boolean isFirst);

    void showRecommends(List<AppRecommend> list);

    void showApps(List<App> apps);

    void showErrorView(int code, String msg);
}
