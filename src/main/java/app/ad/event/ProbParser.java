/*
 * Two small helpers behind a lazy singleton: lenient number parsing and access to the current text
 * config. Each returns a usable default instead of failing.
 */
package app.ad.event;

import com.mellario.songcutter.main.entity.TextConfig;

import app.util.ChannelManager;

/**
 * 解析概率值，读取配置文案
 */
public class ProbParser {

    public static ProbParser instance;

    public static synchronized ProbParser getInstance() {
        if (instance == null) {
            instance = new ProbParser();
        }
        return instance;
    }

    public double parseDouble(String text, double fallback) {
        // Null text or text such as "abc" yields the fallback; "0.3" yields 0.3.
        try {
            return Double.parseDouble(text);
        } catch (NullPointerException | NumberFormatException e) {
            return fallback;
        }
    }

    public TextConfig getTextConfig() {
        TextConfig textConfig = ChannelManager.getInstance().getConfig().getText_config();
        return textConfig == null ? new TextConfig() : textConfig;
    }
}
