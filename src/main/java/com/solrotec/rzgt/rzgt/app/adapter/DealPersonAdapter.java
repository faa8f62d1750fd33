/*
 * Lists people with a name and a checkbox bound to each bean's selected flag, reusing rows through
 * a holder in the view tag. In editable mode, checking a box marks that bean selected, and
 * unchecking asks the hosting OADealPersonActivity to remove the person at that position.
 * getSelectedValues gathers the person ids of selected beans in list order and passes them to
 * CommonUtils.listToString.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.rzgt.app.Activity.OADealPersonActivity;

import java.util.ArrayList;
import java.util.List;

import yjlc.utils.CommonUtils;

public class DealPersonAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must be set through setReadOnlyFlag before rows are shown. While it is null, the comparison
	 * in getView throws, the catch swallows it, and no check listener is attached.
	 */
	private String readOnlyFlag;
	private List<IsSeclectedPerSon> items = null;
	private DealPersonViewHolder holder;

	public DealPersonAdapter(Context context) {
		this.context = context;
	}
	
	public String getSelectedValues(){
		List<String> selectedPersons = new ArrayList<String>();
		
		// A null or empty list yields an empty string without calling the join helper.
		if(items == null || items.size() == 0)
			return "";
		
		for(int i = 0; i < items.size(); i++){
			IsSeclectedPerSon p = items.get(i);
			if(p.isSelected())
				selectedPersons.add(p.getPersonId());
		}
		
		return CommonUtils.listToString(selectedPersons);
	}
	
	public void setReadOnlyFlag(String readOnly){
		readOnlyFlag = readOnly == null ? "" : readOnly;
	}
	
	public void setItems(List<IsSeclectedPerSon> list){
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
				convertView = View.inflate(context, R.layout.oa_adapter_deal_listview, null);
				holder = new DealPersonViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (DealPersonViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
			return convertView;
		}

		try {
			holder.bindData(position);
			
			// Only "0" makes the box inert. Any other value, including the empty string that a
			// null argument becomes, attaches a listener bound to this row's position.
			if (readOnlyFlag.equals("0")) {
				holder.checkBox.setFocusable(false);
				holder.checkBox.setClickable(false);
			} else {
				holder.checkBox.setOnCheckedChangeListener(new PersonCheckListener(position));
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	private class DealPersonViewHolder {
		TextView nameView;
		CheckBox checkBox;

		public DealPersonViewHolder(View view) {
			initViews(view);
		}

		private void initViews(View view) {
			nameView = (TextView) view.findViewById(R.id.tex_name);
			checkBox = (CheckBox) view.findViewById(R.id.is_checked);
		}

		public void bindData(int position) {
			IsSeclectedPerSon bean = items.get(position);
			String name = bean.getPersonId();

			// the display name sits between '=' and '/'
			int start = name.indexOf("=");
			int end = name.indexOf("/");
			// For "a=B/c", start is 1 and end is 3, giving "B". With no '=', the text runs from
			// the start up to '/'. A value without '/' makes substring throw, and getView's catch
			// leaves the row's checkbox as it was.
			name = name.substring(start + 1, end);
			if (TextUtils.isEmpty(name))
				nameView.setText(bean.getPersonId());
			else
				nameView.setText(name);

			// 判断是否选中
			checkBox.setOnCheckedChangeListener(null);
			// The listener was cleared just before, so restoring a recycled row's state does not
			// fire the previous row's listener against the wrong position.
			checkBox.setChecked(bean.isSelected());
		}
	}
	
	class PersonCheckListener implements CompoundButton.OnCheckedChangeListener {
		int position;

		PersonCheckListener(int pos) {
			position = pos;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			IsSeclectedPerSon person = items.get(position);
			// The unchecked branch casts the context, so it works only when the adapter was built
			// with an OADealPersonActivity.
			if (isChecked) {
				person.setSelected(isChecked);
			} else {
				((OADealPersonActivity) context).removeSelectedPerson(position);
			}
		}
	}
}
