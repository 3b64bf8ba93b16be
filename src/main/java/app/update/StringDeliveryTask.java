/*
 * Runnable that reports its stored string as a successful result when run. Both mode branches call
 * success with the same value, so mode does not change the outcome.
 */
package app.update;

import io.flutter.plugin.common.MethodChannel;

/**
 * Delivers a string as a successful result.
 */
public final class StringDeliveryTask implements Runnable {
    public final MethodChannel.Result callback;
    public final String value;
    public final int mode;
    public StringDeliveryTask(MethodChannel.Result callback, String value, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }
    @Override
    public final void run() {
        switch(mode) {
        case 0:
            callback.success(value);
            break;
        default:
            callback.success(value);
            break;
        }
    }
}
