/*
 * One shared AdSource instance, created when the class loads, with no added behaviour.
 */
package app.ad.event;

/**
 * 广告来源 "1"
 */
public class SecondaryAdSource extends AdSource {
    public static final SecondaryAdSource instance = new SecondaryAdSource();

    public static SecondaryAdSource getInstance() {
        return instance;
    }
}
