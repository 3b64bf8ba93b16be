// Stand-in for the WebView Flutter plugin's WebViewClient: posts each login and HTTP auth request
// to the main looper as the task that forwards it to the Dart side.
package io.flutter.plugins.webviewflutter;

import android.os.Handler;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.update.UpdateInstallTask;

public class WebViewClientImpl extends WebViewClient {
    public final WebViewClientFlutterApi api;

    public WebViewClientImpl(WebViewClientFlutterApi api) {
        this.api = api;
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
