/*
 * Screen measurements: the status bar height comes from the platform's dimen resource, and the
 * width and dp conversion come from the system display metrics.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static ScreenUtils instance;

    public static synchronized ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;
    }

    public int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform resource is not found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int dpToPx(int dp) {
        // e.g. 16 dp at density 2.75 gives 44 px after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
