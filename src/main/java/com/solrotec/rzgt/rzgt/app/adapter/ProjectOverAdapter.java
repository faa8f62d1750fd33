/*
 * Lists ProjectOverBean records using the same row layout as the to-do style lists.
 * setProjectOverList stores the list and redraws. getView inflates a row or reuses one, keeps the
 * four TextViews in a holder tag and binds the bean at that position. Each row shows the title,
 * the status and the creator; the type is hidden. Inflating and binding errors are caught, and the
 * row is returned as it is.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.ProjectOverBean;

import java.util.List;

public class ProjectOverAdapter extends BaseAdapter {
    private Context context;

    /**
     * getView sets it right before bindView, so inside bindView holder.x and x are the same view.
     */
    private ProjectOverViewHolder holder;

    private List<ProjectOverBean> projectOverList = null;

    public ProjectOverAdapter(Context context) {
        this.context = context;
    }

    /**
     * Kept by reference. A null list gives zero rows.
     */
    public void setProjectOverList(List<ProjectOverBean> list) {
        projectOverList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projectOverList != null ? projectOverList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if(projectOverList != null){
            return projectOverList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {

            if (view == null) {
                view = View.inflate(context, R.layout.upcoming_adapter_laoyout, null);
                holder = new ProjectOverViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ProjectOverViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // The view is returned unbound when the cast of a foreign tag fails.
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {}
        return view;
    }

    private class ProjectOverViewHolder {
        TextView nameText;
        TextView typeText;
        TextView statusText;
        TextView creatorText;

        public ProjectOverViewHolder(View v) {
            initViews(v);
        }

        private void initViews(View v) {
            nameText = (TextView) v.findViewById(R.id.tex_name);
            typeText = (TextView) v.findViewById(R.id.tex_js);
            // The status goes into the layout's tex_time slot, which other lists using this layout
            // use for a time.
            statusText = (TextView) v.findViewById(R.id.tex_time);
            creatorText = (TextView) v.findViewById(R.id.tex_ng);
        }

        public void bindView(int position) {

            ProjectOverBean bean = projectOverList.get(position);
            holder.nameText.setText(bean.getProc_title());
            holder.typeText.setText(bean.getType());
            // The type text is written and then hidden, so it never shows.
            typeText.setVisibility(View.GONE);
            holder.statusText.setText(bean.getStatus());
            // The creator is shown after a fixed label. A null creator name shows as "null"
            // through concatenation.
            creatorText.setText("拟稿人："+bean.getCreator_name());

        }
    }
}
