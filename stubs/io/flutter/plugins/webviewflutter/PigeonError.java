// Stand-in for the WebView plugin's pigeon error: an exception carrying code, message and details.
package io.flutter.plugins.webviewflutter;

public class PigeonError extends Exception {
    public final String code;
    public final Object details;

    public PigeonError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
