/*
 * Shows an ERP notification's details in two tabs inside fl_content. initView builds a
 * DetailLeftFragment from the "model", "id", "to_user" and "from_where" extras. The approval-flow
 * DetailRightFragment is created only when the second tab is first opened. The left fragment
 * reports an id through onIdReady, and the second tab ignores clicks until it does. Switching tabs
 * hides one fragment and shows or adds the other instead of replacing it, so each fragment keeps
 * its state.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

/**
 * Activity : Erp模块-通知-详情
 */
public class ErpDetailActivity extends TitleActivity implements DetailLeftFragment.IdListener{
    @BindView(R.id.btn_fir)
    TextView btnFir;
    @BindView(R.id.view_fir)
    View viewFir;
    @BindView(R.id.btn_sec)
    TextView btnSec;
    @BindView(R.id.view_sec)
    View viewSec;
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;
    @BindView(R.id.fl_content)
    FrameLayout flContent;


    //two fragments want to switch
    private Fragment currentFragment;
    private DetailLeftFragment leftFragment;//详情
    private DetailRightFragment rightFragment;//审批流程
    //item id and the id selected by user
    private String itemId,selectedId;
    private ResultModel.TZLB model;

    /**
     * Does nothing if either fragment is null or both are the same. Otherwise it hides from, adds
     * to the container on first use or shows it later, and records to as current.
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (from != null && to != null && from != to) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fl_content, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }

            currentFragment = to;
        }
    }

    /**
     * Highlights the first label and shows its underline, and dims the second label and hides its
     * underline; callers pass the chosen tab's views first.
     */
    private void textColor(TextView tv1, TextView tv2, View view1, View view2) {

        tv1.setTextColor(getResources().getColor(R.color.color_red));

        tv2.setTextColor(getResources().getColor(R.color.color_333333));

        view1.setVisibility(View.VISIBLE);

        view2.setVisibility(View.INVISIBLE);

    }
    /**
     * Only positions 0 and 1 are handled; any other value changes nothing.
     */
    private void selection(int position) {
        switch (position) {
            case 0:
                //fir
                textColor(btnFir, btnSec, viewFir, viewSec);
                break;
            case 1:
                //sec
                textColor(btnSec, btnFir, viewSec, viewFir);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_erp_detail);
        setLeftIcon(R.mipmap.fanhui);
        setTitleText("通知详情");
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        model= (ResultModel.TZLB) getIntent().getSerializableExtra("model");
        itemId=getIntent().getStringExtra("id");
        leftFragment= DetailLeftFragment.newInstance(model,itemId
                ,getIntent().getStringExtra("to_user"),
                getIntent().getIntExtra("from_where",-1));
        leftFragment.setListener(this);

        // replace puts the left fragment in the container first; later switches rely on it already
        // being added, since they only hide and show.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content,leftFragment)
                .commit();
        currentFragment=leftFragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    @OnClick({R.id.btn_fir, R.id.btn_sec})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_fir:
                selection(0);
                switchFragment(currentFragment, leftFragment);
                break;
            case R.id.btn_sec:
                // Until the left fragment has reported an id, a tap on the second tab changes
                // neither the highlight nor the fragment.
                if (selectedId==null)return;
                selection(1);
                // Created once with the first id received; a later onIdReady call updates
                // selectedId but not a right fragment that already exists.
                if (rightFragment==null){
                    rightFragment= DetailRightFragment.newInstance(selectedId,itemId);
                }
                switchFragment(currentFragment, rightFragment);
                break;
        }
    }

    //got selected id ready
    @Override
    public void onIdReady(String id) {
        // Storing the id is what unlocks the second tab in onViewClicked.
        selectedId=id;
    }
}
