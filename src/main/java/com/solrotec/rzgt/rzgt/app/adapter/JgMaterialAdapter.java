/*
 * Binds JGMaterialManageBean records to rows of the listview_app_purchase_jg layout, with nine
 * text fields per row. setItems replaces the list and notifies the ListView, and getCount and
 * getItem read it. getView reuses inflated rows through a JgMaterialViewHolder stored in each
 * view's tag.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.JGMaterialManageBean;

import java.util.List;

/**
 * 材料管理 适配器
 */
public class JgMaterialAdapter extends BaseAdapter{

    private List<JGMaterialManageBean> items = null;

    private Context context;

    public JgMaterialAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list shows no rows.
     */
    public void setItems(List<JGMaterialManageBean> items) {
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
    public long getItemId(int i) {return i;}

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {
            JgMaterialViewHolder holder;
            // Only a new row is inflated. A recycled one reuses the holder from its tag.
            if(view == null) {
                view = View.inflate(context, R.layout.listview_app_purchase_jg, null);
                holder = new JgMaterialViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (JgMaterialViewHolder) view.getTag();
            }
            // Binding errors are swallowed and the view is still returned, so a recycled row then
            // shows its previous item.
            try {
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
    private class JgMaterialViewHolder {

        /**
         * about  供应商名称
         * pbsName    pbs名称
         * itemId  预算id
         * encoding  编码
         * vendorName  物料名称
         * model  型号
         * quantity 数量
         * unitPrice  单位
         * date  到货日期
         */
        TextView about, quantity, vendorName,
        unitPrice, date, pbsName, model, itemId, encoding;

        public JgMaterialViewHolder(View itemView) {
            // Looks up the nine TextViews once per inflated row.
            bindViews(itemView);
        }


        private void bindViews(View itemView) {
            // A missing id leaves its field null, which makes bindItem throw inside getView's
            // swallowed try.
            about = (TextView) itemView.findViewById(R.id.tex_about);
            quantity = (TextView) itemView.findViewById(R.id.tex_num);
            vendorName = (TextView) itemView.findViewById(R.id.tex_wlmc);
            unitPrice = (TextView) itemView.findViewById(R.id.tex_px);
            date = (TextView) itemView.findViewById(R.id.tex_date);
            pbsName = (TextView) itemView.findViewById(R.id.tex_pbs);
            model = (TextView) itemView.findViewById(R.id.tex_xh);
            itemId = (TextView) itemView.findViewById(R.id.tex_ys);
            encoding = (TextView) itemView.findViewById(R.id.tex_bm);
        }

        public void bindItem(int position) {
            // The field names differ from what they show: about gets the vendor name, vendorName
            // gets the material name, unitPrice gets the material unit and itemId gets getItem_id.
            JGMaterialManageBean jgMaterialManage = items.get(position);
            pbsName.setText(jgMaterialManage.getPbs_name());
            itemId.setText(jgMaterialManage.getItem_id());
            about.setText(jgMaterialManage.getVender_name());
            date.setText(jgMaterialManage.getNeed_supply_time());
            quantity.setText(jgMaterialManage.getMaterial_quantity());
            unitPrice.setText(jgMaterialManage.getMaterial_unit());
            model.setText(jgMaterialManage.getMaterial_model());
            encoding.setText(jgMaterialManage.getMaterial_encoding());
            vendorName.setText(jgMaterialManage.getMaterial_name());
        }
    }

}
