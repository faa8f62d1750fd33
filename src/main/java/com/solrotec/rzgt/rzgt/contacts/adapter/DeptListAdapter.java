/*
 * Feeds department names into a RecyclerView, using the same row layout as the list-view
 * department adapter. onCreateViewHolder and onBindViewHolder simply delegate to createHolder and
 * bindHolder. setDepts replaces the list and refreshes, and a null list gives zero items, so
 * binding is never reached. Clicks on each row's main view are passed, with the bound position, to
 * the listener set through setItemClickListener, if there is one.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.DeptBean;

import java.util.List;

public class DeptListAdapter extends Adapter<DeptListAdapter.DeptViewHolder> {

    private LayoutInflater inflater;
    private Context context = null;
    private List<DeptBean> depts;
    /**
     * Public as well as settable. It may stay null, and then clicks are ignored.
     */
    public DeptItemClickListener itemClickListener; // RecyclerView的监听器


    public DeptListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return depts != null ? depts.size() : 0;
    }

    @Override
    public void onBindViewHolder(DeptViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public DeptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public  DeptViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.company_member_listview, parent, false);
        return new DeptViewHolder(view);
    }

    public void bindHolder(final DeptViewHolder holder, final int position) {
        DeptBean dept = depts.get(position);

        if (dept != null) {
            // 绑定数据和点击事件

            holder.numView.setText("");

            holder.nameView.setText(dept.getDeptName());

        }

        // A new listener is set on every bind and replaces the one from the row's previous
        // position. It reports the position captured at bind time, so a row bound at position 3
        // reports 3 until it is bound again.
        holder.mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {

                    itemClickListener.onItemClick(holder.mainView, position);
                }
            }
        });
    }

    public void setItemClickListener(DeptItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDepts(List<DeptBean> depts) {
        this.depts = depts;
        notifyDataSetChanged();
    }

    class DeptViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView numView;
        private RelativeLayout layout;
        private View mainView;

        public DeptViewHolder(View itemView) {
            super(itemView);
            // 找到控件
            nameView = (TextView) itemView.findViewById(R.id.text_name);
            numView = (TextView) itemView.findViewById(R.id.tex_num);
            layout = (RelativeLayout) itemView.findViewById(R.id.relative_view);
            mainView = (View) itemView.findViewById(R.id.main_view);

        }
    }

    // Item点击所需的监听器
    public interface DeptItemClickListener {
        void onItemClick(View view, int postion);
    }
}
