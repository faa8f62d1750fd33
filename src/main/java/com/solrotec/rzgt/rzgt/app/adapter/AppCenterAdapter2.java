/*
 * Feeds app-center entries to an Android list view, one row per bean, and reuses row views through
 * a holder stored in each view's tag. Each row shows the app name, an icon loaded by xUtils
 * BitmapUtils from the bean's image value (with a fallback image if loading fails), and a button
 * styled by the bean's show flag. A button press only hands that row's bean to the
 * AppToggleListener given at construction. Rows redraw only when setAppList is called, because it
 * calls notifyDataSetChanged.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppcenterBean;

import java.util.List;

public class AppCenterAdapter2 extends BaseAdapter {
	private Context context;
	private AppToggleListener toggleListener;
	/**
	 * Null until setAppList is first called, and getCount reports zero rows meanwhile, so the list
	 * asks for no rows while it is null.
	 */
	private List<AppcenterBean> appList = null;
	
	public AppCenterAdapter2(Context context, AppToggleListener toggleListener) {
		this.context = context;
		this.toggleListener = toggleListener;
	}

	public void setAppList(List<AppcenterBean> list) {
		appList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return appList != null ? appList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (appList != null) {
			return appList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so a row's id shifts when entries are added or removed
		// ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppCenterViewHolder viewHolder;
		// If inflating or reading the tag fails, the incoming view is returned unbound; that view
		// is null when nothing was recycled.
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_app_center, null);
				viewHolder = new AppCenterViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AppCenterViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
			return convertView;
		}

		// Binding errors are swallowed, so a failing row keeps whatever its recycled view last
		// showed.
		try {
			viewHolder.bindData(position);
		} catch (Exception e) {
		}

		return convertView;
	}
	
	private class AppCenterViewHolder {
		TextView nameView;
		TextView addButton;
		ImageView iconView;

		public AppCenterViewHolder(View view) {
			initViews(view);
		}
		
		private void initViews(View view){
			nameView = (TextView) view.findViewById(R.id.tex_name);
			addButton = (TextView) view.findViewById(R.id.tex_add);
			iconView = (ImageView) view.findViewById(R.id.image_pic);
		}

		@SuppressWarnings("deprecation")
		public void bindData(int position) {
			// Final so the click listener built below refers to this row's bean, not to whatever
			// bean the view shows after it is recycled.
			final AppcenterBean app = appList.get(position);
			nameView.setText(app.getAppName());
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.mipmap.moren);
			bitmapUtils.display(iconView, app.getAppImage());
			
			// Only "N" and "Y" restyle the button; any other value leaves the recycled row's text
			// and colours. A null value is treated the same way, and the click listener below
			// is still replaced.
			if("N".equals(app.getIsShow())){
				addButton.setTextColor(context.getResources().getColor(R.color.bohelv));
				addButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.centert_button));
				addButton.setText("添加");
			} else if("Y".equals(app.getIsShow())){
				addButton.setTextColor(context.getResources().getColor(R.color.color_red));
				addButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.centerg_button));
				addButton.setText("关闭");
			}
			
			// Set on every bind so that a recycled view's older listener, which points at another
			// bean, is replaced.
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleListener.onAppToggle(app);
				}
			});
		}
	}
	
	public interface AppToggleListener {
		void onAppToggle(AppcenterBean app);
	}
}
