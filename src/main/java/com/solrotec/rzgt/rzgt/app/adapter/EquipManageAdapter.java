/*
 * Lists EquipManageBean records, one row per bean. Each row has ten TextViews in a layout shared
 * in form with the material list. setEquipList stores the list and triggers a redraw. getView
 * inflates a row or reuses one, caches its views in a holder kept as the view tag, and copies the
 * bean's string fields into them. Exceptions during inflating or binding are caught, and the row
 * is returned unchanged.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.EquipManageBean;

import java.util.List;

public class EquipManageAdapter extends BaseAdapter {

    private Context context;

    private List<EquipManageBean> equipList = null;

    public EquipManageAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to it appear only after another notify. A
     * null list gives zero rows.
     */
    public void setEquipList(List<EquipManageBean> list) {
        equipList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 0 while no list has been set.
        return equipList != null ? equipList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if (equipList != null) {
            // An index outside the list throws IndexOutOfBoundsException from List.get.
            return equipList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A local holder, so each call binds only the row view it was given.
        EquipManageViewHolder holder;
        try {

            // Only a missing recycled view costs an inflate and ten lookups. Reused rows take
            // their holder from the tag.
            if (view == null) {
                view = View.inflate(context, R.layout.listview_app_purchase_eq, null);
                holder = new EquipManageViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (EquipManageViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // A view whose tag is not this holder type makes the cast throw. It is returned
            // without being bound.
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {
        }
        return view;
    }

    private class EquipManageViewHolder {
        TextView numText;
        TextView aboutText;
        TextView materialNameText;
        TextView unitText;
        TextView dateText;
        TextView pbsText;
        TextView modelText;
        TextView projectNameText;
        TextView noText;
        TextView innerText;

        public EquipManageViewHolder(View v) {
            initViews(v);
        }

        /**
         * The ids pair with these fields as written, for example tex_ys feeds projectNameText and
         * tex_px feeds unitText. Check the layout before renaming either side.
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
            innerText = (TextView) v.findViewById(R.id.tex_inner);


        }

        /**
         * Every field is written on each bind, so a reused row never keeps the text of an earlier
         * bean.
         */
        public void bindView(int position) {

            EquipManageBean bean = equipList.get(position);

            pbsText.setText(bean.getPbs_name());
            projectNameText.setText(bean.getPrj_name());
            aboutText.setText(bean.getEquip_category());
            dateText.setText(bean.getDate_to());
            numText.setText(bean.getEquip_num());
            unitText.setText(bean.getUnit());
            modelText.setText(bean.getEquip_model());
            noText.setText(bean.getEquip_no());
            // The view held as materialNameText shows the equipment name.
            materialNameText.setText(bean.getEquip_name());
            // The only field beyond the material list's set, shown in the tex_inner view.
            innerText.setText(bean.getIs_innernal());

        }
    }
}
