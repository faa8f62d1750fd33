/*
 * Feeds a ListView with AppListBean rows. setAppList swaps in a new list and tells the view to
 * redraw. getView then inflates a row or reuses a recycled one, keeps the row's TextViews in a
 * holder stored as the view's tag, and binds the bean at that position. Any exception while
 * inflating or binding is swallowed, so that row is shown as it stands and the rest of the list
 * still draws.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppListBean;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Shared by all rows: getView sets it just before calling bindView, so inside bindView this
     * field and the holder running bindView are the same object.
     */
    private AppListViewHolder holder;

    /*
     * 待办事项列表
     */
    private List<AppListBean> appList = null;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference. A null list is allowed and gives zero rows.
     */
    public void setAppList(List<AppListBean> list) {
        appList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appList != null ? appList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if(appList != null){
            return appList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are only positions, so an id belongs to a slot and not to a bean.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {

            // A null view means no recycled row is available. The new row gets its holder as its
            // tag, so findViewById runs only once per row view.
            if (view == null) {
                view = View.inflate(context, R.layout.upcoming_adapter_laoyout, null);
                holder = new AppListViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (AppListViewHolder) view.getTag();
            }
        } catch (Exception e) {
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {}
        return view;
    }

    private class AppListViewHolder {
        TextView nameText;
        TextView typeText;
        TextView timeText;
        TextView draftText;

        public AppListViewHolder(View v) {
            initViews(v);
        }

        private void initViews(View v) {
            nameText = (TextView) v.findViewById(R.id.tex_name);
            typeText = (TextView) v.findViewById(R.id.tex_js);
            timeText = (TextView) v.findViewById(R.id.tex_time);
            draftText = (TextView) v.findViewById(R.id.tex_ng);
        }

        public void bindView(int position) {

            AppListBean bean = appList.get(position);
            holder.nameText.setText(bean.getTitle());
            holder.typeText.setText(bean.getType());
            // The type text is set but then hidden, so each row shows only title, receive time and
            // drafter.
            typeText.setVisibility(View.GONE);
            holder.timeText.setText(bean.getReceivetime());
            // The drafter name is shown after the fixed label; a null name is turned into the text
            // "null" by string concatenation.
            draftText.setText("拟稿人：" + bean.getDraftuser());


        }
    }
}
