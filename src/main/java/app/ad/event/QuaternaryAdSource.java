/*
 * One shared AdSource instance, created when the class loads, with no added behaviour.
 */
package app.ad.event;

/**
 * 广告来源 "8"
 */
public class QuaternaryAdSource extends AdSource {
    public static final QuaternaryAdSource instance = new QuaternaryAdSource();

    public static QuaternaryAdSource getInstance() {
        return instance;
    }
}
