/*
 * Bid detail page with an information tab and an approval tab over a LazyViewPager. initView reads
 * the title and title id from the Intent, compares the title with three bid document names to
 * choose pages, and passes the fragment list to a FragmentAdapter. Swipes and tab taps both go
 * through switchTab, which recolours the labels and shows the underline of the active tab.
 * initData sets the title again and uses the app name when the extra is null or empty.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

import java.util.ArrayList;

import yjlc.utils.LazyViewPager;
import yjlc.view.FragmentAdapter;

/**
 * Des： 招投标详情
 */
public class AppListZTBiaoDetailActivity extends TitleActivity {

    private TextView informationTab;
    private TextView approvalTab;
    private View informationLine;
    private View approvalLine;
    private LazyViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private Fragment currentFragment;
    String titleId;

    /**
     * Extra key names shared with launching screens; they are the same strings as the keys in
     * AppListActivity.
     */
    public static String titleKey = "title";
    public static String titleIdKey = "title_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.zhaotoub_detail);

        setLeftIcon(R.mipmap.fanhui);

    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        // titleString may be missing; the comparisons below are null-safe and initData falls back
        // to the app name.
        String titleString = intent.getStringExtra(titleKey);
        titleId = intent.getStringExtra(titleIdKey);
        Log.i("ddddd","titleString"+titleId);

        // setTitleText receives the raw extra here, which may be null; initData applies the
        // app-name fallback.
        setTitleText(titleString);
        informationTab = (TextView) findViewById(R.id.txt_information);
        informationTab.setOnClickListener(this);
        approvalTab = (TextView) findViewById(R.id.txt_approval);
        approvalTab.setOnClickListener(this);
        informationLine = findViewById(R.id.view_information);
        approvalLine = findViewById(R.id.view_approval);

        viewPager = (LazyViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();

        // 各类型暂未添加页面
        if ("招标文件".equals(titleString)) {
        }else if ("定标审批".equals(titleString)) {
        }else if ("分标审批".equals(titleString)) {
        }

        // The pager shows the fragments in this list in their list order: index 0 is the
        // information page and index 1 the approval page.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (pagerAdapter != null) {
                    // currentFragment follows the selected page, and onPageScrolled sets it to the
                    // left-hand page during a swipe.
                    currentFragment = pagerAdapter.getItem(arg0);
                }
                // Positions other than 0 and 1 leave the tab styling unchanged.
                switch (arg0) {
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
     * width.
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
        // TextUtils.isEmpty is true for both null and "", so either case shows the app name.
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
    @Override
    public void onClick(View v) {
        // Tab taps set the pager page and restyle the tabs directly rather than waiting for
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
