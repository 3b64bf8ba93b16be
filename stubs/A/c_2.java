// Stand-in for the WebView plugin's pigeon reply callback: hands the Dart side's answer to its callback.
package A;

import g2.f_2;

import kotlin.jvm.functions.Function1;

public class c_2 implements f_2.Reply {
    public final int kind;
    public final Function1 callback;

    public c_2(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void reply(Object reply) {
        callback.invoke(reply);
    }
}
