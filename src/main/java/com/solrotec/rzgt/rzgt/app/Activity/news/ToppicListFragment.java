/*
 * Shows one news category as a scrolling list whose rows open the article link in a browser
 * screen, along with its attachments. The category id comes in through the fragment arguments and
 * is read in onCreate. initView then wires the list, pull-to-refresh and item clicks, and starts
 * the first fetch. Every fetch goes through loadData, which asks for the first pageSize items of
 * the category and replaces the adapter's whole list, so loading more only widens the request. The
 * newsList field is shared by the fetch callback and the click handler, which keeps row positions
 * aligned with the data shown.
 */
package com.solrotec.rzgt.rzgt.app.Activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.NewsPublishListTask;
import com.solrotec.rzgt.bean.NewsBean;
import com.solrotec.rzgt.bean.zhaobiao.Attach;
import com.solrotec.rzgt.rzgt.BrowserActivity;
import com.solrotec.rzgt.rzgt.app.adapter.NewsAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.Xlist.LoadListView;
import yjlc.utils.CommonUtils;

public class ToppicListFragment extends BaseFragment {
    private LoadListView listView;
    private NewsAdapter adapter;
    /**
     * Number of items requested from the start of the list. It grows by 10 on each load-more and
     * returns to 10 on refresh, for example 10, 20, 30, then back to 10.
     */
    int pageSize = 10;
    private int page = 0;

    SwipeRefreshLayout swipeRefreshLayout;

    private String titleId;

    /**
     * Stops the load-more footer a fixed delay after the request is sent, whenever the response
     * actually arrives.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            listView.stopLoadMore();
        }
    };

    private List<NewsBean> newsList = null;

    /**
     * Creates the fragment with the category id stored under "titleId", so onCreate can read it
     * back even after the fragment is re-created.
     */
    public static ToppicListFragment newInstance(String title) {
        ToppicListFragment fragment = new ToppicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleId", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends a list request for the current user and category with the given length. The result
     * replaces newsList and the adapter content rather than adding to them, and both callbacks
     * clear the refresh spinner. Exceptions thrown while building or sending the request are
     * printed and otherwise ignored.
     */
    private void loadData(int pageSize) {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object o) {
                    // Keeps the same list the adapter shows, so onItemClick indexes the rows the
                    // user actually sees.
                    newsList = (List<NewsBean>) o;
                    adapter.setNewsList(newsList);
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object o) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            Log.i("jdoe",userId + "");
            NewsPublishListTask task = new NewsPublishListTask(getActivity(), listener);
            task.setAccountId(userId);
            task.setNewsLength(pageSize + "");
            task.setNewsTypeId(titleId + "");
            task.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView() {
        listView = (LoadListView) rootView.findViewById(R.id.list_refresh);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new LoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the first pageSize items again with 10 more, for example 20 after the
                // first 10, instead of fetching only the next page.
                pageSize += 10;
                loadData(pageSize);
                handler.sendEmptyMessageDelayed(1, 200);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeList);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_red);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 200 ms delay lets the refresh indicator show before the reload resets the
                // size to 10.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageSize = 10;
                        loadData(pageSize);
                    }
                }, 200);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before the first load, or on an empty list, do nothing.
                if(newsList != null && newsList.size() > 0){
                    NewsBean newsBean = newsList.get(position);
                    String url = newsBean.getLink();
                    ArrayList<String> attachmentName = newsBean.getAttachmentName();
                    ArrayList<String> attachmentUrl = newsBean.getAttachmentUrl();
                    ArrayList<Attach> attachmentList = new ArrayList<>();
                    // Names and URLs are paired by index, and the loop runs over the name list, so
                    // each name needs a URL at the same index. Each attachment gets the same URL
                    // as both its remote and its local link.
                    if(attachmentName!=null && attachmentUrl!=null) {
                        for (int i = 0; i < attachmentName.size(); i++) {
                            Attach attach = new Attach();
                            attach.setAttachname(attachmentName.get(i));
                            attach.setAttachlink(attachmentUrl.get(i));
                            attach.setLocal_attachlink(attachmentUrl.get(i));
                            attachmentList.add(attach);
                        }
                    }
                    Intent intent=new Intent(getActivity(),BrowserActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title", "详情");
                    intent.putExtra("has_fujian",true);
                    intent.putExtra("fujian_list",attachmentList);
                    startActivity(intent);
                }
            }
        });
        adapter = new NewsAdapter(getActivity());
        listView.setAdapter(adapter);
        // Initial fetch with the default size of 10. lazyLoad is empty, so this is the only
        // automatic load.
        loadData(pageSize);
    }

    @Override
    protected void lazyLoad() {

    }
    /**
     * Lets a host reset the list to its first 10 items from outside the fragment.
     */
    public void refresh() {
        page = 0;
        pageSize = 10;
        loadData(pageSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before initView, so titleId is set before the first loadData. The fragment
        // therefore needs arguments set through newInstance.
        titleId = getArguments().getString("titleId");
        CommonUtils.log("title" + titleId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
