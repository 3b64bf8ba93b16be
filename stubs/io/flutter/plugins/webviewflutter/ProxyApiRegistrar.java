// Stand-in for the WebView plugin's registrar: the messenger, the instance manager and the codec.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public class ProxyApiRegistrar {
    public final BinaryMessenger binaryMessenger;
    public final InstanceManager instanceManager;
    private final MessageCodec<Object> codec = new MessageCodec<>();

    public ProxyApiRegistrar(BinaryMessenger binaryMessenger, InstanceManager instanceManager) {
        this.binaryMessenger = binaryMessenger;
        this.instanceManager = instanceManager;
    }

    public MessageCodec<Object> getCodec() {
        return codec;
    }
}
