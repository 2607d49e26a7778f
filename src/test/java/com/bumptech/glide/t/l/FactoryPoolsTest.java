package com.bumptech.glide.t.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        final List<Boolean> flags = new ArrayList<>();
        private final c_2 verifier = new c_2() {
            @Override
            public void a(boolean released) {
                flags.add(released);
            }
        };

        @Override
        public c_2 getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void threadSafePoolReusesCreatesWhenEmptyAndFlagsPoolables() {
        final int[] created = {0};
        c.f.k.d_2<Item> pool = FactoryPools.threadSafe(1, new FactoryPools.Factory<Item>() {
            @Override
            public Item create() {
                created[0]++;
                return new Item();
            }
        });

        Item first = pool.a();
        assertEquals(1, created[0]);
        assertTrue(pool.a(first));
        assertSame(first, pool.a());
        assertEquals(1, created[0]);
        assertEquals(List.of(false, true, false), first.flags);

        Item second = pool.a();
        assertNotSame(first, second);
        assertEquals(2, created[0]);
        assertTrue(pool.a(first));
        assertFalse(pool.a(second));
        assertEquals(List.of(false, true), second.flags);
    }

    @Test
    public void threadSafeListHandsBackReleasedListsCleared() {
        c.f.k.d_2<List<String>> pool = FactoryPools.threadSafeList();
        List<String> list = pool.a();
        list.add("a");
        assertTrue(pool.a(list));
        List<String> again = pool.a();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
