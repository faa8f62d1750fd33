// Stand-in for hongyang's base-adapter (com.zhy.adapter) written for this project, not the
// library's code. It does only what the app calls. Class and member names are the short
// (obfuscated) ones the app uses: this is the ListView row holder.
package com.zhy.a.a;

import com.zhy.adapter.abslistview.ViewHolder;

/**
 * One list row, under the short names: it passes each call on to the row's {@link ViewHolder},
 * which caches the child views looked up by id.
 */
public class c {
    private final ViewHolder holder;

    c(ViewHolder holder) {
        this.holder = holder;
    }

    /** Sets the text of the TextView with this id. */
    public c a(int viewId, String text) {
        holder.setText(viewId, text);
        return this;
    }

    /** Sets the view with this id VISIBLE when visible is true, GONE otherwise. */
    public c a(int viewId, boolean visible) {
        holder.setVisible(viewId, visible);
        return this;
    }
}
