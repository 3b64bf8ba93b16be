// Stand-in for the WebView plugin's instance manager: the instances the Dart side created, by identity.
package n2;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class d_2 {
    private final Set<Object> instances = Collections.newSetFromMap(new IdentityHashMap<>());

    public void add(Object instance) {
        instances.add(instance);
    }

    /** Whether the instance is known. */
    public boolean d(Object instance) {
        return instances.contains(instance);
    }
}
