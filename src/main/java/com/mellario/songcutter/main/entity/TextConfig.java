/*
 * Strings from the app config. LoadingView and AppsActivity read text_loading through ProbParser,
 * and these texts may be null until a config is applied.
 */
package com.mellario.songcutter.main.entity;

/**
 * 配置的文案
 */
public class TextConfig {
    public String cache;
    public String version;
    public String text_loading;
    public String text_make;

    public String getCache() { return cache; }

    public String getVersion() { return version; }

    public String getText_loading() { return text_loading; }

    public String getText_make() { return text_make; }
}
