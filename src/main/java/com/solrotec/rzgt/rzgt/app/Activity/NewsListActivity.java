/*
 * Lists company news, growing the number of items requested rather than fetching pages.
 * loadNews(length) sends a NewsListTask with the stored "userId", an empty last-news id and the
 * requested count as text. Its onLoaded replaces newsList and passes it to an adapter that is
 * created only once. Scrolling to the end adds 5 to the count and reloads; pull-to-refresh resets
 * the count to 7. Tapping an item opens BrowserActivity on its link.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.NewsBean;
import com.solrotec.rzgt.request.NewsListTask;
import com.solrotec.rzgt.rzgt.BrowserActivity;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.NewsAdapter;

import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.Xlist.LoadListView;

/**
 * 公司新闻列表
 */
public class NewsListActivity extends TitleActivity {

    private LoadListView listView;
    SwipeRefreshLayout swipeRefresh;
    private LinearLayout backgroundLayout;
    /**
     * Total number of items requested, not a page size: 7 at first, plus 5 per load-more, and back
     * to 7 on refresh.
     */
    int pageSize = 7;
    private List<NewsBean> newsList = null;
    private NewsAdapter adapter;

    /**
     * Any message stops the load-more footer, whatever its what code; it is driven only by the
     * timed message sent after a load-more.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.stopLoadMore();
        }
    };

    @Override
    public void initView() {
        // The first load asks for 7 items.
        loadNews(pageSize);
        backgroundLayout = (LinearLayout) findViewById(R.id.backround_color);
        listView = (LoadListView) findViewById(R.id.list_refresh);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new LoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: two load-mores request 12 and then 17 items, each as one full request
                // from the start.
                pageSize = pageSize + 5;
                loadNews(pageSize);
                // The footer stops after a fixed 200 ms, not when the response arrives.
                handler.sendEmptyMessageDelayed(1, 200);
            }
        });

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeList);
        swipeRefresh.setColorSchemeResources(R.color.color_red);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Resetting to 7 makes a refresh shrink the list back to the first 7
                        // items, even after earlier load-mores.
                        pageSize = 7;
                        loadNews(pageSize);
                        swipeRefresh.setRefreshing(false);
                    }
                }, 200);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on a null or empty list are ignored; otherwise position indexes newsList
                // directly.
                if (newsList == null || newsList.size() <= 0) {

                } else {
                    String link = newsList.get(position).getLink();
                    // BrowserActivity gets the item's link under "url" and a fixed title under
                    // "title".
                    startActivity(new Intent(NewsListActivity.this, BrowserActivity.class).putExtra("url", link).putExtra("title", "公司新闻"));
                }
            }
        });

    }

    /**
     * Left empty because loading starts from initView and from the list listeners.
     */
    @Override
    public void initData() {

    }
    /**
     * 公司新闻
     */
    private void loadNews(int length) {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onLoaded(Object obj) {
                    // Unchecked cast of the response to List<NewsBean>; element types are not
                    // checked here.
                    newsList = (List<NewsBean>) obj;
                    // Each response replaces the whole list, so a load-more refetches every
                    // earlier item too.
                    if (adapter == null) {
                        // The adapter is built and attached only on the first response; later
                        // responses just swap its data, so the list view keeps the same adapter.
                        adapter = new NewsAdapter(NewsListActivity.this);
                        listView.setAdapter(adapter);
                    }
                    adapter.setNewsList(newsList);
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            Log.i("debuglog",""+userId);
            NewsListTask request = new NewsListTask(this, listener);
            request.setAccountId(userId);
            // The last-news id is always sent empty, and the count goes as decimal text, for
            // example "12".
            request.setLastNewsId("");
            request.setNewsLength("" + length);
            request.runRequest();

        } catch (Exception e) {
            // Failures while creating or starting the request are printed only, and the list keeps
            // its previous contents.
            e.printStackTrace();
        }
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
        setPageLayout(R.layout.activity_news);
        setTitleText("公司新闻");
        setLeftIcon(R.mipmap.fanhui);
        // onCreate calls initView only after the layout is set, so the view lookups in initView
        // can find their targets.
        initView();
    }
}
