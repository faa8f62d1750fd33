/*
 * Lists contacts under letter headers and answers section lookups for a list view. A section is
 * the character code of a contact's upper-cased first letter, with '#' standing in when it is
 * empty. getPositionForSection finds the first row with a given code, and a row shows its header
 * only when it is that row, so contacts sharing a letter need to be adjacent to get a single
 * header. The list comes once through the constructor and has no setter. Rows are bound through a
 * SectionViewHolder, and button taps go to the SectionActionListener.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hyphenate.easeui.utils.BitmapUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.rzgt.widget.CircleImageView;
import yjlc.utils.PhoneUtils;

import java.util.List;

/**
 * 联系人列表的Adapter
 */
public class SectionUserAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Held by reference from the constructor; getItem assumes it is not null.
     */
    private List<UserList> users = null;

    /**
     * Set by getView just before binding; bindData reads its views through this field.
     */
    private SectionViewHolder holder;
    private SectionActionListener listener;
    protected com.hyphenate.easeui.utils.BitmapUtils bitmapUtils;

    public SectionUserAdapter(Context context, List<UserList> users, SectionActionListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
        bitmapUtils = new com.hyphenate.easeui.utils.BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top. Each bind calls it once, so binding a row takes time in
        // proportion to the list size.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = users.get(i).getFirstLetter();
            if (TextUtils.isEmpty(sortStr)) {
                sortStr = "#";
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            // Example: with first letters "a", "A", "b", section 65 gives 0 and section 66 gives
            // 2.
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // Reached when no row has the code, for example 90 ('Z') in a list with no Z names.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the code of the upper-cased first character, for example "a" gives 65.
        // An empty first letter counts as '#', as in getPositionForSection.
        String sortStr = users.get(position).getFirstLetter();
        if (TextUtils.isEmpty(sortStr)) {
            sortStr = "#";
        }
        return sortStr.toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; the grouping is carried only by the two index methods.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                view = View.inflate(context, R.layout.wode_bumen_mem_listview, null);
                holder = new SectionViewHolder(view);
                // These four views are found here, because initViews only finds the two buttons.
                holder.nameView = (TextView) view.findViewById(R.id.user_name);
                holder.sectionView = (TextView) view.findViewById(R.id.tv_catagory);
                holder.avatarView = (CircleImageView) view.findViewById(R.id.user_pic);
                holder.txNameView = (TextView) view.findViewById(R.id.tx_name);
                view.setTag(holder);
            } else {
                holder = (SectionViewHolder) view.getTag();
            }
        } catch (Exception e) {
            // If inflating or reading the tag throws, the row is returned without binding.
            return view;
        }

        try {
            // Binding errors are dropped, so a recycled row keeps its previous header, name and
            // avatar.
            holder.bindData(position);
        } catch (Exception e) {

        }

        return view;
    }

    /**
     * ViewHolder
     */
    private class SectionViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView sectionView;
        TextView txNameView;
        RelativeLayout callButton;
        RelativeLayout messageButton;

        public SectionViewHolder(View view) {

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
            int section = getSectionForPosition(position);

            // With first letters "a", "A", "b", rows 0 and 2 get headers and row 1 does not,
            // because row 1 maps to section 65, whose first row is 0.
            if (position == getPositionForSection(section)) {
                holder.sectionView.setVisibility(View.VISIBLE);
                // The header shows the raw first letter, so "b" appears lowercase and an empty
                // value gives an empty header rather than '#'.
                holder.sectionView.setText(user.getFirstLetter());
            } else {
                holder.sectionView.setVisibility(View.GONE);
            }

            holder.nameView.setText(users.get(position).getUserName());

            String phoneNumber = user.getPhoneNum();

            if (TextUtils.isEmpty(phoneNumber) || !PhoneUtils.isPhoneNumber(phoneNumber)) {
                // 号码为空或不是手机号时隐藏call按钮
                callButton.setVisibility(View.GONE);
            } else {
                callButton.setVisibility(View.VISIBLE);
            }

            // 加载头像
            String url = users.get(position).getHeadUrl();

            // A placeholder drawn from the user's name is set as both the loading and the failure
            // image before the head URL is displayed.
            Bitmap bmp = BitmapUtils.createDefaultUserBitmap(users.get(position).getUserName());
            bitmapUtils.configDefaultLoadingImage(bmp);
            bitmapUtils.configDefaultLoadFailedImage(bmp);
            bitmapUtils.display(holder.avatarView, url);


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
     * Called from a row's button click with action 1 for the call button or 2 for the message
     * button, and the tapped contact.
     */
    public interface SectionActionListener {
        void onItemAction(int action, UserList user);
    }

}
