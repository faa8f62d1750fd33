// Stand-in for hongyang's base-adapter (com.zhy.adapter) written for this project, not the
// library's code. It does only what the app calls. Class and member names are the short
// (obfuscated) ones the app uses: this is the ListView adapter, and a(...) fills one row.
package com.zhy.a.a;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * A ListView adapter that inflates one layout per row and lets the subclass fill it in a(...).
 * It keeps the caller's list itself, so changes to that list show after notifyDataSetChanged().
 * The rows are built by {@link CommonAdapter}; a(...) gets them as a {@link c}.
 */
public abstract class a_2<T> extends CommonAdapter<T> {

    public a_2(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    /** Fills the row held by holder with item. */
    protected abstract void a(c holder, T item, int position);

    @Override
    protected final void convert(ViewHolder holder, T item, int position) {
        a(new c(holder), item, position);
    }
}
