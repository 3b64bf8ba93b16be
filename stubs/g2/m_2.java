// Stand-in for Flutter's method call handler.
package g2;

import f2.p_2;
import f2.q_2;

public interface m_2 {
    void l(p_2 call, q_2 result);
}
