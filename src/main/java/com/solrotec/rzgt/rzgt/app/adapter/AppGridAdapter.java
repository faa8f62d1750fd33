/*
 * Supplies app tiles to a grid, reusing cells through a holder kept in the view tag. Each cell
 * shows a name and an icon whose drawable resource id is read from the bean's URL field as a
 * decimal integer. getView reassigns the holder field on every call, just before bindData runs.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppBean;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {
	private Context context;
	private List<AppBean> appList = null;
	/**
	 * Holds only the holder of the view that getView handled most recently, not per-cell state.
	 */
	private AppGridViewHolder holder;

	public AppGridAdapter(Context context) {
		this.context = context;
	}

	public void setAppList(List<AppBean> list) {
		appList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return appList != null ? appList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (appList != null) {
			return appList.get(position);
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
		// null when nothing was recycled.
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.app_adapter_gridlayout, null);
				holder = new AppGridViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AppGridViewHolder) convertView.getTag();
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

	private class AppGridViewHolder {
		TextView nameView;
		TextView totalView;
		ImageView iconView;

		public AppGridViewHolder(View view) {
			initViews(view);
		}
		
		private void initViews(View view){
			nameView = (TextView) view.findViewById(R.id.app_name);
			totalView = (TextView) view.findViewById(R.id.app_total);
			iconView = (ImageView) view.findViewById(R.id.app_icon);
		}

		public void bindData(int position) {
			AppBean bean = appList.get(position);
			nameView.setText(bean.getApp_name());
			
			// The string must be a plain integer. A non-numeric value throws
			// NumberFormatException, and getView swallows it; the name is already set, but the
			// icon keeps whatever the reused cell showed.
			int icon = Integer.parseInt(bean.getApp_url());
			iconView.setImageResource(icon);
		}
	}
}
