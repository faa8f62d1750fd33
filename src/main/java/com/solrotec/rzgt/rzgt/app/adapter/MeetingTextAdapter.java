/*
 * Shows a list of plain strings, one per row. setTexts replaces the list and triggers a redraw.
 * getView inflates a row or reuses one with its cached holder, then bind writes the string at that
 * position into the row's single text view.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;

import java.util.List;

/**
 * 会议文本列表
 */
public class MeetingTextAdapter extends BaseAdapter {

	private Context context;
	private TextHolder holder;//缓存对象
	/**
	 * Null until setTexts runs; while it is null, getCount reports no rows.
	 */
	private List<String> texts=null; 
	
	/**
	 * 适配器的构造方法
	 * @param context 上下文引用
	 */
	public MeetingTextAdapter(Context context){
		this.context =context;
	}
	
	/**
	 * 更新数据源
	 * @param texts 集合数据
	 */
	public void setTexts(List<String> texts){
		this.texts=texts;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (texts!=null)?texts.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(texts!=null){
			return texts.get(position);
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
			if(convertView==null){//View没有复用
				convertView= View.inflate(context, R.layout.meeting_listview, null);
				holder=new TextHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder= (TextHolder) convertView.getTag();
			}
		} catch (Exception e1) {
			return convertView;
		}
		// Errors during bind are ignored, so a failing row keeps the text of the row it was
		// recycled from.
		try {
			holder.bind(position);
		} catch (Exception e) {
		}
		
		return convertView;
	}
	
	private class TextHolder{
		
		TextView textView;
		
		public TextHolder(View view){
			initViews(view);
		}
		
		private void initViews(View view) {
			textView= (TextView) view.findViewById(R.id.tex_con);
		}
		
		public void bind(int position){
			String  str=texts.get(position);
			textView.setText(str);
		}
	}
}
