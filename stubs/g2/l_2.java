// Stand-in for the pigeon message codec; messages here travel as plain objects.
package g2;

public class l_2 {
}
