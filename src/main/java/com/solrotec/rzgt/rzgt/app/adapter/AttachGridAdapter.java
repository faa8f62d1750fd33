/*
 * Shows attachment entries as grid cells, each with a name and an icon picked from the suffix of
 * the entry's url. The grid asks getCount how many cells to draw, then calls getView for each
 * position. getView inflates a cell once, keeps its child views in a holder stored as the view's
 * tag, and on recycled cells only rebinds the text and icon. The list and the count are fixed at
 * construction and read on every call.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.FuJianBean;

import java.util.List;

public class AttachGridAdapter extends BaseAdapter {

	private Context context;
	private AttachGridHolder holder;
	private List<FuJianBean> files;
	/**
	 * Read only by getCount, where a value of two or less takes the place of the list size.
	 */
	private int count;//附件总数
	
	public AttachGridAdapter(Context context,List<FuJianBean> files,int count){
		this.context=context;
		this.files=files;
		this.count=count;
	}

	@Override
	public int getCount() {
		
		// With count 1 and three files, one cell is shown; with count 5 and three files, all three
		// are shown, because above two the list size wins.
		return (count<=2)?count:files.size();
	}

	@Override
	public Object getItem(int position) {
		
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The holder field is overwritten on each call, so it only ever refers to the cell being
		// bound right now.
		holder = null;
		if(convertView==null){
			holder = new AttachGridHolder();
			convertView = View.inflate(context,R.layout.app_adapter_gridlayout,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.app_name);
			holder.totalView = (TextView) convertView
					.findViewById(R.id.app_total);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.app_icon);
			convertView.setTag(holder);
		}else{
			holder = (AttachGridHolder) convertView.getTag();
		}
		FuJianBean bean = this.files.get(position);
		holder.nameView.setText(bean.getName());
		
		// These are case-sensitive String.endsWith tests on the url, so a name ending in ".PDF"
		// matches none of them and gets the generic icon; ".doc" never catches ".docx" because the
		// trailing characters differ.
		if(bean.getUrl().endsWith(".doc")){
			holder.iconView.setImageResource(R.mipmap.word);
		}else if(bean.getUrl().endsWith(".pdf")){
			holder.iconView.setImageResource(R.mipmap.pdf);	
		}else if(bean.getUrl().endsWith(".docx")){
			holder.iconView.setImageResource(R.mipmap.word);
		}else if(bean.getUrl().endsWith(".zip")){
			holder.iconView.setImageResource(R.mipmap.zip);
		}else if(bean.getUrl().endsWith(".rar")){
			holder.iconView.setImageResource(R.mipmap.rar);
		}						
		else if(bean.getUrl().endsWith(".pptx")){
			holder.iconView.setImageResource(R.mipmap.ppt);
			
		}else if(bean.getUrl().endsWith(".ppt")){
			holder.iconView.setImageResource(R.mipmap.ppt);
		}else if(bean.getUrl().endsWith(".xlsx")){
			holder.iconView.setImageResource(R.mipmap.excel);
		}else if(bean.getUrl().endsWith(".xls")){
			holder.iconView.setImageResource(R.mipmap.excel);
		}
		else if(bean.getUrl().endsWith(".txt")){
			holder.iconView.setImageResource(R.mipmap.txt);
		}
		else if(bean.getUrl().endsWith(".png")){
			holder.iconView.setImageResource(R.mipmap.pic);
		}
		else if(bean.getUrl().endsWith(".jpg")){
			holder.iconView.setImageResource(R.mipmap.pic);
		}
		else if(bean.getUrl().endsWith(".bmp")){
			holder.iconView.setImageResource(R.mipmap.pic);
		}
		
		else if(bean.getUrl().endsWith(".gif")){
			holder.iconView.setImageResource(R.mipmap.pic);
		}else{
			holder.iconView.setImageResource(R.mipmap.qita);
		}
		return convertView;
	}
	
	class AttachGridHolder{
		
		TextView nameView;
		TextView totalView;
		ImageView iconView;
	}
}
