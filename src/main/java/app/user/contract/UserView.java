/*
 * Callbacks for the profile screen: action start, success with the user, error with code and
 * message, and the cache size in MB.
 */
package app.user.contract;

import com.mellario.songcutter.user.entity.UserInfo;

/**
 * 我的页面
 */
public interface UserView {
    void onActionStarted(String action);

    void onActionSuccess(String action, UserInfo userInfo);

    void onActionError(String action, int errorCode, String errorMsg);

    void onCacheSizeCalculated(double value);

    void showErrorView(int errorCode, String errorMsg);
}
