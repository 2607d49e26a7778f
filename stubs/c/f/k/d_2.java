package c.f.k;

/**
 * Stand-in for AndroidX core's Pools.Pool (an AAR on Google's Maven, not reachable here).
 */
public interface d_2<T> {
    /** Acquires an instance, or null when the pool is empty. */
    T a();

    /** Releases an instance; false when the pool is full. */
    boolean a(T instance);
}
