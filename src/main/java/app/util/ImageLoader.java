/*
 * Loads a remote image into an ImageView without caching. The download and decode run on
 * ApiConfig's shared executor and client, and the bitmap is set on the main thread. display is
 * just another name for loadImage.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import okhttp3.Request;
import okhttp3.Response;

import app.api.ApiConfig;

/**
 * 网络图片加载
 */
public class ImageLoader {

    public static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void display(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /**
     * 子线程下载解码，主线程显示；url为空时不加载
     */
    public void loadImage(final ImageView imageView, final String url) {
        // Empty or null urls return early, leaving whatever image the view already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiConfig.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = ApiConfig.getInstance().httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // A response that does not decode to a bitmap leaves the view unchanged.
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network and decode errors are only printed, and the caller is never told.
                    e.printStackTrace();
                }
            }
        });
    }
}
