/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", through the
 * application's clipboard service.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.mellario.songcutter.BookApplication;

/**
 * 文件与剪贴板
 */
public class FileUtils {

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) BookApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
