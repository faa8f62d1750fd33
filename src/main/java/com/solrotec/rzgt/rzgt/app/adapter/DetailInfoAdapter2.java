/*
 * Shows DetailLBean entries as name/value rows. Each row also has an arrow area that appears only
 * when the value is long. setDetailList removes the filtered entries from the caller's own list
 * before storing it, and then asks the view to redraw. getView inflates a row or reuses one,
 * caches the views in a holder tag and binds the entry at the position. Exceptions from binding
 * are swallowed.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.DetailLBean;

import java.util.List;

/**
 * Lists name/value pairs. Entries named "ID" or "id", and entries whose name and value are both
 * empty, are removed from the list when it is set.
 */
public class DetailInfoAdapter2 extends BaseAdapter {
    private Context context;

    /**
     * Set by getView right before each bindView call, so it always refers to the row being bound.
     */
    private DetailInfoViewHolder holder;

    /*
     * 详细字段列表
     */
    private List<DetailLBean> detailList = null;

    public DetailInfoAdapter2(Context context) {
        this.context = context;
    }

    /**
     * The removal works on the list passed in, so the caller sees the shortened list too. A null
     * list is stored as is and gives zero rows.
     */
    public void setDetailList(List<DetailLBean> list) {
        if (list != null) {
            // Walking from the end means a removal never shifts an index that is still to be
            // visited. For example, [ID, a, id] loses index 2, keeps index 1 and loses index 0,
            // which leaves [a].
            for (int i = list.size() - 1; i >= 0; i--) {
                DetailLBean bean = list.get(i);
                // Calling equals on the constant keeps a null name or value from throwing. A null
                // bean, or a null name with an empty value, stays in the list.
                if (bean != null && ("ID".equals(bean.getName()) || "id".equals(bean.getName())
                        || ("".equals(bean.getName()) && "".equals(bean.getValue())))) {
                    list.remove(i);
                }
            }
        }
        detailList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailList != null ? detailList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if(detailList != null){
            return detailList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, matching getItem's index.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {

            if (view == null) {
                view = View.inflate(context, R.layout.adapter_detailinfo_listview, null);
                holder = new DetailInfoViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (DetailInfoViewHolder) view.getTag();
            }
        } catch (Exception e) {
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {}
        return view;
    }

    private class DetailInfoViewHolder {
        TextView nameText;
        TextView valueText;
        ImageView arrowImage;
        RelativeLayout arrowLayout;



        public DetailInfoViewHolder(View v) {
            initViews(v);
        }


        private void initViews(View v) {
            nameText = (TextView) v.findViewById(R.id.tex_name);
            valueText = (TextView) v.findViewById(R.id.tex_value);
            arrowImage = (ImageView)v.findViewById(R.id.img_to);
            arrowLayout = (RelativeLayout)v.findViewById(R.id.re_to);
        }

        public void bindView(int position) {

            // A null name or value makes the checks below throw. getView swallows that, so a
            // reused row keeps the texts it showed before.
            DetailLBean bean = detailList.get(position);

            // id fields and fully empty entries are dropped from the list
            if(bean.getName().equals("ID") || bean.getName().equals("id")){
                detailList.remove(position);
            }else if(bean.getName().equals("") && bean.getValue().equals("")){
                detailList.remove(position);
            }else {
                nameText.setText(bean.getName());
                valueText.setText(bean.getValue());

                // Value length decides the arrow: "12345678901" (11 chars) shows it, while
                // "1234567890" (10 chars) hides it. The GONE branch resets rows that are reused
                // after showing a long value.
                if(bean.getValue().length()>10){
                    arrowLayout.setVisibility(View.VISIBLE);
                }else{
                    arrowLayout.setVisibility(View.GONE);
                }
            }

        }
    }
}
