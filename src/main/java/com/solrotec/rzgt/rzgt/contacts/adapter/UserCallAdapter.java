/*
 * Lists people with an avatar, a name, a call button and a message button, and hands taps to the
 * UserActionListener given at construction. getView reuses recycled rows through the holder in the
 * view's tag, and bind fills the row for its position. bind hides the call button when the phone
 * number is empty or fails PhoneUtils.isPhoneNumber. All rows share one image loader, which each
 * bind reconfigures with a placeholder bitmap drawn from the user's name before showing the head
 * URL. Taps report ACTION_CALL or ACTION_SMS together with the user bound to that row.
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

import java.util.List;

import yjlc.utils.PhoneUtils;

public class UserCallAdapter extends BaseAdapter {

    private Context context;
    private List<UserList> users = null;
    /**
     * Overwritten by each getView call, so it refers to the holder of the last row handled.
     */
    private UserCallHolder currentHolder;
    private UserActionListener actionListener;
    protected com.hyphenate.easeui.utils.BitmapUtils imageLoader;

    public UserCallAdapter(Context context, UserActionListener listener) {
        this.context = context;
        this.actionListener = listener;
        imageLoader = new com.hyphenate.easeui.utils.BitmapUtils(context);
    }

    public void setUsers(List<UserList> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        if (users != null) {
            return users.get(location);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View mem_view;

        try {
            if (convertView == null) {
                // The holder constructor finds only the two buttons. The text views and avatar are
                // assigned right after it, so bind works only on holders created through this
                // path.
                mem_view = View.inflate(context, R.layout.adapter_wode_bumen_mem_listview, null);
                currentHolder = new UserCallHolder(mem_view);

                currentHolder.nameText = (TextView) mem_view.findViewById(R.id.user_name);
                currentHolder.categoryText = (TextView) mem_view.findViewById(R.id.tv_catagory);
                currentHolder.avatar = (CircleImageView) mem_view.findViewById(R.id.user_pic);
                currentHolder.extraText = (TextView) mem_view.findViewById(R.id.tx_name);
                // 缓存到holder中
                mem_view.setTag(currentHolder);
            } else {
                mem_view = convertView;
                currentHolder = (UserCallHolder) convertView.getTag();
            }
        } catch (Exception e) {
            return convertView;
        }
        try {
            currentHolder.bind(position);
        } catch (Exception e) {
        }

        return mem_view;
    }

    private class UserCallHolder {

        CircleImageView avatar;
        TextView nameText;
        TextView categoryText;
        RelativeLayout callButton;
        RelativeLayout messageButton;
        TextView extraText;

        public UserCallHolder(View rootView) {
            bindViews(rootView);
        }

        /**
         * Only the two buttons are looked up here. getView assigns the other views.
         */
        private void bindViews(View rootView) {


            callButton = (RelativeLayout) rootView.findViewById(R.id.btn_call);
            messageButton = (RelativeLayout) rootView.findViewById(R.id.btn_mess);

        }

        public void bind(int position) {

            final UserList user = users.get(position);
            // The category label is always hidden in this list.
            categoryText.setVisibility(View.GONE);
            nameText.setText(users.get(position).getUserName());

//          头像
            String iconUrl=users.get(position).getHeadUrl();
            // Built from this row's name and set on the shared loader just before display, so this
            // row's request starts with its own user's placeholder configured.
            Bitmap loadingBitmap = BitmapUtils.createDefaultUserBitmap(users.get(position).getUserName());
            imageLoader.configDefaultLoadingImage(loadingBitmap);
            imageLoader.configDefaultLoadFailedImage(loadingBitmap);
            imageLoader.display(avatar, iconUrl);

            String phoneNum = user.getPhoneNum();
            if (TextUtils.isEmpty(phoneNum) || !PhoneUtils.isPhoneNumber(phoneNum)){//不是电话号码直接屏蔽按钮
                callButton.setVisibility(View.GONE);
            } else {
                callButton.setVisibility(View.VISIBLE);
            }

            // Set on every bind. The listeners capture the final user from this bind, so a
            // recycled row reports the user it now shows.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserAction(UserActionListener.ACTION_CALL,user);
                }
            });
            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserAction(UserActionListener.ACTION_SMS,user);
                }
            });
        }
    }

    public interface UserActionListener{

        /**
         * Action codes passed as the first argument of onUserAction: 1 for a call, 2 for a
         * message.
         */
        static final int ACTION_CALL = 1;
        static final int ACTION_SMS = 2;

        void onUserAction(int action, UserList user);

    }

}
