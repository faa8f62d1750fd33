/*
 * Lists a project's approval progress. newInstance packs the pk_str and status arguments, and
 * onCreate reads them back. initView finds the list and calls loadProgress, which sends a
 * ProjectDetailRequest2 for the stored user and pkStr. When the request loads, its callback binds
 * the project's progress entries to a new ProgressAdapter. Until then, the list has no adapter and
 * shows nothing.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.ProjectDetailRequest2;
import com.solrotec.rzgt.bean.ProgressBean;
import com.solrotec.rzgt.bean.ProjectBean;
import com.solrotec.rzgt.rzgt.app.adapter.ProgressAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import java.util.List;

import yjlc.callback.ResultListener;

/**
 * 项目批复的审批流程
 *
 */
public class ProApprovalDetailFragment extends BaseFragment{
	
	/**
	 * pkStr is the project id sent with the request; status is stored but not read here.
	 */
	private String pkStr,status;
	private ListView progressListView;//动态
	private ProgressAdapter progressAdapter;
	/**
	 * Null until the request loads, then replaced by the ProjectBean's progress list.
	 */
	private List<ProgressBean> progressList = null;//动态
	
	/**
	 * The keys must match the ones onCreate reads.
	 */
	public static ProApprovalDetailFragment newInstance(String str, String status){
		ProApprovalDetailFragment newFragment = new ProApprovalDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pk_str", str);
		bundle.putString("status", status);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	//动态项请求
	private void loadProgress() {
		// Errors thrown while building or starting the request are printed, and the list simply
		// stays empty.
		try {
			ResultListener listener = new ResultListener() {
				@Override
				public void onSuccess(Object obj) {
				}

				@Override
				public void onLoaded(Object obj) {
					// Casts the result to ProjectBean, so the request must deliver that type. Each
					// load creates a new adapter rather than reusing one.
					ProjectBean bean = (ProjectBean) obj;
					progressList = bean.getProgress();
					progressAdapter = new ProgressAdapter(getActivity());
					progressListView.setAdapter(progressAdapter);
					progressAdapter.setProgressList(progressList);

				}

			};
			// The account id comes from the "userId" preference saved elsewhere in the app.
			String userId = ToolsPreferences.getPreferences("userId");
			ProjectDetailRequest2 pReq = new ProjectDetailRequest2(getActivity(), listener);
			pReq.setAccountId(userId);
			pReq.setProjectId("" + pkStr);
			pReq.runRequest();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty; the load is started from initView instead.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		progressListView = (ListView)rootView.findViewById(R.id.listView);
		// The request is made here because initData is empty. It must come after progressListView
		// is assigned, since the callback sets its adapter.
		loadProgress();
		// Rows can be clicked, but the listener does nothing.
		progressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
			}
		});
	}
	@Override
	public int getLayoutId() {
		// This layout must contain R.id.listView, or the lookup in initView returns null.
		return R.layout.list_view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assumes the fragment came from newInstance, since getArguments is dereferenced directly.
		super.onCreate(savedInstanceState);
		pkStr = getArguments().getString("pk_str");
		status = getArguments().getString("status");
	}
}
