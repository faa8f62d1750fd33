/*
 * Fetches the current user's department meetings as a list of strings and shows them in a list, or
 * shows a no-data panel when there are none. initView reads the title extra, looks up the views,
 * starts the first fetch through initBackground and wires pull-to-refresh to repeat it. Each fetch
 * sends a DeptMeetingListRequest with the userId stored in preferences. Its listener replaces the
 * meetings field and builds a fresh MeetingTextAdapter for each non-empty result.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.DeptMeetingListRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.MeetingTextAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

/**
 * 部门会议Activity
 */

public class DepartmentMeettingActivity extends TitleActivity {
    /**
     * Intent extra key for the text shown in the title bar.
     */
    public static String extraTitle = "title";

    /**
     * Holds the latest result and is reassigned by the listener on every load, so it can be null
     * after a load that returned nothing.
     */
    private List<String> meetings;
    private MeetingTextAdapter meetingAdapter;
    private LinearLayout noDataLayout;
    private ListView noScrollListView;
    SwipeRefreshLayout refreshLayout;

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra(extraTitle));
        meetings = new ArrayList<>();
        noDataLayout = (LinearLayout) findViewById(R.id.lay_no_data);
        initBackground();
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeList);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 200 ms after the pull gesture. setRefreshing(false) follows the
                // initBackground call directly, so the spinner is cleared as soon as that call
                // returns.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBackground();
                        refreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });
        noScrollListView = (ListView) findViewById(R.id.noscrollistview);
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (meetings != null && meetings.size() > 0) {
                }
            }
        });
    }

    private void initBackground() {
        try {
            ResultListener listener = new ResultListener() {

                @Override
                public void onLoaded(Object object) {
                    // Unchecked cast: the request result is taken to be a List<String>, and a null
                    // result is handled below.
                    meetings = (List<String>) object;
                    if (meetings != null) {
                        // Only a non-empty list installs a new adapter. An empty or null result
                        // just shows the no-data panel and leaves the list's current adapter in
                        // place.
                        if (meetings.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            meetingAdapter = new MeetingTextAdapter(DepartmentMeettingActivity.this);
                            noScrollListView.setAdapter(meetingAdapter);
                            meetingAdapter.setTexts(meetings);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                // As handled here, onSuccess only shows the no-data panel and leaves the list
                // untouched.
                @Override
                public void onSuccess(Object object) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            DeptMeetingListRequest meetingListRequest = new DeptMeetingListRequest(DepartmentMeettingActivity.this, listener);
            meetingListRequest.setAccountId(userId);
            meetingListRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View view) {
        this.finish();
    }

    @Override
    public void rightTitleButtonClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_meeting);
        setLeftIcon(R.mipmap.fanhui);
    }
}
