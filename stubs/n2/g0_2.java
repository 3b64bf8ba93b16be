// Stand-in for the WebView Flutter plugin's WebViewClient: posts each login and HTTP auth request
// to the main looper as the task that forwards it to the Dart side.
package n2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.update.UpdateInstallTask;

public class g0_2 extends WebViewClient {
    public final o_2 a;

    public g0_2(o_2 api) {
        this.a = api;
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        new Handler(Looper.getMainLooper()).post(new UpdateInstallTask(this, view, realm, account, args));
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        new Handler(Looper.getMainLooper()).post(new UpdateInstallTask(this, view, handler, host, realm));
    }
}
