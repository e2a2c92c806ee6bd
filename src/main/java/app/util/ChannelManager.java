/*
 * Lazy singleton of small helpers that turn missing or bad input into defaults rather than
 * exceptions. Absent assets give null, null text gives an empty string, unparsable numbers give 0,
 * and an unloaded config gives a fresh empty AppConfig. It also offers recursive file deletion,
 * view detaching and inclusive random ranges from one shared Random.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mellario.songcutter.main.entity.ApkConfig;
import com.mellario.songcutter.main.entity.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Random;

import app.setting.AppConfigStore;

/**
 * 渠道信息与常用工具
 */
public class ChannelManager {

    public static ChannelManager instance;
    public final Random random = new Random();

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * 读取 assets/apk_config.json，没有时返回null
     */
    public ApkConfig getApkConfig(Context context) {
        // The reader is closed automatically; only IOException, such as a missing asset, maps to
        // null.
        try (Reader reader = new InputStreamReader(context.getAssets().open("apk_config.json"), "UTF-8")) {
            return new Gson().fromJson(reader, ApkConfig.class);
        } catch (IOException e) {
            return null;
        }
    }

    public String formatNickname(String nickname) {
        return formatText(nickname);
    }

    public String formatText(String text) {
        return text == null ? "" : text;
    }

    public boolean deleteDirectory(File file) {
        // Children go first, depth-first, because a directory must be empty before its delete
        // succeeds.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        file.delete();
        // Success is judged by existence afterwards, so a path that never existed returns true.
        return !file.exists();
    }

    public void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 当前App配置，未加载时为空配置
     */
    public AppConfig getConfig() {
        AppConfig appConfig = AppConfigStore.getInstance().appConfig;
        return appConfig == null ? new AppConfig() : appConfig;
    }

    public long parseLong(String text) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while null or "4.2" gives 0.
            return Long.parseLong(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * min到max之间的随机数，含两端
     */
    public int randomBetween(int min, int max) {
        // e.g. min 3 and max 5 give 3 plus nextInt(3), so 3 to 5; a max below min makes nextInt
        // throw.
        return min + random.nextInt(max - min + 1);
    }
}
