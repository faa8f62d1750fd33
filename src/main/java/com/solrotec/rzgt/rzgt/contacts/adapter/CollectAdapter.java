/*
 * Fills a list view with favourite-contact rows, each showing an avatar, a name, a department line
 * and call and message buttons. setUsers swaps in a new list and asks the view to redraw. getView
 * then inflates a row or reuses one, keeps a CollectViewHolder in the view's tag and has it bind
 * the item at that position. Button taps go back, together with the tapped item, to the
 * CollectActionListener given at construction. One BitmapUtils instance is shared by all rows.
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
import com.solrotec.rzgt.bean.CollectBean;
import com.solrotec.rzgt.rzgt.widget.CircleImageView;
import yjlc.utils.PhoneUtils;

import java.util.List;

/**
 * 收藏联系人列表的适配器
 */
public class CollectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setUsers is called; meanwhile the count is 0 and getItem returns null.
     */
    private List<CollectBean> users = null;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment.
     */
    private CollectViewHolder holder;
    private CollectActionListener listener;
    protected com.hyphenate.easeui.utils.BitmapUtils bitmapUtils;

    public CollectAdapter(Context context, CollectActionListener listener) {
        this.context = context;
        this.listener = listener;
        // Created once and reused for every row's avatar, which is why each bind sets its default
        // images again before displaying.
        bitmapUtils = new com.hyphenate.easeui.utils.BitmapUtils(context);
    }

    /**
     * The list is stored by reference, so later changes to it reach the screen only after another
     * notifyDataSetChanged.
     */
    public void setUsers(List<CollectBean> users) {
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
        // A non-null convertView was inflated earlier by this method, so its tag already holds a
        // CollectViewHolder.
        View view = convertView;
        try {
            if (view == null) {
                view = View.inflate(context, R.layout.wode_collect_listview, null);
                holder = new CollectViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (CollectViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // If inflating or reading the tag throws, the row is returned without binding;
            // convertView may be null here.
            return view;
        }

        try {
            // Any exception while binding is dropped, and a recycled row then keeps what it showed
            // before.
            holder.bindData(position);
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * ViewHolder
     */
    private class CollectViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView deptView;
        TextView sectionView;
        RelativeLayout callButton;
        RelativeLayout messageButton;

        public CollectViewHolder(View view) {

            initViews(view);
        }

        /**
         * 初始化组件
         *
         * @param view
         */
        private void initViews(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.user_pic);
            sectionView = (TextView) view.findViewById(R.id.tv_catagory);
            // The category header in this layout is never shown for favourites.
            sectionView.setVisibility(View.GONE);
            nameView = (TextView) view.findViewById(R.id.user_name);
            deptView = (TextView) view.findViewById(R.id.tex_bum);
            callButton = (RelativeLayout) view.findViewById(R.id.btn_call);
            messageButton = (RelativeLayout) view.findViewById(R.id.btn_mess);
        }

        public void bindData(final int position) {

            final CollectBean user = users.get(position);

            String name = user.getUserName();
            user.getDeptName();

            String deptName2 = user.getDeptName2();
            String phoneNum = user.getPhoneNum();

            // Only the call button depends on the number; the message button stays visible either
            // way.
            if (TextUtils.isEmpty(phoneNum) || !PhoneUtils.isPhoneNumber(phoneNum)) {
                callButton.setVisibility(View.GONE);
            } else {
                callButton.setVisibility(View.VISIBLE);
            }

            nameView.setText(name);
            deptView.setText(deptName2);

            // 1: 呼叫电话, 2: 发短信
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user captured at bind time is sent, so a recycled row reports the
                    // contact it shows now.
                    listener.onItemAction(1, user);
                }
            });

            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(2, user);
                }
            });
            // A placeholder drawn from the user's name is set as both the loading and the failure
            // image before display, so each avatar gets its own fallback.
            Bitmap bmp = BitmapUtils.createDefaultUserBitmap(users.get(position).getUserName());
            bitmapUtils.configDefaultLoadingImage(bmp);
            bitmapUtils.configDefaultLoadFailedImage(bmp);

            bitmapUtils.display(avatarView, users.get(position).getHeadUrl());


        }
    }

    /**
     * Implemented by the screen that owns the list; it is called from a button click with the
     * tapped favourite and the action code.
     */
    public interface CollectActionListener {
        void onItemAction(int action, CollectBean user);
    }

}
