/*
 * Reports ad show, failure and click events to a server endpoint, and sends ad SDK errors to
 * analytics and crash logging. The reportShow, reportFailure and reportClick methods fill an
 * AdEvent through logEvent with fixed package and version fields and the current user's ids. They
 * queue it as a ReportTask on one background thread. The task adds site and soft ids, serializes
 * the event with Gson, URL-encodes it as the data parameter beside a timestamp in seconds, and
 * sends a GET request. reportException maps each known error code to one of three type tags and
 * uploads it through postError only when that SDK's app id is set.
 */
package app.ad.event;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellario.songcutter.BookApplication;
import com.mellario.songcutter.adPlatform.data.AdEvent;
import com.mellario.songcutter.adPlatform.data.AdException;
import com.mellario.songcutter.main.entity.ApkConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.util.ChannelManager;
import app.ad.config.AdIdConfig;
import app.api.ApiConfig;
import app.user.info.CurrentUser;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上报广告曝光、点击、失败 事件
 */
public class AdEventReporter {
    /**
     * Type tags passed to the crash log so errors can be grouped by SDK.
     */
    public String ttErrorType = "TTException";
    public String tsErrorType = "TSException";
    public String ksErrorType = "KSException";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile AdEventReporter instance;
    public Gson gson;
    /**
     * Built lazily by getHttpClient and then reused for every report.
     */
    public OkHttpClient httpClient;
    /**
     * Single-thread executor, so reports are sent one at a time in the order logEvent queued them.
     */
    public ExecutorService executor;

    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 广告展示
     */
    public void reportShow(String ad_source, String ad_scene, String ad_type, String ad_code) {
        // Status "1" marks a show, "2" a failure and "3" a click. The error code "0" and the empty
        // message mean no error.
        logEvent(ad_source, ad_scene, ad_type, ad_code, "1", "0", "");
    }

    /**
     * 广告失败
     */
    public void reportFailure(String ad_source, String ad_position, String ad_type, String ad_code, String error_code, String error_msg) {
        logEvent(ad_source, ad_position, ad_type, ad_code, "2", error_code, error_msg);
    }

    /**
     * 广告点击
     */
    public void reportClick(String ad_source, String ad_scene, String ad_type, String ad_code) {
        logEvent(ad_source, ad_scene, ad_type, ad_code, "3", "0", "");
    }

    public final void logEvent(String ad_source, String ad_scene, String ad_type, String ad_code, String status, String error_code, String error_msg) {

        // Events without an ad code are dropped silently; the status is always non-empty from the
        // three report methods.
        if (!TextUtils.isEmpty(ad_code) && !TextUtils.isEmpty(status)) {
            AdEvent eventLog = new AdEvent();
            eventLog.setAd_code(ad_code);
            eventLog.setAd_position(ad_scene);
            eventLog.setAd_source(ad_source);
            eventLog.setAd_status(status);
            eventLog.setAd_type(ad_type);
            eventLog.setError_code(error_code);
            eventLog.setEvent(error_msg);
            eventLog.setPackage_name("com.hunger.utopian.assimilate");
            eventLog.setUserid(CurrentUser.getInstance().getUserId());
            eventLog.setDevice_id(CurrentUser.getInstance().getDeviceId());
            eventLog.setApp_version("30100");
            // The executor is made on first use and never shut down here.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            // The network call runs on the executor thread, so logEvent returns at once and a
            // failed send is not seen by the caller.
            executor.execute(new ReportTask(eventLog));
        }
    }

    public final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public final OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
                    .writeTimeout(15, TimeUnit.SECONDS)//设置写的超时时间
                    .readTimeout(15, TimeUnit.SECONDS)//设置读取超时时间
                    .build();
        }
        return httpClient;
    }

    /**
     * Appends each map entry as key=value without encoding; the caller has to encode values first,
     * as ReportTask does for data.
     */
    public final String buildUrl(String url, Map<String, String> params) {

        StringBuilder stringBuilder = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            boolean connectMark = false;
            // If the base URL already has a query, every pair is joined with "&".
            if (url.contains("?")) {
                connectMark = true;
            }
            int i = 0;
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Only the first pair gets "?" when no query exists. Example: base "u" with two
                // entries gives "u?k1=v1&k2=v2", in the map's iteration order, which a HashMap
                // does not fix.
                if (i == 0 && !connectMark) {
                    stringBuilder.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    stringBuilder.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                i += 1;
            }
        }
        return stringBuilder.toString();
    }


    /**
     * 发送常规错误
     */
    public void reportException(Context context, String codeid, int errCode, String errMsg, String scene) {
        // Codes not matched by any branch below are ignored and produce no upload.
        if (errCode == 20001 ||
                errCode == 5004 ||
                errCode == 40003 ||
                errCode == 40002 ||
                errCode == 40004 ||
                errCode == 6000) {

            if (errCode == 5004 || errCode == 6000) { //TS
                postError(context, !TextUtils.isEmpty(AdIdConfig.tsAppId), tsErrorType, errCode, errMsg, codeid, scene);
            } else if (errCode == 40002 || errCode == 40003 || errCode == 40004) { //KS
                postError(context, !TextUtils.isEmpty(AdIdConfig.ksAppId), ksErrorType, errCode, errMsg, codeid, scene);
            } else { //TT common
                postError(context, !TextUtils.isEmpty(AdIdConfig.ttAppId), ttErrorType, errCode, errMsg, codeid, scene);
            }
        } else if (errCode == 40024 || errCode == 40029) { //TT
            postError(context, !TextUtils.isEmpty(AdIdConfig.ttAppId), ttErrorType, errCode, errMsg, codeid, scene);
        } else if (errCode == 40016 || errCode == 40006 || errCode == 4003 || errCode == 330004 || errCode == 330002) {
            if (errCode == 4003) { //TS
                postError(context, !TextUtils.isEmpty(AdIdConfig.tsAppId), tsErrorType, errCode, errMsg, codeid, scene);
            } else if (errCode == 40016 || errCode == 40006) { //TT
                // For 40016 the upload flag is always false, so that code is never sent; 40006 is
                // sent when the TT app id is set.
                postError(context, !TextUtils.isEmpty(AdIdConfig.ttAppId) && !(errCode == 40016), ttErrorType, errCode, errMsg, codeid, scene);
            } else { //KS
                postError(context, !TextUtils.isEmpty(AdIdConfig.ksAppId), ksErrorType, errCode, errMsg, codeid, scene);
            }
        } else if (errCode == 40009 || errCode == 310002) {
            if (errCode == 40009) { //TT
                postError(context, !TextUtils.isEmpty(AdIdConfig.ttAppId), ttErrorType, errCode, errMsg, codeid, scene);
            } else { //KS
                postError(context, !TextUtils.isEmpty(AdIdConfig.ksAppId), ksErrorType, errCode, errMsg, codeid, scene);
            }
        } else if (errCode == 40018 || errCode == 310004 || errCode == 5006) {

            if (errCode == 40018) {//TT
                postError(context, !TextUtils.isEmpty(AdIdConfig.ttAppId), ttErrorType, errCode, errMsg, codeid, scene);
            } else if (errCode == 5006) {//TS
                postError(context, !TextUtils.isEmpty(AdIdConfig.tsAppId), tsErrorType, errCode, errMsg, codeid, scene);
            } else { //KS
                postError(context, !TextUtils.isEmpty(AdIdConfig.ksAppId), ksErrorType, errCode, errMsg, codeid, scene);
            }
        } else if (errCode == 40021) {
            //TT-->
            postError(context, !TextUtils.isEmpty(AdIdConfig.ttAppId), ttErrorType, errCode, errMsg, codeid, scene);
        } else if (errCode == 5019 || errCode == 310003) {
            if (errCode == 5019) {//TT
                postError(context, !TextUtils.isEmpty(AdIdConfig.ttAppId), ttErrorType, errCode, errMsg, codeid, scene);
            } else { //KS
                postError(context, !TextUtils.isEmpty(AdIdConfig.ksAppId), ksErrorType, errCode, errMsg, codeid, scene);
            }
        } else if (errCode == 5018 || errCode == 330003) {
            if (errCode == 5018) {//TT
                postError(context, !TextUtils.isEmpty(AdIdConfig.ttAppId), ttErrorType, errCode, errMsg, codeid, scene);
            } else { //KS
                postError(context, !TextUtils.isEmpty(AdIdConfig.ksAppId), ksErrorType, errCode, errMsg, codeid, scene);
            }
        } else if (errCode == 320003) {
            //KS-->
            postError(context, !TextUtils.isEmpty(AdIdConfig.ksAppId), ksErrorType, errCode, errMsg, codeid, scene);
        }
    }

    //打印log
    public final void postError(Context context, boolean upload, String type, int errCode, String errMsg, String ad_code, String scene) {
        // When the SDK's app id is empty, nothing is recorded.
        if (upload) {
            Map<String, Object> maps = new HashMap<>();
            // The event map uses the error code text as key and the message as value, under the
            // event name "error".
            maps.put("" + errCode, errMsg);
            MobclickAgent.onEventObject(context, "error", maps);

            // The same error is also written as a JSON custom log, tagged with the type so crash
            // reports separate the SDKs.
            AdException adException = new AdException(errCode, errMsg, ad_code, scene);
            String jsonString = new Gson().toJson(adException);
            UMCrash.generateCustomLog(jsonString, type);
        }
    }

    /**
     * Inner class so run can use the outer getGson, getHttpClient and buildUrl and share their
     * lazily built objects.
     */
    public class ReportTask implements Runnable {
        public AdEvent event;

        public ReportTask(AdEvent eventLog) {
            this.event = eventLog;
        }

        @Override
        public void run() {
            // A task whose event was cleared by an earlier successful run sends nothing.
            if (event == null) {
                return;
            }

            // Site and soft ids come from the channel config and are filled on the worker thread;
            // fixed defaults are used when it is unavailable.
            ApkConfig apkConfig = ChannelManager.getInstance().getApkConfig(BookApplication.getInstance().getApplicationContext());
            if (apkConfig != null) {
                event.setSite_id(apkConfig.getSite_id());
                event.setSoft_id(apkConfig.getSoft_id());
            } else {
                event.setSite_id("yx0012");
                event.setSoft_id("10000");
            }
            Map<String, String> mapParams = new HashMap<>();
            Gson gson = getGson();
            // The TypeToken gives Gson the exact AdEvent type for serialization.
            String data = gson.toJson(event, new TypeToken<AdEvent>() {
            }.getType());
            try {
                // The JSON is URL-encoded here because buildUrl adds values to the URL unencoded.
                // If encoding fails, neither data nor timestamp is added.
                mapParams.put("data", URLEncoder.encode(data, "UTF-8"));
                // Unix time in seconds, from milliseconds divided by 1000.
                mapParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String requestUrl = buildUrl(ApiConfig.getInstance().getAdEventUrl(), mapParams);
            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);
            Request request = builder.build();
            try {
                OkHttpClient httpClient = getHttpClient();
                // Synchronous call; it blocks only the executor thread, within the 15-second
                // timeouts of the shared client.
                Response response = httpClient.newCall(request).execute();
                if (response != null) {
                    // Reading the body to a string consumes it fully and closes it; the content
                    // itself is not used.
                    response.body().string();
                }
                // Cleared only after a response, so an IOException or RuntimeException leaves the
                // event set; the exception is only printed.
                event = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
