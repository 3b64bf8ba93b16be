/*
 * Checks the map views of a MapViewExample against HashMap behaviour and the Collection contracts:
 * equality and hash codes, write-through entries, iterator removal, bulk removal and retention,
 * addAll results, toArray sizing, and fetchAsync's result, cancellation and refCount check. JUnit
 * builds a new instance per test, so each test starts from a=1, b=2, c=3.
 */
package app.mapview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.sdkinternal.TaskQueue;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    private final MapViewExample table = new MapViewExample();
    private final Map<Object, Object> map = table.getMap();
    private final Map<Object, Object> expected = new HashMap<>(Map.of("a", 1, "b", 2, "c", 3));

    public MapViewTest() {
        table.putPair("a", 1);
        table.putPair("b", 2);
        table.putPair("c", 3);
    }

    @Test
    public void viewsEqualThoseOfAHashMap() {
        // Equality is checked both ways round, since each side's equals runs its own code.
        assertEquals(expected.entrySet(), map.entrySet());
        assertEquals(map.entrySet(), expected.entrySet());
        assertEquals(expected.entrySet().hashCode(), map.entrySet().hashCode());
        assertEquals(expected.keySet(), map.keySet());
        assertEquals(map.keySet(), expected.keySet());
        assertEquals(expected.keySet().hashCode(), map.keySet().hashCode());
        // values() is a plain Collection with no equals contract, so it is compared by mutual
        // containment.
        assertTrue(map.values().containsAll(expected.values()) && expected.values().containsAll(map.values()));
        assertFalse(map.entrySet().contains(new SimpleEntry<>("a", 9)));
    }

    @Test
    public void iteratedEntriesWriteThroughAndIteratorsRemove() {
        // Trace: remove() before next() throws; next() gives row a, and setValue returns the old
        // 1. remove() then drops row a, a second remove() throws, and next() gives b.
        Iterator<Map.Entry<Object, Object>> entries = map.entrySet().iterator();
        assertThrows(IllegalStateException.class, entries::remove);
        Map.Entry<Object, Object> entry = entries.next();
        assertEquals(1, entry.setValue(10));
        assertEquals(10, map.get("a"));
        assertEquals("a=10", entry.toString());
        entries.remove();
        assertThrows(IllegalStateException.class, entries::remove);
        assertEquals("b", entries.next().getKey());
        // The table is now b=2, c=3; removing the first value leaves only c=3, whose value the
        // next call returns.
        Iterator<Object> values = map.values().iterator();
        values.next();
        values.remove();
        assertEquals(3, values.next());
        assertFalse(values.hasNext());
        assertEquals(Map.of("c", 3), new HashMap<>(map));
    }

    @Test
    public void removeAllAndRetainAll() {
        // Trace: removing 2 and 3 leaves a=1, and retaining 1 changes nothing and so returns
        // false. Each later putPair adds a row that the following call removes, and the absent key
        // x is ignored.
        assertTrue(map.values().removeAll(List.of(2, 3)));
        assertFalse(map.values().retainAll(List.of(1)));
        table.putPair("b", 2);
        assertTrue(map.values().retainAll(List.of(2)));
        table.putPair("c", 3);
        assertTrue(map.keySet().removeAll(List.of("b", "x")));
        assertFalse(map.keySet().retainAll(List.of("c")));
        table.putPair("d", 4);
        assertTrue(map.keySet().retainAll(List.of("d")));
        assertEquals(Map.of("d", 4), new HashMap<>(map));
    }

    @Test
    public void addAllReportsOnlyGrowth() {
        // Adding an entry whose key exists replaces its value but returns false, since the set did
        // not grow; a new key returns true.
        assertFalse(map.entrySet().addAll(List.of(new SimpleEntry<>("a", 5))));
        assertEquals(5, map.get("a"));
        assertTrue(map.entrySet().addAll(List.of(new SimpleEntry<>("d", 4))));
    }

    @Test
    public void toArrayIntoShorterAndLongerArrays() {
        // A one-slot array is too short for three keys, so a new array of size 3 is returned. The
        // five-slot array is filled in place, with null after the last value and the 9 left
        // untouched.
        assertArrayEquals(new String[] {"a", "b", "c"}, map.keySet().toArray(new String[1]));
        Object[] longer = {0, 0, 0, 0, 9};
        assertArrayEquals(new Object[] {1, 2, 3, null, 9}, map.values().toArray(longer));
    }

    @Test
    public void fetchAsync() {
        table.dispatcher = new TaskQueue();
        table.refCount = new AtomicInteger(1);
        assertEquals(3, table.fetchAsync(Runnable::run, map::size, new CancellationTokenSource().getToken()).getResult());

        CancellationTokenSource cancelled = new CancellationTokenSource();
        cancelled.cancel();
        boolean[] ran = {false};
        // A token already cancelled gives a cancelled task whose callable never runs.
        Task<?> task = table.fetchAsync(Runnable::run, () -> ran[0] = true, cancelled.getToken());
        assertTrue(task.isCanceled());
        assertFalse(ran[0]);

        table.refCount = new AtomicInteger(0);
        assertThrows(IllegalStateException.class, () -> table.fetchAsync(Runnable::run, map::size, new CancellationTokenSource().getToken()));
    }
}
