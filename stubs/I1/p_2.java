// Stand-in for the ML Kit executor wrapper: runs on the given executor; a rejection cancels the
// source where the token is cancelled, and else fails the task.
package I1;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class p_2 implements Executor {
    private final Executor executor;
    private final CancellationToken token;
    private final CancellationTokenSource source;
    private final TaskCompletionSource tcs;

    public p_2(Executor executor, CancellationToken token, CancellationTokenSource source, TaskCompletionSource tcs) {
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
