/*
 * Set view over an EntryTable in which every method branches on kind: 0 gives entries, any other
 * value gives keys. Reads go to the table's index accessors. Some key-set bulk operations instead
 * go through the Map returned by getMap, so those depend on that map reflecting the table. The
 * entry-set view rejects single additions and removals but accepts addAll. The key-set view
 * rejects additions but supports removal. equals uses EntryTable.setEquals for both kinds.
 */
package app.mapview;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Set view over an {@link EntryTable}: kind 0 is the entry set, any other kind the key set.
 */
public final class TableSetView implements Set {
    /**
     * Fixed at construction; each method reads it to choose entry or key behaviour.
     */
    public final int kind;
    public final EntryTable table;
    public TableSetView(EntryTable table, int kind) {
        this.kind = kind;
        this.table = table;
    }
    @Override public final boolean add(Object e) {
        switch(kind) {
        case 0:
            Map.Entry<?,?> ee = (Map.Entry<?,?>)e;
            throw new UnsupportedOperationException();
        default:
            throw new UnsupportedOperationException();
        }
    }
    /**
     * Each entry is written through putPair. The result is true only when the table size changed,
     * so a call that adds no new row reports false.
     */
    @Override public final boolean addAll(Collection c) {
        switch(kind) {
        case 0:
            EntryTable table = this.table;
            int before = table.size();
            for (Object item : c) {
                Map.Entry<?,?> entry = (Map.Entry<?,?>)item;
                table.putPair(entry.getKey(), entry.getValue());
            }
            return before != table.size();
        default:
            throw new UnsupportedOperationException();
        }
    }
    @Override public final void clear() {
        switch(kind) {
        case 0:
            table.clearTable();
            break;
        default:
            table.clearTable();
        }
    }
    /**
     * Entry kind: the key is located first, then the stored value is compared null-safely. An
     * entry (k, null) matches only when the stored value is also null.
     */
    @Override public final boolean contains(Object o) {
        switch(kind) {
        case 0: {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry<?,?> en = (Map.Entry<?,?>)o;
            Object key = en.getKey();
            EntryTable table = this.table;
            int idx = table.indexOfKey(key);
            if (idx < 0)
                return false;
            Object value = table.getAt(idx,1);
            Object vo = en.getValue();
            return value == vo || (value != null && value.equals(vo));
        }
        default:
            // Key kind: membership is just whether indexOfKey finds a row.
            return table.indexOfKey(o) >= 0;
        }
    }
    @Override public final boolean containsAll(Collection c) {
        switch(kind) {
        case 0:
            for (Object e : c)
                if (!contains(e))
                    return false;
            return true;
        default:
            // The key kind checks membership against the map from getMap rather than through
            // indexOfKey.
            Map map = table.getMap();
            for (Object key : c)
                if (!map.containsKey(key))
                    return false;
            return true;
        }
    }
    @Override public final boolean equals(Object o) {
        switch(kind) {
        case 0:
            return EntryTable.setEquals(this, o);
        default:
            return EntryTable.setEquals(this, o);
        }
    }
    /**
     * Sums per-row hashes as the Set contract requires, so equal sets hash alike. Entry rows use
     * keyHash XOR valueHash, and null counts as 0. For example, hashes 5 and 3 give 6.
     */
    @Override public final int hashCode() {
        switch(kind) {
        case 0: {
            EntryTable table = this.table;
            int code = 0;
            for (int idx=table.size()-1; idx>=0; --idx) {
                Object key = table.getAt(idx, 0);
                Object vl = table.getAt(idx, 1);
                code += (key == null ? 0 : key.hashCode()) ^ (vl == null ? 0 : vl.hashCode());
            }
            return code;
        }
        default: {
            EntryTable table = this.table;
            int code = 0;
            for (int idx=table.size()-1; idx>=0; --idx) {
                Object key = table.getAt(idx, 0);
                code += (key == null ? 0 : key.hashCode());
            }
            return code;
        }
        }
    }
    @Override public final boolean isEmpty() {
        switch(kind) {
        case 0:
            return table.size() == 0;
        default:
            return table.size() == 0;
        }
    }
    /**
     * Entries come from EntryIterator; keys come from TableIterator reading column 0.
     */
    @Override public final Iterator iterator() {
        switch(kind) {
        case 0:
            return new EntryIterator(table);
        default:
            return new TableIterator(table, 0);
        }
    }
    @Override public final boolean remove(Object o) {
        switch(kind) {
        case 0: {
            throw new UnsupportedOperationException();
        }
        // Removes the single row whose key matches; the result is false when the key is absent.
        default: {
            EntryTable table = this.table;
            int idx = table.indexOfKey(o);
            if (idx >= 0) {
                table.removeAt(idx);
                return true;
            }
            return false;
        }
        }
    }
    @Override public final boolean removeAll(Collection c) {
        switch(kind) {
        case 0: {
            throw new UnsupportedOperationException();
        }
        default: {
            // Removes keys through the backing map; the result reports whether its size changed.
            Map map = table.getMap();
            int before = map.size();
            for (Object key : c) {
                map.remove(key);
            }
            return before != map.size();
        }
        }
    }
    @Override public final boolean retainAll(Collection c) {
        switch(kind) {
        case 0: {
            throw new UnsupportedOperationException();
        }
        default: {
            Map map = table.getMap();
            int before = map.size();
            Set ks = map.keySet();
            // Removal goes through the key-set iterator so that iteration over the same key set
            // can continue.
            for (Iterator i=ks.iterator(); i.hasNext(); ) {
                if (!c.contains(i.next()))
                    i.remove();
            }
            return before != map.size();
        }
        }
    }
    @Override public final int size() {
        switch(kind) {
        case 0:
            return table.size();
        default:
            return table.size();
        }
    }
    @Override public final Object[] toArray(Object[] a) {
        switch(kind) {
        case 0:
            throw new UnsupportedOperationException();
        default:
            // Copies column 0 under the toArray(T[]) rules of EntryTable.toArrayColumn.
            return table.toArrayColumn(0,a);
        }
    }
    @Override public final Object[] toArray() {
        switch(kind) {
        case 0:
            throw new UnsupportedOperationException();
        default: {
            EntryTable table = this.table;
            int size = table.size();
            // Allocated at exactly the table size, so no null terminator is needed.
            Object[] arr = new Object[size];
            for (int i=0; i<size; ++i)
                arr[i] = table.getAt(i,0);
            return arr;
        }
        }
    }
}
