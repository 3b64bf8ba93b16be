// Stand-in for the WebView plugin's registrar: the messenger, the instance manager and the codec.
package H;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public class d_2 {
    public final BinaryMessenger K;
    public final n2.d_2 L;
    private final MessageCodec<Object> codec = new MessageCodec<>();

    public d_2(BinaryMessenger messenger, n2.d_2 instanceManager) {
        this.K = messenger;
        this.L = instanceManager;
    }

    public MessageCodec<Object> d() {
        return codec;
    }
}
