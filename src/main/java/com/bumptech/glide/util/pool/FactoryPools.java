package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of basic implementations and wrappers for {@link Pool}, built on the synchronized
 * {@link SynchronizedPool} through {@link #threadSafe(int, Factory) threadSafe} and
 * {@link #threadSafeList(int) threadSafeList}.
 */
public final class FactoryPools {
  private static final String TAG = "FactoryPools";
  private static final int DEFAULT_POOL_SIZE = 20;

  private static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  /**
   * Returns a pool where access is synchronized and objects can be reused.
   *
   * @param size the maximum number of objects to keep in the pool.
   * @param factory the factory to use to create new objects.
   * @param <T> the type of objects in the pool.
   */
  public static <T extends Poolable> Pool<T> threadSafe(int size, Factory<T> factory) {
    // Poolable types get the no-op resetter. Their only pool bookkeeping is the state verifier
    // flag set in PoolImpl.
    return build(new SynchronizedPool<T>(size), factory);
  }

  /**
   * Returns a pool where access is synchronized and objects can be reused. These lists at most
   *  {@link #DEFAULT_POOL_SIZE} elements and are cleared before being returned to the pool.
   *
   * @param <T> the type of objects in the pool.
   */
  public static <T> Pool<List<T>> threadSafeList() {
    return threadSafeList(DEFAULT_POOL_SIZE);
  }

  /**
   * Returns a pool where access is synchronized and objects can be reused. These lists at most
   * {@code size} elements and are cleared before being returned to the pool.
   *
   * @param size the maximum number of objects to keep in the pool.
   *
   * @param <T> the type of objects in the pool.
   */
  public static <T> Pool<List<T>> threadSafeList(int size) {
    return build(
        new SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            // Clearing drops every reference the list held, so an acquired list always starts
            // empty whatever its previous user added.
            object.clear();
          }
        });
  }

  private static <T extends Poolable> Pool<T> build(
      Pool<T> pool, Factory<T> factory) {
    return build(pool, factory, FactoryPools.<T>noOpResetter());
  }

  private static <T> Pool<T> build(
      Pool<T> pool,
      Factory<T> factory,
      Resetter<T> resetter) {
    return new PoolImpl<T>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> noOpResetter() {
    // The unchecked cast holds because the shared resetter never reads its argument, so one
    // instance can serve every element type.
    return (Resetter<T>) NO_OP_RESETTER;
  }


  /**
   * Objects whose state verifier is told when they leave and re-enter a pool.
   */
  public interface Poolable {
    StateVerifier getStateVerifier();
  }

  /**
   * Creates new objects for a pool that has none left to hand out.
   *
   * @param <T> the type the factory creates.
   */
  public interface Factory<T> {
    /**
     * Creates a new instance of the given class.
     */
    T create();
  }

  /**
   * Allows implementing classes to reset state before they are returned to a pool via
   * {@link Pool#release(Object) Pool#release(T)} .
   *
   * @param <T> the type the resetter handles.
   */
  public interface Resetter<T> {
    /** Resets the object's data before it goes back into the pool. */
    void reset(T object);
  }

  /**
   * Wraps a backing pool. Acquire falls back to the factory when the pool has nothing to hand out.
   * Release resets the object before handing it back. The boolean from release is passed straight
   * through from the backing pool.
   */
  private static final class PoolImpl<T> implements Pool<T>  {
    private final Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    PoolImpl(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
      // A null here means the backing pool is empty, so a new object is created instead.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        // The guard means the message string is only built when verbose logging is enabled for
        // this tag.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Runs on every acquire, for both reused and newly created objects, so the verifier always
      // starts out marked as not released.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The object is marked released before it is reset.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setRecycled(true /*isRecycled*/);
      }
      // It is also reset before the backing pool takes it back. Once inside the pool another
      // caller can acquire it, so resetting afterwards could clear state that caller has already
      // set.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
