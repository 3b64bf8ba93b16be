// Stand-in for the WebView plugin's pigeon reply callback of the HTTP auth request.
package n2;

import kotlin.jvm.functions.Function1;

public class O_2 extends A.c_2 {
    public O_2(int kind, Function1 callback) {
        super(kind, callback);
    }
}
