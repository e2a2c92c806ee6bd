package g.m;

/**
 * 单值回调
 */
public interface b_2<T> {
    void call(T t);
}
