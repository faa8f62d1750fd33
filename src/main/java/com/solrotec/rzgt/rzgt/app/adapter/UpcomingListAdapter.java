/*
 * Lists pending notices with their name, submit time and drafter, reusing rows through a holder in
 * the view tag. Its list is fixed at construction, and no exception is caught here, so errors
 * reach the caller.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.SublistBean;

import java.util.List;

public class UpcomingListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must not be null, because getCount and getItem use it without a check.
	 */
	private List<SublistBean> items;

	private UpcomingViewHolder holder;
	private int position = 0;

	public UpcomingListAdapter(Context context, List<SublistBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reassigned below; each row's views are looked up once, on inflation, and read back from
		// the tag after that.
		holder = null;
		if (convertView == null) {
			holder = new UpcomingViewHolder();
			convertView = View.inflate(context, R.layout.upcoming_adapter_laoyout, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tex_name);
			holder.jsView = (TextView) convertView.findViewById(R.id.tex_js);
			holder.timeView = (TextView) convertView.findViewById(R.id.tex_time);
			holder.ngView = (TextView) convertView.findViewById(R.id.tex_ng);
			convertView.setTag(holder);
		} else {
			holder = (UpcomingViewHolder) convertView.getTag();
		}

		SublistBean bean = items.get(position);
		holder.nameView.setText(bean.getNoticename());
		// Hidden on every bind, so a recycled row never shows it either.
		holder.jsView.setVisibility(View.GONE);
		holder.timeView.setText(bean.getSubmittime());
		holder.ngView.setText("拟稿人：" + bean.getTendercreater());
		return convertView;
	}

	class UpcomingViewHolder {
		TextView nameView;
		TextView jsView;
		TextView timeView;
		TextView ngView;
	}
}
