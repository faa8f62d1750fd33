/*
 * Lists the groups the current user belongs to and opens a group chat when one is tapped.
 * loadGroups asks the server for the user's groups; when they arrive it builds a new adapter and
 * switches the empty-state layout on or off. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. A GroupEvent carrying "jiesan" clears the list and loads it again. The
 * right title button opens the chooser in group-creation mode.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.GroupListTask;
import com.solrotec.rzgt.bean.GroupBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.contacts.adapter.GroupAdapter;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class QunZuActivity extends TitleActivity {

    private NoScrollListView groupListView;

    private GroupAdapter groupAdapter;

    private RelativeLayout emptyLayout;

    /**
     * Null until the first load; the click handler and event handler both test it before use.
     */
    private List<GroupBean> groups = null;

    /**
     * Each completed load replaces both groups and the adapter, so rows always index the latest
     * list.
     */
    private void loadGroups() {
        try {

            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object data) {
                    groups = (List<GroupBean>) data;
                    groupAdapter = new GroupAdapter(QunZuActivity.this);
                    groupListView.setAdapter(groupAdapter);
                    groupAdapter.setGroups(groups);
                    // The empty layout shows for a null or empty result; for example, 0 groups
                    // gives VISIBLE and 3 groups gives GONE.
                    emptyLayout.setVisibility(groups != null && groups.size() > 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onSuccess(Object data) {

                }
            };

            String userId = ToolsPreferences.getPreferences("userId");
            GroupListTask groupListTask = new GroupListTask(this, resultListener);
            // The group list is requested for the account stored under "userId".
            groupListTask.setAccountId(userId);
            groupListTask.runRequest();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initView() {
        loadGroups();
        emptyLayout = (RelativeLayout) findViewById(R.id.none);
        groupListView = (NoScrollListView) findViewById(R.id.grouplist_listview);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // emptyLayout visibility is switched here on a tap, and also when data loads.
                if (groups != null && groups.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(QunZuActivity.this, ChatActivity.class);
                    // chatType 2 opens a group chat. The EM group id goes in the "userId" extra,
                    // and the group name is also stored under the "group" preference.
                    intent.putExtra("chatType", 2);
                    intent.putExtra("userId", groups.get(position).getEmGroupId());
                    intent.putExtra("name", "" + groups.get(position).getGroupName());
                    ToolsPreferences.setPreferences("group", groups.get(position).getGroupName());
                    startActivity(intent);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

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
        Intent intent = new Intent(this, ChooseGroupActivity.class)
                .putExtra("add", "create_group");
        // Opens the chooser in "create_group" mode with request code 0.
        startActivityForResult(intent, 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_quzu);
        setTitleRes(R.string.wodequnzu);
        setLeftIcon(R.mipmap.fanhui);
        setRightText("创建群");
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(GroupEvent event) {
        CommonUtils.log("接受到eventbus消息");
        // Only the "jiesan" tag reloads, and only when a previous load has set groups.
        if (event.getContent().equals("jiesan")) {
            if (groups != null) {
                groups.clear();
                loadGroups();
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
