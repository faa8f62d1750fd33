// Stand-in for smartown's TableLayout library (win.smartown.android.library.tableLayout) written
// for this project, not the library's code. It does only what the app calls.
package win.smartown.android.library.tableLayout;

/** Supplies a table column by column. */
public interface TableAdapter {
    int getColumnCount();

    /** The cells of one column, top to bottom. */
    String[] getColumnContent(int column);
}
