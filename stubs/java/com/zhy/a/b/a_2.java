// Stand-in for hongyang's base-adapter (com.zhy.adapter) written for this project, not the
// library's code. It does only what the app calls. Class and member names are the short
// (obfuscated) ones the app uses: this is the RecyclerView adapter, and a(...) fills one row.
package com.zhy.a.b;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.a.b.a.c;

import java.util.List;

/**
 * A RecyclerView adapter that inflates one layout per row and lets the subclass fill it in
 * a(...). It keeps the caller's list itself, so changes to that list show after
 * notifyDataSetChanged().
 */
public abstract class a_2<T> extends RecyclerView.Adapter<c> {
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
    public c onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new c(view);
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        a(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
