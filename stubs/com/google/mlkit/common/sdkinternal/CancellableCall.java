// Stand-in for ML Kit's scheduled run, which has no readable name there: calls the callable unless the
// token is cancelled, and completes the task with its result or its exception.
package com.google.mlkit.common.sdkinternal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

public class CancellableCall implements Runnable {
    private final CancellationToken token;
    private final CancellationTokenSource source;
    private final Callable callable;
    private final TaskCompletionSource tcs;

    public CancellableCall(Object table, CancellationToken token, CancellationTokenSource source, Callable callable, TaskCompletionSource tcs) {
        this.token = token;
        this.source = source;
        this.callable = callable;
        this.tcs = tcs;
    }

    @Override
    public void run() {
        if (token.isCancellationRequested()) {
            source.cancel();
            return;
        }
        try {
            Object result = callable.call();
            if (token.isCancellationRequested()) {
                source.cancel();
            } else {
                tcs.setResult(result);
            }
        } catch (Exception e) {
            if (token.isCancellationRequested()) {
                source.cancel();
            } else {
                tcs.setException(e);
            }
        }
    }
}
