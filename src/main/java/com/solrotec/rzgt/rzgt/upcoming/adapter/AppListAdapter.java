/*
 * Adapts a list of AppListBean records to rows of upcoming items. Each row shows a title, a
 * formatted receive time, the draft user and a coloured type badge chosen from the bean's sign
 * code. The constructor stores the given list reference, so getCount and getView read its current
 * contents. getView recycles rows through a ViewHolder kept in each row view's tag.
 */
package com.solrotec.rzgt.rzgt.upcoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppListBean;

import java.util.Date;
import java.util.List;

import yjlc.utils.CommonUtils;
import yjlc.utils.DateUtils;

public class AppListAdapter extends BaseAdapter {
    private Context context;
    private List<AppListBean> list=null;
    public AppListAdapter(Context context, List<AppListBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // Reads list directly without a null check, so the constructor must be given a non-null
        // list.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if(list!=null){
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an item's id changes if items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try{
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag. The four TextViews are
            // looked up only when a row is first inflated.
            if(view!=null){
                holder=(ViewHolder)view.getTag();
            }else{
                view=View.inflate(context, R.layout.upcoming_adapter_laoyout,null);
                holder=new ViewHolder();
                holder.name=(TextView)view.findViewById(R.id.tex_name);
                holder.status=(TextView)view.findViewById(R.id.tex_js);
                holder.time=(TextView)view.findViewById(R.id.tex_time);
                holder.draftUser=(TextView)view.findViewById(R.id.tex_ng);
                view.setTag(holder);
            }
            AppListBean bean=list.get(i);
            holder.name.setText(bean.getTitle());
            // receivetime is converted to a long and passed to the Date constructor, which treats
            // it as epoch milliseconds, before DateUtils formats it.
            long receiveTime=CommonUtils.toLong(bean.getReceivetime());
            String thistime=DateUtils.formatDate(new Date(receiveTime));
            holder.time.setText(thistime);
            holder.draftUser.setText("拟稿人："+bean.getDraftuser());
            // Maps each sign code to a badge label and background: "0" is OA approval, "1" a
            // project to-do, "2" bidding and "3" ERP approval. Any other code sets neither text
            // nor background, so a recycled row keeps whatever badge it last showed. A null sign
            // throws here and is caught below.
            if(bean.getSign().equals("0")){//OA
                holder.status.setText("OA审批");
                holder.status.setBackgroundResource(R.drawable.type_button);
            }else if(bean.getSign().equals("1")){//项目
                holder.status.setText("项目待办");
                holder.status.setBackgroundResource(R.drawable.dl_button);
            }else if(bean.getSign().equals("2")){//招投标
                holder.status.setText("招投标");
                holder.status.setBackgroundResource(R.drawable.typez_button);
            } else if(bean.getSign().equals("3")){//ERP
                holder.status.setText("ERP审批");
                holder.status.setBackgroundResource(R.drawable.typeerp_button);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Caches one row's child views. name shows the title, status the type badge, time the
     * formatted receive time and draftUser the prefixed draft user.
     */
    private class ViewHolder{
        TextView name;//标题名字
        TextView status;//OA审批(据类型判断)
        TextView time;//*时间
        TextView draftUser;//*拟稿人
    }
}
