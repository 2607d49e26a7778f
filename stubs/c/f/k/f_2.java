package c.f.k;

/**
 * Stand-in for AndroidX core's Pools.SynchronizedPool (an AAR on Google's Maven, not reachable
 * here): a pool of at most the given size whose access is synchronized.
 */
public class f_2<T> implements d_2<T> {
    private final Object[] pool;
    private int size;

    public f_2(int maxPoolSize) {
        pool = new Object[maxPoolSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized T a() {
        if (size == 0) {
            return null;
        }
        T instance = (T) pool[--size];
        pool[size] = null;
        return instance;
    }

    @Override
    public synchronized boolean a(T instance) {
        if (size == pool.length) {
            return false;
        }
        pool[size++] = instance;
        return true;
    }
}
