// Stand-in for Flutter's message codec; messages here travel as plain objects.
package io.flutter.plugin.common;

public class MessageCodec<T> {
}
