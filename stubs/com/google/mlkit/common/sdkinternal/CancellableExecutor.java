// Stand-in for ML Kit's executor wrapper, which has no readable name there: runs on the given executor;
// a rejection cancels the source where the token is cancelled, and else fails the task.
package com.google.mlkit.common.sdkinternal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class CancellableExecutor implements Executor {
    private final Executor executor;
    private final CancellationToken token;
    private final CancellationTokenSource source;
    private final TaskCompletionSource tcs;

    public CancellableExecutor(Executor executor, CancellationToken token, CancellationTokenSource source, TaskCompletionSource tcs) {
        this.executor = executor;
        this.token = token;
        this.source = source;
        this.tcs = tcs;
    }

    @Override
    public void execute(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            if (token.isCancellationRequested()) {
                source.cancel();
            } else {
                tcs.setException(e);
            }
        }
    }
}
