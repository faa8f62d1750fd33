/*
 * Lists bid candidates, reusing rows through a holder in the view tag. Each row shows the employee
 * name and a check icon whose image reflects the bean's id value. Nothing here changes a bean, so
 * a new selection appears only after setItems is called again.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.BidPersonBean;

import java.util.List;

public class BidPersonAdapter extends BaseAdapter {
	private Context context;
	private List<BidPersonBean> items = null;
	private BidPersonViewHolder holder;

	public BidPersonAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<BidPersonBean> list){
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A failure while inflating or reading the tag returns the incoming view unbound, which is
		// null when no view was recycled; errors while binding are swallowed below.
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_dealmr_listview, null);
				holder = new BidPersonViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (BidPersonViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
			return convertView;
		}

		try {
			holder.bindData(position);
		} catch (Exception e) {
		}

		return convertView;
	}

	private class BidPersonViewHolder {
		TextView nameView;
		ImageView checkIcon;
		LinearLayout selectLayout;

		public BidPersonViewHolder(View view) {
			initViews(view);
		}
		
		private void initViews(View view){
			nameView = (TextView) view.findViewById(R.id.tex_name);
			checkIcon = (ImageView) view.findViewById(R.id.img_to);
			selectLayout = (LinearLayout) view.findViewById(R.id.to);
		}

		public void bindData(int position) {
			BidPersonBean bean = items.get(position);
			
			// An id of 1 means selected and any other value means not selected. Both branches set
			// the drawable, so a recycled row never keeps the previous person's icon.
			if(bean.getId() == 1) {
				checkIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yixuanzhong));
			}else{
				checkIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.weixuanzhong));
			}
			
			nameView.setText(bean.getEmpname());
		}
	}
}
