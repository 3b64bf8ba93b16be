/*
 * Implements EntryTable over two parallel lists, where row i is keys[i] with values[i], and
 * exposes them through an AbstractMap whose three views are the library's view classes built on
 * this table. The example fills the table from the pairs property and prints the views. It then
 * removes one key and one value through the views, prints again, and asks fetchAsync for the map's
 * size.
 */
package app.mapview;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.mlkit.common.sdkinternal.MLTaskInput;
import com.google.mlkit.common.sdkinternal.TaskQueue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's caller: an EntryTable over two lists, whose map shows the table's views.
 * mvn -q test -Dtest=MapViewExample -Dpairs=a=1,b=2,c=3 (under Robolectric: Play services Tasks want a main looper)
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewExample extends EntryTable {
    private final List<Object> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    /**
     * AbstractMap answers get, containsKey and size through entrySet, so these reads all pass
     * through the view built with 0.
     */
    private final Map<Object, Object> map = new AbstractMap<Object, Object>() {
        @Override public Set entrySet() {
            return new TableSetView(MapViewExample.this, 0);
        }
        @Override public Set keySet() {
            return new TableSetView(MapViewExample.this, 1);
        }
        @Override public Collection values() {
            return new TableValuesView(MapViewExample.this);
        }
    };

    @Override public Object getAt(int idx, int column) {
        return (column == 0 ? keys : values).get(idx);
    }
    @Override public Object setValueAt(int idx, Object value) {
        return values.set(idx, value);
    }
    @Override public void clearTable() {
        keys.clear();
        values.clear();
    }
    /**
     * Removes from both lists at the same index so the rows stay aligned.
     */
    @Override public void removeAt(int idx) {
        keys.remove(idx);
        values.remove(idx);
    }
    @Override public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }
    @Override public int indexOfValue(Object value) {
        return values.indexOf(value);
    }
    /**
     * Replaces the value of an existing key in place, keeping its row; a new key is appended as
     * the last row.
     */
    @Override public void putPair(Object key, Object value) {
        int idx = keys.indexOf(key);
        if (idx >= 0) {
            values.set(idx, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }
    @Override public int size() {
        return keys.size();
    }
    @Override public Map getMap() {
        return map;
    }
    @Override public List queryList(MLTaskInput query) {
        return Collections.emptyList();
    }

    private void print() {
        StringJoiner out = new StringJoiner(" ");
        for (Collection<?> view : List.of(map.entrySet(), map.keySet(), map.values())) {
            StringJoiner items = new StringJoiner(", ", "[", "]");
            for (Object item : view) {
                items.add(String.valueOf(item));
            }
            out.add(items.toString());
        }
        System.out.println(out);
    }

    @Test
    public void example() throws Exception {
        // Values stay strings, since only split fills the table; split with limit 2 keeps any
        // later "=" inside the value.
        for (String pair : System.getProperty("pairs", "a=1,b=2,c=3").split(",")) {
            String[] kv = pair.split("=", 2);
            putPair(kv[0], kv[1]);
        }
        print();
        // Removes the first key and the last value. With the defaults that drops rows a and c, so
        // the second print shows only b=2 and the size printed below is 1.
        map.keySet().remove(keys.get(0));
        map.values().remove(values.get(values.size() - 1));
        print();
        // fetchAsync needs refCount 1 and a dispatcher here; with refCount 0 it throws
        // IllegalStateException.
        refCount = new AtomicInteger(1);
        dispatcher = new TaskQueue();
        System.out.println("size by fetchAsync: " + fetchAsync(Runnable::run, map::size, new CancellationTokenSource().getToken()).getResult());
    }
}
