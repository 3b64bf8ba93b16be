/*
 * Collection view over column 1 of an EntryTable. Lookups use indexOfValue, and removals call
 * removeAt on the table, so changes through the view change the table. Adding values is rejected
 * because a value has no key to pair with.
 */
package app.mapview;

import java.util.Collection;
import java.util.Iterator;

/**
 * Collection view over the values (column 1) of an {@link EntryTable}.
 */
public final class TableValuesView implements Collection {
    public final EntryTable table;
    public TableValuesView(EntryTable table) {
        this.table = table;
    }
    @Override public final boolean add(Object o) {
        throw new UnsupportedOperationException();
    }
    @Override public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }
    @Override public final void clear() {
        table.clearTable();
    }
    @Override public final boolean contains(Object value) {
        return table.indexOfValue(value) >= 0;
    }
    @Override public final boolean containsAll(Collection c) {
        for (Object e : c)
            if (!contains(e))
                return false;
        return true;
    }
    @Override public final boolean isEmpty() {
        return table.size() == 0;
    }
    @Override public final Iterator iterator() {
        return new TableIterator(table, 1);
    }
    /**
     * Only the row found by indexOfValue is removed, so duplicate values elsewhere stay.
     */
    @Override public final boolean remove(Object o) {
        EntryTable table = this.table;
        int idx = table.indexOfValue(o);
        if (idx >= 0) {
            table.removeAt(idx);
            return true;
        }
        return false;
    }
    /**
     * The loop relies on removeAt moving later rows down one index, so i and size step back to
     * re-check the same slot. For example, with values [a, a, b] and c = {a}, row 0 is removed
     * twice, leaving [b].
     */
    @Override public final boolean removeAll(Collection c) {
        EntryTable table = this.table;
        int size = table.size();
        boolean mod = false;
        for (int i=0; i<size; ++i) {
            if (c.contains(table.getAt(i,1))) {
                table.removeAt(i);
                --i;
                --size;
                mod = true;
            }
        }
        return mod;
    }
    /**
     * Uses the same step-back scheme as removeAll, but removes the rows whose value c does not
     * contain.
     */
    @Override public final boolean retainAll(Collection c) {
        EntryTable table = this.table;
        int size = table.size();
        boolean mod = false;
        for (int i=0; i<size; ++i) {
            if (!c.contains(table.getAt(i,1))) {
                table.removeAt(i);
                --i;
                --size;
                mod = true;
            }
        }
        return mod;
    }
    @Override public final int size() {
        return table.size();
    }
    @Override public final Object[] toArray(Object[] a) {
        // Column 1 is copied under the toArray(T[]) rules of EntryTable.toArrayColumn.
        return table.toArrayColumn(1,a);
    }
    @Override public final Object[] toArray() {
        EntryTable table = this.table;
        int size = table.size();
        Object[] arr = new Object[size];
        for (int i=0; i<size; ++i)
            arr[i] = table.getAt(i,1);
        return arr;
    }
}
