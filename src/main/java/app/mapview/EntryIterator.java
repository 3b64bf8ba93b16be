/*
 * Presents an EntryTable's rows as Map.Entry values through one TableIterator over column 0.
 * next() returns this same object, and its getters and setValue act on the row just passed, so an
 * entry kept across a later next() shows the later row.
 */
package app.mapview;

import java.util.Map;
import java.util.Objects;

/**
 * Walks the pairs of an {@link EntryTable}; it is itself the entry that next() returns.
 */
public final class EntryIterator extends TableIterator implements Map.Entry {
    public EntryIterator(EntryTable table) {
        super(table, 0);
    }
    @Override public final Object next() {
        super.next();
        return this;
    }
    /**
     * index already points one past the returned row, so after the first next() index is 1 and row
     * 0 is used. Before next() or after remove() it throws.
     */
    private int currentIndex() {
        if (!current)
            throw new IllegalStateException();
        return index - 1;
    }
    @Override public final Object getKey() {
        return table.getAt(currentIndex(), 0);
    }
    @Override public final Object getValue() {
        return table.getAt(currentIndex(), 1);
    }
    @Override public final Object setValue(Object value) {
        return table.setValueAt(currentIndex(), value);
    }
    @Override public final boolean equals(Object o) {
        if (!(o instanceof Map.Entry))
            return false;
        Map.Entry<?,?> e = (Map.Entry<?,?>)o;
        return Objects.equals(e.getKey(), getKey()) && Objects.equals(e.getValue(), getValue());
    }
    @Override public final int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }
    @Override public final String toString() {
        return getKey() + "=" + getValue();
    }
}
