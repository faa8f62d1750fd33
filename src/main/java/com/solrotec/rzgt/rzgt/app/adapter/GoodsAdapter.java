/*
 * Binds GoodsManageBean records to rows of the listview_app_purchase_ht layout, with thirteen text
 * fields per row. setItems replaces the list and notifies the ListView, and getCount and getItem
 * read it. getView reuses inflated rows through a GoodsViewHolder kept in each view's tag.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.GoodsManageBean;

import java.util.List;

/**
 * 货品管理 适配器
 */
public class GoodsAdapter extends BaseAdapter{

    private List<GoodsManageBean> items = null;

    private Context context;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list itself, not a copy. A null list shows no rows.
     */
    public void setItems(List<GoodsManageBean> items) {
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
        // The row id is the position, so ids move whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        try {
            GoodsViewHolder holder;
            // Only a new row is inflated. A recycled one reuses the holder from its tag, which
            // skips thirteen findViewById calls.
            if(view == null) {
                view = View.inflate(context, R.layout.listview_app_purchase_ht, null);
                holder = new GoodsViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (GoodsViewHolder) view.getTag();
            }
            // A failure in binding is swallowed and the view is returned anyway, so a recycled row
            // keeps its old text.
            try {
                holder.bindItem(position);
            } catch (Exception e) {
            }
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Non-static inner class, so it reads the enclosing adapter's items field when binding.
     */
    private class GoodsViewHolder {

        /**
         * id   标号
         * type   类别
         * name    名称
         * pbsName    pbs 名称
         * itemName  预算名称
         * specType   规格型号
         * goodsNo    物料编码
         * quantity   数量
         * unit     单位
         * manufacturer  设备厂商
         * price        单价
         * currencyType   币种
         * taxRate    税率
         */
        TextView id, type, name, pbsName, itemName, specType, goodsNo, quantity, unit,
         manufacturer, price, currencyType, taxRate;

        public GoodsViewHolder(View itemView) {
            // Views are looked up once per inflated row and reused for every later item.
            bindViews(itemView);
        }


        private void bindViews(View itemView) {
            // Each field maps to one id in the row layout. An id missing from the layout leaves
            // its field null, and bindItem then throws, which getView swallows.
            id = (TextView) itemView.findViewById(R.id.tex_id);
            type = (TextView) itemView.findViewById(R.id.tex_lx);
            name = (TextView) itemView.findViewById(R.id.tex_mc);
            pbsName = (TextView) itemView.findViewById(R.id.tex_pbs);
            itemName = (TextView) itemView.findViewById(R.id.tex_ys);
            specType = (TextView) itemView.findViewById(R.id.tex_xh);
            goodsNo = (TextView) itemView.findViewById(R.id.tex_bm);
            quantity = (TextView) itemView.findViewById(R.id.tex_num);
            unit = (TextView) itemView.findViewById(R.id.tex_unit);
            manufacturer = (TextView) itemView.findViewById(R.id.tex_cs);
            price = (TextView) itemView.findViewById(R.id.tex_pr);
            currencyType = (TextView) itemView.findViewById(R.id.tex_bz);
            taxRate = (TextView) itemView.findViewById(R.id.tex_sl);

        }

        public void bindItem(int position) {
            // Fields are filled in a different order from bindViews, but each view gets exactly
            // one getter: id shows getPx and price shows the currency price.
            GoodsManageBean bean = items.get(position);
            pbsName.setText(bean.getPbs_name());
            itemName.setText(bean.getItem_name());
            id.setText(bean.getPx());
            type.setText(bean.getCategory_name());
            name.setText(bean.getGoods_name());
            specType.setText(bean.getSpec_type());
            goodsNo.setText(bean.getGoods_no());
            quantity.setText(bean.getQuantity());
            unit.setText(bean.getUnit());
            manufacturer.setText(bean.getManufacturer());
            price.setText(bean.getCurrency_price());
            currencyType.setText(bean.getCurrency_type());
            taxRate.setText(bean.getTaxrate());
        }
    }

}
