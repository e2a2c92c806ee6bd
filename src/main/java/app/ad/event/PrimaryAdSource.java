/*
 * Eager shared AdSource instance that adds no behaviour of its own.
 */
package app.ad.event;

/**
 * 广告来源 "5"
 */
public class PrimaryAdSource extends AdSource {
    public static final PrimaryAdSource instance = new PrimaryAdSource();

    public static PrimaryAdSource getInstance() {
        return instance;
    }
}
