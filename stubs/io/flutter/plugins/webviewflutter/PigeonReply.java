// Stand-in for the WebView plugin's pigeon reply callback: hands the Dart side's answer to its callback.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.jvm.functions.Function1;

public class PigeonReply implements BasicMessageChannel.Reply<Object> {
    public final int kind;
    public final Function1 callback;

    public PigeonReply(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void reply(Object reply) {
        callback.invoke(reply);
    }
}
