/*
 * Adapter for rows of approval people. It inflates approval_people_listview rows and caches the
 * title, name and time TextViews of each row in a view holder. The constructor sets only the
 * context, and the people list starts null. While the list is null, getCount reports 0.
 */
package com.solrotec.rzgt.rzgt.upcoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.EmptyBean;

import java.util.List;

public class ApprovalPeoAdapter extends BaseAdapter {
    private Context context;
    private List<EmptyBean> people=null;
    /**
     * Reassigned on every getView call to the holder of the row being built. It is only meaningful
     * within that call.
     */
    private ApprovalPeoViewHolder holder;
    public ApprovalPeoAdapter(Context context){
        this.context=context;
    }
    @Override
    public int getCount() {
        // Treats a null list as empty, so the ListView shows no rows.
        return people==null?0:people.size();
    }

    @Override
    public Object getItem(int i) {
        if(people!=null){
            return people.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        try {
            // A newly inflated row gets a holder built from its views, stored as the tag. A
            // recycled row reuses the holder from its tag.
            if (view == null) {
                view = View.inflate(context, R.layout.approval_people_listview, null);
                holder = new ApprovalPeoViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ApprovalPeoViewHolder) view.getTag();
            }
            holder.bind(i);
        } catch (Exception e) {
        }
        // Any exception above is swallowed silently. The view is returned as it stands, which is
        // null if inflation itself failed.
        return view;
    }

    private class ApprovalPeoViewHolder {
        TextView title,name,time;
        public ApprovalPeoViewHolder(View view) {
            bindViews(view);
        }

        /**
         * Looks up the three TextViews by id once per inflated row.
         */
        private void bindViews(View view) {
            title=(TextView)view.findViewById(R.id.top_tit);
            name=(TextView)view.findViewById(R.id.name);
            time=(TextView)view.findViewById(R.id.time);

        }
        public void bind(int i){

        }

    }
}
