// Stand-in for hongyang's base-adapter (com.zhy.adapter) written for this project, not the
// library's code. It does only what the app calls. Class and member names are the short
// (obfuscated) ones the app uses: this is the ListView row holder.
package com.zhy.a.a;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** Holds one list row's view and caches the child views looked up by id. */
public class c {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    c(View convertView) {
        this.convertView = convertView;
    }

    View convertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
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
}
