/*
 * Settings screen with a push notification switch and a link to the password change screen. The
 * switch state lives in pushStatus, loaded from the codetsid preference, where "1" means on and
 * any other value means off. Each tap on the push row flips it, updates MessageManager's push
 * settings and the switch image, and writes the new value back.
 */
package com.solrotec.rzgt.rzgt.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.message.MessageManager;

/**
 * 
 * Description:系统设置Activity
 */
public class SettingAcitivty extends TitleActivity {
	private ImageView switchImage;
	private RelativeLayout pushLayout;
	private TextView modifyPasswordView;
	 String pushStatus="";
	

	@Override
	public void initView() {

		// Calling pushStatus.equals here requires the preference lookup to return a non-null
		// string.
		pushStatus= ToolsPreferences.getPreferences("codetsid");
		switchImage=(ImageView)findViewById(R.id.kg);
		if(pushStatus.equals("1")){
			switchImage.setImageResource(R.mipmap.kai);
		}else{
			switchImage.setImageResource(R.mipmap.guan);
		}
		pushLayout=(RelativeLayout)findViewById(R.id.push);
		modifyPasswordView=(TextView)findViewById(R.id.modity_password);
		modifyPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(SettingAcitivty.this,ModityPasswordActivity.class);
				// This screen finishes right after starting the password screen. On success that
				// screen goes on to LoginActivity, not back here.
				startActivityForResult(intent, 0);
				finish();
			}
		});
		pushLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A missing value or any value other than "1" counts as off, so the first tap
				// turns push on. The field, the push setting, the image and the saved preference
				// are all updated together so they stay in step.
				if(!"1".equals(pushStatus)){
					pushStatus="1";
					MessageManager.getInstance().getPushSettings().setPushEnabled(true);
					switchImage.setImageResource(R.mipmap.kai);
					ToolsPreferences.setPreferences("codetsid",pushStatus);
				}else{
					pushStatus="0";
					switchImage.setImageResource(R.mipmap.guan);
					MessageManager.getInstance().getPushSettings().setPushEnabled(false);
					ToolsPreferences.setPreferences("codetsid",pushStatus);
				}
			}
		});
	}

	@Override
	public void initData(){
		
	}

	@Override
	public void leftTitleButtonClick(View v) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View v) {
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_setting);
		setTitleRes(R.string.message);
		setLeftIcon(R.mipmap.fanhui);
	}


}
