/*
 * Lists ProjectToBean messages in the same four-text row layout as the other to-do style lists.
 * setProjectToList stores the list and redraws. getView inflates a row or reuses one, caches its
 * views in a holder tag, and binds the message title, creation time and performer. The type view
 * is hidden. Exceptions during inflating or binding are swallowed, and the row is returned as it
 * stands.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.ProjectToBean;

import java.util.List;

public class ProjectToAdapter extends BaseAdapter {
    private Context context;

    /**
     * Assigned in getView right before bindView runs, so it is the same holder that runs bindView.
     */
    private ProjectToViewHolder holder;

    /*
     * 待办事项列表
     */
    private List<ProjectToBean> projectToList = null;

    public ProjectToAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference. Null gives zero rows.
     */
    public void setProjectToList(List<ProjectToBean> list) {
        projectToList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projectToList != null ? projectToList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if(projectToList != null){
            return projectToList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {

            if (view == null) {
                view = View.inflate(context, R.layout.upcoming_adapter_laoyout, null);
                holder = new ProjectToViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ProjectToViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // A recycled view whose tag is another holder type fails the cast, and it is returned
            // unbound.
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {}
        return view;
    }

    private class ProjectToViewHolder {
        TextView nameText;
        TextView typeText;
        TextView timeText;
        TextView ngText;

        public ProjectToViewHolder(View v) {
            initViews(v);
        }

        private void initViews(View v) {
            nameText = (TextView) v.findViewById(R.id.tex_name);
            typeText = (TextView) v.findViewById(R.id.tex_js);
            timeText = (TextView) v.findViewById(R.id.tex_time);
            ngText = (TextView) v.findViewById(R.id.tex_ng);
        }

        public void bindView(int position) {

            ProjectToBean bean = projectToList.get(position);
            holder.nameText.setText(bean.getMsg_title());
            holder.typeText.setText(bean.getType());
            // The type is set but then hidden, so the row shows title, time and performer only.
            typeText.setVisibility(View.GONE);
            holder.timeText.setText(bean.getCreated_time());
            // The performer name follows a fixed label. A null name shows as the text "null".
            ngText.setText("拟稿人："+bean.getPerformer_name());

        }
    }
}
