// Stand-in for the Flutter engine's messenger: carries messages, plain objects rather than bytes,
// between the native and the Dart side by channel name.
package g2;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    public interface Handler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, Handler handler) {
        handlers.put(channel, handler);
    }

    /** Hands the message to the channel's handler; replies null where none is registered. */
    public void send(String channel, Object message, Reply reply) {
        Handler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply);
        } else if (reply != null) {
            reply.reply(null);
        }
    }
}
