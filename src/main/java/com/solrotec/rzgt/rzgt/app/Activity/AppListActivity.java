/*
 * Approval list screen: a list of approval items with a header grid of six fixed module shortcuts.
 * initView reads the title from the starting Intent, inflates the header that holds the grid,
 * builds the six AppBean modules in code, and wires pull-to-refresh and both click handlers.
 * initBackground fetches the list through TaskListRequest. It is called from initView, from
 * onResume and after each pull-to-refresh, and each non-empty result replaces the list adapter.
 * Grid taps go through openAppModule to AppManageListActivity, and list taps open
 * AppListDetailActivity with the item's uuid. Because the grid sits in the list header, list
 * positions are one higher than indexes into appListItems.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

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

/**
 * Des：首页点击事务
 */
public class AppListActivity extends TitleActivity {
    /**
     * Intent extra keys read in initView; callers put the page title and title id under these
     * names.
     */
    public static String titleKey = "title";
    public static String titleIdKey = "title_id";

    String titleId;

    private ListView listView; //审批列表集合
    private AppListAdapter listAdapter; //审批列表
    private View headerView; //审批列表头视图
    private LinearLayout noDataLayout; //无数据布局
    private GridView gridView; //数据表格
    /**
     * Set to an empty list in initView, so the item click guard sees size 0 until the first load
     * replaces it with the server result.
     */
    private List<AppListBean> appListItems = null; //详情列表
    private AppGridAdapter gridAdapter; //应用宫格适配器
    /**
     * The six module shortcuts built in initView; the grid is fed this list, so a grid position
     * indexes it directly.
     */
    private List<AppBean> appModules; //项目集合
    SwipeRefreshLayout swipeRefreshLayout; //swipe刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_oa);
        setLeftIcon(R.mipmap.fanhui); //标题栏返回键
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, for example after
        // coming back from a detail page.
        initBackground();
    }

    /**
     * 跳转应用模块
     */
    private void openAppModule(AppBean moduleItem) {

        // Only app_type 1 opens a screen; any other type, and any app_id outside "1" to "6",
        // leaves the tap without effect.
        final int type = moduleItem.getApp_type();
        final String app_id = moduleItem.getApp_id();
        //App类型（1：oa应用列表）
        if (type == 1) {
            //App ID
            //1：督察督办；2：发文管理；3：收文管理；4：请假管理；5：差旅管理；6：请示报告；
            if ("1".equals(app_id)) {
                String titleString = getString(R.string.duchaduban);
                // Each branch passes the module's own app_id as EXTRA_TYPE with a matching title
                // string, and passes "1" under the detail activity's title_id key. For example,
                // app_id "4" opens AppManageListActivity with the qingjiagl title and type "4".
                startActivity(new Intent(AppListActivity.this, AppManageListActivity.class)
                        .putExtra(AppManageListActivity.EXTRA_TITLE, titleString)
                        .putExtra(AppManageListActivity.EXTRA_TYPE, "1")
                        .putExtra(AppListDetailActivity.titleIdKey, "1"));
            } else if ("2".equals(app_id)) {
                String titleString = getString(R.string.fawengl);
                startActivity(new Intent(AppListActivity.this, AppManageListActivity.class)
                        .putExtra(AppManageListActivity.EXTRA_TITLE, titleString)
                        .putExtra(AppManageListActivity.EXTRA_TYPE, "2")
                        .putExtra(AppListDetailActivity.titleIdKey, "1"));
            } else if ("3".equals(app_id)) {
                String titleString = getString(R.string.shouwengl);
                startActivity(new Intent(AppListActivity.this, AppManageListActivity.class)
                        .putExtra(AppManageListActivity.EXTRA_TITLE, titleString)
                        .putExtra(AppManageListActivity.EXTRA_TYPE, "3")
                        .putExtra(AppListDetailActivity.titleIdKey, "1"));
            } else if ("4".equals(app_id)) {
                String titleString = getString(R.string.qingjiagl);
                startActivity(new Intent(AppListActivity.this, AppManageListActivity.class)
                        .putExtra(AppManageListActivity.EXTRA_TITLE, titleString)
                        .putExtra(AppManageListActivity.EXTRA_TYPE, "4")
                        .putExtra(AppListDetailActivity.titleIdKey, "1"));
            } else if ("5".equals(app_id)) {
                String titleString = getString(R.string.chalvgl);
                startActivity(new Intent(AppListActivity.this, AppManageListActivity.class)
                        .putExtra(AppManageListActivity.EXTRA_TITLE, titleString)
                        .putExtra(AppManageListActivity.EXTRA_TYPE, "5")
                        .putExtra(AppListDetailActivity.titleIdKey, "1"));
            } else if ("6".equals(app_id)) {
                String titleString = getString(R.string.qingshibg);
                startActivity(new Intent(AppListActivity.this, AppManageListActivity.class)
                        .putExtra(AppManageListActivity.EXTRA_TITLE, titleString)
                        .putExtra(AppManageListActivity.EXTRA_TYPE, "6")
                        .putExtra(AppListDetailActivity.titleIdKey, "1"));
            }
        }

    }

    /**
     * 调取接口获取OA审批列表
     */
    private void initBackground() {
        try {
            ResultListener resultListener = new ResultListener() {

                @Override
                public void onSuccess(Object obj) {
                    // onSuccess only shows the empty-state layout; the list itself is filled only
                    // from onLoaded.
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(Object obj) {
                    appListItems = (List<AppListBean>) obj;

                    // A null or empty result shows the empty-state layout and leaves the previous
                    // adapter in place; a non-empty result hides that layout and binds a new
                    // AppListAdapter.
                    if (appListItems != null && appListItems.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);//有数据时隐藏无数据界面

                        listAdapter = new AppListAdapter(AppListActivity.this);
                        listView.setAdapter(listAdapter);
                        listAdapter.setAppList(appListItems);
                    } else
                        noDataLayout.setVisibility(View.VISIBLE);

                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            TaskListRequest registerRequest = new TaskListRequest(this, resultListener);
            registerRequest.setAccountId(userId);
            // Fixed request parameters: an empty query string, and "0" for type, start, docNum and
            // status.
            registerRequest.setQuery("");
            registerRequest.setType("0");
            registerRequest.setStart("0");
            registerRequest.setDocNum("0");
            registerRequest.setStatus("0");
            registerRequest.runRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_red);//swipe颜色
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 200 ms after the pull, and the spinner is cleared as soon as
                // initBackground has started the request, not when its result arrives.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBackground();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });

        Intent intent = getIntent();
        // A missing title extra gives null, which is passed straight to setTitleText.
        String titleString = intent.getStringExtra(titleKey);
        titleId = intent.getStringExtra(titleIdKey);

        setTitleText(titleString);

        // The header has to be added before an adapter is set on the list, which happens later in
        // initBackground; older Android releases do not allow addHeaderView after setAdapter.
        headerView = View.inflate(this, R.layout.headerview_oa, null); //头视图
        listView = (ListView) findViewById(R.id.listView);    //详情集合
        listView.addHeaderView(headerView); //顶部具体项

        noDataLayout = (LinearLayout) findViewById(R.id.lay_no_data);//无数据界面
        // The grid is looked up inside the inflated header view, not the activity layout, because
        // it belongs to the header.
        gridView = (GridView) headerView.findViewById(R.id.app_gridView); //表格

        //宫格
        appModules = new ArrayList<>();

        //督察督办
        AppBean appDuChaGL = new AppBean();
        appDuChaGL.setApp_name("督察督办");
        appDuChaGL.setApp_id("1");
        appDuChaGL.setApp_type(1);
        // The icon is stored in app_url as the drawable resource id written as a decimal string.
        appDuChaGL.setApp_url(String.valueOf(R.mipmap.ducha));//应用图标
        appModules.add(appDuChaGL);

        //发文管理
        AppBean appFaWenGL = new AppBean();
        appFaWenGL.setApp_name("发文管理");
        appFaWenGL.setApp_id("2");
        appFaWenGL.setApp_url(String.valueOf(R.mipmap.fawen));//应用图标
        appFaWenGL.setApp_type(1);
        appModules.add(appFaWenGL);

        //收文管理
        AppBean appShouWenGL = new AppBean();
        appShouWenGL.setApp_name("收文管理");
        appShouWenGL.setApp_url(String.valueOf(R.mipmap.shouwu));//应用图标
        appShouWenGL.setApp_id("3");
        appShouWenGL.setApp_type(1);
        appModules.add(appShouWenGL);

        //请假管理
        AppBean appQingJiaGL = new AppBean();
        appQingJiaGL.setApp_name("请假管理");
        appQingJiaGL.setApp_id("4");
        appQingJiaGL.setApp_url(String.valueOf(R.mipmap.qingjia));//应用图标
        appQingJiaGL.setApp_type(1);
        appModules.add(appQingJiaGL);

        //差旅管理
        AppBean appChaLvGL = new AppBean();
        appChaLvGL.setApp_name("差旅管理");
        appChaLvGL.setApp_id("5");
        appChaLvGL.setApp_url(String.valueOf(R.mipmap.chalv));//应用图标
        appChaLvGL.setApp_type(1);
        appModules.add(appChaLvGL);

        //请示报告
        AppBean appQingShiBG = new AppBean();
        appQingShiBG.setApp_name("请示报告");
        appQingShiBG.setApp_url(String.valueOf(R.mipmap.qingshi));//应用图标
        appQingShiBG.setApp_id("6");
        appQingShiBG.setApp_type(1);
        appModules.add(appQingShiBG);

        // The grid click handler indexes appModules by position, so this list and the order the
        // adapter shows must stay the same.
        gridAdapter = new AppGridAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setAppList(appModules);

        appListItems = new ArrayList<>();

        //审批数据集合（网络请求请调用）
        initBackground();
        //审批详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header view, so row data starts at position 1: tapping
                // position 3 opens appListItems.get(2). The guard also ignores taps while no items
                // are loaded.
                if (appListItems != null && appListItems.size() > 0 && position > 0) {
                    AppListBean listBean = appListItems.get(position - 1);
                    // The detail screen gets title_id "1", which selects its first branch, and
                    // gets the item's uuid under the unid key.
                    startActivity(new Intent(AppListActivity.this, AppListDetailActivity.class)
                            .putExtra(AppListDetailActivity.titleKey, getString(R.string.oa))//标题
                            .putExtra(AppListDetailActivity.titleIdKey, "1")
                            .putExtra(AppListDetailActivity.unidKey, listBean.getUuid()));
                }
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions 0 to 5 map one-to-one onto the six entries of appModules.
                AppBean item = appModules.get(position);
                openAppModule(item);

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
