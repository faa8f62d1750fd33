/*
 * Shows two ZTBListFragment pages, one per tab, in a LazyViewPager. Both pages receive the title,
 * list type and title id read from the launching Intent, and BidListActivity.onAppClick starts
 * this screen with title id "3". Tab taps and page selections both go through updateTabs, so the
 * highlighted tab follows the page shown.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Fragment.ZTBListFragment;

import java.util.ArrayList;

import yjlc.utils.LazyViewPager;
import yjlc.view.FragmentAdapter;

/**
 * 招投标审批列表界面
 *
 */
public class AppZhaoTBListActivity extends TitleActivity {
	public static String EXTRA_TITLE = "title";
	/** 父页面标题 Id**/
	public static String EXTRA_TITLE_ID = "title_id";
	/** 1: 分标审批; 2 : 招标文件; 3: 定标审批 */
	public static String EXTRA_TYPE = "type";

	/**待审批**/
	private TextView dspTab;
	/**
	 * 已审批
	 */
	private TextView yspTab;
	/**待审批*/
	private View dspIndicator;
	/**
	 * 已审批
	 */
	private View yspIndicator;

	String listType;
	String titleId;
	/**
	 * LazyViewPager comes from yjlc.utils and takes its own OnPageChangeListener type, with the
	 * same three callbacks as ViewPager's.
	 */
	private LazyViewPager viewPager;
	private FragmentAdapter pagerAdapter;

	private ArrayList<Fragment> fragments;

	private Fragment currentFragment;

	@Override
	public void initView() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRA_TITLE);
		titleId = intent.getStringExtra(EXTRA_TITLE_ID);
		listType = intent.getStringExtra(EXTRA_TYPE);
		// Falls back to the app name when the title extra is null or empty.
		if (TextUtils.isEmpty(title)) {
			setTitleText(getString(R.string.app_name));
		}else{
			setTitleText(title);
		}
		dspTab = (TextView) findViewById(R.id.txt_dsp);
		dspTab.setOnClickListener(this);
		yspTab = (TextView) findViewById(R.id.txt_ysp);
		yspTab.setOnClickListener(this);
		dspIndicator = findViewById(R.id.view_dsp);
		yspIndicator = findViewById(R.id.view_ysp);
		viewPager = (LazyViewPager) findViewById(R.id.viewpager);

		fragments = new ArrayList<Fragment>();
		// Index "0" is the dsp tab and "1" the ysp tab. The same order is used by updateTabs and
		// the page switch.
		fragments.add(ZTBListFragment.newInstance("0", title, listType, titleId));
		fragments.add(ZTBListFragment.newInstance("1", title, listType, titleId));

		pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (pagerAdapter != null) {
					currentFragment = pagerAdapter.getItem(position);
				}
				// This switch has no default, so a position other than 0 or 1 leaves the tabs
				// unchanged.
				switch (position) {
					case 0:
						updateTabs(0);
						break;
					case 1:
						updateTabs(1);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pagerAdapter != null) {
					// Updated on every scroll step with the position the pager reports.
					currentFragment = pagerAdapter.getItem(position);
				}
			}
		});

	}
	/**
	 * One tab turns color_red with a visible indicator, and the other turns color_333333 with an
	 * INVISIBLE indicator so the layout keeps its width.
	 */
	private void updateTabs(int type) {
		switch (type) {
			case 0:
				dspTab.setTextColor(getResources().getColor(R.color.color_red));
				dspIndicator.setVisibility(View.VISIBLE);
				yspTab.setTextColor(getResources().getColor(R.color.color_333333));
				yspIndicator.setVisibility(View.INVISIBLE);
				break;
			case 1:
				dspTab.setTextColor(getResources().getColor(R.color.color_333333));
				dspIndicator.setVisibility(View.INVISIBLE);
				yspTab.setTextColor(getResources().getColor(R.color.color_red));
				yspIndicator.setVisibility(View.VISIBLE);
				break;
		}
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.txt_dsp:
				// Calling updateTabs here also covers a tap on the current page, where
				// onPageSelected is not fired.
				viewPager.setCurrentItem(0);
				updateTabs(0);
				break;
			case R.id.txt_ysp:
				viewPager.setCurrentItem(1);
				updateTabs(1);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView relies on this layout for txt_dsp, txt_ysp, view_dsp, view_ysp and viewpager.
		setPageLayout(R.layout.activity_zhaotoubiao_list);
		// 导航条设置
		setLeftIcon(R.mipmap.fanhui);
	}
}
