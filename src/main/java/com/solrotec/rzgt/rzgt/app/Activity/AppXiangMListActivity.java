/*
 * Shows two XMAduitListFragment pages, "0" and "1", in a ViewPager under two tabs, dsp and ysp.
 * initView reads the title, title id, type and waiting type from the launching Intent, shows the
 * title (or the app name when it is empty) and passes these values to both pages. Tab taps move
 * the pager, and swipes fire onPageSelected; both paths call updateTabs so the highlighted tab
 * follows the visible page.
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
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Fragment.XMAduitListFragment;

import java.util.ArrayList;

import yjlc.view.FragmentAdapter;

/**
 * 项目列表界面
 *
 */
public class AppXiangMListActivity extends TitleActivity {

	public static String EXTRA_TITLE = "title";
	/** 父页面标题 Id**/
	public static String EXTRA_TITLE_ID = "title_id";

	public static String EXTRA_TYPE = "type";
	/**
	 * Intent key for the waiting type, which both pages receive as their fifth argument.
	 */
	public static String EXTRA_WAITING_TYPE = "waitingtype";
	public static String EXTRA_OVER_TYPE = "overtype";

	/*** 待审批*/
	private TextView dspTab;
	/**
	 * 已审批
	 */
	private TextView yspTab;
	/** 待审批 */
	private View dspIndicator;
	/**
	 * 已审批
	 */
	private View yspIndicator;

	String listType;
	String titleId;
	String waitingType;
	String overType;
	private ViewPager viewPager;
	private FragmentAdapter pagerAdapter;
	String title;
	private ArrayList<Fragment> fragments;

	private Fragment currentFragment;

	@Override
	public void initView() {
		Intent intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		titleId = intent.getStringExtra(EXTRA_TITLE_ID);
		listType = intent.getStringExtra(EXTRA_TYPE);
		overType = intent.getStringExtra(EXTRA_OVER_TYPE);
		waitingType = intent.getStringExtra(EXTRA_WAITING_TYPE);
		// isEmpty is true for null as well as "", so a missing extra shows the app name. The title
		// field stays null in that case and goes to the fragments as null.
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

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<Fragment>();

		// The first argument is the page index and matches the tab order dsp (0), ysp (1). Both
		// pages get the same literal "2" as their last argument.
		fragments.add(XMAduitListFragment.newInstance("0", title, listType, titleId, waitingType, "2"));
		fragments.add(XMAduitListFragment.newInstance("1", title, listType, titleId, waitingType, "2"));
		pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pagerAdapter != null) {
					// During a drag this tracks the leftmost visible page, which can briefly be
					// the page being left.
					currentFragment = pagerAdapter.getItem(position);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (pagerAdapter != null) {
					currentFragment = pagerAdapter.getItem(position);
				}
				// Only the two positions backed by fragments change the tabs; other positions are
				// ignored.
				switch (position) {
					case 0:
						updateTabs(0);
						break;
					case 1:
						updateTabs(1);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * Paints the chosen tab color_red with a visible indicator, and the other tab color_333333
	 * with an INVISIBLE one that keeps its space. Types other than 0 and 1 do nothing.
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
		// TitleActivity handles the click first; only the two tab ids are matched here.
		switch (v.getId()) {
			case R.id.txt_dsp:
				// updateTabs is called directly because onPageSelected does not fire when the
				// tapped page is already showing.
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
		// There is no setTitleText here, because initView sets the title from the Intent.
		setPageLayout(R.layout.activity_xiangmuguanli_list);
		// 导航条设置
		setLeftIcon(R.mipmap.fanhui);
	}
}
