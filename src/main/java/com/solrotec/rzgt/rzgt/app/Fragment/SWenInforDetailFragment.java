/*
 * Shows a detail page from shouwen_information_layout. Its approval row opens ApprovalActivity
 * without extras. onCreate reads the pk_str and status arguments and logs them, while initData and
 * the refresh callbacks do nothing.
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
 * A simple {@link Fragment} subclass.
 */
public class SWenInforDetailFragment extends BaseFragment implements PullRefreshCallback {

    private RelativeLayout approvalLayout;
    /**
     * Filled from the arguments in onCreate and written to the log.
     */
    private String pkStr ,status;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        approvalLayout = (RelativeLayout) rootView.findViewById(R.id.re_approval);
        approvalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are added, so the approval screen receives no project key here.
                startActivity(new Intent(getActivity(), ApprovalActivity.class));
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.shouwen_information_layout;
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
        // getArguments() is used without a null check, so the fragment must be given a Bundle
        // before onCreate runs.
        pkStr = getArguments().getString("pk_str");
        status = getArguments().getString("status");
        // Both values are logged under the tag "intint", and a missing value prints as "null".
        Log.i("intint", "s"+pkStr);
        Log.i("intint", "status"+status);
    }
}
