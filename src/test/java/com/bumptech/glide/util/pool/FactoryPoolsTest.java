/*
 * Checks the FactoryPools pools through their Pool interface. The threadSafe pool with a factory
 * reuses released objects and marks each one recycled or not through its StateVerifier.
 * threadSafeList hands released lists back emptied.
 */
package com.bumptech.glide.util.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools.Pool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        /**
         * flags records every setRecycled call in order: false on acquire, true on release.
         */
        final List<Boolean> flags = new ArrayList<>();
        private final StateVerifier verifier = new StateVerifier() {
            @Override
            public void setRecycled(boolean isRecycled) {
                flags.add(isRecycled);
            }
        };

        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void threadSafePoolReusesCreatesWhenEmptyAndFlagsPoolables() {
        // An array so the anonymous factory can count its calls.
        final int[] created = {0};
        Pool<Item> pool = FactoryPools.threadSafe(1, new FactoryPools.Factory<Item>() {
            @Override
            public Item create() {
                created[0]++;
                return new Item();
            }
        });

        Item first = pool.acquire();
        assertEquals(1, created[0]);
        assertTrue(pool.release(first));
        assertSame(first, pool.acquire());
        assertEquals(1, created[0]);
        // first was made (false), released (true) and taken back (false).
        assertEquals(List.of(false, true, false), first.flags);

        Item second = pool.acquire();
        assertNotSame(first, second);
        assertEquals(2, created[0]);
        assertTrue(pool.release(first));
        // The pool's single slot already holds first, so second is refused, yet its flags show it
        // was still marked recycled.
        assertFalse(pool.release(second));
        assertEquals(List.of(false, true), second.flags);
    }

    @Test
    public void threadSafeListHandsBackReleasedListsCleared() {
        Pool<List<String>> pool = FactoryPools.threadSafeList();
        List<String> list = pool.acquire();
        list.add("a");
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
