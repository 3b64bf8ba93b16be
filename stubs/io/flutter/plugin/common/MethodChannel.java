// Stand-in for Flutter's method channel: hands each method call sent on its name to the handler. A
// success replies the value as a one-element list, and not-implemented replies null.
package io.flutter.plugin.common;

import java.util.Collections;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object value);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
            @Override
            public void success(Object value) {
                reply.reply(Collections.singletonList(value));
            }

            @Override
            public void notImplemented() {
                reply.reply(null);
            }
        }));
    }
}
