/*
 * Signs the device in after a delay. A main-thread timer fires and builds the login URL from the
 * persisted device id. On success it stores the returned user in CurrentUser, so isLogin turns
 * true. Failure is only logged, with no retry.
 */
package app.base.common.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellario.songcutter.user.entity.UserInfo;

import app.api.ApiConfig;
import app.user.info.CurrentUser;

/**
 * Stand-in for the sign-in service, which is not rebuilt: the device signs in with its device id
 * at the backend's login URL and the returned user is stored in CurrentUser.
 */
public class LoginHelper {

    public static LoginHelper instance;

    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public void startLogin(long delayMillis) {
        // Posted on the main looper, so startLogin may be called from any thread, and a delay of 0
        // still runs on a later loop pass.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // getDeviceId creates and persists an id on first use, so this id is never empty.
                String url = ApiConfig.getInstance().getLoginUrl(CurrentUser.getInstance().getDeviceId());
                ApiConfig.getInstance().get(url, UserInfo.class, new ApiConfig.Callback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        CurrentUser.getInstance().saveUserInfo(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.w("LoginHelper", "login failed: " + msg);
                    }
                });
            }
        }, delayMillis);
    }
}
