package yjlc.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrotec.rzgt.R;

import yjlc.view.CustomDialog;

/**
 * A confirmation dialog with an optional title, a message and either a left (negative) and right
 * (positive) button or one single button. Like CustomTextViewDialog, constructing it shows it at
 * once, so the views exist before any setter runs. A button stays hidden until its setter is
 * called; the listeners close the dialog themselves.
 */
public class ConfirmDialog extends CustomDialog {
	private TextView titleText;
	private TextView messageText;
	private TextView leftButton;
	private TextView rightButton;
	private TextView singleButton;

	public ConfirmDialog(Context context) {
		super(context);
		if(context == null || isShowing())
			return;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog_layout);
		titleText = (TextView)findViewById(R.id.confirm_dialog_title);
		messageText = (TextView)findViewById(R.id.confirm_dialog_message);
		leftButton = (TextView)findViewById(R.id.confirm_dialog_left);
		rightButton = (TextView)findViewById(R.id.confirm_dialog_right);
		singleButton = (TextView)findViewById(R.id.confirm_dialog_single);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if(titleText != null){
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(String message) {
		if(messageText != null)
			messageText.setText(message);
	}

	/** The left button. */
	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(leftButton, text, listener);
	}

	/** The right button. */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(rightButton, text, listener);
	}

	/** One full-width button in place of the left and right ones. */
	public void setSingleButton(String text, View.OnClickListener listener) {
		setButton(singleButton, text, listener);
		if(leftButton != null){
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
	}

	private void setButton(TextView button, String text, View.OnClickListener listener) {
		if(button != null){
			button.setText(text);
			button.setOnClickListener(listener);
			button.setVisibility(View.VISIBLE);
		}
	}
}
