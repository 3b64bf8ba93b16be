// Stand-in for the Flutter engine: only its messenger to the Dart side.
package io.flutter.embedding.engine;

import g2.f_2;

public class FlutterEngine {
    private final f_2 dartExecutor = new f_2();

    public f_2 getDartExecutor() {
        return dartExecutor;
    }
}
