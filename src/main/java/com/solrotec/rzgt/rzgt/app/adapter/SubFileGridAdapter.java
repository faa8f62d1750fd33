/*
 * Shows a grid of sub-file entries, each with a file name and a type icon chosen from its
 * suffixes. The constructor fixes a maximum cell count, and setItems supplies the list and
 * triggers a redraw. getView inflates or reuses a cell and calls the holder's bind, which sets the
 * name and chooses the icon.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.Sublist2;

import java.util.List;

/**
 * 文件列表Adapter
 */
public class SubFileGridAdapter extends BaseAdapter {

	/**
	 * An upper bound on cells: with count 2 and five items only the first two are shown, and with
	 * count 5 and two items both are shown.
	 */
	private int count;
	private Context context;
	private SubGridHolder holder;
	private List<Sublist2> items=null; 
	
	
	public SubFileGridAdapter(Context context,int count){
		this.context = context;
		this.count=count;
	}
	
	/**
	 * 更新数据源
	 * @param items 集合数据
	 */
	public void setItems(List<Sublist2> items){
		this.items=items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Once items are set, this reports the list size, at most the constructor count.
		return (items!=null)?Math.min(count, items.size()):0;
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
		
		try {
			// A recycled view must carry the SubGridHolder set here; if the cast fails, the view
			// is returned without binding.
			if(convertView==null){//View没有复用
				convertView= View.inflate(context, R.layout.file_adapter_gridlayout, null);
				holder=new SubGridHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder= (SubGridHolder) convertView.getTag();
			}
		} catch (Exception e1) {
			return convertView;
		}
		// Binding errors, including a null url or path, leave the generic icon in the cell.
		try {
			holder.bind(position);
		} catch (Exception e) {
			holder.iconView.setImageResource(R.mipmap.qita);
		}
		
		return convertView;
	}
	
	private class SubGridHolder{
		
		TextView nameView;
		TextView totalView;
		ImageView iconView;
		
		public SubGridHolder(View view){
			initViews(view);
		}
		
		private void initViews(View view) {
			nameView= (TextView) view.findViewById(R.id.app_name);
			totalView= (TextView) view.findViewById(R.id.app_total);
			iconView = (ImageView) view.findViewById(R.id.app_icon);
		}
		
		public void bind(int position){
			// Reads the list set by setItems; position stays below getCount, which never exceeds
			// the list size.
			Sublist2 sublist=items.get(position);
			
			nameView.setText(sublist.getFilename());
			// The first nine tests use the url. ".txt", ".png" and ".gif" are tested on the local
			// file path, and only when the url matched none of the earlier suffixes.
			if(sublist.getUrl().endsWith(".doc")){
				iconView.setImageResource(R.mipmap.word);
			}else if(sublist.getUrl().endsWith(".pdf")){
				iconView.setImageResource(R.mipmap.pdf);	
			}else if(sublist.getUrl().endsWith(".zip")){
				iconView.setImageResource(R.mipmap.zip);
			}else if(sublist.getUrl().endsWith(".rar")){
				iconView.setImageResource(R.mipmap.rar);
			}						
			else if(sublist.getUrl().endsWith(".docx")){
				iconView.setImageResource(R.mipmap.word);
				
			}else if(sublist.getUrl().endsWith(".pptx")){
				iconView.setImageResource(R.mipmap.ppt);
			}else if(sublist.getUrl().endsWith(".ppt")){
				iconView.setImageResource(R.mipmap.ppt);
			}else if(sublist.getUrl().endsWith(".xlsx")){
				iconView.setImageResource(R.mipmap.excel);
			}else if(sublist.getUrl().endsWith(".xls")){
				iconView.setImageResource(R.mipmap.excel);
			}
			else if(sublist.getLocal_file_url().endsWith(".txt")){
				iconView.setImageResource(R.mipmap.txt);
			}
			else if(sublist.getLocal_file_url().endsWith(".png")){
				iconView.setImageResource(R.mipmap.pic);
			}else if(sublist.getLocal_file_url().endsWith(".gif")){
				iconView.setImageResource(R.mipmap.pic);
			}
			else{
				// Anything else, including ".jpg" and ".bmp", which this chain does not list, gets
				// the generic icon.
				iconView.setImageResource(R.mipmap.qita);
			}
			
		}
	}
}
