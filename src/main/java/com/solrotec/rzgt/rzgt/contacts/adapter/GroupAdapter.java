/*
 * Fills a list view with group rows showing the group name and a fixed group icon. setGroups
 * replaces the list and triggers a redraw; getView inflates a row or reuses one, keeps a
 * GroupViewHolder in its tag and binds the group at that position. No listener is taken, and rows
 * set no click handlers of their own.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.utils.BitmapUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.GroupBean;
import com.solrotec.rzgt.rzgt.widget.CircleImageView;

import java.util.List;

/**
 * 群组的列表的Adapter
 */
public class GroupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setGroups is called, and the count is 0 meanwhile.
     */
    private List<GroupBean> groups = null;
    /**
     * Points at the holder of the row most recently passed through getView.
     */
    private GroupViewHolder holder;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        if (groups != null) {
            return groups.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                view = View.inflate(context, R.layout.dission_group_child_item_layout, null);
                holder = new GroupViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // If inflating or reading the tag throws, the row is returned without binding.
            return view;
        }

        try {
            // Binding errors are dropped, leaving a recycled row with its old title.
            holder.bindData(position);
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * ViewHolder
     */
    private class GroupViewHolder {
        CircleImageView avatarView;
        TextView titleView;

        public GroupViewHolder(View view) {

            initViews(view);
        }

        /**
         * 初始化组件
         *
         * @param view
         */
        private void initViews(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.mem_pic);

            titleView = (TextView) view.findViewById(R.id.mem_title);
        }

        public void bindData(final int position) {

            // Only the group name is read from the bean; nothing else in it affects the row.
            String groupName = groups.get(position).getGroupName();

            titleView.setText(groupName);

            // 群头像统一使用默认图标
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            // A new BitmapUtils is built on every bind, with the group icon as both the loading
            // and the failure image.
            bitmapUtils.configDefaultLoadingImage(R.mipmap.qunzu);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.qunzu);
            // The icon's resource id is passed in string form where the contact adapters pass a
            // head URL.
            bitmapUtils.display(avatarView, String.valueOf(R.mipmap.qunzu));


        }

    }

}
