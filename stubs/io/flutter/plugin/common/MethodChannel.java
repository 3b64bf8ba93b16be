// Stand-in for Flutter's method channel: hands each method call sent on its name to the handler.
package io.flutter.plugin.common;

import f2.p_2;
import f2.q_2;
import g2.f_2;
import g2.m_2;

public class MethodChannel {
    private final f_2 messenger;
    private final String name;

    public MethodChannel(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(m_2 handler) {
        messenger.setMessageHandler(name, (message, reply) -> handler.l((p_2) message, new q_2(reply)));
    }
}
