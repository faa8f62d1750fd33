/*
 * Lists pending project items for one waiting type. initView reads the title and type extras,
 * wires item clicks and pull-to-refresh, and starts the first load. initBackground sends a
 * ProjectToDoRequest for the stored user id and, when results arrive, builds a fresh
 * ProjectToAdapter with them. A tapped row opens AppListDetailActivity with that project's page
 * URL, type and id.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.ProjectToBean;
import com.solrotec.rzgt.request.ProjectToDoRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.ProjectToAdapter;

import java.util.List;

import yjlc.callback.ResultListener;

public class XiangMActivity extends TitleActivity {
	private ListView listView;
	private ProjectToAdapter adapter;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Intent extra keys for the title-bar text, a title id, a type, and the waiting type sent with
	 * the request.
	 */
	public static String EXTRA_WAITING_TYPE = "waitingtype";
	public static String EXTRA_TITLE = "title";
	public static String EXTRA_TITLE_ID = "title_id";
	public static String EXTRA_TYPE = "type";


	String waitingType;
	String titleId;
	String type;
	/**
	 * Rows from the latest load, read by the item click handler; null until the first result
	 * arrives.
	 */
	private List<ProjectToBean> projects = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_main2);
		setLeftIcon(R.mipmap.fanhui);

	}


	/**
	 * 一开始先是加载第一页的数据
	 */
	private void initBackground() {
		try {
			ResultListener resultListener = new ResultListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Object result) {

				}

				@Override
				public void onLoaded(Object result) {
					// Each result replaces the list and creates a new adapter, so a refresh
					// discards the earlier rows rather than appending to them.
					projects = (List<ProjectToBean>) result;
					adapter = new ProjectToAdapter(XiangMActivity.this);
					listView.setAdapter(adapter);
					adapter.setProjectToList(projects);

				}
			};

			String userId = ToolsPreferences.getPreferences("userId");
			ProjectToDoRequest request = new ProjectToDoRequest(XiangMActivity.this, resultListener);
			request.setAccountId(userId);
			// Asks for the first page (empty last id) with up to 100 rows, filtered by the waiting
			// type. The "" + prefix turns a missing extra into the string "null".
			request.setLastId("");
			request.setPageCount("100");
			request.setWaitingType(""+waitingType);
			request.runRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		setTitleText(""+intent.getStringExtra(EXTRA_TITLE));
		titleId=intent.getStringExtra(EXTRA_TITLE_ID);
		type=intent.getStringExtra(EXTRA_TYPE);
		waitingType=intent.getStringExtra(EXTRA_WAITING_TYPE);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ProjectToBean bean = projects.get(position);
				Log.i("daidaid", "proid" + bean.getId());
				startActivity(
						new Intent(XiangMActivity.this, AppListDetailActivity.class)
								.putExtra(AppListDetailActivity.titleKey,getString(R.string.lxianggl))
								.putExtra(AppListDetailActivity.titleIdKey, "2")
								.putExtra(AppListDetailActivity.approvalKey, "1")
								.putExtra(AppListDetailActivity.signKey, "2")
								.putExtra(AppListDetailActivity.urlKey, bean.getWeb_page_url())
								.putExtra(AppListDetailActivity.typeKey, bean.getType())
								.putExtra(AppListDetailActivity.unidKey, bean.getId()));
			}
		});
		initBackground();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
		swipeRefreshLayout.setColorSchemeResources(R.color.color_red);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh waits 200 ms, reissues the request and hides the spinner at once,
				// without waiting for the response.
				swipeRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {

						initBackground();
						swipeRefreshLayout.setRefreshing(false);

					}

				}, 200);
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
}
