/*
 * Lists people with a checkbox each and tracks who is chosen through the flags on the
 * IsSeclectedPerSon items. Checking a row sets the item's flag. Unchecking passes the position to
 * ChooseBuMenActivity.removeSelected, so the adapter must be built with that activity as its
 * context. getSelected collects the flagged items for the caller.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.rzgt.contacts.Activity.ChooseBuMenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理人列表
 */
public class PersonCheckAdapter extends BaseAdapter {

	private Context context;
	private CheckHolder holder;//缓存对象
	private List<IsSeclectedPerSon> items=null; 
	
	/**
	 * 适配器的构造方法
	 * @param context 上下文引用
	 */
	public PersonCheckAdapter(Context context){
		this.context =context;
	}
	
	/**
	 * 获取选中的选项
	 * @return 选中的选项，无数据时为null
	 */
	public ArrayList<IsSeclectedPerSon>  getSelected() {
		
		// Returns null when no list is set or the list is empty, but an empty list when items
		// exist and none is selected.
		ArrayList<IsSeclectedPerSon> arrayList = new  ArrayList<IsSeclectedPerSon>();
		if(items!=null&&items.size()!=0){
			for(int i=0;i<items.size();i++){
				IsSeclectedPerSon mInfo=items.get(i);
				if(mInfo.isSelected()){	
					arrayList.add(mInfo);
				}
			}
		}else{
			arrayList =null;
		}
		return arrayList;
	}
	/**
	 * 更新数据源
	 * @param items 集合数据
	 */
	public void setItems(List<IsSeclectedPerSon> items){
		this.items=items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (items!=null)?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(items!=null){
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
		
		View view=null;
		try {
			if(convertView==null){//View没有复用
				view= View.inflate(context, R.layout.oa_adapter_deal_listview, null);
				holder=new CheckHolder(view);
				view.setTag(holder);
				
			}else{
				view=convertView;
				holder= (CheckHolder) view.getTag();
			}
		} catch (Exception e1) {
			return view;
		}
		try {
			// The listener is removed before bind calls setChecked and replaced afterwards.
			// Otherwise, restoring a recycled row's state would fire the old listener for a
			// different position, and an uncheck there would ask the activity to remove the wrong
			// person.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.bind(position);
			holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(position));
		} catch (Exception e) {
		}
		
		return view;
	}
	
	class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
		int position;
		ItemCheckListener(int pos){
			position = pos;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			IsSeclectedPerSon mInfo=items.get(position);
			if(isChecked){
				mInfo.setSelected(isChecked);
			}else{
				// This cast throws a ClassCastException for any other context. The flag is not
				// cleared here; clearing is left to removeSelected.
				ChooseBuMenActivity activity = (ChooseBuMenActivity) context;
				activity.removeSelected(position);
			}
		}
	}

	private class CheckHolder{
		
		TextView nameView;
		CheckBox checkBox;
		
		public CheckHolder(View view){
			initViews(view);
		}
		
		private void initViews(View view) {
			nameView= (TextView) view.findViewById(R.id.tex_name);
			checkBox= (CheckBox) view.findViewById(R.id.is_checked);
		}
		
		public void bind(int position){
			IsSeclectedPerSon detail=items.get(position);
			String personid = detail.getPersonId();
			// The row label is the person id as returned by getPersonId.
			nameView.setText(personid);
			checkBox.setChecked(detail.isSelected());
		}
	}
}
