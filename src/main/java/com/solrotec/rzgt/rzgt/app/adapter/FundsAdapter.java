/*
 * Binds FundsManage records to rows of the listview_app_purchase_htfk layout for a ListView, with
 * five text fields per row. setItems swaps the list and notifies the view, and getCount and
 * getItem read that list. getView reuses row views through a FundsViewHolder stored in each view's
 * tag.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.FundsManage;

import java.util.List;

/**
 * 费用管理 适配器
 */
public class FundsAdapter extends BaseAdapter{

    private List<FundsManage> items = null;

    private Context context;

    public FundsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list is allowed and shows no rows.
     */
    public void setItems(List<FundsManage> items) {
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
            // An index outside the list throws from List.get. A null list returns null instead.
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
            FundsViewHolder holder;
            // A recycled view already carries its holder in the tag, so inflation and view lookups
            // run only for new rows.
            if(view == null) {
                view = View.inflate(context, R.layout.listview_app_purchase_htfk, null);
                holder = new FundsViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (FundsViewHolder) view.getTag();
            }
            // Binding errors are swallowed and the row is still returned. A recycled row then
            // keeps the text of its previous item.
            try {
                holder.bindItem(position);
            } catch (Exception e) {
            }
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Non-static inner class, so bindItem reads the adapter's current items field at bind time.
     */
    private class FundsViewHolder {

        /**
         * id   标号
         * ratio   比例
         * amount    结算金额
         * paymentTerms    付款条件
         * paymentMethod  付款方式
         */
        TextView id, ratio, amount, paymentTerms, paymentMethod;

        public FundsViewHolder(View itemView) {
            // Looks up the five TextViews once per inflated row and reuses them for every item
            // later bound into it.
            bindViews(itemView);
        }


        private void bindViews(View itemView) {
            id = (TextView) itemView.findViewById(R.id.tex_id);
            ratio = (TextView) itemView.findViewById(R.id.tex_lx);
            amount = (TextView) itemView.findViewById(R.id.tex_mc);
            paymentTerms = (TextView) itemView.findViewById(R.id.tex_pbs);
            paymentMethod = (TextView) itemView.findViewById(R.id.tex_ys);
        }

        public void bindItem(int position) {
            // position must lie within items. Each getter's result goes straight to setText.
            FundsManage fundsManage = items.get(position);
            id.setText(fundsManage.getFund_pro_px());
            ratio.setText(fundsManage.getSettlement_ratio());
            amount.setText(fundsManage.getSettlement_amount());
            paymentTerms.setText(fundsManage.getPayment_terms());
            paymentMethod.setText(fundsManage.getPayment_method());
        }
    }

}
