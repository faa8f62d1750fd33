/*
 * Shows users as avatar-and-name cells in a RecyclerView, with onCreateViewHolder and
 * onBindViewHolder delegating to createHolder and bindHolder. The list comes from the constructor
 * and is held by reference. The adapter has no setter, so changes are made to the caller's list,
 * followed by a notify. Each bind writes the position into the cell container's tag. A click reads
 * that tag back and passes it, with the container, to the listener set through
 * setItemClickListener.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.user.UserDetailActivity;
import com.solrotec.rzgt.rzgt.widget.CircleImageView;

import java.util.List;

import yjlc.utils.CommonUtils;

public class UserGridAdapter extends Adapter<UserGridAdapter.UserGridHolder> {

    private LayoutInflater inflater;
    private Context context = null;
    private List<UserList> items;
    public UserGridClickListener itemClickListener; // RecyclerView的监听器

    public UserGridAdapter(Context context,List<UserList> itemList) {
        this.context = context;
        this.items = itemList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(UserGridHolder holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public UserGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public  UserGridHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.img_row_bottom, parent, false);
        return new UserGridHolder(view);
    }

    public void bindHolder(final UserGridHolder holder, final int position) {
        UserList user = items.get(position);
        // A null entry leaves the name and icon as they were, but it still gets a tag and a click
        // handler.
        if (user != null) {
            // 绑定数据和点击事件

            holder.nameText.setText(user.getUserName());

            // With no head URL, the head is generated from the name through
            // UserDetailActivity.loadHead. Otherwise the URL is loaded through
            // TitleActivity.loadAvatar.
            if(TextUtils.isEmpty(user.getHeadUrl())){
                UserDetailActivity.loadHead(context, holder.icon, user.getUserName());
            }else{
                TitleActivity.loadAvatar(context,holder.icon,user.getHeadUrl());

            }

        }

        // Stored on the view so that a click reports the position of the latest bind. For example,
        // a cell rebound from position 2 to position 7 reports 7.
        holder.container.setTag(position);

        holder.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing and nothing is logged.
                if (itemClickListener != null) {
                    CommonUtils.log("点击的第几条数据：  :"+v.getTag());
                    itemClickListener.onItemClick(holder.container,(Integer)v.getTag());
                }
            }
        });


    }

    public void setItemClickListener(UserGridClickListener listener) {
        this.itemClickListener = listener;
    }

    class UserGridHolder extends RecyclerView.ViewHolder{
        private LinearLayout container;
        private CircleImageView icon;
        private TextView nameText;
        private LinearLayout markView;

        public UserGridHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            icon = (CircleImageView) itemView.findViewById(R.id.chatgroup_info_grid_item_icon);
            nameText = (TextView) itemView.findViewById(R.id.chatgroup_info_grid_item_text);
            markView = (LinearLayout) itemView.findViewById(R.id.click_member_mark);

        }
    }

    // Item点击所需的监听器
    public interface UserGridClickListener {
        void onItemClick(View view, int position);
    }
}
