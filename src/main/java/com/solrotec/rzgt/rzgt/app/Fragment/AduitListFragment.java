/*
 * Shows a paged list of tasks of one type, requesting ten rows at a time. loadList sends
 * TaskListRequest with the current offset, appends each result to list, and sets offset to the new
 * size so the next load-more continues after it. Pull-to-refresh and onResume reset offset and
 * swap in a new list before loading from the start. When the "isrefresh_list" preference is "1",
 * the next result clears the list first and the flag is reset. Tapping a row opens
 * AppListDetailActivity with this fragment's type, title and title id plus the row's uuid.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.TaskListRequest;
import com.solrotec.rzgt.bean.AppListBean;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.adapter.AppListAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.Xlist.LoadListView;
import yjlc.view.LoadingDialog;

public class AduitListFragment extends BaseFragment{
    private String status;
    private String title;
    private String type;
    private String titleId;
    /**
     * Rows shown so far, in server order; the callback appends to whichever list this field holds
     * when the response arrives and hands that list to the adapter.
     */
    private List<AppListBean>  list = null;
    private LoadListView listView;
    private SwipeRefreshLayout swipeRefresh;//下拉刷新
    private AppListAdapter adapter;

    /**
     * Stores the four values under "type", "status", "title" and "title_id"; onCreate reads them
     * back under the same keys, so a renamed key must change in both places.
     */
    public static AduitListFragment newInstance(String type, String title, String status, String titleId) {
        AduitListFragment fragment = new AduitListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("status", status);
        bundle.putString("title", title);
        bundle.putString("title_id", titleId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initData() {

    }
    /**
     * Ends the load-more footer; onLoadMore posts this 200 ms after sending the request, whether
     * or not the response has arrived.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.stopLoadMore();
        }
    };

    /**
     * offset is the index of the first row to request and pageSize the rows per request; for
     * example, after two loads of 10 the third request starts at 20.
     */
    private int offset=0;//起始条数
    private int pageSize=10;//条数
    @Override
    protected void initView() {
        listView = (LoadListView) rootView.findViewById(R.id.list_refresh);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new LoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList(type);
                handler.sendEmptyMessageDelayed(1, 200);
            }
        });
        // The first page is requested as soon as the list view is bound.
        loadList(type);
        list = new ArrayList<>();
        //刷新
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeList);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting offset to 0 and replacing the list makes the next result the first
                // page; the spinner is hidden at once rather than when the response arrives.
                offset=0;
                list.clear();
                list = new ArrayList<>();
                loadList(type);
                swipeRefresh.setRefreshing(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past list.size() are ignored.
                if (list != null && position < list.size()){
                    AppListBean bean = list.get(position);
                    startActivity(new Intent(getActivity(), AppListDetailActivity.class)
                            .putExtra(AppListDetailActivity.titleIdKey, titleId)
                            .putExtra(AppListDetailActivity.titleKey, title)
                            .putExtra(AppListDetailActivity.typeKey, type)
                            .putExtra(AppListDetailActivity.unidKey, bean.getUuid()));
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.refresh_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getString("status");
        title = getArguments().getString("title");
        type = getArguments().getString("type");
        titleId = getArguments().getString("title_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every tab that has shown its list reloads on resume while "isrefresh_list" equals "1"
        // (set after an approval or a read), starting a new list.
        if (type != null) {
            String refresh = ToolsPreferences.getPreferences("isrefresh_list");
            if (refresh != null && refresh.equals("1") && adapter != null) {
                offset=0;
                list = new ArrayList<>();
                loadList(type);
            }
        }
    }

    private void loadList(String type) {
        LoadingDialog.showLoading(getActivity());
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    List<AppListBean> list1 = (List<AppListBean>) object;
                    String refresh = ToolsPreferences.getPreferences("isrefresh_list");
                    // The flag forces a single reset: it is cleared here, so later pages append
                    // normally. Example: flag "1" and 30 rows held, a response of 10 rows leaves
                    // exactly those 10 and offset 10.
                    if (refresh != null && refresh.equals("1")) {
                        ToolsPreferences.setPreferences("isrefresh_list", "");
                        list.clear();
                    }
                    list.addAll(list1);
                    // For example, after 10 rows the next request starts at 10.
                    offset=list.size();
                    // The adapter is created once, on the first result; later results only hand it
                    // the updated list.
                    if (adapter == null) {
                        adapter = new AppListAdapter(getActivity());
                        listView.setAdapter(adapter);
                    }
                    adapter.setAppList(list);
                    LoadingDialog.dismissAll();
                }
                @Override
                public void onSuccess(Object object) {
                    LoadingDialog.dismissAll();
                }
            };
            // The user id comes from preferences; the query is empty and status is always "0", so
            // only type, start and count can differ between calls.
            String userId = ToolsPreferences.getPreferences("userId");
            TaskListRequest taskListRequest = new TaskListRequest(getActivity(), resultListener);
            taskListRequest.setAccountId(userId);
            taskListRequest.setQuery("");//搜索
            taskListRequest.setType(type + "");
            taskListRequest.setStart(offset + "");//起始条
            taskListRequest.setDocNum(pageSize + "");//条数
            taskListRequest.setStatus("0");
            taskListRequest.runRequest();
        } catch (Exception e) {
            // If building or sending the request throws, the dialog is closed and the error
            // printed.
            LoadingDialog.dismissAll();
            e.printStackTrace();
        }
    }
}
