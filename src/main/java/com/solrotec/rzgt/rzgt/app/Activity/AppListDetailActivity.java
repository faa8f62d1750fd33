/*
 * Detail page with an information tab and an approval tab over a ViewPager; the title_id extra
 * chooses one of three record kinds. initView reads the extras, builds one or two fragments for
 * that kind and hands them to a FragmentAdapter. "1" builds supervision detail and approval
 * fragments. "2" works out a numeric type from the url before building project detail and approval
 * fragments. "3" builds bid fragments from a set of bid extras. Swipes and tab taps both end in
 * switchTab, which recolours the two tab labels and shows the matching underline.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.SublistBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Fragment.ApprovalDetailFragment;
import com.solrotec.rzgt.rzgt.app.Fragment.DChaInforDetailFragment;
import com.solrotec.rzgt.rzgt.app.Fragment.ProApprovalDetailFragment;
import com.solrotec.rzgt.rzgt.app.Fragment.ProjectInforDetailFragment;
import com.solrotec.rzgt.rzgt.app.Fragment.ZBiaoApprovalDetailFragment;
import com.solrotec.rzgt.rzgt.app.Fragment.ZBiaoInforDetailFragment;

import java.util.ArrayList;

import yjlc.view.FragmentAdapter;

/**
 * Des： oa审批详情
 */
public class AppListDetailActivity extends TitleActivity {
    /**
     * url, type and the bid fields are filled from Intent extras in initView; id stays "" unless
     * title_id is "3".
     */
    String url;
    String id;
    private TextView informationTab;
    private TextView approvalTab;
    private View informationLine;
    private View approvalLine;
    private View titleView2;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private Fragment currentFragment;
    private SublistBean subListBean;
    String type;
    String approvalFlag;
    String sign;
    String titleIdValue;
    /**
     * Static handle to the detail page most recently set up in initView; onDestroy clears it.
     */
    public static AppListDetailActivity instance;

    public static String signKey = "sign";
    public static String urlKey = "url";
    public static String titleKey = "title";
    public static String idKey = "id";
    /**
     * The keys are public so launching screens such as AppListActivity can use the same extra
     * names.
     */
    public static String approvalKey = "ysp";
    public static String titleIdKey = "title_id";
    public static String typeKey = "type";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_du_cha_du_ban_detail);
        setLeftIcon(R.mipmap.fanhui);
        setTitleText("审批详情");
    }

    @Override
    protected void onDestroy() {
        // The check means that destroying an older page after a newer one has started leaves the
        // newer reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    public void initView() {
        instance = this;
        Intent intent = getIntent();

        subListBean = (SublistBean) getIntent().getSerializableExtra("bean");
        id = "";
        String titleString = intent.getStringExtra(titleKey);
        sign = intent.getStringExtra(signKey);
        titleIdValue = intent.getStringExtra(titleIdKey);
        unid = intent.getStringExtra(unidKey);
        url = intent.getStringExtra(urlKey);


        titleView2 = findViewById(R.id.title_view);


        informationTab = (TextView) findViewById(R.id.txt_information);
        informationTab.setOnClickListener(this);
        approvalTab = (TextView) findViewById(R.id.txt_approval);
        approvalTab.setOnClickListener(this);
        informationLine = findViewById(R.id.view_information);
        approvalLine = findViewById(R.id.view_approval);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();

        // The title_id extra is required because equals is called on it directly. A value other
        // than "1", "2" or "3" leaves the pager with no fragments.
        if (titleIdValue.equals("1")) {//督查督办
            type = intent.getStringExtra(typeKey);

            // Fragment order sets the tabs: index 0 is the information page and index 1 the
            // approval page, matching switchTab.
            fragments.add(DChaInforDetailFragment.newInstance(unid, "0", type));//详情
            fragments.add(ApprovalDetailFragment.newInstance(unid, "1"));
        } else if (titleIdValue.equals("2")) {// 流程审批
            approvalFlag = intent.getStringExtra(approvalKey);
            url = intent.getStringExtra(urlKey);
            type = intent.getStringExtra(typeKey);

            // approvalFlag and url are required in this branch because both are used directly.
            // Flag "1" matches url path segments and flag "2" matches entity class names. The
            // first match sets type; with no match, type keeps the value from the type extra. For
            // example, flag "1" with a url containing "/aipm/material/plan/" gives type "4".
            if (approvalFlag.equals("1")) {
                if (url.indexOf("/aipm/pbs_project/") != -1) {
                    type = "1";
                } else if (url.indexOf("/aipm/equipment/plan/") != -1) {
                    type = "2";
                } else if (url.indexOf("/aipm/party_a_material/apply/") != -1) {
                    type = "3";
                } else if (url.indexOf("/aipm/material/plan/") != -1) {
                    type = "4";
                } else if (url.indexOf("/aipm/contract/") != -1) {
                    type = "5";
                } else if (url.indexOf("/aipm/contract_change/") != -1) {
                    type = "6";
                }
            } else if (approvalFlag.equals("2")) {
                if (url.indexOf("aipm.plan.plan.entity.ProjectPlan") != -1) {//项目策划
                    type = "1";
                } else if (url.indexOf("aipm.equipment.plan.entity.PrjEquipPlan") != -1) {//设备计划
                    type = "2";
                } else if (url.indexOf("aipm.party_a_material.apply.entity.PartyAMaterialApply") != -1) {//甲指材料申请
                    type = "3";
                } else if (url.indexOf("aipm.material.plan.entity.PrjMaterialPlan") != -1) {//材料计划
                    type = "4";
                } else if (url.indexOf("aipm.contract.PrjContractC") != -1) {//工程合约
                    type = "5";
                } else if (url.indexOf("aipm.contract_change.SubContratChange") != -1) {//工程合约变更
                    type = "6";
                }
            }

            fragments.add(ProjectInforDetailFragment.newInstance(unid, "0", type, url, approvalFlag, sign));
            fragments.add(ProApprovalDetailFragment.newInstance(unid, "1"));
        } else if (titleIdValue.equals("3")) {//招投标

            // The bid branch reads its fields from the extra keys declared further down; typeId is
            // required here because equals is called on it directly.
            bidTitle = intent.getStringExtra(bidTitleKey);
            startTime = intent.getStringExtra(startTimeKey);
            endTime = intent.getStringExtra(endTimeKey);
            handler = intent.getStringExtra(handlerKey);
            bidder = intent.getStringExtra(bidderKey);
            id = intent.getStringExtra(idKey);
            typeId = intent.getStringExtra(typeIdKey);

            // typeId "1" hides the tab bar and gives the pager only the information fragment; any
            // other value adds the approval fragment as a second page.
            if (typeId.equals("1")) {
                titleView2.setVisibility(View.GONE);
                fragments.add(ZBiaoInforDetailFragment.newInstance(typeId, id, bidTitle, startTime, endTime, handler, bidder, unid, "0", sign));
            } else {
                fragments.add(ZBiaoInforDetailFragment.newInstance(typeId, id, bidTitle, startTime, endTime, handler, bidder, unid, "0", sign));
                fragments.add(ZBiaoApprovalDetailFragment.newInstance(unid, typeId));
            }
        }

        // The adapter is built once from the fragment list, and nothing in this class changes the
        // list afterwards.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    // currentFragment follows the selected page; onPageScrolled also sets it to
                    // the left-hand page while a swipe is under way.
                    currentFragment = pagerAdapter.getItem(position);
                }
                // Only positions 0 and 1 change the tabs, each mapped to the tab with the same
                // index.
                switch (position) {
                    case 0:
                        switchTab(0);
                        break;
                    case 1:
                        switchTab(1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (pagerAdapter != null) {
                    currentFragment = pagerAdapter.getItem(arg0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * The active tab gets a red label and a visible underline, and the other tab gets a grey
     * label. The other underline is set to INVISIBLE rather than GONE so the tab row keeps its
     * layout.
     */
    private void switchTab(int position) {
        switch (position) {
            case 0:
                informationTab.setTextColor(getResources().getColor(R.color.color_red));
                informationLine.setVisibility(View.VISIBLE);
                approvalTab.setTextColor(getResources().getColor(R.color.color_333333));
                approvalLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                informationTab.setTextColor(getResources().getColor(R.color.color_333333));
                informationLine.setVisibility(View.INVISIBLE);
                approvalTab.setTextColor(getResources().getColor(R.color.color_red));
                approvalLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initData() {
        String titleString = getIntent().getStringExtra(titleKey);
        // A null or empty title extra falls back to the app name instead of leaving the title
        // blank.
        if (TextUtils.isEmpty(titleString)) {
            setTitleText(getString(R.string.app_name));
        } else {
            setTitleText(titleString);
        }
    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    /**
     * Keys for the bid-branch extras and for the record unid read in initView.
     */
    public static String unidKey = "unid";
    public static String endTimeKey = "endtime";
    public static String startTimeKey = "starttime";
    public static String bidTitleKey = "btittle";
    public static String handlerKey = "ywy";
    public static String bidderKey = "zby";
    public static String typeIdKey = "typeid";

    String endTime, startTime, bidTitle, handler, bidder;
    String typeId, unid;

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still handles the clicks it covers. The two
        // tab ids then move the pager and restyle the tabs straight away, without waiting for
        // onPageSelected.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_information:
                viewPager.setCurrentItem(0);
                switchTab(0);
                break;
            case R.id.txt_approval:
                viewPager.setCurrentItem(1);
                switchTab(1);
                break;
        }
    }
}
