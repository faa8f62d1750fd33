/*
 * Binds TenderItem records to rows of the listview_app_purchase_ztb layout, with five text fields
 * per row. setItems replaces the list and notifies the ListView, and getCount and getItem read it.
 * getView reuses inflated rows through a ZtbViewHolder kept in each view's tag.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.TenderItem;

import java.util.List;

/**
 * 招投标 适配器
 */
public class ZtbAdapter extends BaseAdapter{

    private List<TenderItem> items = null;

    private Context context;

    public ZtbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list shows no rows.
     */
    public void setItems(List<TenderItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if (items != null) {
            // An index outside the list throws from List.get. A null list returns null.
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {
            ZtbViewHolder holder;
            if(view == null) {
                // Only a new row is inflated. A recycled one reuses the holder from its tag.
                view = View.inflate(context, R.layout.listview_app_purchase_ztb, null);
                holder = new ZtbViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ZtbViewHolder) view.getTag();
            }
            try {
                // Binding errors are swallowed and the view is returned anyway, so a recycled row
                // keeps its old text.
                holder.bindItem(position);
            } catch (Exception e) {
            }
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Non-static inner class, so bindItem reads the adapter's current items field.
     */
    private class ZtbViewHolder {


        public ZtbViewHolder(View itemView) {
            bindViews(itemView);
        }

        private TextView bidNo;
        private TextView bidName;
        private TextView description;
        private TextView unit;
        private TextView num;

        private void bindViews(View itemView) {
            // A missing id leaves its field null, and bindItem then throws inside getView's
            // swallowed try.
            bidNo = (TextView) itemView.findViewById(R.id.tex_bh);
            bidName = (TextView) itemView.findViewById(R.id.tex_bm);
            description = (TextView) itemView.findViewById(R.id.tex_ms);
            unit = (TextView) itemView.findViewById(R.id.tex_unit);
            num = (TextView) itemView.findViewById(R.id.tex_num);
        }

        public void bindItem(int position) {
            // The field names differ from what they show: bidNo gets the title, bidName the code,
            // description the budget, unit the start date and num the end date.
            TenderItem item = items.get(position);
            bidNo.setText(item.getTitle());
            bidName.setText(item.getCode());
            description.setText(item.getBudget());
            unit.setText(item.getStartDate());
            num.setText(item.getEndDate());
        }
    }

}
