/*
 * Shows approval records as a vertical timeline, one row per TenderSupplierInfo, and reuses rows
 * through a holder in the view tag. Each row fills a title from the name, a content line from the
 * address and a date/time pair from the phone value. Two connector lines are toggled by position:
 * line_t is hidden on the first row and line_y is removed on the last.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.TenderSupplierInfo;

import java.util.List;

public class ApprovalRecordAdapter extends BaseAdapter {
	private Context context;
	private List<TenderSupplierInfo> items = null;
	private ApprovalRecordViewHolder holder;

	public ApprovalRecordAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<TenderSupplierInfo> list){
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
		// If inflating or reading the tag fails, the incoming view is returned unbound, null when
		// nothing was recycled; binding errors further down are swallowed.
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.ducha_approval_listview, null);
				holder = new ApprovalRecordViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ApprovalRecordViewHolder) convertView.getTag();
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

	private class ApprovalRecordViewHolder {
		private TextView dateView;
		private TextView timeView;
		private ImageView picView;
		private TextView lineYView;
		private TextView topNameView;
		private TextView contentView;
		private TextView lineTView;

		public ApprovalRecordViewHolder(View view) {
			initViews(view);
		}
		
		private void initViews(View view){
			dateView = (TextView) view.findViewById(R.id.date);
			timeView = (TextView) view.findViewById(R.id.time);
			picView = (ImageView) view.findViewById(R.id.pic);
			lineYView = (TextView) view.findViewById(R.id.line_y);
			topNameView = (TextView) view.findViewById(R.id.top_name);
			contentView = (TextView) view.findViewById(R.id.content);
			lineTView = (TextView) view.findViewById(R.id.line_t);
		}

		public void bindData(int position) {
			TenderSupplierInfo info = items.get(position);
			// Both branches run on every bind, so a recycled view is reset. GONE also frees the
			// line's space on the last row. With three items, position 2 drops line_y, position 0
			// hides line_t and position 1 shows both.
			if(position == items.size()-1){
				lineYView.setVisibility(View.GONE);
			} else {
				lineYView.setVisibility(View.VISIBLE);
			}
			
			// INVISIBLE, unlike GONE above, keeps the space the line takes up on the first row.
			if(position == 0){
				lineTView.setVisibility(View.INVISIBLE);
			} else {
				lineTView.setVisibility(View.VISIBLE);
			}
			
			// The value is split by position, as in a value laid out like yyyy-MM-dd HH:mm:ss.
			// Chars 0–9 give the date, char 10 is skipped, and chars 11–18 give the time. A value
			// that is null or shorter than 19 chars leaves the date and time empty.
			topNameView.setText(info.getName());
			contentView.setText(info.getAddress());
			// The phone getter supplies the timestamp text that fills the date and time views.
			String time = info.getPhone();
			if (time != null && time.length() >= 19) {
				dateView.setText(time.substring(0, 10));
				timeView.setText(time.substring(11, 19));
			} else {
				dateView.setText("");
				timeView.setText("");
			}
		}
	}
}
