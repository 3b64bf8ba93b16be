// Stand-in for the ML Kit task dispatcher: a serial queue that runs one runnable at a time, in the
// order queued, each through its executor.
package A;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class j_2 {
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;

    public void h(Runnable runnable, Executor executor) {
        synchronized (queue) {
            queue.add(() -> executor.execute(() -> {
                try {
                    runnable.run();
                } finally {
                    next();
                }
            }));
            if (running) {
                return;
            }
            running = true;
        }
        next();
    }

    private void next() {
        Runnable head;
        synchronized (queue) {
            head = queue.poll();
            running = head != null;
        }
        if (head != null) {
            head.run();
        }
    }
}
