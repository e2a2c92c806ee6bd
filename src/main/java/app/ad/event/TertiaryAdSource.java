/*
 * Eager shared AdSource instance that adds no behaviour of its own.
 */
package app.ad.event;

/**
 * 广告来源 "3"
 */
public class TertiaryAdSource extends AdSource {
    public static final TertiaryAdSource instance = new TertiaryAdSource();

    public static TertiaryAdSource getInstance() {
        return instance;
    }
}
