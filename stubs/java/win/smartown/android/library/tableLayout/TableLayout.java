// Stand-in for smartown's TableLayout library (win.smartown.android.library.tableLayout) written
// for this project, not the library's code. It does only what the app calls.
package win.smartown.android.library.tableLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a table given column by column: one vertical strip of single-line cells per column, side
 * by side. Each column is as wide as its widest cell; every cell has the same height, so rows
 * line up. Shorter columns are padded with empty cells.
 */
public class TableLayout extends LinearLayout {
    private static final int BORDER_COLOR = Color.parseColor("#DDDDDD");

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(final TableAdapter adapter) {
        if (adapter == null) {
            removeAllViews();
            return;
        }
        int count = adapter.getColumnCount();
        String[][] columns = new String[Math.max(count, 0)][];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = adapter.getColumnContent(i);
        }
        show(columns);
    }

    private void show(String[][] columns) {
        removeAllViews();
        int rows = 0;
        for (String[] column : columns) {
            if (column != null) {
                rows = Math.max(rows, column.length);
            }
        }
        for (String[] column : columns) {
            LinearLayout strip = new LinearLayout(getContext());
            strip.setOrientation(VERTICAL);
            for (int row = 0; row < rows; row++) {
                String text = column != null && row < column.length ? column[row] : null;
                strip.addView(cell(text), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            addView(strip, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int horizontal = dp(10);
        int vertical = dp(6);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        view.setText(text == null ? "" : text);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(Math.max(1, dp(0.5f)), BORDER_COLOR);
        view.setBackground(border);
        return view;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
