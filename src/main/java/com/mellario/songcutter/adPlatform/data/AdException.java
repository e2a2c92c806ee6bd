/*
 * Value holder for one ad error: a numeric code, the message, the ad code and the scene, all set
 * once in the constructor.
 */
package com.mellario.songcutter.adPlatform.data;

/**
 * 广告错误，以JSON写入自定义崩溃日志
 */
public class AdException {
    public int errCode;
    public String errMsg;
    public String ad_code;
    public String scene;

    public AdException(int errCode, String errMsg, String ad_code, String scene) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.ad_code = ad_code;
        this.scene = scene;
    }
}
