// Stand-in for the ML Kit exception that EntryTable.queryList throws.
package E1;

public class a_2 extends Exception {
}
