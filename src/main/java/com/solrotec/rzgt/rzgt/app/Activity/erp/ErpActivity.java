/*
 * Serves as the ERP entry screen: a four-column grid of eight application tiles above a list of
 * all unprocessed notifications for the current ERP user. The user key `toUser` is read from
 * preferences. If it is empty, it is first fetched with `ErpIdRequest` using the stored `userId`
 * and saved, and only then is the notification list loaded. Tapping a tile opens `Erp2Activity`
 * filtered to that application, but only once `toUser` is known. Refresh and `FlagHolder` events
 * reload the same list.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.upcoming.UpComingFragment;
import com.solrotec.rzgt.rzgt.widget.SpacingDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yjlc.callback.ResultListener;
import yjlc.loading.DensityUtils;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

public class ErpActivity extends TitleActivity {

    @BindView(R.id.header_view)
    RecyclerView headerView;
    @BindView(R.id.content_view)
    RecyclerView contentView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.view_empty)
    LinearLayout viewEmpty;
    private List<AppBean> apps;
    private AppAdapter appAdapter;
    private ErpMessageAdapter messageAdapter;
    /**
     * The adapter's backing list, cleared and refilled in place by each load.
     */
    private List<ResultModel.TZLB> upcomingItems;
    /**
     * Treated as unknown when empty or equal to the literal text "null"; tiles, refresh and the
     * fetched value all check both conditions.
     */
    private String toUser;

    public static String titleKey = "title";

    /**
     * Does nothing while the user key is unknown, so tile taps are silently ignored until a load
     * has obtained it.
     */
    private void openErp2(AppBean app) {
        if (!TextUtils.isEmpty(toUser) && !"null".equals(toUser)) {
            Intent intent = new Intent(this, Erp2Activity.class);
            intent.putExtra("bean", app);
            intent.putExtra("to_user", toUser);
            startActivity(intent);
        }
    }

    /**
     * Sends the same request as `Erp2Activity` but without a `TYPE`, so notifications of every
     * type come back. The same result handling applies: the list is replaced, the empty view is
     * toggled, and the dialog and spinner are stopped.
     */
    private void initBackground() {
        try {
            ResultListener loadListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    ArrayList<ResultModel.TZLB> tzlbs = (ArrayList<ResultModel.TZLB>) object;
                    upcomingItems.clear();
                    if (tzlbs != null) {
                        upcomingItems.addAll(tzlbs);
                    }
                    messageAdapter.notifyDataSetChanged();
                    if (upcomingItems.size() > 0) {
                        viewEmpty.setVisibility(View.GONE);
                    } else {
                        viewEmpty.setVisibility(View.VISIBLE);
                    }
                    LoadingDialog.dismissAll();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object object) {
                    viewEmpty.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(object.toString(), false);
                    LoadingDialog.dismissAll();
                    refreshLayout.setRefreshing(false);
                }
            };
            ErpWebServiceTask erpWebServiceTask = new ErpWebServiceTask(this, loadListener);
            RequestModel requestModel = new RequestModel();
            requestModel.mainBusiCode = "ERP_ZJGT_001T";
            RequestModel.Params params = new RequestModel.Params();
            params.TO_USER = toUser;
            params.PROCESS_FLAG = "N";
            requestModel.queryCondition = params;
            String modelStr = new Gson().toJson(requestModel);
            erpWebServiceTask.setRequest("ERP_ZJGT_001T", "1", modelStr);
            erpWebServiceTask.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissAll();
            refreshLayout.setRefreshing(false);
        }
    }

    private void initApps() {
        // Icons are stored as resource ids turned into strings, and `AppAdapter` parses them back
        // with `Integer.parseInt`. The ids "0"–"7" are the type keys forwarded to `Erp2Activity`.
        // With four columns, the eight tiles fill two rows of the grid.
        apps = Arrays.asList(
                new AppBean("0", "采购订单", String.valueOf(R.mipmap.caigoudingdan)),
                new AppBean("1", "采购申请", String.valueOf(R.mipmap.caigoushenqing)),
                new AppBean("2", "内部申请", String.valueOf(R.mipmap.neibushenqing)),
                new AppBean("3", "资金计划", String.valueOf(R.mipmap.zijinjihua)),
                new AppBean("4", "保函", String.valueOf(R.mipmap.baohan)),
                new AppBean("5", "议付计划", String.valueOf(R.mipmap.yifujihua)),
                new AppBean("6", "开证计划", String.valueOf(R.mipmap.kaizhengjihua)),
                new AppBean("7", "（预）付款申请", String.valueOf(R.mipmap.yufukuanshenqing))
        );
    }

    /**
     * Asks for the ERP user key that belongs to the stored `userId`. A usable value is persisted
     * under "toUser", so later launches skip this call, and then the list is loaded. An empty
     * value or the text "null" shows the empty view and closes the dialog.
     */
    private void fetchToUser() {
        try {
            ResultListener loadListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    toUser = (String) object;
                    LogUtils.d("to_user-->" + toUser);
                    if (!TextUtils.isEmpty(toUser) && !"null".equals(toUser)) {
                        ToolsPreferences.setPreferences("toUser", toUser);
                        initBackground();
                    } else {
                        viewEmpty.setVisibility(View.VISIBLE);
                        LoadingDialog.dismissAll();
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    viewEmpty.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(object.toString(), false);
                    LoadingDialog.dismissAll();
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            ErpIdRequest erpIdRequest = new ErpIdRequest(this, loadListener, true);
            erpIdRequest.setAccountId(userId);
            erpIdRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the user key is unknown, the spinner is stopped right away, since
                        // there is nothing to request.
                        if (!TextUtils.isEmpty(toUser) && !"null".equals(toUser)) {
                            initBackground();
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 200);
            }
        });

        headerView.setLayoutManager(new GridLayoutManager(this, 4));
        headerView.addItemDecoration(new SpacingDecoration(0, (int) DensityUtils.dpToPx(this, 0.5f), 0, (int) DensityUtils.dpToPx(this, 0.5f)));

        contentView.setLayoutManager(new LinearLayoutManager(this));
        contentView.addItemDecoration(new SpacingDecoration(0, 0, (int) DensityUtils.dpToPx(this, 5.0f), 0));
        initApps();
        // `initApps` must run first, because the adapter takes the `apps` list as built there.
        appAdapter = new AppAdapter(this, R.layout.item_erp, apps);
        headerView.setAdapter(appAdapter);

        upcomingItems = new ArrayList<>();
        messageAdapter = new ErpMessageAdapter(this, R.layout.upcoming_adapter_laoyout, upcomingItems);
        contentView.setAdapter(messageAdapter);
        // Closed by whichever callback ends the chain: the list load, or the user-key fetch when
        // no usable key is returned.
        LoadingDialog.showLoading(this);

        //Preferences获取toUser
        toUser = ToolsPreferences.getPreferences("toUser");
        // A stored key skips the fetch entirely; the preference is only written after a fetch
        // returns a usable value.
        if (!TextUtils.isEmpty(toUser)) {
            initBackground();
        } else {
            //联网获取toUser并保存在本地
            fetchToUser();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View view) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_erp);
        setLeftIcon(R.mipmap.fanhui);
        setTitleText("ERP");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads on an enabled flag, using whatever `toUser` currently holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder holder) {
        if (holder.getEnabled()) {
            initBackground();
        }
    }

    private class AppAdapter extends CommonAdapter<AppBean> {
        public AppAdapter(Context context, int layoutId, List<AppBean> items) {
            super(context, layoutId, items);
        }

        @Override
        protected void convert(ViewHolder holder, final AppBean item, int position) {
            holder.setText(R.id.app_name, item.getApp_name());
            // Reverses the `String.valueOf` done in `initApps`; a non-numeric `app_url` would
            // throw `NumberFormatException`.
            holder.setImageResource(R.id.app_icon, Integer.parseInt(item.getApp_url()));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openErp2(item);
                }
            });
        }
    }

    private class ErpMessageAdapter extends CommonAdapter<ResultModel.TZLB> {

        public ErpMessageAdapter(Context context, int layoutId, List<ResultModel.TZLB> items) {
            super(context, layoutId, items);
        }

        @Override
        protected void convert(ViewHolder holder, final ResultModel.TZLB item, int position) {
            holder.setText(R.id.tex_name, item.SUBJECT);
            holder.setVisible(R.id.tex_js, false);
            holder.setText(R.id.tex_time, item.SENT_DATE);
            holder.setText(R.id.tex_ng, "发送人：" + item.FROM_USER_NAME);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ErpActivity.this, ErpDetailActivity.class);
                    intent.putExtra("model", item);
                    // Unlike `Erp2Activity`, which passes the tile's id, the id here is derived
                    // from the notification's `TYPE` through `UpComingFragment.getAppId`.
                    intent.putExtra("id", UpComingFragment.getAppId(item.TYPE));
                    intent.putExtra("to_user", toUser);
                    startActivity(intent);
                }
            });
        }
    }
}
