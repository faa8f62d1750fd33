// Stand-in for hongyang's base-adapter (com.zhy.adapter) written for this project, not the
// library's code. It does only what the app calls.
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A RecyclerView holder that caches the child views looked up by id. */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's own view (the inflated layout). */
    public View getConvertView() {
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
    public ViewHolder setText(int viewId, String text) {
        TextView view = view(viewId);
        view.setText(text);
        return this;
    }

    /** Sets the view with this id VISIBLE when visible is true, GONE otherwise. */
    public ViewHolder setVisible(int viewId, boolean visible) {
        view(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Sets the image resource of the ImageView with this id. */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = view(viewId);
        view.setImageResource(resId);
        return this;
    }
}
