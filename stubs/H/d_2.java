// Stand-in for the WebView plugin's registrar: the messenger, the instance manager and the codec.
package H;

import g2.f_2;
import g2.l_2;

public class d_2 {
    public final f_2 K;
    public final n2.d_2 L;
    private final l_2 codec = new l_2();

    public d_2(f_2 messenger, n2.d_2 instanceManager) {
        this.K = messenger;
        this.L = instanceManager;
    }

    public l_2 d() {
        return codec;
    }
}
