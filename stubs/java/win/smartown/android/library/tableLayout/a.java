// Stand-in for smartown's TableLayout library (win.smartown.android.library.tableLayout) written
// for this project, not the library's code. It does only what the app calls. The interface keeps
// the short (obfuscated) names some app code uses: it is the same contract as TableAdapter.
package win.smartown.android.library.tableLayout;

/** Supplies a table column by column: a() is the column count, a(int) one column's cells. */
public interface a {
    int a();

    String[] a(int column);
}
