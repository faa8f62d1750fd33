package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.IngBean;

import java.util.List;

/**
 * Reuses the approval-record row layout to show IngBean history entries.
 */
public class IngListAdapter extends BaseAdapter {
	private Context context;
	private List<IngBean> items = null;
	private IngViewHolder holder;

	public IngListAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<IngBean> list){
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
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.ducha_approval_listview, null);
				holder = new IngViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (IngViewHolder) convertView.getTag();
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

	private class IngViewHolder {
		TextView dateView;
		TextView timeView;
		TextView topNameView;
		TextView contentView;
		TextView lineYView;
		TextView lineTView;
		ImageView picView;

		public IngViewHolder(View view) {
			initViews(view);
		}
		
		private void initViews(View view){
			dateView = (TextView) view.findViewById(R.id.date);
			timeView = (TextView) view.findViewById(R.id.time);
			topNameView = (TextView) view.findViewById(R.id.top_name);
			contentView = (TextView) view.findViewById(R.id.content);
			lineYView = (TextView) view.findViewById(R.id.line_y);
			lineTView = (TextView) view.findViewById(R.id.line_t);
			picView = (ImageView) view.findViewById(R.id.pic);
		}

		public void bindData(int position) {
			IngBean bean = items.get(position);
			// INVISIBLE keeps the lower line's space on the last row, unlike GONE.
			if(position == items.size() - 1){
				lineYView.setVisibility(View.INVISIBLE);
			} else {
				lineYView.setVisibility(View.VISIBLE);
			}
			
			if(position == 0){
				lineTView.setVisibility(View.INVISIBLE);
			} else {
				lineTView.setVisibility(View.VISIBLE);
			}
			
			String time = bean.getTime();
			// Newlines are removed first so the positions below count only the remaining chars.
			// Chars 0–9 give the date, and char 11 to the end gives the time. A value under 11
			// chars shows what it has as the date and an empty time.
			time = time.replace("\n", "");
			dateView.setText(time.substring(0, Math.min(10, time.length())));
			timeView.setText(time.length() >= 11 ? time.substring(11, time.length()) : "");
			// Shows the user text up to the first '/', then two spaces and the status; "A/b" with
			// status "S" gives "A  S". Without a '/', the whole user text is shown before the
			// status.
			topNameView.setText(bean.getUser().substring(0, bean.getUser().indexOf("/") >= 0 ? bean.getUser().indexOf("/") : bean.getUser().length()) + "  " + bean.getStat());
			contentView.setText(bean.getYj());
		}
	}
}
