package app.update;

import kotlin.jvm.functions.Function1;

/**
 * Mode 0 formats a byte as two hex digits; every other mode yields null.
 */
public final class ResultFormatter implements Function1 {
    public final int mode;
    public ResultFormatter(int mode) {
        this.mode = mode;
    }
    @Override public final Object invoke(Object o) {
        switch(mode) {
        case 0:
            Byte b = (Byte)o;
            // The Byte is formatted as unsigned, so 10 gives "0a" and -1 gives "ff". A non-Byte
            // object throws ClassCastException.
            return String.format("%02x", b);
        case 1:
            return null;
        default:
            return null;
        case 3:
            return null;
        case 4:
            return null;
        case 2:
            return null;
        }
    }
}
