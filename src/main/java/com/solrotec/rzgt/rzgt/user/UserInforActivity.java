/*
 * Settings page whose avatar row opens TakePhotoActivity to pick one cropped picture. The returned
 * image path is kept in imagePath and shown in a toast.
 */
package com.solrotec.rzgt.rzgt.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

import yjlc.utils.CommonUtils;

public class UserInforActivity extends TitleActivity {
	private String imagePath;
	private RelativeLayout avatarLayout;
	@Override
	public void initView() {
		avatarLayout = (RelativeLayout) findViewById(R.id.txinfo);
		avatarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInforActivity.this, TakePhotoActivity.class);
				intent.putExtra("need_crop", true);
				intent.putExtra("is_choose_many", false);
				// Request code 2 must match the case in onActivityResult. The extras ask for
				// cropping and single selection.
				startActivityForResult(intent, 2);
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void leftTitleButtonClick(View view) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View view) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and a null data intent are ignored, so imagePath keeps its previous
		// value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2:
					if (data != null) {
						imagePath = TakePhotoActivity.getPathFromIntent(data);
						CommonUtils.showToast("获取图片路径："+imagePath, false);
					}
					break;

				default:
					break;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_user_infor);
		setTitleRes(R.string.userinfo);
		setLeftIcon(R.mipmap.fanhui);
	}

}
