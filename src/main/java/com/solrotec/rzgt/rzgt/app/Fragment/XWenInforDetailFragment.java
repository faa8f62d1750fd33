/*
 * Inflates xinwen_information_layout and opens ApprovalActivity, with no extras, when the
 * re_approval row is tapped. onCreate reads the "pk_str" and "status" arguments and only logs
 * them, and initData and both pull-refresh callbacks are empty.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import yjlc.view.pullrefreshview.PullRefreshCallback;

/**
 * 新闻资讯
 */

public class XWenInforDetailFragment extends BaseFragment implements PullRefreshCallback {
    private String pkStr;
    private String status;
    private RelativeLayout approvalLayout;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        approvalLayout = (RelativeLayout) rootView.findViewById(R.id.re_approval);
        approvalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing from pkStr or status is passed along, so the opened activity receives no
                // identifier from this fragment.
                startActivity(new Intent(getActivity(), ApprovalActivity.class));
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.xinwen_information_layout;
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
        // The fragment must be created with an arguments bundle; otherwise getArguments() is null
        // and this line throws.
        pkStr = getArguments().getString("pk_str");
        status = getArguments().getString("status");
        Log.i("intint", "s" + pkStr);
        Log.i("intint", "status" + status);
    }
}
