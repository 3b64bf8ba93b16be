package app.update;

import f2.q_2;

/**
 * Delivers a string as a successful result.
 */
public final class StringDeliveryTask implements Runnable {
    public final q_2 callback;
    public final String value;
    public final int mode;
    public StringDeliveryTask(q_2 callback, String value, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }
    @Override
    public final void run() {
        // Both branches make the same call, so mode does not change what run does; value is passed
        // on as given.
        switch(mode) {
        case 0:
            callback.d(value);
            break;
        default:
            callback.d(value);
            break;
        }
    }
}
