// Stand-in for Flutter's basic message channel: sends a message on its name through its messenger.
package J0;

import g2.f_2;
import g2.l_2;

public class c_2 {
    private final f_2 messenger;
    private final String name;

    public c_2(f_2 messenger, String name, l_2 codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void n(Object message, f_2.Reply reply) {
        messenger.send(name, message, reply);
    }
}
