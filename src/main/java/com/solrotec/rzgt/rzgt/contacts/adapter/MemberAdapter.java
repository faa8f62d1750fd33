/*
 * Lists group members with a name and a round avatar, reusing recycled rows through a holder kept
 * in the view's tag. The avatar is loaded from the member's head URL when there is one. Otherwise
 * it is a fixed drawable for two specially named entries, or a head generated from the name.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.utils.BitmapUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.ListData;
import com.solrotec.rzgt.rzgt.user.UserDetailActivity;
import com.solrotec.rzgt.rzgt.widget.CircleImageView;

import java.util.List;

/**
 *  成员列表
 */
public class MemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount and getItem use it without a check. It is held by
     * reference from the constructor.
     */
    private List<ListData> items;

    public MemberAdapter(Context context, List<ListData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int item) {
        return items.get(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberHolder holder=null;
        if(convertView==null){
            holder=new MemberHolder();
            convertView=View.inflate(context, R.layout.group_member_adapter_layout, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.member_name);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.member_pic);

            convertView.setTag(holder);
        }else{
            holder= (MemberHolder) convertView.getTag();
        }
        ListData user = items.get(position);
        
        String name = user.getUserName();
        String avatarUrl = user.getHeadUrl();

        holder.nameText.setText(name);

        // A head URL that is empty, null, or the literal text "null" counts as missing.
        if ("null".equals(avatarUrl) || TextUtils.isEmpty(avatarUrl)) {//没有返回头像，按照字体图标


            // Entries whose name is exactly 添加 or 删除 get the tianjia and shanjian drawables rather
            // than a head built from the name.
            if(name.equals("添加")){
                holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.tianjia));
            }else if(name.equals("删除")){
                holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.shanjian));
            }else{
                // 默认图片
                UserDetailActivity.loadHead(context,holder.avatar, name);
            }

        }else {

            // A new loader is created on each bind, and it shows the app icon both while loading
            // and if loading fails.
            BitmapUtils imageLoader=new BitmapUtils(context);
            imageLoader.configDefaultLoadFailedImage(R.mipmap.app_icon);
            imageLoader.configDefaultLoadingImage(R.mipmap.app_icon);
            imageLoader.display(holder.avatar, avatarUrl);
        }

        return convertView;
    }



    class MemberHolder{
        TextView nameText;
        CircleImageView avatar;

    }


}
