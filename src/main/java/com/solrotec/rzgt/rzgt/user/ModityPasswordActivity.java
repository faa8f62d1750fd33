/*
 * Password change screen. The update button validates the fields in order, shows a toast at the
 * first failure, and otherwise sends the old and new passwords through ModifyPasswordRequest. The
 * checks are, in order: empty old password, old password differing from the one saved at login,
 * empty new password, empty confirmation, and confirmation not equal to the new password. A loaded
 * result clears the saved password, hides the keyboard, opens LoginActivity and finishes this
 * screen.
 */
package com.solrotec.rzgt.rzgt.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.ModifyPasswordRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * 
 * Description:修改密码
 */
public class ModityPasswordActivity extends TitleActivity {

	private EditText oldPsd,
					newPsd,
					newPsdAgain;
	private Button updateButton;
	@Override
	public void initView() {
		oldPsd=(EditText)findViewById(R.id.old_psd);
		newPsd=(EditText)findViewById(R.id.new_psd);
		newPsdAgain=(EditText)findViewById(R.id.new_psd_again);
		updateButton=(Button)findViewById(R.id.update_psd);
		// Routes the click to this activity's onClick override, which calls super.onClick before
		// switching on the view id.
		updateButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.update_psd:
				// The old password is checked locally against the one LoginActivity saved at its
				// last successful login, before any request is sent. password.equals requires that
				// saved value to be non-null.
				String oldString=oldPsd.getText().toString(),
						newString=newPsd.getText().toString(),
						newStringAgain=newPsdAgain.getText().toString(),
						password=ToolsPreferences.getPreferences("login_user_password");
				if(TextUtils.isEmpty(oldString)){
					CommonUtils.showToast(getString(R.string.old_psd), false);
				}
				else if(!password.equals(oldString)){
					CommonUtils.showToast(getString(R.string.old_psd_is_error), false);
				}
				else if(TextUtils.isEmpty(newString)){
					CommonUtils.showToast(getString(R.string.new_psd), false);
				}
				else if(TextUtils.isEmpty(newStringAgain)){
					CommonUtils.showToast(getString(R.string.new_psd_again), false);
				}
				else if(!newString.equals(newStringAgain)){
					CommonUtils.showToast(getString(R.string.twice_is_not_yiyang), false);
				}
				else{
					ResultListener listener=new ResultListener() {
						 @Override
						 public void onLoaded(Object result) {
									CommonUtils.showToast(getString(R.string.update_psd_success), false);
										// Clearing the saved password makes the login screen open
										// with an empty password field, so the user types the new
										// one.
										ToolsPreferences.setPreferences("login_user_password", "");
									CommonUtils.hideSoftInput(ModityPasswordActivity.this);
									startActivity(new Intent(ModityPasswordActivity.this, LoginActivity.class));
									finish();
							 }
							@Override
							public void onSuccess(Object result) {
							}
						};
					ModifyPasswordRequest requestHandler=new ModifyPasswordRequest(this,listener);
					requestHandler.setOldPassword(oldString);
					requestHandler.setNewPassword(newString);
					requestHandler.runRequest();
				}
				break;

			default:
				break;
		}
	}
	@Override
	public void initData() {
	}

	@Override
	public void leftTitleButtonClick(View v) {
		CommonUtils.hideSoftInput(this);
		finish();
	}

	@Override
	public void rightTitleButtonClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_xiugaimima_layout);
		setTitleText("修改密码");
		setLeftIcon(R.mipmap.fanhui);

	}
}
