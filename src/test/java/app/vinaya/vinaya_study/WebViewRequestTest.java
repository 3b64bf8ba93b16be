/*
 * Checks that login and HTTP auth requests arriving at a client made by Start.webViewClient are
 * forwarded to the Dart side, and end up in received. Each call is recorded as one list: the
 * client, the view, then the request's arguments in order. The client posts each request to the
 * main looper, so every test idles that looper before asserting. Passing false makes a client
 * expected to forward nothing.
 */
package app.vinaya.vinaya_study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import io.flutter.plugins.webviewflutter.WebViewClientImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewRequestTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebView view = new WebView(activity);
    private final HttpAuthHandler handler = new HttpAuthHandler();
    /**
     * Each forwarded call lands here as one list, in arrival order.
     */
    private final List<Object> received = new ArrayList<>();

    @Test
    public void loginRequestReachesTheDartSide() {
        WebViewClientImpl client = Start.webViewClient(activity, true, received);
        client.onReceivedLoginRequest(view, "realm", "account", "args");
        // Runs the posted forwarding task; without this, received would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry, matched element by element, so the client and view must be these same
        // objects.
        assertEquals(Collections.singletonList(Arrays.asList(client, view, "realm", "account", "args")), received);
    }

    @Test
    public void httpAuthRequestReachesTheDartSide() {
        WebViewClientImpl client = Start.webViewClient(activity, true, received);
        client.onReceivedHttpAuthRequest(view, handler, "host", "realm");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Arrays.asList(client, view, handler, "host", "realm")), received);
    }

    @Test
    public void anUnknownClientSendsNothing() {
        // With false, neither request below may add anything to received.
        WebViewClientImpl client = Start.webViewClient(activity, false, received);
        client.onReceivedLoginRequest(view, "realm", "account", "args");
        client.onReceivedHttpAuthRequest(view, handler, "host", "realm");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }
}
