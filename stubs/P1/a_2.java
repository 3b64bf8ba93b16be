// Stand-in for the ML Kit query type that EntryTable.queryList takes.
package P1;

public class a_2 {
}
