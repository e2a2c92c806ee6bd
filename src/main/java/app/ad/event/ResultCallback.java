/*
 * Single-method callback for one result; AdConfigRepository passes null to mean failure.
 */
package app.ad.event;

/**
 * 单值回调
 */
public interface ResultCallback<T> {
    void call(T t);
}
