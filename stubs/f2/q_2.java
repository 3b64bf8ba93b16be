// Stand-in for Flutter's method result: a success replies the value as a one-element list, and
// not-implemented replies null.
package f2;

import g2.f_2;

import java.util.Collections;

public class q_2 {
    private final f_2.Reply reply;

    public q_2(f_2.Reply reply) {
        this.reply = reply;
    }

    public void d(Object value) {
        reply.reply(Collections.singletonList(value));
    }

    public void b() {
        reply.reply(null);
    }
}
