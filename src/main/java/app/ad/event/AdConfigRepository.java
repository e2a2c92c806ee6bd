/*
 * Fetches one ad position's config from the backend. fetchConfig builds the request URL from the
 * location and ad code through ApiConfig. ConfigRequest.enqueue then runs it through
 * ApiConfig.get. Success and error both end in the single ResultCallback, where null stands for
 * any failure.
 */
package app.ad.event;

import com.mellario.songcutter.adPlatform.data.PostConfig;

import app.api.ApiConfig;

/**
 * 从后台获取某一广告位的广告配置
 */
public class AdConfigRepository {

    /**
     * Created lazily under the class lock by getInstance; the class keeps no other state.
     */
    public static AdConfigRepository instance;

    public static synchronized AdConfigRepository getInstance() {
        if (instance == null) {
            instance = new AdConfigRepository();
        }
        return instance;
    }

    public ConfigRequest fetchConfig(String location, String adCode) {
        return new ConfigRequest(ApiConfig.getInstance().getAdConfigUrl(location, adCode));
    }

    /**
     * enqueue 发起请求，结果（失败为null）在主线程交给回调
     */
    public static class ConfigRequest {
        public final String url;

        public ConfigRequest(String url) {
            this.url = url;
        }

        public void enqueue(final ResultCallback<PostConfig> callback) {
            ApiConfig.getInstance().get(url, PostConfig.class, new ApiConfig.Callback<PostConfig>() {
                @Override
                public void onSuccess(PostConfig data) {
                    callback.call(data);
                }

                @Override
                public void onError(int code, String msg) {
                    // The error code and message are dropped here, so callers cannot tell failure
                    // kinds apart.
                    callback.call(null);
                }
            });
        }
    }
}
