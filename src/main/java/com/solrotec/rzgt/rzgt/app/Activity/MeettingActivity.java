/*
 * Lists meeting text lines for the current user, with an empty-state view and pull-to-refresh.
 * initView sets the title from the "title" extra, finds the views and starts a fetch through
 * initBackground. A pull re-fetches after 200 ms. initBackground sends a MeetingListTask with the
 * stored "userId". Its onLoaded either shows the empty-state layout for a null or empty list, or
 * hides it and binds the strings through a new MeetingTextAdapter.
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
import com.solrotec.rzgt.request.MeetingListTask;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.MeetingTextAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

/**
 * 会议
 */
public class MeettingActivity extends TitleActivity {
    SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;
    private ListView listView;
    /**
     * Key callers use to pass the page title; initView applies it with setTitleText.
     */
    public static String TITLE_EXTRA = "title";
    /**
     * Holds the latest List<String> from onLoaded; the item click handler checks it for null and
     * emptiness.
     */
    private List<String> meetingList;
    private MeetingTextAdapter adapter;

    @Override
    public void initView() {
        String title = getIntent().getStringExtra(TITLE_EXTRA);
        setTitleText(title);
        meetingList = new ArrayList<>();
        // The empty-state layout is looked up before initBackground runs, because both of
        // initBackground's callbacks change its visibility.
        emptyLayout = (LinearLayout) findViewById(R.id.lay_no_data);
        initBackground();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeList);
        swipeRefresh.setColorSchemeResources(R.color.color_red);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The 200 ms delay lets the refresh spinner show briefly before the new request is
                // sent.
                swipeRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        initBackground();
                        // The spinner is stopped as soon as initBackground returns, whether or not
                        // the response has arrived yet.
                        swipeRefresh.setRefreshing(false);
                    }
                }, 200);

            }
        });
        listView = (ListView) findViewById(R.id.noscrollistview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (meetingList == null || meetingList.size() <= 0) {

                } else {
                }
            }
        });
    }

    private void initBackground() {
        try {
            // Loading is kept in one method so the first load and each pull-to-refresh send the
            // same request.
            ResultListener listener = new ResultListener() {
                @Override
                public void onSuccess(Object obj) {
                    // This callback only shows the empty-state view; the list contents and the
                    // adapter stay as they were.
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(Object obj) {
                    // Unchecked cast: the response is used as a list of strings with no element
                    // check, so a wrong element type only surfaces when the adapter reads it.
                    meetingList = (List<String>) obj;
                    // Both a null and a zero-size response count as "no meetings" and show the
                    // empty-state layout instead of the list.
                    if (meetingList == null || meetingList .size() < 1){
                        emptyLayout.setVisibility(View.VISIBLE);
                    }else{
                        emptyLayout.setVisibility(View.GONE);
                        // A new adapter replaces the previous one on every non-empty load, so a
                        // refresh shows only the latest lines.
                        adapter = new MeetingTextAdapter(MeettingActivity.this);
                        listView.setAdapter(adapter);
                        adapter.setTexts(meetingList );
                    }
                }
            };
            // The account id comes from shared preferences under "userId"; no other parameter is
            // set on the task.
            String userId = ToolsPreferences.getPreferences("userId");
            MeetingListTask request = new MeetingListTask(this, listener);
            request.setAccountId(userId);
            request.runRequest();
        } catch (Exception e) {
            // Errors while creating or starting the task are printed only; the screen keeps its
            // current state.
            e.printStackTrace();
        }
    }

    /**
     * Left empty because loading starts from initView and from the refresh handler.
     */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_meeting);
        // Sets the title from a string resource; initView separately applies the "title" extra
        // through setTitleText.
        setTitleRes(R.string.meeting);
        setLeftIcon(R.mipmap.fanhui);
    }
}
