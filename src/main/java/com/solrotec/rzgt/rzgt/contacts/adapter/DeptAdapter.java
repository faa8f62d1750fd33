/*
 * Supplies department rows to a list view. setDepts swaps in the list and refreshes, and getCount
 * and getItem treat a null list as empty. getView reuses a recycled row through the holder stored
 * in its tag, then binds the department at that position. The constructor flag picks the row mode.
 * With counts shown, the count view and its container are visible. Without them, both are hidden,
 * the department matching the saved user department preference is drawn in red, and the others are
 * drawn in a dark color.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.DeptBean;

import java.util.List;

public class DeptAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setDepts is called. The list is kept by reference, so later edits by the caller
     * show only after another setDepts or a refresh.
     */
    private List<DeptBean> depts = null;
    /**
     * Overwritten on every getView call, so it refers only to the row currently being handled.
     */
    private DeptHolder currentHolder;
    private boolean showCount;

    public DeptAdapter(Context context, boolean showCount) {
        this.context = context;
        this.showCount = showCount;
    }

    public void setDepts(List<DeptBean> depts) {
        this.depts = depts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return depts != null ? depts.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        if (depts != null) {
            return depts.get(location);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View mem_view;

        try {
            // A fresh row is inflated and gets a new holder in its tag. A recycled row already
            // carries the holder made when it was first inflated, so the view lookups run once per
            // row view.
            if (convertView == null) {
                mem_view = View.inflate(context, R.layout.company_member_listview, null);
                currentHolder = new DeptHolder(mem_view);

                // 缓存到holder中
                mem_view.setTag(currentHolder);
            } else {
                mem_view = convertView;
                currentHolder = (DeptHolder) convertView.getTag();
            }
        } catch (Exception e) {
            return convertView;
        }
        try {
            currentHolder.bind(position);
        } catch (Exception e) {
        }

        return mem_view;
    }

    private class DeptHolder {

        TextView nameText;
        TextView countText;
        View rootView;

        public DeptHolder(View rootView) {
            bindViews(rootView);
        }

        private void bindViews(View rootView) {

            nameText = (TextView) rootView.findViewById(R.id.text_name);
            countText = (TextView) rootView.findViewById(R.id.tex_num);
            // rootView here is the container found by its id, not the row passed in. bind shows or
            // hides it together with the count text.
            this.rootView = rootView.findViewById(R.id.relative_view);
        }

        public void bind(int position) {

            DeptBean dept = depts.get(position);
            String deptname = dept.getDeptName();

            nameText.setText(deptname);

            if (showCount) {
                countText.setVisibility(View.VISIBLE);
                this.rootView.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.INVISIBLE);
                this.rootView.setVisibility(View.INVISIBLE);
                // The match is exact string equality, so a department named Sales is highlighted
                // only when the stored value is exactly Sales.
                String bumen=ToolsPreferences.getPreferences("user_deptname");
                if(bumen.equals(deptname)){
                    nameText.setTextColor(context.getResources().getColor(R.color.color_red));
                }else{
                    nameText.setTextColor(context.getResources().getColor(R.color.black_deep));
                }
            }
            countText.setText(dept.getCount());
            countText.setVisibility(showCount ? View.VISIBLE : View.INVISIBLE);
        }

    }

}
