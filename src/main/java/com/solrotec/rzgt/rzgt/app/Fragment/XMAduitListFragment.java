/*
 * Shows a paged list of project approval items: pending items when status is "0"
 * (ProjectToDoRequest, ProjectToAdapter), completed items otherwise (ProjectOverRequest,
 * ProjectOverAdapter). onCreate copies the arguments into fields, and initView depends on status
 * already being set there. initView builds the adapter for the chosen mode and calls loadData for
 * the first page. Each later page sends the proc_id of the last loaded row, kept in lastProcId, as
 * its cursor and appends the result to that mode's list. Pull-to-refresh resets the cursor and the
 * list, and tapping a row opens AppListDetailActivity with approvalKey "1" for pending or "2" for
 * completed.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.ProjectOverRequest;
import com.solrotec.rzgt.request.ProjectToDoRequest;
import com.solrotec.rzgt.bean.ProjectOverBean;
import com.solrotec.rzgt.bean.ProjectToBean;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.adapter.ProjectToAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.ProjectOverAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.Xlist.LoadListView;

/**
 * 项目审批列表（待办/已办）
 */
public class XMAduitListFragment extends BaseFragment {
    private LoadListView listView;
    private ProjectToAdapter toAdapter;
    /**
     * Only the list that matches status is created in initView, and the other stays null; the
     * refresh runnable replaces only the one that already exists.
     */
    private List<ProjectToBean> toList = null;
    private List<ProjectOverBean> overList = null;
    private ProjectOverAdapter overAdapter;
    private String status;
    private String title;
    private String waiting;
    private String sign;
    SwipeRefreshLayout refreshLayout;
    private LinearLayout noDataLayout;
    /**
     * Sent as text with every request, so each page asks for at most 10 rows.
     */
    private int pageSize = 10;
    /**
     * Paging cursor. The empty string requests the first page, and after each loaded page it holds
     * the proc_id of the last row.
     */
    private String lastProcId = "";

    /**
     * Stores every parameter as an argument, but onCreate reads back only status, title, waiting
     * and sign; "type" and "title_id" are stored and not read in this class.
     */
    public static XMAduitListFragment newInstance(String status, String title, String projectType, String title_id,
                                                  String waiting, String sign) {
        XMAduitListFragment details = new XMAduitListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", projectType);
        bundle.putString("status", status);
        bundle.putString("title", title);
        bundle.putString("title_id", title_id);
        bundle.putString("waiting", waiting);
        bundle.putString("sign", sign);
        details.setArguments(bundle);
        return details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        listView = (LoadListView) rootView.findViewById(R.id.list_refresh);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new LoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page using the current lastProcId. The stop message below is
                // posted on a fixed 200 ms delay, not tied to the response, so the load-more
                // footer can stop before the page arrives.
                loadData(status);
                handler.sendEmptyMessageDelayed(1, 200);
            }
        });
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeList);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.lay_no_data);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the cursor and starting a new row list before loadData makes this
                        // request start again from the first page; the adapter keeps showing the old
                        // rows until the page arrives.
                        lastProcId = "";
                        if (toList != null) toList = new ArrayList<>();
                        if (overList != null) overList = new ArrayList<>();
                        loadData(status);
                        refreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });
        // Any value other than "0" selects the completed mode, and a null status throws here.
        if (status.equals("0")) {
            toList = new ArrayList<>();
            toAdapter = new ProjectToAdapter(getActivity());
            listView.setAdapter(toAdapter);
        } else {
            overList = new ArrayList<>();
            overAdapter = new ProjectOverAdapter(getActivity());
            listView.setAdapter(overAdapter);
        }
        loadData(status);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (status.equals("0")) {//待办
                    // The tapped position i indexes straight into the data list, so this guard
                    // avoids a get() on an empty or missing list.
                    if (toList == null || toList.size() <= 0) {
                        return;
                    }
                    ProjectToBean bean = toList.get(i);
                    startActivity(new Intent(getActivity(), AppListDetailActivity.class)
                            .putExtra(AppListDetailActivity.titleKey, title)
                            .putExtra(AppListDetailActivity.titleIdKey, "2")
                            .putExtra(AppListDetailActivity.approvalKey, "1")
                            .putExtra(AppListDetailActivity.signKey, "" + sign)
                            .putExtra(AppListDetailActivity.urlKey, bean.getWeb_page_url())
                            .putExtra(AppListDetailActivity.typeKey, bean.getType())
                            .putExtra(AppListDetailActivity.unidKey, bean.getId()));
                } else {//已办
                    if (overList == null || overList.size() <= 0) {
                        return;
                    }
                    ProjectOverBean bean = overList.get(i);
                    startActivity(new Intent(getActivity(), AppListDetailActivity.class)
                            .putExtra(AppListDetailActivity.titleKey, title)
                            .putExtra(AppListDetailActivity.titleIdKey, "2")
                            .putExtra(AppListDetailActivity.approvalKey, "2")
                            .putExtra(AppListDetailActivity.signKey, "" + sign)
                            .putExtra(AppListDetailActivity.urlKey, bean.getWeb_page_url())
                            .putExtra(AppListDetailActivity.typeKey, bean.getType())
                            .putExtra(AppListDetailActivity.unidKey, bean.getProc_id()));
                }
            }
        });

    }

    /**
     * Builds a mode-specific listener and request and starts it; the page arrives later in
     * onLoaded. Any exception thrown while building or starting the request is printed and
     * swallowed, so the list simply stays as it was.
     */
    private void loadData(String status) {
        if (status.equals("0")) {
            try {
                ResultListener listener = new ResultListener() {
                    @Override
                    public void onSuccess(Object e) {
                        // In pending mode onSuccess shows the no-data layout; the completed-mode
                        // listener leaves it untouched.
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoaded(Object o) {
                        List<ProjectToBean> list = (List<ProjectToBean>) o;
                        // Adding at index size() appends the page to the end of the rows already
                        // held.
                        toList.addAll(toList.size(), list);
                        if (toList != null && toList.size() > 0) {
                            // The cursor comes from the last row of the whole list. For example,
                            // after two pages of 10 rows it is row 19's proc_id, and the next
                            // load-more sends that value as the last id.
                            lastProcId = toList.get(toList.size() - 1).getProc_id();
                            noDataLayout.setVisibility(View.GONE);
                            toAdapter.setProjectToList(toList);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                };
                // The stored userId is what gets passed through setAccountId for both request
                // types.
                String personId = ToolsPreferences.getPreferences("userId");
                ProjectToDoRequest toRequest = new ProjectToDoRequest(getActivity(), listener);
                toRequest.setAccountId(personId);
                toRequest.setLastId("" + lastProcId);
                toRequest.setPageCount("" + pageSize);
                toRequest.setWaitingType("" + waiting);
                toRequest.runRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ResultListener listener = new ResultListener() {
                    @Override
                    public void onSuccess(Object e) {

                    }

                    @Override
                    public void onLoaded(Object o) {
                        List<ProjectOverBean> list = (List<ProjectOverBean>) o;
                        overList.addAll(overList.size(), list);
                        // The cursor advances only when the page has rows, so after an empty page
                        // a load-more sends the same lastProcId again. This branch never changes
                        // the no-data layout.
                        if (list.size() > 0) {
                            lastProcId = list.get(list.size() - 1).getProc_id();
                        }
                        overAdapter.setProjectOverList(overList);
                    }
                };
                String personId = ToolsPreferences.getPreferences("userId");
                ProjectOverRequest overRequest = new ProjectOverRequest(getActivity(), listener);
                overRequest.setAccountId(personId);
                overRequest.setLastId("" + lastProcId);
                overRequest.setPageSize("" + pageSize);
                overRequest.setOverType("" + waiting);
                overRequest.runRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.refresh_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; a fragment built without newInstance fails here.
        status = getArguments().getString("status");
        title = getArguments().getString("title");
        waiting = getArguments().getString("waiting");
        sign = getArguments().getString("sign");
    }

    /**
     * Every message, whatever its what value, just stops the load-more footer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.stopLoadMore();
        }
    };

}
