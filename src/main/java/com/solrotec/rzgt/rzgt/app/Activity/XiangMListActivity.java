/*
 * Project hub screen. A grid header offers three fixed modules that open AppXiangMListActivity.
 * Below it is a list of pending projects, loaded for waiting type "0", and tapping a row opens
 * AppListDetailActivity. loadProjects runs at start, on pull-to-refresh, on resume when the
 * "is_refresh_data" preference is "1", and when a "com.solrotec.rzgt2" broadcast carries data
 * "1000". The broadcast receiver reaches the live screen through a static instance.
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
import com.solrotec.rzgt.bean.ProjectToBean;
import com.solrotec.rzgt.request.ProjectToDoRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.AppGridAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.ProjectToAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

public class XiangMListActivity extends TitleActivity {
	private ListView listView;
	private ProjectToAdapter adapter;
	SwipeRefreshLayout swipeRefreshLayout;
	private AppGridAdapter appAdapter;

	private View headerView;
	private GridView gridView;
	private List<AppBean> apps;
	private LinearLayout noDataLayout;
	private LinearLayout headerLayout;


	private List<ProjectToBean> projects = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_oa);
		setLeftIcon(R.mipmap.fanhui);
		// Lets ReceiveBroadCast2 reach the live screen; it points at the most recently
		// created instance and is cleared when that instance is destroyed.
		instance=this;
		// The receiver is registered here and unregistered in onDestroy, so broadcasts reach it
		// only while this screen exists.
		receiver = new ReceiveBroadCast2();
		registerReceiver(receiver, new IntentFilter("com.solrotec.rzgt2"));
	}

	private ReceiveBroadCast2 receiver;

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Only app type 1 is handled. Ids "1", "2" and "3" map to their module titles, the same id is
	 * sent as both type and waiting type, and the title id is always "2". Any other id or type
	 * does nothing.
	 */
	private void openApp(AppBean appBean) {

		int appType = appBean.getApp_type();
		String id = appBean.getApp_id();
		if (appType == 1) {
			if ("1".equals(id)) {
				String title = getString(R.string.lxianggl);
				startActivity(new Intent(XiangMListActivity.this, AppXiangMListActivity.class)
						.putExtra(AppXiangMListActivity.EXTRA_TITLE, title)
						.putExtra(AppManageListActivity.EXTRA_TYPE, "1")
						.putExtra(AppXiangMListActivity.EXTRA_WAITING_TYPE,"1")
						.putExtra(AppXiangMListActivity.EXTRA_TITLE_ID,"2"));
			} else if ("2".equals(id)) {
				String title =getString(R.string.shebeicailfw);
				startActivity(new Intent(XiangMListActivity.this, AppXiangMListActivity.class)
						.putExtra(AppXiangMListActivity.EXTRA_TITLE, title)
						.putExtra(AppManageListActivity.EXTRA_TYPE, "2")
						.putExtra(AppXiangMListActivity.EXTRA_WAITING_TYPE,"2")
						.putExtra(AppXiangMListActivity.EXTRA_TITLE_ID,"2"));
			} else if ("3".equals(id)) {
				String title = getString(R.string.hetongmk);
				startActivity(new Intent(XiangMListActivity.this, AppXiangMListActivity.class)
						.putExtra(AppXiangMListActivity.EXTRA_TITLE, title)
						.putExtra(AppManageListActivity.EXTRA_TYPE, "3")
						.putExtra(AppXiangMListActivity.EXTRA_WAITING_TYPE,"3")
						.putExtra(AppXiangMListActivity.EXTRA_TITLE_ID,"2"));

			}
		}
	}

	/**
	 * Most recently created screen, or null once it is destroyed; ReceiveBroadCast2 reads it from
	 * its static context.
	 */
	private static XiangMListActivity instance;
	public static XiangMListActivity getInstance() {
		return instance;
	}
	/**
	 * 加载列表数据
	 */
	private void loadProjects() {
		//加载进度对话框
		LoadingDialog.showLoading(XiangMListActivity.this);
		// The loading dialog is shown before the request, and each path below dismisses it:
		// onSuccess, onLoaded and the catch.
		try {
			ResultListener resultListener = new ResultListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Object result) {

					// In this listener, onSuccess shows the no-data layout and toasts the result's
					// text, leaving the adapter's rows unchanged.
					noDataLayout.setVisibility(View.VISIBLE);
					CommonUtils.showToast(result.toString(), false);
					LoadingDialog.dismissAll();

				}

				// Each load first clears is_refresh_data, so onResume reloads only once each time
				// the preference is set to "1".
				@Override
				public void onLoaded(Object result) {
					/**
					 * 重置刷新数据的标记
					 */
					ToolsPreferences.setPreferences("is_refresh_data", "");
					projects = (List<ProjectToBean>) result;
					// A null or empty result shows the no-data layout and empties the adapter.
					if(projects!=null&&projects.size()>0)
					{
						//加载列表数据
						noDataLayout.setVisibility(View.GONE);
						adapter.setProjectToList(projects);
					}else{
						// A fresh empty list keeps projects non-null for the click handler and the
						// onResume check.
						projects = new ArrayList<>();
						adapter.setProjectToList(projects);
						noDataLayout.setVisibility(View.VISIBLE);
					}
					//销毁进度对话框
				LoadingDialog.dismissAll();
				}
			};

			String userId = ToolsPreferences.getPreferences("userId");
			ProjectToDoRequest request = new ProjectToDoRequest(XiangMListActivity.this, resultListener);
			request.setAccountId(userId);
			// First page only: empty last id, up to 100 rows, waiting type "0".
			request.setLastId("");
			request.setPageCount("100");
			request.setWaitingType("0");
			request.runRequest();
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismissAll();
		}


	}


	@Override
	public void initView() {
		// Pull-to-refresh waits 200 ms, reloads and hides its own spinner at once; the loading
		// dialog shown by loadProjects follows the actual request.
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
		swipeRefreshLayout.setColorSchemeResources(R.color.color_red);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {

						loadProjects();
						swipeRefreshLayout.setRefreshing(false);

					}

				}, 200);
			}

		});
		Intent intent = getIntent();
		setTitleText(intent.getStringExtra("title"));
		// The module grid lives in an inflated header view added to grid_headview, not in a
		// ListView header, so list positions match projects indexes.
		headerView = View.inflate(XiangMListActivity.this, R.layout.headerview_pro, null);
		listView = (ListView) findViewById(R.id.listView);
		noDataLayout =(LinearLayout)findViewById(R.id.lay_no_data);

		headerLayout = (LinearLayout) findViewById(R.id.grid_headview);

		gridView = (GridView) headerView.findViewById(R.id.app_gridView);
		headerLayout.addView(headerView);
		apps = new ArrayList<>();
		// Three fixed modules with type 1 and ids "1" to "3", which openApp maps to screens;
		// app_url holds the drawable resource id as a string.
		AppBean appBean = new AppBean();
		appBean.setApp_name("立项管理");
		appBean.setApp_id("1");
		appBean.setApp_url(R.mipmap.lixiang+"");
		appBean.setApp_type(1);
		apps.add(appBean);

		AppBean appBean2 = new AppBean();
		appBean2.setApp_name("设备材料服务");
		appBean2.setApp_id("2");
		appBean2.setApp_url(R.mipmap.shebei+"");
		appBean2.setApp_type(1);
		apps.add(appBean2);

		AppBean appBean5 = new AppBean();
		appBean5.setApp_name("合同模块");
		appBean5.setApp_id("3");
		appBean5.setApp_url(R.mipmap.hetong+"");
		appBean5.setApp_type(1);
		apps.add(appBean5);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The guard ignores taps while the list is empty; the position is used directly as
				// an index into projects.
				if(projects!=null&&projects.size()>0) {
					ProjectToBean bean = projects.get(position);
					startActivity(
							new Intent(XiangMListActivity.this, AppListDetailActivity.class)
									.putExtra(AppListDetailActivity.titleKey, XiangMListActivity.this.getString(R.string.xiangmugl))
									.putExtra(AppListDetailActivity.titleIdKey, "2")
									.putExtra(AppListDetailActivity.approvalKey, "1")
									.putExtra(AppListDetailActivity.signKey, "2")
									.putExtra(AppListDetailActivity.urlKey, bean.getWeb_page_url())
									.putExtra(AppListDetailActivity.typeKey, bean.getType())
									.putExtra(AppListDetailActivity.unidKey, bean.getId()));
				}
			}
		});

			appAdapter = new AppGridAdapter(XiangMListActivity.this);
			gridView.setAdapter(appAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AppBean appBean = apps.get(position);
					openApp(appBean);
				}
			});

			appAdapter.setAppList(apps);
		// projects and the adapter exist before loadProjects so that the first result and any
		// early tap find them.
		projects = new ArrayList<>();
			adapter = new ProjectToAdapter(XiangMListActivity.this);
			listView.setAdapter(adapter);
			loadProjects();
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
	protected void onResume() {
		super.onResume();
		// Reloads only when the flag is "1" and rows are already shown; the current list is
		// emptied before the new request.
		String is_refresh_data= ToolsPreferences.getPreferences("is_refresh_data",
				"");
		if("1".equals(is_refresh_data)&&(projects!=null&&projects.size()>0)){
			projects.clear();
			loadProjects();
		}
	}
	/**
	 * 广播接收
	 */
	public static class ReceiveBroadCast2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String data=intent.getStringExtra("data");
			// Reacts only to data "1000", and only when a screen instance is alive.
			if(data.equals("1000")){
				XiangMListActivity screen = XiangMListActivity.getInstance();
				if (screen != null) {
					screen.loadProjects();
				}
			}
		}

	}

}
