/*
 * Lists MaterialManageBean records, one row per bean. Each row has nine TextViews inflated from a
 * row layout. setMaterialList stores the list and asks for a redraw. getView inflates a row or
 * reuses one, keeps the looked-up views in a holder set as the view's tag, and copies each bean
 * string into its view. Exceptions from inflating or binding are caught, and the row is returned
 * without further change.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.MaterialManageBean;

import java.util.List;

public class MaterialManageAdapter extends BaseAdapter {

    private Context context;

    private List<MaterialManageBean> materialList = null;

    public MaterialManageAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept as is. Null is allowed and gives zero rows.
     */
    public void setMaterialList(List<MaterialManageBean> list) {
        materialList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count, 0 with no list.
        return materialList != null ? materialList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if (materialList != null) {
            // Out-of-range indexes throw from List.get.
            return materialList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not values taken from the beans.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Local rather than a field, so the holder always belongs to the view handled in this
        // call.
        MaterialManageViewHolder holder;
        try {

            // The tag lets reused rows skip the nine findViewById lookups.
            if (view == null) {
                view = View.inflate(context, R.layout.listview_app_purchase_fu, null);
                holder = new MaterialManageViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MaterialManageViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // A recycled view carrying another tag type fails the cast, and it comes back unbound.
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {
        }
        return view;
    }

    private class MaterialManageViewHolder {
        TextView numText;
        TextView aboutText;
        TextView materialNameText;
        TextView unitText;
        TextView dateText;
        TextView pbsText;
        TextView modelText;
        TextView projectNameText;
        TextView noText;

        public MaterialManageViewHolder(View v) {
            initViews(v);
        }

        /**
         * The view ids are paired with fields as written here, for example tex_ys with
         * projectNameText and tex_bm with noText.
         */
        private void initViews(View v) {
            aboutText = (TextView) v.findViewById(R.id.tex_about);
            numText = (TextView) v.findViewById(R.id.tex_num);
            materialNameText = (TextView) v.findViewById(R.id.tex_wlmc);
            unitText = (TextView) v.findViewById(R.id.tex_px);
            dateText = (TextView) v.findViewById(R.id.tex_date);
            pbsText = (TextView) v.findViewById(R.id.tex_pbs);
            modelText = (TextView) v.findViewById(R.id.tex_xh);
            projectNameText = (TextView) v.findViewById(R.id.tex_ys);
            noText = (TextView) v.findViewById(R.id.tex_bm);


        }

        /**
         * Every view is set on each call, so a recycled row loses the previous bean's text.
         */
        public void bindView(int position) {

            MaterialManageBean bean = materialList.get(position);

            pbsText.setText(bean.getPbs_name());
            projectNameText.setText(bean.getPrj_name());
            aboutText.setText(bean.getMaterial_category());
            dateText.setText(bean.getDate_to());
            numText.setText(bean.getMaterial_num());
            unitText.setText(bean.getUnit());
            modelText.setText(bean.getMaterial_model());
            noText.setText(bean.getMaterial_no());
            materialNameText.setText(bean.getMaterial_name());

        }
    }
}
