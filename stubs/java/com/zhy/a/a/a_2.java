// Stand-in for hongyang's base-adapter (com.zhy.adapter) written for this project, not the
// library's code. It does only what the app calls. Class and member names are the short
// (obfuscated) ones the app uses: this is the ListView adapter, and a(...) fills one row.
package com.zhy.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter that inflates one layout per row and lets the subclass fill it in a(...).
 * It keeps the caller's list itself, so changes to that list show after notifyDataSetChanged().
 */
public abstract class a_2<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final int layoutId;

    public a_2(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /** Fills the row held by holder with item. */
    protected abstract void a(c holder, T item, int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        c holder;
        if (convertView == null || !(convertView.getTag() instanceof c)) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new c(view);
            view.setTag(holder);
        } else {
            holder = (c) convertView.getTag();
        }
        a(holder, getItem(position), position);
        return holder.convertView();
    }
}
