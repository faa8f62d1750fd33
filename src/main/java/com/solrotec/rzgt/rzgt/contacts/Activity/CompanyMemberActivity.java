/*
 * Lists the company's departments and opens the matching next screen when one is tapped. initView
 * creates the DeptAdapter, calls loadDepts(1) and wires the pull-to-refresh and item clicks.
 * loadDepts fills the shared depts field from a stored copy in ToolsPreferences or from
 * DeptListCacheRequest, then hands it to the adapter. The tap handler reads the same depts list by
 * position.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.DeptListCacheRequest;
import com.solrotec.rzgt.bean.DeptBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.contacts.adapter.DeptAdapter;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

/**
 * 公司成员列表界面
 */
public class CompanyMemberActivity extends TitleActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this instance.
	 */
	public static CompanyMemberActivity instance;
	SwipeRefreshLayout refreshLayout;
	private NoScrollListView deptListView;
	private List<DeptBean> depts;
	private DeptAdapter deptAdapter;
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_company_member);
		setTitleRes(R.string.gstxl);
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
	 * Same parsing as the member screen. It reassigns depts from the "data" array, returns an
	 * empty list when the array is absent, and keeps the earlier list if the JSONObject
	 * constructor throws.
	 */
	private List<DeptBean> parseDepts(String result) {

		try {
			JSONObject obj = new JSONObject(result);
			depts = new ArrayList<>();

			JSONArray array = obj.optJSONArray("data");
			if (array != null) {
				List<DeptBean> curDepts = new Gson().fromJson(array.toString(), new TypeToken<List<DeptBean>>() {
				}.getType());
				depts.addAll(curDepts);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return depts;
	}

	/**
	 * 加载数据
	 */
	private void loadDepts(int mode) {

		// Mode 1 may use the stored copy. Other modes, with 2 coming from pull-to-refresh, always
		// request.
		if (1 == mode) {
			LoadingDialog.showLoading(this);

			String result = ToolsPreferences.getPreferences("con_bum1");
			CommonUtils.log("部门：" + result);
			// Unlike the member screen, the cache keys here are fixed rather than per department.
			// The copy is used only if its saved date equals today's CommonUtils.getCurrentDate()
			// and the body is non-empty.
			if (ToolsPreferences.getPreferences("update_time_bum_1").equals(CommonUtils.getCurrentDate())
					&& !TextUtils.isEmpty(result)) {

				depts = parseDepts(result);
				// The cache path calls the adapter synchronously, so deptAdapter must already
				// exist when loadDepts(1) runs.
				deptAdapter.setDepts(depts);

				LoadingDialog.dismissAll();
			} else {

				try {
					ResultListener listener = new ResultListener() {
						@Override
						public void onSuccess(Object obj) {

							LoadingDialog.dismissAll();
						}

						@Override
						public void onLoaded(Object obj) {
							String result = (String) obj;
							depts = parseDepts(result);
							deptAdapter.setDepts(depts);
							LoadingDialog.dismissAll();
						}
					};
					String userId = ToolsPreferences.getPreferences("userId");
					DeptListCacheRequest request = new DeptListCacheRequest(this, listener);
					request.setAccountId(userId);
					// Both load paths send the same request: the stored "userId" as the account
					// and parent id "0".
					request.setParentId("0");
					request.runRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// The refresh path ignores the cache and reuses the same callbacks as the network
			// branch above.
			try {
				ResultListener listener = new ResultListener() {

					@Override
					public void onSuccess(Object obj) {

						LoadingDialog.dismissAll();
					}

					@Override
					public void onLoaded(Object obj) {
						String result = (String) obj;
						depts = parseDepts(result);
						deptAdapter.setDepts(depts);
						LoadingDialog.dismissAll();
					}
				};
				String userId = ToolsPreferences.getPreferences("userId");

				DeptListCacheRequest request = new DeptListCacheRequest(this, listener);
				request.setAccountId(userId);
				request.setParentId("0");
				request.runRequest();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

		deptListView = (NoScrollListView) findViewById(R.id.listView);
		// The adapter is attached before loadDepts(1), because the cached branch calls setDepts
		// immediately.
		deptAdapter = new DeptAdapter(this,true);
		deptListView.setAdapter(deptAdapter);
		loadDepts(1);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
		refreshLayout.setColorSchemeResources(R.color.color_red);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadDepts(2);
						// The spinner is cleared right after the reload is started.
						refreshLayout.setRefreshing(false);
					}
				}, 200);
			}
		});
		deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes depts directly, because that same list was handed to the
				// adapter.
				if (depts != null && depts.size() > 0) {
					DeptBean dept = depts.get(position);
					String hasChild = dept.getHasChild();
					String deptId = dept.getDeptId();
					String deptname = dept.getDeptName();
					// "Y" means the department has child departments, so the app opens
					// CompanyMember1Activity with id flag "1". Any other value opens the member
					// list with flag "2" and no second name, so that screen hides its second
					// header level.
					if (hasChild.equals("Y")) {
						Intent intent = new Intent(CompanyMemberActivity.this, CompanyMember1Activity.class)
								.putExtra(CompanyMember1Activity.EXTRA_DEPT_ID, deptId)
								.putExtra(CompanyMember1Activity.EXTRA_DEPT_NAME, deptname)
								.putExtra(CompanyMember1Activity.EXTRA_ID, "1");
						startActivity(intent);
					} else {
						Intent intent = new Intent(CompanyMemberActivity.this, CompanyMember2Activity.class)
								.putExtra(CompanyMember2Activity.DEPT_ID_KEY, deptId)
								.putExtra(CompanyMember2Activity.DEPT_NAME_KEY, deptname)
								.putExtra(CompanyMember2Activity.ID_KEY, "2");
						startActivity(intent);

					}

				}
			}
		});

	}

	@Override
	public void leftTitleButtonClick(View view) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View view) {
	}

}
