/*
 * Shows managed files as grid cells with the file name and an icon chosen by the suffix of the
 * file's local path. The list and the count come from the constructor, and getCount applies the
 * count rule. getView inflates a cell on first use, keeps its views in a tag holder, and reuses
 * them for recycled cells.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.FileManageBean;

import java.util.List;

public class FileGridAdapter extends BaseAdapter {

	private Context context;
	private FileGridHolder holder;
	private List<FileManageBean> files;
	/**
	 * Consulted only in getCount: a value of two or less gives exactly this many cells, and a
	 * higher value gives the list size.
	 */
	private int count;
	
	public FileGridAdapter(Context context,List<FileManageBean> files,int count){
		this.context=context;
		this.files=files;
		this.count=count;
	}

	@Override
	public int getCount() {
		
		// Count 0 shows an empty grid even when files are present; count 3 with seven files shows
		// seven cells.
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
		
		// Reset at the start of each call; the field only ever points at the holder of the cell
		// being bound now.
		holder = null;
		if(convertView==null){
			holder = new FileGridHolder();
			convertView = View.inflate(context,R.layout.file_adapter_gridlayout,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.app_name);
			holder.totalView = (TextView) convertView
					.findViewById(R.id.app_total);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.app_icon);
			convertView.setTag(holder);
		}else{
			holder = (FileGridHolder) convertView.getTag();
		}
		// Cells index straight into the list, so getCount must never report more cells than the
		// list holds.
		FileManageBean bean = this.files.get(position);
		holder.nameView.setText(bean.getFile_name());
		
		// Matching is case-sensitive against the local path, so ".JPG" or an unlisted suffix such
		// as ".jpeg" falls through to the generic icon.
		if(bean.getLocal_file_url().endsWith(".doc")){
			holder.iconView.setImageResource(R.mipmap.word);
		}else if(bean.getLocal_file_url().endsWith(".pdf")){
			holder.iconView.setImageResource(R.mipmap.pdf);	
		}else if(bean.getLocal_file_url().endsWith(".zip")){
			holder.iconView.setImageResource(R.mipmap.zip);
		}else if(bean.getLocal_file_url().endsWith(".rar")){
			holder.iconView.setImageResource(R.mipmap.rar);
		}						
		else if(bean.getLocal_file_url().endsWith(".docx")){
			holder.iconView.setImageResource(R.mipmap.word);
			
		}else if(bean.getLocal_file_url().endsWith(".pptx")){
			holder.iconView.setImageResource(R.mipmap.ppt);
		}else if(bean.getLocal_file_url().endsWith(".ppt")){
			holder.iconView.setImageResource(R.mipmap.ppt);
		}else if(bean.getLocal_file_url().endsWith(".xlsx")){
			holder.iconView.setImageResource(R.mipmap.excel);
		}else if(bean.getLocal_file_url().endsWith(".xls")){
			holder.iconView.setImageResource(R.mipmap.excel);
		}
		else if(bean.getLocal_file_url().endsWith(".txt")){
			holder.iconView.setImageResource(R.mipmap.txt);
		}
		else if(bean.getLocal_file_url().endsWith(".png")){
			holder.iconView.setImageResource(R.mipmap.pic);
		}else if(bean.getLocal_file_url().endsWith(".gif")){
			holder.iconView.setImageResource(R.mipmap.pic);
		}
		else if(bean.getLocal_file_url().endsWith(".jpg")){
			holder.iconView.setImageResource(R.mipmap.pic);
		}
		else if(bean.getLocal_file_url().endsWith(".bmp")){
			holder.iconView.setImageResource(R.mipmap.pic);
		}
		else{
			holder.iconView.setImageResource(R.mipmap.qita);
		}
		return convertView;
	}
	
	class FileGridHolder{
		
		TextView nameView;
		TextView totalView;
		ImageView iconView;
	}
}
