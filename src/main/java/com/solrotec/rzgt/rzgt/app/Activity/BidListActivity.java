/*
 * Shows a bidding screen made of two parts. At the top is a grid of three fixed app entries, each
 * opening AppZhaoTBListActivity with list type "1", "2" or "3". Below it is a pull-to-refresh
 * ListView of SublistBean rows, loaded by BidListRequest for the userId in preferences and
 * flattened from each BidList1Bean's sublist. Row taps open FenBiaoDetailActivity for type "1" and
 * AppListDetailActivity otherwise. Lists are reloaded on pull-to-refresh and on a
 * "com.solrotec.rzgt3" broadcast; because loadData appends, both paths start from an empty
 * sublists list.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppBean;
import com.solrotec.rzgt.bean.BidList1Bean;
import com.solrotec.rzgt.bean.SublistBean;
import com.solrotec.rzgt.request.BidListRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.AppGridAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.UpcomingListAdapter;
import yjlc.callback.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class BidListActivity extends TitleActivity {

	/**
	 * Flat rows shown in the ListView; an index here is the tapped row's position.
	 */
	private List<SublistBean> sublists = null;
	/**
	 * Replaced by each response before its groups are flattened into sublists.
	 */
	private List<BidList1Bean> bidLists = null;
	public static String EXTRA_TITLE = "title";
	SwipeRefreshLayout swipeRefresh;
	private ListView listView;
	private UpcomingListAdapter sublistAdapter;
	/** 顶部视图 */
	private View headerView;
	/** 应用列表 */
	private GridView appGridView;
	/** 全部应用 */
	private List<AppBean> appList;
	/** 全部应用适配器 */
	private AppGridAdapter appGridAdapter;
	/**
	 * noDataLayout is shown when a load yields no rows, and headerContainer holds the inflated app
	 * grid header.
	 */
	private LinearLayout noDataLayout, headerContainer;

	/**
	 * 收到 data 为 "2000" 的广播时重新加载列表
	 */
	public static class ReceiveBroadCast3 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("data");
			if (data.equals("2000")) {
				// Reloads through the static instance set in onCreate, which is the most recently
				// created BidListActivity, if it is not yet destroyed. loadData appends, so it
				// starts from a new list, as onRefresh clears it first.
				BidListActivity activity = BidListActivity.getInstance();
				if (activity != null) {
					activity.sublists = new ArrayList<SublistBean>();
					activity.loadData();
				}
			}
		}

	}

	@Override
	public void initView() {
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeList);
		// 设置下拉刷新的按钮的颜色
		swipeRefresh.setColorSchemeResources(R.color.color_red);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After a 200 ms delay the list is cleared and then reloaded. Without the clear,
				// loadData would append a second copy of every row.
				swipeRefresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (sublists != null && sublists.size() > 0) {
							sublists.clear();
						}
						loadData();
						swipeRefresh.setRefreshing(false);

					}
				}, 200);
			}
		});

		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRA_TITLE);
		setTitleText(title);

		// Inflated without a parent and then added to headerContainer, so appGridView must be
		// looked up inside headerView and not in the activity.
		headerView = View.inflate(this, R.layout.headerview_bid, null);
		listView = (ListView) findViewById(R.id.listView);
		noDataLayout = (LinearLayout) findViewById(R.id.lay_no_data);
		headerContainer = (LinearLayout) findViewById(R.id.grid_headview);
		// 顶部应用
		headerContainer.addView(headerView);
		appGridView = (GridView) headerView.findViewById(R.id.app_gridView);

		bidLists = new ArrayList<BidList1Bean>();
		sublists = new ArrayList<SublistBean>();
		appList = new ArrayList<AppBean>();

		// All three entries use app_id "1", which onAppClick requires, and app_type picks the list
		// type. app_url carries the mipmap resource id as a string.
		AppBean appBean = new AppBean();
		appBean.setApp_name("分标审批");
		appBean.setApp_id("1");
		appBean.setApp_type(1);
		appBean.setApp_url(String.valueOf(R.mipmap.fenbiao));
		appList.add(appBean);

		appBean = new AppBean();
		appBean.setApp_name("招标文件");
		appBean.setApp_id("1");
		appBean.setApp_type(2);
		appBean.setApp_url(String.valueOf(R.mipmap.zhaobiao));
		appList.add(appBean);

		appBean = new AppBean();
		appBean.setApp_name("定标审批");
		appBean.setApp_id("1");
		appBean.setApp_type(3);
		appBean.setApp_url(String.valueOf(R.mipmap.dingbiao));
		appList.add(appBean);
		loadData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header lives in headerContainer, not in the ListView's header views, so
				// position maps straight onto sublists.
				if (sublists != null && sublists.size() > 0) {
					SublistBean sublistBean = sublists.get(position);
					// Type "1" opens FenBiaoDetailActivity. Any other type opens
					// AppListDetailActivity with title id "3", id "0", sign "2" and the notice
					// fields of the row.
					if (sublistBean.getType().equals("1")) {
						startActivity(new Intent(BidListActivity.this, FenBiaoDetailActivity.class)
								.putExtra(FenBiaoDetailActivity.extraTypeId, sublistBean.getType())
								.putExtra(FenBiaoDetailActivity.extraId, "0")
								.putExtra("bean", sublistBean));
					} else {
						startActivity(new Intent(BidListActivity.this, AppListDetailActivity.class)
								.putExtra("bean", sublistBean)
								.putExtra(AppListDetailActivity.titleKey, getString(R.string.zhaotoub))
								.putExtra(AppListDetailActivity.titleIdKey, "3")
								.putExtra(AppListDetailActivity.idKey, "0")
								.putExtra(AppListDetailActivity.signKey, "2")
								.putExtra(AppListDetailActivity.typeIdKey, sublistBean.getType())
								.putExtra(AppListDetailActivity.startTimeKey, sublistBean.getStarttime())
								.putExtra(AppListDetailActivity.bidTitleKey, sublistBean.getNoticename())
								.putExtra(AppListDetailActivity.endTimeKey, sublistBean.getEndtime())
								.putExtra(AppListDetailActivity.handlerKey, sublistBean.getNoticecreater())
								.putExtra(AppListDetailActivity.bidderKey, sublistBean.getTendercreater())
								.putExtra(AppListDetailActivity.unidKey, sublistBean.getNoticeid()));
					}
				}
			}
		});

		appGridAdapter = new AppGridAdapter(this);
		appGridView.setAdapter(appGridAdapter);
		appGridAdapter.setAppList(appList);

		appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions index appList directly, because the adapter was given this same
				// list.
				onAppClick(appList.get(position));
			}
		});
	}

	/**
	 * 用户点击应用
	 *
	 * 1: 分标审批；2:招标文件 3：定标审批
	 *
	 */
	private void onAppClick(AppBean bean) {
		// Only entries whose app_id is "1" are handled; each type sends its own title string and
		// the same number as EXTRA_TYPE, all with title id "3". For example, tapping 定标审批 has type
		// 3, so the screen opens titled dingbiaosp with EXTRA_TYPE "3". Other types do nothing.
		int type = bean.getApp_type();
		if (bean.getApp_id().equals("1")) {
			if (type == 2) {
				String name = getString(R.string.zhaobiaowenj);
				Intent intent = new Intent(this, AppZhaoTBListActivity.class).putExtra
						(AppZhaoTBListActivity.EXTRA_TITLE, name)
						.putExtra(AppZhaoTBListActivity.EXTRA_TYPE, 2 + "")
						.putExtra(AppZhaoTBListActivity.EXTRA_TITLE_ID, "3");

				startActivity(intent);
			}else  if (type == 3) {
				String name = getString(R.string.dingbiaosp);
				Intent intent2 = new Intent(this, AppZhaoTBListActivity.class).putExtra
						(AppZhaoTBListActivity.EXTRA_TITLE, name)
						.putExtra(AppZhaoTBListActivity.EXTRA_TYPE, 3 + "")
						.putExtra(AppZhaoTBListActivity.EXTRA_TITLE_ID, "3"); //传3
				startActivity(intent2);
			}else if (type == 1) {
				String name = getString(R.string.fenxisp);
				Intent intent2 = new Intent(this, AppZhaoTBListActivity.class).putExtra
						(AppZhaoTBListActivity.EXTRA_TITLE, name)
						.putExtra(AppZhaoTBListActivity.EXTRA_TYPE, 1 + "")
						.putExtra(AppZhaoTBListActivity.EXTRA_TITLE_ID, "3");
				startActivity(intent2);
			}

		}

	}

	/**
	 * Returns the last instance stored in onCreate. It is null before any BidListActivity has been
	 * created and after that instance is destroyed.
	 */
	public static BidListActivity	getInstance() {
		return instance;
	}
	/**
	 * Set in onCreate and cleared in onDestroy; ReceiveBroadCast3 reaches the activity through it.
	 */
	private static BidListActivity instance;
	/**
	 * Builds the listener, reads the userId from preferences and starts the request. An exception
	 * thrown while building or starting the request is printed and swallowed, and the list stays
	 * as it was.
	 */
	private void loadData() {
		try {
			ResultListener listener = new ResultListener() {

				@Override
				public void onLoaded(Object obj) {
					// The result is cast without a check to a list of BidList1Bean.
					bidLists = (List<BidList1Bean>) obj;
					if (bidLists != null && bidLists.size() > 0) {
						// Each group's sublist is appended in order. For example, groups holding 3
						// and 2 rows give 5 rows, or more if sublists was not cleared beforehand.
						for(BidList1Bean b : bidLists) {
							List<SublistBean> body = b.getSublist();
							sublists.addAll(body);
						}

						if (sublists.size() > 0) {
							noDataLayout.setVisibility(View.GONE);
							// A new adapter is made over the same sublists list on every load that
							// returns rows.
							sublistAdapter = new UpcomingListAdapter(BidListActivity.this, sublists);
							listView.setAdapter(sublistAdapter);
							sublistAdapter.notifyDataSetChanged();

						} else {
							// Groups came back, but all of their sublists were empty.
							noDataLayout.setVisibility(View.VISIBLE);

						}
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onSuccess(Object result) {
					// This callback only shows the empty state and leaves sublists and the adapter
					// unchanged.
					noDataLayout.setVisibility(View.VISIBLE);
				}
			};

			String userId = ToolsPreferences.getPreferences("userId");
			BidListRequest bidListRequest = new BidListRequest(this, listener);
			bidListRequest.setAccountId(userId);
			bidListRequest.runRequest();
		} catch (Exception e) {
			e.printStackTrace();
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_oa);
		setLeftIcon(R.mipmap.fanhui);
		// The receiver only reacts to the "com.solrotec.rzgt3" action, and each onCreate makes
		// this activity the target of later reloads.
		instance = this;
		receiver = new ReceiveBroadCast3();
		registerReceiver(receiver, new IntentFilter("com.solrotec.rzgt3"));
	}

	private ReceiveBroadCast3 receiver;

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is released here. instance is cleared only while it
		// still points to this activity, so destroying an older screen keeps a newer screen's
		// reference.
		unregisterReceiver(receiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
