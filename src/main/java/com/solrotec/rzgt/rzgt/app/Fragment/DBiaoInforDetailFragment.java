/*
 * Shows a fixed information layout with two action rows. The "to" row opens
 * ApprovalPeoListActivity and the approval row opens ApprovalActivity, neither with extras.
 * onCreate copies the "pk_str" and "status" arguments into fields, and initView binds both rows
 * and their click handlers.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.upcoming.Activity.ApprovalPeoListActivity;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import yjlc.view.pullrefreshview.PullRefreshCallback;

public class DBiaoInforDetailFragment extends BaseFragment implements PullRefreshCallback {
    private String pkStr;
    private String status;
    private RelativeLayout approvalLayout;
    private LinearLayout toLayout;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Both ids must exist in dingbiao_information_layout; a missing one leaves its field null
        // and the setOnClickListener call below throws.
        toLayout = (LinearLayout) rootView.findViewById(R.id.to);
        approvalLayout = (RelativeLayout) rootView.findViewById(R.id.re_approval);
        //办理
        toLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ApprovalPeoListActivity.class));
            }
        });
        //审批
        approvalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ApprovalActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dingbiao_information_layout;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle must be set through setArguments before onCreate, or getArguments() returns
        // null and this throws.
        pkStr = getArguments().getString("pk_str");
        status = getArguments().getString("status");
    }

}
