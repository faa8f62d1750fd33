/*
 * Shows the signed-in user's app collection in a non-scrolling list and lets the visibility of
 * each entry be switched on the server. initView calls initBackground, which fetches the list with
 * UserAppListRequest and binds it to a new AppCenterAdapter2 that has this activity as its toggle
 * listener. A toggle comes back through onAppToggle and goes to toggleAppShow as an
 * AppOperateTask. Only when that request reports onLoaded is the bean's isShow flag flipped
 * locally, the adapter refreshed and a broadcast sent so other screens can reload. Both requests
 * read the user id from ToolsPreferences under "userId".
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.AppOperateTask;
import com.solrotec.rzgt.request.UserAppListRequest;
import com.solrotec.rzgt.bean.AppcenterBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.AppCenterAdapter2;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.List;

import yjlc.callback.ResultListener;

/**
 * Des：应用中心--->应用收藏
 */
public class AppCenterActivity extends TitleActivity implements AppCenterAdapter2.AppToggleListener {
    private NoScrollListView listView;
    private AppCenterAdapter2 adapter;
    /**
     * Holds the beans from the most recent list request; toggles change these same objects, so
     * notifyDataSetChanged is enough to redraw them.
     */
    private List<AppcenterBean> appList = null;
    /**
     * 更改收藏 状态是否显示
     *
     * @param type 0 不显示 ；1是显示
     * @param app  收藏项
     */
    private void toggleAppShow(final int type, final AppcenterBean app) {
        try {
            ResultListener resultListener = new ResultListener() {

                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onLoaded(Object obj) {

                    // The flip is based on the bean's current value, not on type: "N" becomes "Y",
                    // and any other value, including "Y", becomes "N".
                    if (app.getIsShow().equals("N")) {  //Y是显示，N是不显示
                        app.setIsShow("Y");

                        // Each successful toggle sends the broadcast before it refreshes the local
                        // adapter.
                        sendRefreshBroadcast();

                        adapter.notifyDataSetChanged();
                    } else {
                        app.setIsShow("N");

                        sendRefreshBroadcast();

                        adapter.notifyDataSetChanged();
                    }
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            AppOperateTask registerRequest = new AppOperateTask(this, resultListener);
            registerRequest.setAccountId(userId);
            registerRequest.setAppId(app.getAppId());
            // operateType is sent as the string "1" or "0", as chosen in onAppToggle.
            registerRequest.setOperateType(type + "");
            registerRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户收藏列表
     */
    private void initBackground() {
        try {
            ResultListener resultListener = new ResultListener() {

                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onLoaded(Object obj) {

                    // Each load replaces appList and builds a fresh adapter, so the earlier
                    // adapter and its list are dropped.
                    appList = (List<AppcenterBean>) obj;


                    // The second argument is this activity as the AppToggleListener, which sends
                    // row toggles back to onAppToggle.
                    adapter = new AppCenterAdapter2(AppCenterActivity.this,AppCenterActivity.this);
                    listView.setAdapter(adapter);
                    adapter.setAppList(appList);
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            UserAppListRequest registerRequest = new UserAppListRequest(this, resultListener);
            registerRequest.setAccountId(userId);
            registerRequest.runRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_app_center);
        setTitleRes(R.string.appcenter);
        setLeftIcon(R.mipmap.fanhui);
    }

    @Override
    public void initView() {
        listView = (NoScrollListView) findViewById(R.id.listView);
        initBackground();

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

    @Override
    public void onAppToggle(AppcenterBean app) {
        // Requests the opposite of the current state: isShow "N" sends type 1 (show), and any
        // other value sends 0 (hide). For example, "Y" sends 0 and becomes "N" once the server
        // answers through onLoaded.
        toggleAppShow(app.getIsShow().equals("N") ? 1 : 0, app);
    }

    /**
     * 发送一个广播刷新页面
     */
    private void sendRefreshBroadcast() {
        // Receivers match on the action "com.solrotec.rzgt" and find "100" under the key "data".
        Intent intentBroadcast = new Intent();
        intentBroadcast.putExtra("data", "100");
        intentBroadcast.setAction("com.solrotec.rzgt");
        sendBroadcast(intentBroadcast);
    }
}
