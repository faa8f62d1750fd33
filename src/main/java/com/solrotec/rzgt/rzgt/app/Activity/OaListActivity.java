/*
 * Shows the OA home screen: a header grid of six fixed module entries and, below it, the user's
 * task list. Each grid entry opens AppManageListActivity with a type "1" to "6" and a matching
 * title, and tapping a task opens AppListDetailActivity with the task's uuid. loadData fetches the
 * list with TaskListRequest on first setup, on swipe refresh, on a ReceiveBroadCast2 broadcast
 * whose data is "1000", and on resume while the "isrefresh_list" preference is "1". That
 * preference is set after an approval is submitted, and onResume clears it once it has reloaded.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.TaskListRequest;
import com.solrotec.rzgt.bean.AppBean;
import com.solrotec.rzgt.bean.AppListBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.AppGridAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

public class OaListActivity extends TitleActivity {

	SwipeRefreshLayout swipeRefresh;
	private ListView listView;
	private List<AppListBean> appList=null;
	private AppListAdapter listAdapter;
	private View headerView;
	private GridView appGrid;
	private List<AppBean> appBeans;
	private AppGridAdapter gridAdapter;
	private LinearLayout emptyLayout;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to the activity being
	 * destroyed, so an older screen's teardown cannot clear a newer one.
	 */
	private static OaListActivity instance;
	public static String EXTRA_TITLE = "title";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_oa);
		setLeftIcon(R.mipmap.fanhui);
		instance = this;

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Only app_type 1 is handled. app_id "1" to "6" becomes the EXTRA_TYPE of the same value with
	 * its own title string, while titleIdKey is always "1". Any other id does nothing.
	 */
	private void openAppModule(AppBean app) {

		int type = app.getApp_type();
		String app_id = app.getApp_id();
		if(type==1){
			if ("1".equals(app_id)) {
				String title = getString(R.string.duchaduban);
				startActivity(new Intent(OaListActivity.this,AppManageListActivity.class)
						.putExtra(AppManageListActivity.EXTRA_TITLE,title)
						.putExtra(AppManageListActivity.EXTRA_TYPE,"1")
						.putExtra(AppListDetailActivity.titleIdKey,"1"));
			} else if ("2".equals(app_id)) {
				String title = getString(R.string.fawengl);
				startActivity(new Intent(OaListActivity.this,AppManageListActivity.class)
						.putExtra(AppManageListActivity.EXTRA_TITLE,title)
						.putExtra(AppManageListActivity.EXTRA_TYPE,"2")
						.putExtra(AppListDetailActivity.titleIdKey,"1"));
			} else if ("3".equals(app_id)) {
				String title = getString(R.string.shouwengl);
				startActivity(new Intent(OaListActivity.this,AppManageListActivity.class)
						.putExtra(AppManageListActivity.EXTRA_TITLE,title)
						.putExtra(AppManageListActivity.EXTRA_TYPE,"3")
						.putExtra(AppListDetailActivity.titleIdKey,"1"));
			} else if ("4".equals(app_id)) {
				String title = getString(R.string.qingjiagl);
				startActivity(new Intent(OaListActivity.this,AppManageListActivity.class)
						.putExtra(AppManageListActivity.EXTRA_TITLE,title)
						.putExtra(AppManageListActivity.EXTRA_TYPE,"4")
						.putExtra(AppListDetailActivity.titleIdKey,"1"));
			} else if ("5".equals(app_id)) {
				String title = getString(R.string.chalvgl);
				startActivity(new Intent(OaListActivity.this,AppManageListActivity.class)
						.putExtra(AppManageListActivity.EXTRA_TITLE,title)
						.putExtra(AppManageListActivity.EXTRA_TYPE,"5")
						.putExtra(AppListDetailActivity.titleIdKey,"1"));

			}else if ("6".equals(app_id)) {
				String title = getString(R.string.qingshibg);
				startActivity(new Intent(OaListActivity.this,AppManageListActivity.class)
						.putExtra(AppManageListActivity.EXTRA_TITLE,title)
						.putExtra(AppManageListActivity.EXTRA_TYPE,"6")
						.putExtra(AppListDetailActivity.titleIdKey,"1"));
			}
		}
	}

	/**
	 * Returns the instance stored by the latest onCreate of this class, or null once it is destroyed.
	 */
	public static OaListActivity getInstance(){
		return instance;
	}

	/**
	 * Declared static so it can exist apart from an activity. It reaches the live screen through
	 * getInstance and does nothing when none exists. Only the data value "1000" triggers a reload.
	 */
	public static class ReceiveBroadCast2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String mMessage = intent.getStringExtra("data");
			if(mMessage.equals("1000")){
				OaListActivity activity = OaListActivity.getInstance();
				if (activity != null) {
					activity.loadData();
				}
			}
		}
	}
	/**
	 * 请求审批列表列表数据
	 */
	private void loadData() {
		try{
			ResultListener listener = new ResultListener() {
				@Override
				public void onLoaded(Object data) {
					// A new adapter is set on each non-empty load. On an empty load, an existing
					// adapter is cleared so rows from an earlier load do not remain.
					appList = (List<AppListBean>) data;
					if(appList !=null && appList.size()>0){
						emptyLayout.setVisibility(View.GONE);
						listAdapter = new AppListAdapter(OaListActivity.this);
						listView.setAdapter(listAdapter);
						listAdapter.setAppList(appList);
					}else{  //无数据时
						emptyLayout.setVisibility(View.VISIBLE);
						if (listAdapter != null) {
							listAdapter.setAppList(new ArrayList<AppListBean>());
						}
					}
				}
				// Reads appList as last set by onLoaded. On data it uses INVISIBLE, which keeps
				// the empty view's space, unlike the GONE used in onLoaded.
				@Override
				public void onSuccess(Object data) {
					if(appList !=null && appList.size()>0){
						emptyLayout.setVisibility(View.INVISIBLE);
					}else{  //无数据时
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			};
			String id = ToolsPreferences.getPreferences("userId");
			TaskListRequest request = new TaskListRequest(this,listener);
			request.setAccountId(id);
			// All query parameters are fixed: an empty query and "0" for type, start, docNum and
			// status.
			request.setQuery("");
			request.setType("0");
			request.setStart("0");
			request.setDocNum("0");
			request.setStatus("0");
			request.runRequest();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	@Override
	public void initView() {
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeList);
		swipeRefresh.setColorSchemeResources(R.color.color_red);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After 200 ms the reload starts and the spinner is turned off at once, before the
				// response arrives.
				swipeRefresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
						swipeRefresh.setRefreshing(false);
					}
				}, 200);
			}
		});
		Intent mIntent = getIntent();
		String m_title = mIntent.getStringExtra(EXTRA_TITLE);
		setTitleText(m_title);
		headerView = View.inflate(this, R.layout.headerview_oa, null);
		listView = (ListView) findViewById(R.id.listView);
		((LinearLayout) findViewById(R.id.grid_headview)).addView(headerView);
		emptyLayout = (LinearLayout) findViewById(R.id.lay_no_data);
		appGrid = (GridView) headerView.findViewById(R.id.app_gridView);

		appBeans = new ArrayList<>();
		AppBean duchauduban = new AppBean();
		duchauduban.setApp_name("督察督办");
		duchauduban.setApp_id("1");
		// Stores the mipmap resource id as text in app_url.
		duchauduban.setApp_url(String.valueOf(R.mipmap.ducha));
		duchauduban.setApp_type(1);
		appBeans.add(duchauduban);
		AppBean fawengl = new AppBean();
		fawengl.setApp_name("发文管理");
		fawengl.setApp_id("2");
		fawengl.setApp_url(String.valueOf(R.mipmap.fawen));
		fawengl.setApp_type(1);
		appBeans.add(fawengl);

		AppBean shouwengl = new AppBean();
		shouwengl.setApp_name("收文管理");
		shouwengl.setApp_id("3");
		shouwengl.setApp_url(String.valueOf(R.mipmap.shouwu));
		shouwengl.setApp_type(1);
		appBeans.add(shouwengl);

		AppBean qingjiagl = new AppBean();
		qingjiagl.setApp_name("请假管理");
		qingjiagl.setApp_id("4");
		qingjiagl.setApp_url(String.valueOf(R.mipmap.qingjia));
		qingjiagl.setApp_type(1);
		appBeans.add(qingjiagl);

		AppBean chalvgl = new AppBean();
		chalvgl.setApp_name("差旅管理");
		chalvgl.setApp_id("5");
		chalvgl.setApp_url(String.valueOf(R.mipmap.chalv));
		chalvgl.setApp_type(1);
		appBeans.add(chalvgl);

		AppBean qingshibg = new AppBean();
		qingshibg.setApp_name("请示报告");
		qingshibg.setApp_url(String.valueOf(R.mipmap.qingshi));
		qingshibg.setApp_id("6");
		qingshibg.setApp_type(1);
		appBeans.add(qingshibg);


		loadData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The guard keeps a tap from acting before any data has loaded or when the list is
				// empty.
				if(appList!=null && appList.size()>0){
					AppListBean app_id = appList.get(position);
					startActivity(new Intent(OaListActivity.this,AppListDetailActivity.class)
							.putExtra(AppListDetailActivity.titleKey,getString(R.string.oa))
							.putExtra(AppListDetailActivity.titleIdKey,"1")
							.putExtra(AppListDetailActivity.unidKey,app_id.getUuid())
					);
				}
			}
		});

		gridAdapter = new AppGridAdapter(OaListActivity.this);
		appGrid.setAdapter(gridAdapter);
		gridAdapter.setAppList(appBeans);
		//点击跳转到对应模块
		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openAppModule(appBeans.get(position));
			}
		});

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
		// The flag is reset to the empty string after reloading, so one submission causes only one
		// reload.
		if("1".equals(ToolsPreferences.getPreferences("isrefresh_list"))){
			loadData();
			ToolsPreferences.setPreferences("isrefresh_list","");
		}
	}

}
