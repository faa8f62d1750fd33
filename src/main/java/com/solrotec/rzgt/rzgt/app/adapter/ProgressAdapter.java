/*
 * Draws ProgressBean steps as a vertical timeline, one row per step. setProgressList stores the
 * list and redraws. getView inflates a row or reuses one, keeps its views in a holder tag and
 * binds the step. Binding shows the connector lines that fit the row's place in the list, splits
 * the completion time into a date and a time, and fills in the performer and result. Exceptions
 * while binding are swallowed.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.ProgressBean;

import java.util.List;

public class ProgressAdapter extends BaseAdapter {
    private Context context;

    /**
     * Set by getView just before bindView, so it points at the row being bound.
     */
    private ProgressViewHolder holder;

    private List<ProgressBean> progressList = null;

    public ProgressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stored by reference. Null gives zero rows.
     */
    public void setProgressList(List<ProgressBean> list) {
        progressList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return progressList != null ? progressList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if(progressList != null){
            return progressList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view with another tag type fails the cast, and it is returned unbound.
        try {

            if (view == null) {
                view = View.inflate(context, R.layout.ducha_approval_listview, null);
                holder = new ProgressViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ProgressViewHolder) view.getTag();
            }
        } catch (Exception e) {
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {}
        return view;
    }

    private class ProgressViewHolder {
        TextView dateText;
        TextView timeText;
        TextView topNameText;
        TextView contentText;
        ImageView picImage;
        TextView lineYText;
        TextView lineTText;

        public ProgressViewHolder(View v) {
            initViews(v);
        }

        private void initViews(View v) {
            dateText = (TextView) v.findViewById(R.id.date);
            timeText = (TextView) v.findViewById(R.id.time);
            topNameText = (TextView) v.findViewById(R.id.top_name);
            contentText = (TextView) v.findViewById(R.id.content);
            lineYText = (TextView)v.findViewById(R.id.line_y);
            picImage = (ImageView)v.findViewById(R.id.pic);
            lineTText = (TextView)v.findViewById(R.id.line_t);
        }

        public void bindView(int position) {

            ProgressBean bean = progressList.get(position);

            // The line below the marker is dropped only on the last row. With 3 steps, positions 0
            // and 1 show it and position 2 does not. GONE also frees its space.
            if(position==progressList.size()-1){
                lineYText.setVisibility(View.GONE);
            }else{
                lineYText.setVisibility(View.VISIBLE);
            }

            // The line above the marker is hidden on the first row with INVISIBLE, which keeps its
            // space so that the marker stays aligned with the other rows.
            if(position==0){
                lineTText.setVisibility(View.INVISIBLE);
            }else{
                lineTText.setVisibility(View.VISIBLE);
            }

            // completed time is "date time", split on the space
            String str =bean.getCompleted_time();
            // This splits on every single space. "D T" gives date "D" and time "T", while "D  T"
            // gives an empty time. A value with no space leaves the time empty, and a null value
            // leaves both date and time empty.
            String[] splitStr = str != null ? str.split("[ ]") : new String[0];

            dateText.setText(splitStr.length > 0 ? splitStr[0] : "");
            timeText.setText(splitStr.length > 1 ? splitStr[1] : "");
            // Performer and result texts are set on every bind, so recycled rows don't keep old
            // values.
            topNameText.setText(bean.getPerformer_name());
            contentText.setText(bean.getTask_result_desc());


        }
    }
}
