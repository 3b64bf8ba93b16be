/*
 * Abstract key/value table addressed by row index, where column 0 holds keys and column 1 holds
 * values. Subclasses supply the storage through the abstract accessors, and the set and collection
 * views elsewhere in the package build on those accessors. Two members work independently of the
 * table contents: setEquals, a shared equality helper for sets, and fetchAsync, which hands a
 * callable to the TaskQueue held in dispatcher. fetchAsync runs only while the AtomicInteger held
 * in refCount is positive.
 */
package app.mapview;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.CancellableCall;
import com.google.mlkit.common.sdkinternal.CancellableExecutor;
import com.google.mlkit.common.sdkinternal.MLTaskInput;
import com.google.mlkit.common.sdkinternal.TaskQueue;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Table of key/value pairs addressed by index; column 0 holds keys, column 1 values.
 */
public abstract class EntryTable {
    /**
     * Must hold a TaskQueue before fetchAsync is called, because it is cast there without a check.
     */
    public Object dispatcher;
    /**
     * Must hold an AtomicInteger; fetchAsync throws IllegalStateException while its value is zero
     * or below.
     */
    public Object refCount;
    public Object tag;

    /**
     * Equality for sets: the same object is equal, any non-Set is not, and otherwise sizes must
     * match and self must contain every element of o. With equal sizes, one-way containment is
     * enough for sets.
     */
    public static boolean setEquals(Set self, Object o) {
        if (self == o)
            return true;
        if (!(o instanceof Set))
            return false;
        Set set = (Set)o;
        try {
            return self.size() == set.size() && self.containsAll(set);
        } catch(NullPointerException | ClassCastException e) {
            return false;
        }
    }

    /**
     * Schedules the callable on the dispatcher and returns the task of the new completion source.
     */
    public Task fetchAsync(Executor executor, Callable fetcher, CancellationToken cancellationToken) {
        if (((AtomicInteger)refCount).get() <= 0)
            throw new IllegalStateException();
        // An already-cancelled token returns a cancelled task without submitting anything to the
        // queue.
        if (cancellationToken.isCancellationRequested()) {
            return Tasks.forCanceled();
        }
        // The new token source backs the returned completion source. Both it and the caller's
        // token are passed to the executor wrapper and the call, so each can observe either
        // cancellation.
        CancellationTokenSource cancellationSource = new CancellationTokenSource();
        TaskCompletionSource completionSource = new TaskCompletionSource(cancellationSource.getToken());
        ((TaskQueue)dispatcher).submit(new CancellableExecutor(executor, cancellationToken, cancellationSource, completionSource),
                new CancellableCall(this, cancellationToken, cancellationSource, fetcher, completionSource));
        // The task is returned right after submission; it completes later through
        // completionSource.
        return completionSource.getTask();
    }

    public abstract Object getAt(int idx, int column);
    public abstract Object setValueAt(int idx, Object value);
    public abstract void clearTable();
    public abstract void removeAt(int idx);
    public abstract int indexOfKey(Object key);
    public abstract int indexOfValue(Object value);
    public abstract void putPair(Object key, Object value);
    public abstract int size();
    public abstract Map getMap();
    public abstract List queryList(MLTaskInput query) throws MlKitException;
    /**
     * Follows the Collection.toArray(T[]) contract for one column. A too-small array is replaced
     * by a new one of the same component type. A larger array gets null just past the data. For
     * example, size 3 with length 5 fills slots 0 to 2, sets slot 3 to null and leaves slot 4
     * untouched.
     */
    public Object[] toArrayColumn(int column, Object[] param) {
        int size = size();
        if (param.length < size) {
            Object[] newArray = (Object[])Array.newInstance(param.getClass().getComponentType(),size);
            param = newArray;
        }
        for (int i=0; i<size; ++i)
            param[i] = getAt(i, column);
        if (param.length > size)
            param[size] = null;
        return param;
    }
}
