/*
 * Lists mail attachments with name, size and link, optionally with a checkbox per row. Selection
 * is kept on each Attach object: the row's listener writes the checked state back to the model,
 * and getSelectedNames later reads those flags. bind restores the checkbox from the model before
 * getView attaches a fresh listener for the row's position, so a recycled row never keeps another
 * row's listener.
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
import com.solrotec.rzgt.bean.zhaobiao.Attach;

import java.util.List;

import org.json.JSONArray;

/**
 * 邮件附件适配器
 */
public class EmailAttachAdapter extends BaseAdapter {

	private Context context;
	private AttachHolder holder;//缓存对象
	boolean showCheckBox;
	private List<Attach> attachments=null;
	
	/**
	 * 适配器的构造方法
	 * @param context 上下文引用
	 */
	public EmailAttachAdapter(Context context,boolean showCheckBox){
		this.context =context;
		this.showCheckBox = showCheckBox;
	}

	/**
	 * 获取勾选的附件名称
	 */
	public JSONArray getSelectedNames(){
		JSONArray array = new JSONArray();
		String names = "";
		for(int i = 0;i<attachments.size();i++){
			Attach attach = attachments.get(i);
			if(attach.isSelected()){
				array.put(attach.getAttachname());
				names = names + attach.getAttachname()+",";
			}
		}
		return array;
	}
	
	/**
	 * 更新数据源
	 * @param attachments 集合数据
	 */
	public void setAttachments(List<Attach> attachments){
		this.attachments=attachments;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (attachments!=null)?attachments.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(attachments!=null){
			return attachments.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Stays null if inflating fails, and null is then returned. On a recycled view it is
		// assigned before the cast, so a wrong tag returns the view unbound.
		View view =null;
		try {
			if(convertView!=null){//View复用
				view=convertView;
				holder=(AttachHolder) view.getTag();
			}else{
				view= View.inflate(context, R.layout.email_fujian_adapter_laoyout, null);
				holder=new AttachHolder(view);
				view.setTag(holder);	
			}
		} catch (Exception e1) {
			return view;
		}
		try {
			holder.bind(position);
			// Attached after bind so that restoring the checked state cannot reach this listener;
			// if bind throws, the row gets no listener.
			holder.checkBox.setOnCheckedChangeListener(new SelectListener(position));
		} catch (Exception e) {
		}
		
		return view;
	}
	
	class SelectListener implements CompoundButton.OnCheckedChangeListener {
		int position; 
		SelectListener(int pos){
			this.position = pos;
		}
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean b) {
			// The position is captured when the row is bound, so a toggle updates the attachment
			// shown in that row.
			Attach attach = attachments.get(position);
			attach.setSelected(b);
		}
		
	}

	private class AttachHolder{
		
		private TextView titleView;
		private TextView sizeView;
		private TextView urlView;
		private CheckBox checkBox;
		
		public AttachHolder(View view) {
			initViews(view);
		}

		private void initViews(View view) {
			titleView = (TextView) view.findViewById(R.id.title);
			sizeView = (TextView) view.findViewById(R.id.fu_size);
			urlView = (TextView) view.findViewById(R.id.file_url);
			checkBox = (CheckBox) view.findViewById(R.id.is_checked);
		}
		
		public void bind(int position){
			if(showCheckBox){
				checkBox.setVisibility(View.VISIBLE);
			}else{
				checkBox.setVisibility(View.GONE);
			}
			Attach attach = attachments.get(position);
			titleView.setText(attach.getAttachname());
			sizeView.setText(attach.getAttachlength());
			urlView.setText(attach.getAttachlink());
			// Clearing the listener first stops setChecked from firing the listener left over from
			// the row's previous position, which would copy this state onto a different
			// attachment.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(attach.isSelected());
		}
	}
}
