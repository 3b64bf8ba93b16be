// Stand-in for the WebView plugin's WebViewClient API: holds the plugin's registrar.
package n2;

import H.d_2;

public class o_2 {
    public final d_2 a;

    public o_2(d_2 registrar) {
        this.a = registrar;
    }
}
