/*
 * Shows a fixed information layout whose approval row opens ApprovalActivity with no extras.
 * onCreate copies the "pk_str", "status" and "type" arguments into fields.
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

public class CGouInforDetailFragment extends BaseFragment implements PullRefreshCallback {
    private String pkStr;
    private String status;
    private String type;
    private RelativeLayout approvalLayout;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        approvalLayout = (RelativeLayout) rootView.findViewById(R.id.re_approval);//审批
        approvalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ApprovalActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.hetong_information_layout;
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
        // getArguments() is null when no bundle was set, so these reads then throw; the fragment
        // must be created with arguments holding these keys.
        pkStr = getArguments().getString("pk_str");
        status = getArguments().getString("status");
        type = getArguments().getString("type");
    }
}
