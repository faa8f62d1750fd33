/*
 * Shows a pull-to-refresh, load-more list of tender notices for one type and opens a detail screen
 * when a row is tapped. The status argument picks the data source: "0" fetches the whole bid list
 * with BidListRequest and keeps the sublist whose type matches this fragment's type. Any other
 * value fetches the sublist directly with BidOverListRequest. Both loaders write the shared
 * sublist field, switch the empty view and pass the list to the adapter, and the click handler
 * reads rows from that same field. Arguments must be set through newInstance before onCreate,
 * because every load path calls status.equals and would throw on null.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.BidList1Bean;
import com.solrotec.rzgt.bean.BidListBean;
import com.solrotec.rzgt.bean.SublistBean;
import com.solrotec.rzgt.request.BidListRequest;
import com.solrotec.rzgt.request.BidOverListRequest;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.adapter.SublistAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.Xlist.LoadListView;

public class ZTBListFragment extends BaseFragment {

    private List<BidListBean> bidList = null;

    /**
     * Rows now shown. Each load replaces this list, pull-to-refresh clears it, and the click
     * handler indexes it, so it must match what the adapter displays.
     */
    private List<SublistBean> sublist = null;

    private LoadListView listView;

    private SublistAdapter adapter;

    private LinearLayout noDataLayout;

    /**
     * Type filter: compared with each BidList1Bean type in loadBidList and sent as the request
     * type in loadSublist.
     */
    private String type;

    /**
     * "0" selects loadBidList. Any other value selects loadSublist and turns on growth of the page
     * on load-more.
     */
    private String status;

    private String title;

    private String titleId;

    /**
     * Sent as the notice id of every paged request. No code here changes it, so every paged
     * request carries this same value.
     */
    private String pageStart = "0";

    /**
     * Number of rows asked of the server. Each load-more adds 10, so after two load-mores the
     * request asks for 30 rows of page "1".
     */
    private int pageSize = 10;

    SwipeRefreshLayout refreshLayout;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeList);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 200 ms after the gesture, posted on the refresh view.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Emptying the list first matters in "0" mode: if no bean matches type,
                        // sublist stays this empty list and the no-data view appears instead of
                        // the old rows.
                        if(sublist != null && sublist.size() >0) {
                            sublist.clear();
                        }
                        if(status.equals("0")) {
                            loadBidList(status);
                        } else {
                            loadSublist();
                        }
                        // The spinner is stopped right after the request is issued, not from the
                        // listener. pageSize is not reset, so a refresh asks for as many rows as
                        // were last loaded.
                        refreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });
        listView = (LoadListView) rootView.findViewById(R.id.list_refresh );
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new LoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // BidListRequest is given no paging values, so in "0" mode load-more only stops
                // its indicator.
                if(!status.equals("0")) {
                    // Paging enlarges the single page instead of moving the page index: page "1"
                    // is asked for again with 10 more rows, and the result replaces sublist.
                    pageSize = pageSize + 10;
                    loadSublist();
                }
                listView.stopLoadMore();
            }
        });
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.lay_no_data);
        bidList = new ArrayList<>();
        adapter = new SublistAdapter(getActivity());
        listView.setAdapter(adapter);


        // First load. The adapter and noDataLayout must already be set at this point, because both
        // listeners use them.
        if(status.equals("0")) {
            loadBidList(status);
        } else {
            loadSublist();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on positions outside sublist are ignored.
                if(sublist != null && position < sublist.size()) {
                    SublistBean bean = sublist.get(position);
                    // Every extra comes from the tapped SublistBean except the fixed title, title
                    // id "3", the empty sign, and this fragment's status and type.
                    startActivity(new Intent(getActivity(), AppListDetailActivity.class)
                            .putExtra(AppListDetailActivity.titleKey, getString(R.string.zhaotoub))
                            .putExtra(AppListDetailActivity.titleIdKey, "3")
                            .putExtra(AppListDetailActivity.idKey, status)
                            .putExtra(AppListDetailActivity.signKey, "")
                            .putExtra(AppListDetailActivity.typeIdKey, type)
                            .putExtra(AppListDetailActivity.startTimeKey, bean.getStarttime())
                            .putExtra(AppListDetailActivity.bidTitleKey, bean.getNoticename())
                            .putExtra(AppListDetailActivity.endTimeKey, bean.getEndtime())
                            .putExtra(AppListDetailActivity.handlerKey, bean.getNoticecreater())
                            .putExtra(AppListDetailActivity.bidderKey, bean.getTendercreater())
                            .putExtra(AppListDetailActivity.unidKey, bean.getNoticeid()));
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
        // getArguments() is non-null only when the fragment was built through newInstance.
        status = getArguments().getString("status");
        title = getArguments().getString("title");
        type = getArguments().getString("type");
        titleId = getArguments().getString("title_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can ask for a reload by setting "dingbiao_refresh" to "refresh". The flag
        // is cleared before loading, so each such request causes one reload.
        if(ToolsPreferences.getPreferences("dingbiao_refresh", "").equals("refresh")) {
            ToolsPreferences.setPreferences("dingbiao_refresh", "");
            if(status.equals("0")) {
                loadBidList(status);
            } else {
                loadSublist();
            }
        }
    }

    /**
     * The bundle keys here must match those read in onCreate. Note that titleId is stored under
     * "title_id".
     */
    public static ZTBListFragment newInstance(String status, String title, String type, String titleId) {

        ZTBListFragment fragment = new ZTBListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("status", status);
        bundle.putString("title", title);
        bundle.putString("title_id", titleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     *  加载招标列表，按类型取出其中的子列表
     * @param status
     */
    private void loadBidList(String status) {
        // The try covers only building and starting the request; the listener's code runs later,
        // when a result is delivered.
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    List<BidList1Bean> result = (List<BidList1Bean>) object;
                    if (result != null && result.size() >0) {
                        // If several beans share the type, the last one wins. If none matches,
                        // sublist keeps its previous value.
                        for (BidList1Bean bean : result) {
                            if(bean.getType().equals(type)) {
                                sublist = bean.getSublist();
                            }
                        }
                    }
                    // The empty view is hidden only when sublist has rows.
                    if(sublist != null && sublist.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // Passes the same list object the click handler indexes, so rows and taps
                    // agree.
                    adapter.setItems(sublist);
                }

                @Override
                public void onSuccess(Object object) {
                    // onSuccess only shows the empty view. Rows are bound only in onLoaded.
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            };
            // The account id comes from the stored "userId" preference.
            String userId = ToolsPreferences.getPreferences("userId");
            BidListRequest request = new BidListRequest(getActivity(), listener);
            request.setAccountId(userId);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分页加载子列表
     */

    private void loadSublist() {

        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    // The response replaces sublist outright, so after load-more the whole
                    // enlarged first page is shown.
                    sublist = (List<SublistBean>) object;
                    if(sublist != null && sublist.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.setItems(sublist);
                }

                @Override
                public void onSuccess(Object object) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            };
            String useId = ToolsPreferences.getPreferences("userId");
            BidOverListRequest request = new BidOverListRequest(getActivity(), listener);
            request.setAccountId(useId);
            request.setPageIndex("1");
            // "" + pageSize turns the int into text, for example "20" after one load-more. "" +
            // type gives the text "null" when type is null.
            request.setPageCount("" + pageSize);
            request.setType("" + type);
            request.setNoticeId(pageStart);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
