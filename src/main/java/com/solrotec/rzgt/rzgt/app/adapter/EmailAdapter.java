/*
 * Binds order records into an email-style list, with a constructor flag choosing what the top line
 * and the mark icon show. setEmails replaces the list and asks for a redraw. getView reuses or
 * inflates a row, caches its views in a holder tag and calls bind. Exceptions from bind are
 * swallowed, so a failing row keeps whatever its views held before.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.OrderRecord;
import com.solrotec.rzgt.rzgt.widget.CircleImageView;

import java.util.List;

/**
 * 邮件列表适配器
 */
public class EmailAdapter extends BaseAdapter {

	private Context context;
	private EmailHolder holder;//缓存对象
	private List<OrderRecord> emails=null;
	/**
	 * Fixed at construction. When true, bind shows the order type and a mark that depends on
	 * whether the record is enabled; when false, it shows the order date and always hides the
	 * mark.
	 */
	private boolean folderMode=false;
	
	/**
	 * 适配器的构造方法
	 * @param context 上下文引用
	 */
	public EmailAdapter(Context context,boolean mode){
		this.context =context;
		folderMode=mode;
	}
	
	
	/**
	 * 更新数据源
	 * @param emails 集合数据
	 */
	public void setEmails(List<OrderRecord> emails){
		this.emails=emails;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (emails!=null)?emails.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(emails!=null){
			return emails.get(position);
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
				convertView=View.inflate(context, R.layout.email_get_listview, null);
				holder=new EmailHolder(convertView);
				convertView.setTag(holder);
			}
			else{
				holder= (EmailHolder) convertView.getTag();
			}
		} catch (Exception e1) {
			return convertView;
		}
		try {
			holder.bind(position);
		} catch (Exception e) {
		}
		
		return convertView;
	}
	
	private class EmailHolder{
		
		CircleImageView avatarView;
		CircleImageView signView;
		TextView fromView;
		TextView timeView;
		TextView titleView;
		TextView contentView;
		ImageView attachIcon;
		
		public EmailHolder(View view){
			initViews(view);
		}
		
		private void initViews(View view) {
			avatarView= (CircleImageView) view.findViewById(R.id.user_pic);
			signView=(CircleImageView) view.findViewById(R.id.img_sign);
			attachIcon= (ImageView) view.findViewById(R.id.have_fujian);
			fromView= (TextView) view.findViewById(R.id.from_name);
			timeView = (TextView) view.findViewById(R.id.email_time);
			titleView= (TextView) view.findViewById(R.id.email_title);
			contentView=(TextView) view.findViewById(R.id.email_content);
		}
		
		public void bind(int position){
			OrderRecord email=emails.get(position);
			if(folderMode){
				String type = email.getOrderType();
				fromView.setText(type);
				if(email.isEnabled()){
					signView.setVisibility(View.GONE);
				}else{
					signView.setVisibility(View.VISIBLE);
				}
			}else{
				// Every occurrence of the literal "%sdgt" is removed from the date text before it
				// is displayed.
				String orderDate = email.getOrderDate();
				orderDate = orderDate.replace("%sdgt", "");
				fromView.setText(orderDate);
				signView.setVisibility(View.GONE);
			}
			if(email!=null){
				// TextUtils.isEmpty treats null and "" alike, so both get the "无标题" placeholder.
				if(TextUtils.isEmpty(email.getOrderNo())){
					titleView.setText("无标题");
				}else{
					titleView.setText(email.getOrderNo());
				}
				
				if(email.isVisible()){
					attachIcon.setVisibility(View.VISIBLE);
				}else{
					// INVISIBLE keeps the icon's space, so titles line up whether or not an
					// attachment is flagged.
					attachIcon.setVisibility(View.INVISIBLE);
				}
				// Shows the first 19 characters of the amount text. A shorter or null value
				// throws, the catch in getView drops the error, and the content line keeps
				// whatever it showed before.
				timeView.setText(email.getOrderAmount().substring(0,19));
				String status = email.getOrderStatus();
				// A non-empty status takes precedence; the remark is shown only when the status is
				// null or empty.
				if(TextUtils.isEmpty(status)){
					contentView.setText(email.getOrderRemark());
				}else{
					contentView.setText(status);
				}
			}
		}
	}
}
