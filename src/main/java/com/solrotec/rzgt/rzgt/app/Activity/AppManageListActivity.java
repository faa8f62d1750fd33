/*
 * Shows four AduitListFragment pages in a ViewPager, with a tab text and an indicator view above
 * it for each page. The title, title id and list type come from the launching Intent, and every
 * page receives them along with its own index, "0" to "3". Tapping a tab and swiping the pager
 * both end in updateTabs, which highlights the matching tab, and both record that index in
 * currentTab. initView looks up its views by id, so it relies on the layout set through
 * setPageLayout in onCreate.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Fragment.AduitListFragment;

import java.util.ArrayList;

import yjlc.view.FragmentAdapter;

public class AppManageListActivity extends TitleActivity{

	/**
	 * Intent key for the title that is forwarded to every page; the title bar itself is set to a
	 * fixed text in onCreate.
	 */
	public static String EXTRA_TITLE = "title";
	/** 父页面标题 Id**/
	public static String EXTRA_TITLE_ID = "title_id";
	/**
	 * 消息的类型
	 */
	public static String EXTRA_TYPE = "type";

	/*** 即将到来*/
	private TextView upcomingTab;
	/**
	 * 待阅
	 */
	private TextView daiyueTab;
	/**
	 * 已办
	 */
	private TextView yibanTab;
	/**
	 * 已阅
	 */
	private TextView yiyueTab;
	/** 即将到来 */
	private View upcomingIndicator;
	/**
	 * 待阅
	 */
	private View daiyueIndicator;
	/**
	 * 已办
	 */
	private View yibanIndicator;
	/**
	 * 已阅
	 */
	private View yiyueIndicator;

	/**
	 * Index of the selected page as a string, "0" to "3". Both onPageSelected and onClick write
	 * it.
	 */
	String currentTab;
	String listType;
	String titleId;
	private ViewPager viewPager;
	private FragmentAdapter pagerAdapter;

	private ArrayList<Fragment> fragments;

	/**
	 * Adapter item at the pager's current position, refreshed on every scroll callback and on
	 * every page selection.
	 */
	private Fragment currentFragment;

	@Override
	public void initView() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRA_TITLE);
		titleId = intent.getStringExtra(EXTRA_TITLE_ID);
		listType = intent.getStringExtra(EXTRA_TYPE);

		upcomingTab = (TextView) findViewById(R.id.txt_upcoming);
		upcomingTab.setOnClickListener(this);
		daiyueTab = (TextView) findViewById(R.id.txt_daiyue);
		daiyueTab.setOnClickListener(this);
		yibanTab = (TextView) findViewById(R.id.txt_yiban);
		yibanTab.setOnClickListener(this);
		yiyueTab = (TextView) findViewById(R.id.txt_yiyue);
		yiyueTab.setOnClickListener(this);

		upcomingIndicator = findViewById(R.id.view_upcoming);
		daiyueIndicator = findViewById(R.id.view_daiyue);
		yibanIndicator = findViewById(R.id.view_yiban);
		yiyueIndicator = findViewById(R.id.view_yiyue);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<Fragment>();

		// The list order matches the tab order upcoming, daiyue, yiban, yiyue, so a page's index
		// here is also the value that updateTabs and the switch below use for it.
		fragments.add(AduitListFragment.newInstance( "0", title, listType, titleId));
		fragments.add(AduitListFragment.newInstance("1", title, listType, titleId));
		fragments.add(AduitListFragment.newInstance("2", title, listType, titleId));
		fragments.add(AduitListFragment.newInstance("3", title, listType, titleId));

		pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pagerAdapter != null) {
					// ViewPager reports the leftmost visible page here, repeatedly during a drag.
					// Mid-swipe this can briefly hold the page being left.
					currentFragment = pagerAdapter.getItem(position);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (pagerAdapter != null) {
					currentFragment = pagerAdapter.getItem(position);
				}
				// Positions 0 to 3 match the four fragments added above; any other position
				// changes nothing.
				switch (position) {
					case 0:
						updateTabs(0);
						currentTab = "0";
						break;
					case 1:
						updateTabs(1);
						currentTab = "1";
						break;
					case 2:
						updateTabs(2);
						currentTab = "2";
						break;
					case 3:
						updateTabs(3);
						currentTab = "3";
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
	 * Each case colours one tab color_red and shows its indicator, and sets the other three to
	 * color_333333 with INVISIBLE indicators. INVISIBLE keeps their space, so the tab row does not
	 * shift. A type outside 0 to 3 leaves every tab as it was.
	 */
	private void updateTabs(int type) {
		switch (type) {
			case 0:
				upcomingTab.setTextColor(getResources().getColor(R.color.color_red));
				upcomingIndicator.setVisibility(View.VISIBLE);
				daiyueTab.setTextColor(getResources().getColor(R.color.color_333333));
				daiyueIndicator.setVisibility(View.INVISIBLE);
				yibanTab.setTextColor(getResources().getColor(R.color.color_333333));
				yibanIndicator.setVisibility(View.INVISIBLE);
				yiyueTab.setTextColor(getResources().getColor(R.color.color_333333));
				yiyueIndicator.setVisibility(View.INVISIBLE);
				break;
			case 1:
				upcomingTab.setTextColor(getResources().getColor(R.color.color_333333));
				upcomingIndicator.setVisibility(View.INVISIBLE);
				daiyueTab.setTextColor(getResources().getColor(R.color.color_red));
				daiyueIndicator.setVisibility(View.VISIBLE);
				yibanTab.setTextColor(getResources().getColor(R.color.color_333333));
				yibanIndicator.setVisibility(View.INVISIBLE);
				yiyueTab.setTextColor(getResources().getColor(R.color.color_333333));
				yiyueIndicator.setVisibility(View.INVISIBLE);
				break;
			case 2:
				upcomingTab.setTextColor(getResources().getColor(R.color.color_333333));
				upcomingIndicator.setVisibility(View.INVISIBLE);
				daiyueTab.setTextColor(getResources().getColor(R.color.color_333333));
				daiyueIndicator.setVisibility(View.INVISIBLE);
				yibanTab.setTextColor(getResources().getColor(R.color.color_red));
				yibanIndicator.setVisibility(View.VISIBLE);
				yiyueTab.setTextColor(getResources().getColor(R.color.color_333333));
				yiyueIndicator.setVisibility(View.INVISIBLE);
				break;
			case 3:
				upcomingTab.setTextColor(getResources().getColor(R.color.color_333333));
				upcomingIndicator.setVisibility(View.INVISIBLE);
				daiyueTab.setTextColor(getResources().getColor(R.color.color_333333));
				daiyueIndicator.setVisibility(View.INVISIBLE);
				yibanTab.setTextColor(getResources().getColor(R.color.color_333333));
				yibanIndicator.setVisibility(View.INVISIBLE);
				yiyueTab.setTextColor(getResources().getColor(R.color.color_red));
				yiyueIndicator.setVisibility(View.VISIBLE);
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
		// TitleActivity sees every click first; then only the four tab ids are handled here, and
		// other ids fall through.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.txt_upcoming:
				// setCurrentItem only fires onPageSelected when the page actually changes. The
				// direct updateTabs call also covers a tap on the tab that is already selected.
				viewPager.setCurrentItem(0);
				updateTabs(0);
				currentTab = "0";
				break;
			case R.id.txt_daiyue:
				viewPager.setCurrentItem(1);
				updateTabs(1);
				currentTab = "1";
				break;
			case R.id.txt_yiban:
				// Setting currentTab before or after moving the pager gives the same result,
				// because onPageSelected writes the same value.
				currentTab = "2";
				viewPager.setCurrentItem(2);
				updateTabs(2);
				break;
			case R.id.txt_yiyue:
				currentTab = "3";
				viewPager.setCurrentItem(3);
				updateTabs(3);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tab, indicator and viewpager ids that initView looks up come from this layout.
		setPageLayout(R.layout.app_duchaduban_layout);
		// 导航条设置
		setLeftIcon(R.mipmap.fanhui);
		// The title bar keeps this fixed text; the EXTRA_TITLE value only goes to the fragments.
		setTitleText("OA审批");
	}
}
