/*
 * Shows tender items in rows of four text fields, reusing rows through a holder kept in each
 * view's tag. The bean's region, purchaser, agency and status values fill the views with ids
 * supplierid, suppliername, baohao and price, in that order.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.TenderItem;

import java.util.List;

public class SupplierListAdapter extends BaseAdapter {
	private Context context;
	private List<TenderItem> items = null;

	public SupplierListAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<TenderItem> list){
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
		// A local rather than a field, so each call binds only the holder of its own view.
		SupplierViewHolder holder;
		// If inflating or reading the tag fails, the incoming view is returned unbound, which is
		// null when no view was recycled.
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.listview_adapter_dingbiao_purchase_ztb, null);
				holder = new SupplierViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (SupplierViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
			return convertView;
		}

		// An exception while binding is swallowed, so the row may keep text from the item its
		// recycled view last showed.
		try {
			holder.bindData(position);
		} catch (Exception e) {
		}

		return convertView;
	}

	private class SupplierViewHolder {
		private TextView supplierIdView;
		private TextView supplierNameView;
		private TextView baohaoView;
		private TextView priceView;

		public SupplierViewHolder(View view) {
			initViews(view);
		}
		
		private void initViews(View view){
			supplierIdView = (TextView) view.findViewById(R.id.supplierid);
			supplierNameView = (TextView) view.findViewById(R.id.suppliername);
			baohaoView = (TextView) view.findViewById(R.id.baohao);
			priceView = (TextView) view.findViewById(R.id.price);
		}

		public void bindData(int position) {
			TenderItem item = items.get(position);
			supplierIdView.setText(item.getRegion());
			supplierNameView.setText(item.getPurchaser());
			baohaoView.setText(item.getAgency());
			priceView.setText(item.getStatus());
		}
	}
}
