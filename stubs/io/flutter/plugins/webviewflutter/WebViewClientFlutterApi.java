// Stand-in for the WebView plugin's WebViewClient API toward the Dart side: holds the plugin's registrar.
package io.flutter.plugins.webviewflutter;

public class WebViewClientFlutterApi {
    public final ProxyApiRegistrar registrar;

    public WebViewClientFlutterApi(ProxyApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
