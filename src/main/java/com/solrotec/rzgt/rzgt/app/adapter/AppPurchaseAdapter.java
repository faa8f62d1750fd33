/*
 * Backs a ListView with a list of strings, one row per string. getView inflates a row or reuses a
 * recycled one, keeps its two TextViews and ImageView in a holder stored as the tag, and then
 * calls bindView for the position. Exceptions from inflating or binding are caught, and the row is
 * returned as it is.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;

import java.util.List;

public class AppPurchaseAdapter extends BaseAdapter {
    private Context context;


    private List<String> itemList = null;

    public AppPurchaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference and the view is told to redraw. A null list gives zero rows.
     */
    public void setItemList(List<String> list) {
        itemList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count, or 0 while no list has been set.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if(itemList != null){
            return itemList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow slots, not strings.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A local holder, so each call works only with the holder of its own row view.
        AppPurchaseViewHolder holder;
        try {

            if (view == null) {
                view = View.inflate(context, R.layout.listview_app_purchase, null);
                holder = new AppPurchaseViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (AppPurchaseViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // A recycled view with a different tag makes the cast throw. The view comes back
            // unchanged.
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {}
        return view;
    }

    private class AppPurchaseViewHolder {
        TextView nameText;
        TextView addressText;
        ImageView picImage;

        public AppPurchaseViewHolder(View v) {
            initViews(v);
        }

        private void initViews(View v) {
            nameText = (TextView) v.findViewById(R.id.tex_name);
            addressText = (TextView) v.findViewById(R.id.tex_add);
            picImage = (ImageView)v.findViewById(R.id.image_pic);
        }

        public void bindView(int position) {

        }
    }
}
