// Stand-in for hongyang's base-adapter (com.zhy.adapter) written for this project, not the
// library's code. It does only what the app calls. Class and member names are the short
// (obfuscated) ones the app uses: this is the RecyclerView row holder.
package com.zhy.a.b.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A RecyclerView holder that caches the child views looked up by id. */
public class c extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    public c(View itemView) {
        super(itemView);
    }

    /** The row's own view (the inflated layout). */
    public View a() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /** Sets the text of the TextView with this id. */
    public c a(int viewId, String text) {
        TextView view = view(viewId);
        view.setText(text);
        return this;
    }

    /** Sets the view with this id VISIBLE when visible is true, GONE otherwise. */
    public c a(int viewId, boolean visible) {
        view(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Sets the image resource of the ImageView with this id. */
    public c a(int viewId, int resId) {
        ImageView view = view(viewId);
        view.setImageResource(resId);
        return this;
    }
}
