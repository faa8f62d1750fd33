/*
 * Lists project members, each row showing a name and a check icon that reflects whether the bean's
 * id equals 1, with rows reused through a holder in the view tag. Selection is display-only here
 * and no bean is changed, so a new state shows only after setItems is called again.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.ProjectPersonListBean;

import java.util.List;

public class ProjectPersonAdapter extends BaseAdapter {
	private Context context;
	private List<ProjectPersonListBean> items = null;
	/**
	 * Reassigned on every getView call to the holder of the view being bound; it holds no per-row
	 * state.
	 */
	private ProjectPersonViewHolder holder;

	public ProjectPersonAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<ProjectPersonListBean> list){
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
		// If inflating or reading the tag fails, the incoming view is returned unbound (null when
		// nothing was recycled). Binding errors below are swallowed and leave the recycled
		// contents in place.
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_dealmr_listview, null);
				holder = new ProjectPersonViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ProjectPersonViewHolder) convertView.getTag();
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

	private class ProjectPersonViewHolder {
		TextView nameView;
		ImageView checkIcon;
		LinearLayout selectLayout;

		public ProjectPersonViewHolder(View view) {
			initViews(view);
		}
		
		private void initViews(View view){
			nameView = (TextView) view.findViewById(R.id.tex_name);
			checkIcon = (ImageView) view.findViewById(R.id.img_to);
			selectLayout = (LinearLayout) view.findViewById(R.id.to);
		}

		public void bindData(int position) {
			ProjectPersonListBean bean = items.get(position);
			// An id of 1 shows the selected image and anything else the unselected one. Setting it
			// on both branches keeps a reused row from carrying the previous member's state.
			if(bean.getId() == 1) {
				checkIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yixuanzhong));
			}else{
				checkIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.weixuanzhong));
			}
			nameView.setText(bean.getEmp_name());
		}
	}
}
