/*
 * Lists name and value rows for a detail screen. setDetails swaps in a new list and triggers a
 * redraw. getView inflates or reuses a row and passes the position to the holder's bind, which
 * reads the current list directly. A row whose value text is longer than ten characters shows an
 * arrow area; shorter ones hide it.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.DetailinfoBean;

import java.util.List;

/**
 * 详情列表
 */
public class DetailInfoAdapter extends BaseAdapter {

	private Context context;
	private DetailHolder holder;//缓存对象
	/**
	 * Stays null until setDetails is called; getCount, getItem and the holder's bind all read this
	 * reference directly.
	 */
	private List<DetailinfoBean> details=null; 
	
	/**
	 * 适配器的构造方法
	 * @param context 上下文引用
	 */
	public DetailInfoAdapter(Context context){
		this.context =context;
	}
	
	/**
	 * 更新数据源
	 * @param details 集合数据
	 */
	public void setDetails(List<DetailinfoBean> details){
		this.details=details;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// With no list set this reports no rows.
		return (details!=null)?details.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(details!=null){
			return details.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled view is expected to carry the DetailHolder tag set here; if that cast fails,
		// the view is returned as it was, without binding.
		try {
			if(convertView==null){//View没有复用
				convertView= View.inflate(context, R.layout.adapter_detailinfo_listview, null);
				holder=new DetailHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder= (DetailHolder) convertView.getTag();
			}
		} catch (Exception e1) {
			return convertView;
		}
		// Any exception from binding is dropped, and the row is returned with its text cleared.
		try {
			holder.bind(position);
		} catch (Exception e) {
			holder.nameView.setText("");
			holder.valueView.setText("");
			holder.arrowLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class DetailHolder{
		
		TextView nameView;
		TextView valueView;
		ImageView arrowIcon;
		RelativeLayout arrowLayout;
		
		public DetailHolder(View view){
			initViews(view);
		}
		
		private void initViews(View view) {
			nameView= (TextView) view.findViewById(R.id.tex_name);
			valueView=(TextView) view.findViewById(R.id.tex_value);
			arrowIcon=(ImageView) view.findViewById(R.id.img_to);
			arrowLayout=(RelativeLayout) view.findViewById(R.id.re_to);
		}
		
		public void bind(int position){
			DetailinfoBean detail=details.get(position);
			nameView.setText(detail.getName());
			String val="";
			// Values are joined with no separator, so ["ab", "cd"] gives "abcd"; a null value list
			// throws here and ends in getView's catch.
			for (int i=0;i<detail.getValue().size();i++){
				val=val+detail.getValue().get(i);
			}
			valueView.setText(val);
			// Length is counted in chars of the joined text: eleven or more shows the arrow
			// layout, and exactly ten hides it.
			if(val.length()>10){
				arrowLayout.setVisibility(View.VISIBLE);
			}else{
				arrowLayout.setVisibility(View.GONE);
			}
		}
	}
}
