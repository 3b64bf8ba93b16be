package app.mapview;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks one column of an {@link EntryTable} by index, up to the size it had when created.
 */
public class TableIterator implements Iterator {
    public final EntryTable table;
    public final int column;
    public int size;
    public int index;
    /** True once next() returned a pair that remove() has not removed yet. */
    public boolean current;
    public TableIterator(EntryTable table, int column) {
        this.table = table;
        this.column = column;
        this.size = table.size();
    }
    @Override public final boolean hasNext() {
        return index < size;
    }
    @Override public Object next() {
        if (!hasNext())
            throw new NoSuchElementException();
        Object o = table.getAt(index++, column);
        current = true;
        return o;
    }
    @Override public final void remove() {
        if (!current)
            throw new IllegalStateException();
        table.removeAt(--index);
        --size;
        current = false;
    }
}
