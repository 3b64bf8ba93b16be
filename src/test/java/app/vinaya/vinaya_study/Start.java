/*
 * Runs MainActivity under Robolectric and acts as the Dart side of the Flutter engine, reading one
 * command per line from standard input; the tests reuse its static helpers. call sends a method
 * call and spins the main looper until a reply arrives. setSigner plants a signing certificate in
 * the package manager's record of the app, and webViewClient builds a WebView plugin client whose
 * requests to the Dart side are captured.
 */
package app.vinaya.vinaya_study;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.webviewflutter.InstanceManager;
import io.flutter.plugins.webviewflutter.ProxyApiRegistrar;
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApi;
import io.flutter.plugins.webviewflutter.WebViewClientImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric and does the Flutter engine's and the Dart
 * side's part, one call a line from standard input (README.md). The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Prefix of the Pigeon channel names on which the WebView client sends its requests to the
     * Dart side.
     */
    public static final String PIGEON = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The signer property names a file of raw certificate bytes.
        if (System.getProperty("signer") != null) {
            setSigner(activity, new Signature(Files.readAllBytes(Paths.get(System.getProperty("signer")))));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // A blank line splits into one empty word and, like any other one-word line except
            // grant, does nothing.
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("grant")) {
                shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            } else if (w[0].equals("login") && w.length == 4 || w[0].equals("auth") && w.length == 3) {
                List<Object> received = new ArrayList<>();
                WebViewClientImpl client = webViewClient(activity, true, received);
                if (w[0].equals("login")) {
                    client.onReceivedLoginRequest(new WebView(activity), w[1], w[2], w[3]);
                } else {
                    client.onReceivedHttpAuthRequest(new WebView(activity), new HttpAuthHandler(), w[1], w[2]);
                }
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println(received);
            } else if (w.length >= 2) {
                Map<String, Object> args = new HashMap<>();
                // Words after the channel and method are key=value arguments; split with limit 2
                // keeps any later "=" in the value, and a word without "=" maps to null.
                for (int i = 2; i < w.length; i++) {
                    String[] pair = w[i].split("=", 2);
                    args.put(pair[0], pair.length > 1 ? pair[1] : null);
                }
                System.out.println(call(activity, w[0], w[1], args));
            }
        }
    }

    /** Sends a method call as the Dart side does and waits for its reply, running the main looper. */
    public static Object call(MainActivity activity, String channel, String method, Map<String, Object> args) throws InterruptedException {
        List<Object> replies = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().send(channel, new MethodCall(method, args), replies::add);
        // Polls every 5 ms for up to 20 seconds, idling the main looper each time so handlers
        // posted there can send their reply.
        for (long end = System.currentTimeMillis() + 20000; replies.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (replies.isEmpty()) {
            throw new IllegalStateException("no reply to " + method);
        }
        return replies.get(0);
    }

    /** The installed app's signing certificate, as a device knows it. */
    public static void setSigner(MainActivity activity, Signature signer) {
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[] {signer});
        // MainActivity.signerSet reads signingInfo on API 28 and later, and PassThroughSigningInfo
        // answers from the shadow because it now holds signatures.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = signingInfo;
    }

    /**
     * A WebView plugin client on the engine's messenger, known to its instance manager or not, as
     * when the Dart side creates one; what Dart-side handlers of its requests receive goes to received.
     */
    public static WebViewClientImpl webViewClient(MainActivity activity, boolean known, List<Object> received) {
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor();
        InstanceManager instances = new InstanceManager();
        WebViewClientImpl client = new WebViewClientImpl(new WebViewClientFlutterApi(new ProxyApiRegistrar(messenger, instances)));
        if (known) {
            // known decides whether the instance manager holds the client, as when the Dart side
            // has created it.
            instances.add(client);
        }
        for (String request : new String[] {"onReceivedLoginRequest", "onReceivedHttpAuthRequest"}) {
            // Each handler records the raw message and replies null so the sending client's
            // callback completes.
            messenger.setMessageHandler(PIGEON + request, (message, reply) -> {
                received.add(message);
                reply.reply(null);
            });
        }
        return client;
    }
}
