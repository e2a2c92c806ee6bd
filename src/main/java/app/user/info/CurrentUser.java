/*
 * Stores the current user's id, nickname and avatar in PreferenceUtils rather than in memory, so
 * every getter reads storage and the values survive restarts. A device id is generated once and
 * kept under its own key. Login state is simply whether a user id is stored.
 */
package app.user.info;

import android.text.TextUtils;

import com.mellario.songcutter.user.entity.UserInfo;

import java.util.UUID;

import app.base.common.util.PreferenceUtils;

/**
 * 当前登录的用户，保存在本地
 */
public class CurrentUser {

    public static CurrentUser instance;

    public static synchronized CurrentUser getInstance() {
        if (instance == null) {
            instance = new CurrentUser();
        }
        return instance;
    }

    public String getUserId() {
        return PreferenceUtils.getInstance().getString("user_id");
    }

    public String getNickname() {
        return PreferenceUtils.getInstance().getString("user_nickname");
    }

    public String getAvatar() {
        return PreferenceUtils.getInstance().getString("user_avatar");
    }

    /**
     * 首次调用时生成并保存
     */
    public synchronized String getDeviceId() {
        String deviceId = PreferenceUtils.getInstance().getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PreferenceUtils.getInstance().putString("device_id", deviceId);
        }
        return deviceId;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    public void saveUserInfo(UserInfo userInfo) {
        // Overwrites all three keys; a null field removes its key, so it reads back as empty.
        PreferenceUtils.getInstance().putString("user_id", userInfo.getUserid());
        PreferenceUtils.getInstance().putString("user_nickname", userInfo.getNickname());
        PreferenceUtils.getInstance().putString("user_avatar", userInfo.getAvatar());
    }
}
