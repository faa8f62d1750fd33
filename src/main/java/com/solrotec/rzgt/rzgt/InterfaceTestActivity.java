/*
 * Test screen built on TitleActivity with one login button that runs a LoginTask with fixed
 * credentials. The title bar's left button closes the screen. Results go to a listener whose
 * callbacks are empty.
 */
package com.solrotec.rzgt.rzgt;

import android.os.Bundle;
import android.view.View;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.LoginTask;

import yjlc.callback.ResultListener;

public class InterfaceTestActivity extends TitleActivity {

	/**
	 * Both callbacks are empty, so a login result has no visible effect on this screen.
	 */
	private ResultListener listener = new ResultListener() {

		@Override
		public void onSuccess(Object response) {
		}

		@Override
		public void onLoaded(Object response) {
		}
	};

	@Override
	public void leftTitleButtonClick(View view) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View imageButton) {

	}

	@Override
	public void initView() {
		// Runs inside setPageLayout after the content layout is attached, so R.id.login can be
		// found.
		findViewById(R.id.login).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}


	@Override
	public void onClick(View view) {
		// Calls super first so title-bar ids still reach the left and right handlers.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.login:
				LoginTask loginTask = new LoginTask(InterfaceTestActivity.this, listener);
				loginTask.setLoginNo("13800000000");
				loginTask.setPassword("PASSWORD_PLACEHOLDER");
				loginTask.handleResult();
				break;


			default:
				break;
		}
	}

	/**
	 * setPageLayout must come before setTitleRes and setLeftIcon, since those use title views that
	 * setPageLayout assigns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.test_inerface_layout);
		setTitleRes(R.string.jiekouceshi);
		setLeftIcon(R.drawable.zjt);
	}

}
