/*
 * Lists the unprocessed ERP notifications of one application type for the user passed in by the
 * launching screen. `initData` reads the application bean and user from the intent, attaches an
 * adapter over `items` and loads the list. The same load runs again on swipe-to-refresh and
 * whenever a `FlagHolder` event with its flag enabled arrives through EventBus. Tapping a row
 * opens `ErpDetailActivity` for that notification.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.widget.SpacingDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yjlc.callback.ResultListener;
import yjlc.loading.DensityUtils;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

public class Erp2Activity extends TitleActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.view_empty)
    LinearLayout viewEmpty;
    /**
     * Created in `initData` over `items`, which is only ever cleared and refilled in place.
     */
    private Erp2MessageAdapter adapter;
    /**
     * Comes from the "to_user" extra and is sent unchanged as `TO_USER`.
     */
    private String toUser;
    private List<ResultModel.TZLB> items;
    private AppBean app;

    /**
     * Requests the notifications matching this user, this application's name as `TYPE`, and
     * `PROCESS_FLAG` "N". The result then replaces `items`, toggles the empty view, and stops both
     * the loading dialog and the refresh spinner. The other callback shows the empty view and a
     * toast of the returned object instead. It needs `app`, `adapter` and the bound views, so it
     * must not run before `initView` and `initData`.
     */
    private void initBackground() {
        try {
            ResultListener loadListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    ArrayList<ResultModel.TZLB> tzlbs = (ArrayList<ResultModel.TZLB>) object;
                    items.clear();
                    if (tzlbs != null) {
                        items.addAll(tzlbs);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty placeholder is shown exactly when no rows came back, including
                    // when the result was null.
                    if (items.size() > 0) {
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
            params.TYPE = app.getApp_name();
            params.PROCESS_FLAG = "N";
            requestModel.queryCondition = params;
            String modelStr = new Gson().toJson(requestModel);
            erpWebServiceTask.setRequest("ERP_ZJGT_001T", "1", modelStr);
            erpWebServiceTask.runRequest();
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissAll();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 200 ms after the pull, while the spinner stays visible until a
                // callback or the catch block stops it.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBackground();
                    }
                }, 200);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingDecoration(0, 0, 0, (int) DensityUtils.dpToPx(this, 5.0f)));
    }

    @Override
    public void initData() {
        // Expects the "bean" extra to be present; `getApp_name()` is used both as the title and
        // later as the request's `TYPE`.
        app = (AppBean) getIntent().getSerializableExtra("bean");
        setTitleText(app.getApp_name());
        toUser = getIntent().getStringExtra("to_user");
        items = new ArrayList<>();
        adapter = new Erp2MessageAdapter(this, R.layout.upcoming_adapter_laoyout, items);
        recyclerView.setAdapter(adapter);
        // Only the first load shows the dialog; refreshes and events rely on the spinner, while
        // their callbacks still call `dismissAll`.
        LoadingDialog.showLoading(this);
        initBackground();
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
        setPageLayout(R.layout.activity_erp2);
        setLeftIcon(R.mipmap.fanhui);
        // Paired with the unregister in `onDestroy`, so events stop once the activity is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, because the reload touches views; an event with the flag
     * disabled is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder holder) {
        if (holder.getEnabled()) {
            initBackground();
        }
    }

    private class Erp2MessageAdapter extends CommonAdapter<ResultModel.TZLB> {

        public Erp2MessageAdapter(Context context, int layoutId, List<ResultModel.TZLB> items) {
            super(context, layoutId, items);
        }

        @Override
        protected void convert(ViewHolder holder, final ResultModel.TZLB item, int position) {
            holder.setText(R.id.tex_name, item.SUBJECT);
            // The `tex_js` view in the shared row layout is always hidden on this screen.
            holder.setVisible(R.id.tex_js, false);
            holder.setText(R.id.tex_time, item.SENT_DATE);
            holder.setText(R.id.tex_ng, "发送人：" + item.FROM_USER_NAME);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Erp2Activity.this, ErpDetailActivity.class);
                    intent.putExtra("model", item);
                    // Passes the app id ("0"–"7" in `ErpActivity`'s list) together with the
                    // notification and user.
                    intent.putExtra("id", app.getApp_id());
                    intent.putExtra("to_user", toUser);
                    startActivity(intent);
                }
            });
        }
    }
}
