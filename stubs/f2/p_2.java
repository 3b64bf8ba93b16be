// Stand-in for Flutter's method call: the method name and a map of arguments.
package f2;

import java.util.Map;

public class p_2 {
    public final String K;
    public final Map<String, Object> arguments;

    public p_2(String method, Map<String, Object> arguments) {
        this.K = method;
        this.arguments = arguments;
    }

    /** The argument of that name; null where absent. */
    public Object x(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
