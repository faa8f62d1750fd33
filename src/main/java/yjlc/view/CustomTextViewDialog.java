/*
 * A dialog with scrollable message text and two text buttons that shows itself from its
 * constructor. Its views are looked up in onCreate, so the setters silently do nothing until those
 * views exist.
 */
package yjlc.view;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.solrotec.rzgt.R;

public class CustomTextViewDialog extends CustomDialog {
	private TextView contentText;
	private TextView button1;
	private TextView button2;
	
	public CustomTextViewDialog(Context context) {
		super(context);
		if(context == null || isShowing())
			return;
		// show() runs onCreate, so the text and button fields are set by the time the constructor
		// returns.
		show();
	}
	
	/**
	 * Sets the first button's label from a string resource and its click handler; does nothing if
	 * the view is absent.
	 */
	public void setButton1(int buttonResId, View.OnClickListener onclickListener){
		if(button1 != null){
			button1.setText(buttonResId);
			button1.setOnClickListener(onclickListener);
		}
	}
	
	public void setContent(String content){
		if(contentText != null)
			contentText.setText(content);
	}
	
	public void setButton2(int buttonResId, View.OnClickListener onclickListener){
		if(button2 != null){
			button2.setText(buttonResId);
			button2.setOnClickListener(onclickListener);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate runs first so the no-title request comes before this content is set.
		setContentView(R.layout.custom_dialog_textview_layout);
		contentText = (TextView)findViewById(R.id.dialog_textview_layout_tv_content);
		// Lets content longer than the text area scroll inside the TextView.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		button1 = (TextView)findViewById(R.id.dialog_textview_layout_btn_1);
		button2 = (TextView)findViewById(R.id.dialog_textview_layout_btn_2);
	}
}
