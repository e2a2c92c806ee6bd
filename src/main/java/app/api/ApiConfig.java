/*
 * Central HTTP layer that builds backend URLs from host plus a path and optional query pairs, and
 * runs GET requests on a shared cached thread pool. get parses the backend's common envelope with
 * Gson and converts its data member to the caller's type. It then posts the outcome to the main
 * thread as onSuccess or onError. The OkHttpClient and executor are public and are reused by
 * ImageLoader and UserPresenter. getInstance needs BookApplication to exist first, because it
 * reads the host from app resources.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.BookApplication;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台接口地址与请求
 */
public class ApiConfig {

    public static ApiConfig instance;
    /**
     * 后台地址，默认取 R.string.api_host
     */
    public String host;
    public final OkHttpClient httpClient = new OkHttpClient();
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
            // Host is read only on first creation; assigning the field later changes every URL
            // built afterwards.
            instance.host = BookApplication.getInstance().getString(R.string.api_host);
        }
        return instance;
    }

    public String getAppConfigUrl() {
        return url("/api/app/config");
    }

    public String getLoginUrl(String deviceId) {
        return url("/api/user/login", "device_id", deviceId);
    }

    public String getUserInfoUrl(String userId) {
        return url("/api/user/info", "userid", userId);
    }

    public String getRecommendUrl() {
        return url("/api/apps/recommend");
    }

    public String getAppsUrl(String categoryId) {
        return url("/api/apps/list", "id", categoryId);
    }

    public String getAdConfigUrl(String location, String adCode) {
        return url("/api/ad/config", "location", location, "ad_code", adCode);
    }

    public String getAdEventUrl() {
        return url("/api/ad/event");
    }

    /**
     * host+path，参数按 名,值 成对给出，空值不加
     */
    public final String url(String path, String... params) {
        HttpUrl.Builder builder = HttpUrl.get(host + path).newBuilder();
        // Walks name/value pairs; a trailing name without a value is ignored, e.g. ("a","1","b")
        // adds only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // Null values are skipped, so getUserInfoUrl(null) yields the bare path with no userid
            // parameter.
            if (params[i + 1] != null) {
                builder.addQueryParameter(params[i], params[i + 1]);
            }
        }
        return builder.build().toString();
    }

    /**
     * 后台统一返回 {"code":0,"msg":"","data":...}，code不为0即失败
     */
    public static class Result {
        public int code;
        public String msg;
        public JsonElement data;
    }

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(int code, String msg);
    }

    /**
     * 子线程GET url，把data解析为type后在主线程回调
     */
    public <T> void get(final String url, final Type type, final Callback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Result result;
                T data = null;
                // try-with-resources closes the response on every path, including parse failures.
                try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    Gson gson = new Gson();
                    result = gson.fromJson(response.body().string(), Result.class);
                    data = gson.fromJson(result.data, type);
                } catch (Exception e) {
                    result = new Result();
                    result.code = -1;
                    result.msg = String.valueOf(e.getMessage());
                }
                final Result done = result;
                final T value = data;
                // Callbacks always run on the main thread, so they may touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as success; value can still be null when the envelope
                        // had no data.
                        if (done.code == 0) {
                            callback.onSuccess(value);
                        } else {
                            callback.onError(done.code, done.msg);
                        }
                    }
                });
            }
        });
    }
}
