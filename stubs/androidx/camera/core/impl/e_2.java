// Stand-in for the pigeon error factory: the error as an exception carrying code, message and details.
package androidx.camera.core.impl;

public class e_2 extends Exception {
    public final String code;
    public final Object details;

    private e_2(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public static e_2 n(String code, String message, Object details) {
        return new e_2(code, message, details);
    }
}
