package androidx.core.util;

/**
 * Stand-in for AndroidX core's Pools (an AAR on Google's Maven, not reachable here): the Pool
 * interface and its synchronized fixed-size form.
 */
public final class Pools {
    private Pools() {
    }

    public interface Pool<T> {
        /** Acquires an instance, or null when the pool is empty. */
        T acquire();

        /** Releases an instance; false when the pool is full. */
        boolean release(T instance);
    }

    /** A pool of at most the given size whose access is synchronized. */
    public static class SynchronizedPool<T> implements Pool<T> {
        private final Object[] pool;
        private int size;

        public SynchronizedPool(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        @Override
        public synchronized boolean release(T instance) {
            // An instance that is already pooled is stored again here, while AndroidX's
            // SynchronizedPool throws IllegalStateException.
            if (size == pool.length) {
                return false;
            }
            pool[size++] = instance;
            return true;
        }
    }
}
