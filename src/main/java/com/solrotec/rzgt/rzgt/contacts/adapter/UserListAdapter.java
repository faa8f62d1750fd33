/*
 * Fills a list view with contact rows showing an avatar, a name, a department line and call and
 * message buttons. setUsers replaces the list and triggers a redraw. getView inflates a row or
 * reuses one, finds most of its views, keeps a UserViewHolder in its tag and binds the contact at
 * that position. Taps on the buttons go to the UserActionListener with the contact, and one
 * BitmapUtils instance serves every row's avatar.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.BitmapUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.rzgt.widget.CircleImageView;
import yjlc.utils.PhoneUtils;

import java.util.List;

/**
 * 用户列表的适配器
 */
public class UserListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setUsers is called; the count is 0 and getItem returns null meanwhile.
     */
    private List<UserList> users = null;
    /**
     * Reassigned on every getView call and used by bindData to reach the row's views.
     */
    private UserViewHolder holder;
    private UserActionListener listener;
    protected com.hyphenate.easeui.utils.BitmapUtils bitmapUtils;

    public UserListAdapter(Context context, UserActionListener listener) {
        this.context = context;
        this.listener = listener;
        bitmapUtils = new com.hyphenate.easeui.utils.BitmapUtils(context);
    }

    /**
     * The list is stored by reference, so later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setUsers(List<UserList> users) {
        this.users = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (users != null) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different contact once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        try {
            if (view == null) {
                // Uses the same row layout as the favourites list.
                view = View.inflate(context, R.layout.wode_collect_listview, null);
                holder = new UserViewHolder(view);
                // Everything except the two buttons is found here; initViews finds only the
                // buttons.
                holder.nameView = (TextView) view.findViewById(R.id.user_name);
                holder.categoryView = (TextView) view.findViewById(R.id.tv_catagory);
                holder.avatarView = (CircleImageView) view.findViewById(R.id.user_pic);
                holder.txNameView = (TextView) view.findViewById(R.id.tx_name);
                holder.deptView = (TextView) view.findViewById(R.id.tex_bum);
                view.setTag(holder);
            } else {
                holder = (UserViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // If inflating or reading the tag throws, the row is returned without binding.
            return view;
        }

        try {
            // Binding errors are dropped, so a recycled row keeps what it showed before.
            holder.bindData(position);
        } catch (Exception e) {

        }

        return view;
    }

    /**
     * ViewHolder
     */
    private class UserViewHolder {
        TextView deptView;
        CircleImageView avatarView;
        TextView nameView;
        TextView categoryView;
        TextView txNameView;
        RelativeLayout callButton;
        RelativeLayout messageButton;

        public UserViewHolder(View view) {

            initViews(view);
        }

        /**
         * 初始化组件
         *
         * @param view
         */
        private void initViews(View view) {
            callButton = (RelativeLayout) view.findViewById(R.id.btn_call);
            messageButton = (RelativeLayout) view.findViewById(R.id.btn_mess);
        }

        public void bindData(final int position) {
            final UserList user = users.get(position);
            // The layout's category header is hidden on every bind.
            holder.categoryView.setVisibility(View.GONE);
            holder.nameView.setText(users.get(position).getUserName());
            holder.deptView.setText(user.getDeptName2());
            //加载头像
            String url =  users.get(position).getHeadUrl();

            // The shared BitmapUtils gets this user's name placeholder as loading and failure
            // image right before display, so no row keeps another's fallback.
            Bitmap bmp = BitmapUtils.createDefaultUserBitmap(users.get(position).getUserName());
            bitmapUtils.configDefaultLoadingImage(bmp);
            bitmapUtils.configDefaultLoadFailedImage(bmp);
            bitmapUtils.display(avatarView, url);


            String phoneNumber = user.getPhoneNum();

            // Only the call button depends on the number; the message button stays visible either
            // way.
            if (TextUtils.isEmpty(phoneNumber) || !PhoneUtils.isPhoneNumber(phoneNumber)) {
                callButton.setVisibility(View.GONE);
            } else {
                callButton.setVisibility(View.VISIBLE);
            }

            // 1: 呼叫电话, 2: 发短信
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the user captured at bind time, so a recycled row reports the contact
                    // it shows now.
                    listener.onItemAction(1, user);
                }
            });

            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(2, user);
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the list; it is called from a button click with the
     * tapped contact and the action code.
     */
    public interface UserActionListener {
        void onItemAction(int action, UserList user);
    }

}
