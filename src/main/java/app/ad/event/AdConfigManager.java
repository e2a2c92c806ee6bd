/*
 * Keeps the ad placement configuration and turns it into one concrete ad choice per request for
 * splash, stream, reward, full-screen, insert and banner slots. loadAdvPostConfig reloads the app
 * config when the held config or its reward list is missing. Each get*Config call then passes the
 * slot's list to pickByProbability, which picks one entry by weighted chance. The reward pick is
 * cached in rewardCache until resetAds clears it. showRewardAd uses that cache to start loading on
 * one of four source singletons chosen by the source code string, and getNextConfig and
 * getFirstReward give fallback entries without chance.
 */
package app.ad.event;

import android.text.TextUtils;

import com.mellario.songcutter.BookApplication;
import com.mellario.songcutter.adPlatform.data.AdvPostConfig;
import com.mellario.songcutter.adPlatform.data.PostConfig;
import com.mellario.songcutter.main.entity.AppConfig;

import java.util.List;

import app.util.AppConfigManager;
import app.setting.AppConfigStore;

/**
 * 广告策略管理
 */
public final class AdConfigManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    public static volatile AdConfigManager instance;
    public AdvPostConfig advPostConfig;
    /**
     * Copy of the first reward pick, reused by showRewardAd until resetAds sets it back to null.
     */
    public PostConfig rewardCache;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public void setAdvPostConfig(AdvPostConfig advPostConfig) {
        this.advPostConfig = advPostConfig;
    }

    /**
     * 获取广告配置
     */
    public AdvPostConfig loadAdvPostConfig() {


        // A reward list that is null also counts as missing, so a config without reward entries
        // triggers the reload again on every call.
        if (advPostConfig == null ||
                advPostConfig.getAd_reward() == null) {

            //app config
            AppConfig appConfig = AppConfigManager.getInstance().loadAppConfig(BookApplication.getInstance().getContext());

            AppConfigStore.getInstance().applyAppConfig(appConfig);
        }

        // Even if the reload left the field unset, an empty config is made, so the get*Config
        // methods can call getters on the result without a null check.
        if (advPostConfig == null) {
            advPostConfig = new AdvPostConfig();
        }
        return advPostConfig;
    }

    /**
     * 开屏广告
     */
    public PostConfig getSplashConfig() {
        return pickByProbability(loadAdvPostConfig().getAd_splash());
    }

    /**
     * 信息流广告配置
     */
    public PostConfig getStreamConfig() {
        return pickByProbability(loadAdvPostConfig().getAd_stream());
    }

    /**
     * 激励广告
     */
    public PostConfig getRewardConfig() {
        return pickByProbability(loadAdvPostConfig().getAd_reward());
    }

    /**
     * 全屏视频广告
     */
    public PostConfig getFullConfig() {
        return pickByProbability(loadAdvPostConfig().getAd_full());
    }

    /**
     * 插屏广告
     */
    public PostConfig getInsertConfig() {
        return pickByProbability(loadAdvPostConfig().getAd_insert());
    }


    /**
     * banner广告
     */
    public PostConfig getBannerConfig() {
        return pickByProbability(loadAdvPostConfig().getAd_banner());
    }


    /**
     * Also detects the empty PostConfig that pickByProbability returns when no entry was chosen,
     * because its source and code stay empty.
     */
    public boolean isValidConfig(PostConfig config) {
        return config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code());
    }

    /**
     * 根据概率值随机获取广告 note:按设置的概率进行计算，所有配置的广告概率总和为1情况下使用
     */
    public PostConfig pickByProbability(List<PostConfig> configs) {
        // Returned as is when the list is null or empty or no entry is reached, so callers get an
        // empty object rather than null.
        PostConfig adConfig = new PostConfig();
        // Math.random gives a value in [0, 1), drawn once and compared against the running sum of
        // the weights.
        double random = Math.random();
        if (configs != null && configs.size() > 0) {
            double probTotal = 0.0;
            for (PostConfig config : configs) {
                // 1.0 is passed as the fallback weight, so under a weight of 1.0 the first entry
                // reaches the total and wins at once.
                double prob = ProbParser.getInstance().parseDouble(config.getProb(), 1.0);
                probTotal += prob;
                // Example with weights 0.3 and 0.7 and a draw of 0.5: after the first entry the
                // total is 0.3, too small; after the second it is 1.0, so the second entry is
                // copied. If the weights sum below 1, draws above the sum select nothing.
                if (random <= probTotal) {
                    adConfig.setAd_source(config.getAd_source());
                    adConfig.setAd_type(config.getAd_type());
                    adConfig.setAd_code(config.getAd_code());
                    adConfig.setShow_index(config.getShow_index());
                    adConfig.setProb(config.getProb());
                    break;
                }
            }
        }
        return adConfig;
    }


    public void showRewardAd() {
        // Uses the cached pick so repeated calls keep loading from the same source and code until
        // resetAds.
        PostConfig config = getCachedReward();
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            // Any source value other than the four compared here is ignored, and nothing is
            // loaded. The listener passed to each source is null.
            if ("5".equals(config.getAd_source())) {
                PrimaryAdSource.getInstance().loadRewardAd(config.getAd_code(), null);
            } else if ("1".equals(config.getAd_source())) {
                SecondaryAdSource.getInstance().loadRewardAd(config.getAd_code(), null);
            } else if ("3".equals(config.getAd_source())) {
                TertiaryAdSource.getInstance().loadRewardAd(config.getAd_code(), null);
            } else if ("8".equals(config.getAd_source())) {
                QuaternaryAdSource.getInstance().loadRewardAd(config.getAd_code(), null);
            }
        }
    }

    /**
     * 缓存激励广告配置
     */
    public PostConfig getCachedReward() {
        if (rewardCache == null) {
            // getRewardConfig always returns an object, possibly empty, so after the first call
            // the cache is filled even when no valid reward entry exists.
            PostConfig config = getRewardConfig();
            if (config != null) {
                rewardCache = new PostConfig();
                rewardCache.setAd_source(config.getAd_source());
                rewardCache.setAd_type(config.getAd_type());
                rewardCache.setAd_code(config.getAd_code());
                rewardCache.setProb(config.getProb());
                rewardCache.setDelayed_second(config.getDelayed_second());
                rewardCache.setShow_index(config.getShow_index());
            }
        }
        return rewardCache;
    }

    /**
     * 清除广告缓存，这样每次调用广告策略都是最新随机获取的
     */
    public void resetAds() {
        // Clearing the cache makes the next getCachedReward draw a new reward pick; the four
        // sources also drop their own caches.
        rewardCache = null;
        PrimaryAdSource.getInstance().clearCache();
        SecondaryAdSource.getInstance().clearCache();
        TertiaryAdSource.getInstance().clearCache();
        QuaternaryAdSource.getInstance().clearCache();
    }

    /**
     * 暂停广告
     */
    public void pauseAds() {
        // Only the first two sources are paused; the other two are not touched here.
        PrimaryAdSource.getInstance().pause();
        SecondaryAdSource.getInstance().pause();
    }


    /**
     * 获取某一广告位的下个广告配置
     */
    public PostConfig getNextConfig(String adType, String currentAdCode) {
        // Without a current code there is nothing to compare against, so no alternative is
        // offered.
        if (TextUtils.isEmpty(currentAdCode)) {
            return null;
        }

        List<PostConfig> configList = null;
        // Only types "4" (reward list) and "5" (full-screen list) are handled; any other type ends
        // with null.
        if ("4".equals(adType)) {
            configList = loadAdvPostConfig().getAd_reward();
        } else if ("5".equals(adType)) {
            configList = loadAdvPostConfig().getAd_full();
        }

        if (configList != null && configList.size() > 0) {
            for (PostConfig config : configList) {
                // Returns a copy of the first entry whose code differs, in list order and ignoring
                // weights. Example: codes A, B, C with current code A gives a copy of B; a list
                // with only A gives null.
                if (!currentAdCode.equals(config.getAd_code())) {
                    PostConfig adConfig = new PostConfig();
                    adConfig.setAd_source(config.getAd_source());
                    adConfig.setAd_type(config.getAd_type());
                    adConfig.setProb(config.getProb());
                    adConfig.setShow_index(config.getShow_index());
                    adConfig.setDelayed_second(config.getDelayed_second());
                    adConfig.setAd_code(config.getAd_code());

                    return adConfig;
                }

            }
        }

        return null;
    }

    /**
     * 在不控制概率的情况下，拿到第一条来源不为8的激励广告
     * 注意：可能为null
     */
    public PostConfig getFirstReward() {
        // Each loadAdvPostConfig call can trigger the app config reload again while the reward
        // list is null.
        if (loadAdvPostConfig() != null &&
                loadAdvPostConfig().getAd_reward() != null &&
                loadAdvPostConfig().getAd_reward().size() > 0) {
            List<PostConfig> configList = loadAdvPostConfig().getAd_reward();
            for (int i = 0; i < configList.size(); i++) {
                PostConfig config = configList.get(i);
                String ad_source = config.getAd_source();
                if (!"8".equals(ad_source)) {
                    // Returns the list's own entry, not a copy, so changes made by the caller
                    // reach the held config.
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * 插屏广告来源：有KS时返回0，否则有TT时返回1，都没有返回0
     */
    public int getInsertPreferredType() {

        List<PostConfig> insertList = loadAdvPostConfig().getAd_insert();
        if (insertList != null && insertList.size() > 0) {
            boolean hasTT = false;
            boolean hasKS = false;
            for (int i = 0; i < insertList.size(); i++) {
                PostConfig config = insertList.get(i);
                String adSource = config.getAd_source();
                // Sources "8" and "1" both set hasTT, and source "5" sets hasKS. Other sources
                // change neither flag.
                if ("8".equals(adSource)) {
                    hasTT = true;
                } else if ("1".equals(adSource)) {
                    hasTT = true;
                } else if ("5".equals(adSource)) {
                    hasKS = true;
                }
            }
            // A "5" entry wins over the others. Example: sources "1" and "5" give 0; only "1" or
            // "8" gives 1; an empty list or no match gives 0.
            if (hasKS) {
                return 0;
            }
            if (hasTT) {
                return 1;
            }
        }
        return 0;
    }
}
