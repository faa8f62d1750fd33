package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppcenterBean;

import java.util.List;

/**
 * 应用中心 适配器
 */
public class AppCenterAdapter extends BaseAdapter{

    /**
     * Apps shown as tiles; a trailing "添加" tile is appended after them.
     */
    private List<AppcenterBean> appList = null;

    private Context context;

    private BitmapUtils imageLoader;

    /**
     * One shared field, reassigned on every getView call.
     */
    private AppCenterViewHolder holder;

    public AppCenterAdapter(Context context) {
        this.context = context;
        imageLoader = new BitmapUtils(context);
    }

    public void setAppList(List<AppcenterBean> appList) {
        this.appList = appList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the add tile. A null list shows nothing, not even the add tile.
        return appList != null ? appList.size() + 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        // The add tile past the list has no item.
        if (appList != null && i < appList.size()) {
            return appList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {
            if(view == null) {
                view = View.inflate(context, R.layout.app_adapter_laoyout, null);
                holder = new AppCenterViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (AppCenterViewHolder) view.getTag();
            }
            try {
                holder.bindItem(position);
            } catch (Exception e) {
            }
        } catch (Exception e) {

        }
        return view;
    }


    private class AppCenterViewHolder {

        TextView nameView;
        ImageView iconView;
        TextView totalView;
        TextView unreadView;

        public AppCenterViewHolder(View itemView) {
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.app_name);
            totalView = (TextView) itemView.findViewById(R.id.app_total);
            unreadView = (TextView) itemView.findViewById(R.id.unread_msg_number);
            iconView = (ImageView) itemView.findViewById(R.id.app_icon);

        }

        public void bindItem(int position) {
            // The slot just past the last app is the add tile.
            if(position == appList.size()) {
                iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.tianjia));
                nameView.setText("添加");
            } else  {
                AppcenterBean bean = appList.get(position);
                nameView.setText(bean.getAppName());
                // 直接加载本地图片
                if(bean.getAppId().equals("A_00_002")) {
                    iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.oashenp));
                } else if(bean.getAppId().equals("A_00_001")) {
                    iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.qyxw));
                } else if(bean.getAppId().equals("A_00_003")) {
                    iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.xmgl));
                } else if(bean.getAppId().equals("A_00_004")) {
                    iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ztb));
                } else if(bean.getAppId().equals("A_00_005")) {
                    iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.hygl));
                } else if (bean.getAppId().equals("A_01_007")){
                    iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.tianqi));
                } else {
                    BitmapUtils imageLoader = new BitmapUtils(context);
                    imageLoader.configDefaultLoadingImage(R.mipmap.moren);
                    imageLoader.configDefaultLoadFailedImage(R.mipmap.moren);
                    imageLoader.display(iconView, bean.getAppImage());
                }

                // For a count above zero only these four ids show the badge. Other ids leave its
                // visibility as it was.
                if(bean.getApp_number()>0) {
                    String appId = bean.getAppId();
                    if(appId.equals("A_00_002")) {
                        unreadView.setVisibility(View.VISIBLE);
                    } else if(appId.equals("A_00_003")){
                        unreadView.setVisibility(View.VISIBLE);
                    } else if(appId.equals("A_00_004")) {
                        unreadView.setVisibility(View.VISIBLE);
                    } else if(appId.equals("A_00_765")){
                        unreadView.setVisibility(View.VISIBLE);
                    }
                } else {
                    unreadView.setVisibility(View.GONE);
                }

                // A non-empty app number other than the literal "null" shows the badge for every
                // id, overriding the check above.
                if(!TextUtils.isEmpty(bean.getAppNum()) && !bean.getAppNum().equals("null")) {
                    if(bean.getAppId().equals("A_00_006")) {
                        unreadView.setVisibility(View.VISIBLE);
                    } else {
                        unreadView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
