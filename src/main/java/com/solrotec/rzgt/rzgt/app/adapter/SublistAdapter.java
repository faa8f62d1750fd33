/*
 * Lists notices, reusing rows through a holder kept in the view tag. Each row shows the notice
 * name and its drafter after a fixed label. getView assigns the shared holder field before calling
 * bindData, and bindData writes through that field.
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

public class SublistAdapter extends BaseAdapter {
	private Context context;
	private List<SublistBean> items = null;
	/**
	 * bindData reads its views through this field rather than its own, which works because getView
	 * sets it to that same holder right before the call.
	 */
	private SublistViewHolder holder;

	public SublistAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<SublistBean> list){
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
		// A failure while inflating or reading the tag returns the incoming view unbound; an
		// exception during binding is swallowed.
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.bidlistview_adapter_laoyout, null);
				holder = new SublistViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (SublistViewHolder) convertView.getTag();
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

	private class SublistViewHolder {
		TextView nameView;
		TextView timeView;
		TextView ngView;
		TextView zbView;
		TextView ywView;

		public SublistViewHolder(View view) {
			initViews(view);
		}
		
		private void initViews(View view){
			nameView = (TextView) view.findViewById(R.id.tex_name);
			timeView = (TextView) view.findViewById(R.id.tex_time);
			ngView = (TextView) view.findViewById(R.id.tex_ng);
			zbView = (TextView) view.findViewById(R.id.tex_zb);
			ywView = (TextView) view.findViewById(R.id.tex_yw);
		}

		public void bindData(int position) {
			SublistBean bean = items.get(position);
			holder.nameView.setText(bean.getNoticename());
			// The drafter text follows the label directly, so a null creator shows the label
			// followed by "null".
			holder.ywView.setText("拟稿人： " + bean.getNoticecreater());
		}
	}
}
