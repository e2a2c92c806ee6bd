/*
 * Drives the profile screen. performAction fetches the stored user's info, saves it through
 * CurrentUser and reports to UserView, and the loading flag stays set for the request's lifetime.
 * calculateCacheSize walks a directory on ApiConfig's shared executor and posts the size back on
 * the main thread. attachView must come first, as both paths call view.
 */
package app.user.presenter;

import android.os.Handler;
import android.os.Looper;

import com.mellario.songcutter.user.entity.UserInfo;

import java.io.File;

import app.api.ApiConfig;
import app.user.contract.UserView;
import app.user.info.CurrentUser;

/**
 * 加载用户信息与缓存大小
 */
public class UserPresenter {
    public UserView view;
    public boolean loading;

    public void attachView(UserView view) {
        this.view = view;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 加载当前用户的信息并保存；action "1"为下拉刷新
     */
    public void performAction(final String action) {
        // Set before the request so isLoading stays true until either callback clears it.
        loading = true;
        view.onActionStarted(action);
        String url = ApiConfig.getInstance().getUserInfoUrl(CurrentUser.getInstance().getUserId());
        ApiConfig.getInstance().get(url, UserInfo.class, new ApiConfig.Callback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                loading = false;
                CurrentUser.getInstance().saveUserInfo(data);
                view.onActionSuccess(action, data);
            }

            @Override
            public void onError(int code, String msg) {
                loading = false;
                view.onActionError(action, code, msg);
            }
        });
    }

    /**
     * 子线程计算目录大小（MB，两位小数），主线程回调
     */
    public void calculateCacheSize(final String path) {
        ApiConfig.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Converts bytes to MB rounded to two decimals, e.g. 1,572,864 bytes gives 150.0,
                // rounds to 150, then becomes 1.5.
                final double size = Math.round(folderSize(new File(path)) * 100.0 / (1024 * 1024)) / 100.0;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.onCacheSizeCalculated(size);
                    }
                });
            }
        });
    }

    public final long folderSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for plain files and unreadable directories, so these count by
        // their own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }
}
