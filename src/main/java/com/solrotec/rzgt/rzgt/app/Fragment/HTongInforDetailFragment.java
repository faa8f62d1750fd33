/*
 * Shows the hetong detail layout with nothing fetched, because initData is empty. Its approval row
 * opens ApprovalActivity without any extras. onCreate stores the pk_str, status and type
 * arguments, and nothing here uses them further.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import yjlc.view.pullrefreshview.PullRefreshCallback;

/**
 * 合同
 */
public class HTongInforDetailFragment extends BaseFragment implements PullRefreshCallback{
	
	/**
	 * Filled in onCreate from the arguments and not read again in this class.
	 */
	private String pkStr,status,type;
	private RelativeLayout approvalLayout;

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		approvalLayout = (RelativeLayout)rootView.findViewById(R.id.re_approval);
		// No task id, line number or type is put on the intent.
		approvalLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),ApprovalActivity.class));
			}
		});
		
	}
	
	
	@Override
	public int getLayoutId() {
		// The same layout is used by two other fragments as well.
		return R.layout.hetong_information_layout;
	}
	
	/**
	 * Pull-to-refresh callbacks do nothing.
	 */
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onFinish() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assumes arguments were set, since getArguments is dereferenced without a check.
		super.onCreate(savedInstanceState);
		pkStr = getArguments().getString("pk_str");
		status = getArguments().getString("status");
		type = getArguments().getString("type");
	}
}
