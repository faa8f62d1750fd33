/*
 * Shows the user's sent-mail folder as a pageable list that supports opening a mail, deleting it
 * with a long press, and pull-to-refresh. onCreate sets the layout, wires the views through
 * initView and calls initBackground for the first load. When the network is up, initBackground
 * adds server results to sentMails; when it is not, it rebuilds sentMails from a locally cached
 * JSON array. Either way the adapter is given the same list object. Load-more, refresh and
 * deletion all change the shared page counter or sentMails, and the Handler finishes delayed list
 * updates on the main thread.
 */
package com.solrotec.rzgt.rzgt.app.Activity.oaemail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.OaDeleteMailTask;
import com.solrotec.rzgt.request.MailFolderQueryRequest;
import com.solrotec.rzgt.bean.OrderRecord;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.EmailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.Xlist.LoadListView;
import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;
import yjlc.view.LoadingDialog;

public class OAEmaiSendActivity extends TitleActivity {
    public static String titleExtraKey = "title";
    private LoadListView listView;
    private EmailAdapter adapter;
    private TextView titleView3;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The list the adapter displays. List positions index straight into it, so every change is
     * followed by setEmails or notifyDataSetChanged.
     */
    public List<OrderRecord> sentMails = new ArrayList<>();
    /**
     * Start offset sent to the server, starting at 1. Load-more adds 20 each time, giving 1, then
     * 21, then 41.
     */
    int page = 1;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 stops the load-more footer. Message 2 runs a full refresh: page goes back
            // to 1, the list is cleared and redrawn, and initBackground fetches again.
            switch (msg.what) {
                case 1:
                    listView.stopLoadMore();
                    break;
                case 2:
                    page = 1;
                    if (sentMails != null) {
                        sentMails.clear();
                        adapter.notifyDataSetChanged();
                    }
                    initBackground();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        listView = (LoadListView) findViewById(R.id.list_refresh);
        titleView3 = (TextView) findViewById(R.id.tex_title);

        listView.setPullLoadEnable(true);
        adapter = new EmailAdapter(this, false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new LoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves the start to the next batch of 20 and adds it to the list. The footer is
                // stopped after 2 s whatever the response time.
                page += 20;
                LoadingDialog.showLoading(OAEmaiSendActivity.this);
                initBackground();
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderRecord orderRecord = sentMails.get(position);
                // Marks the row as read in memory, since the enabled flag holds the cached isread
                // value, then opens the detail screen with the message id.
                sentMails.get(position).setEnabled(true);
                startActivity(new Intent(OAEmaiSendActivity.this, OAorQYEmailDetailActivity.class)
                        .putExtra("messageid", orderRecord.getOrderName()));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ConfirmDialog dialog = new ConfirmDialog(OAEmaiSendActivity.this);
                dialog.setMessage("你确定要删除这封邮件吗 ？");
                // The button set with setNegativeButton carries the confirm label and runs the
                // delete; the one set with setPositiveButton only dismisses.
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Captured at confirm time, so the delete key and the later removal refer
                        // to the same record.
                        final OrderRecord target = sentMails.get(position);
                        OaDeleteMailTask deleteMailTask = new OaDeleteMailTask(OAEmaiSendActivity.this, new ResultListener() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onLoaded(Object o) {
                                // The record was captured at confirm time and is removed by
                                // identity from the list as it stands when the response arrives.
                                sentMails.remove(target);
                                adapter.notifyDataSetChanged();
                                CommonUtils.showToast("删除成功", false);
                            }
                        });
                        deleteMailTask.setFlag("true");
                        deleteMailTask.setKey(target.getOrderName());
                        deleteMailTask.runRequest();
                    }
                });
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_red);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload itself happens when message 2 arrives, which also resets page to 1
                // and clears the list.
                LoadingDialog.showLoading(OAEmaiSendActivity.this);
                //模拟下拉刷新，让进度条显示一段时间
                handler.sendEmptyMessageDelayed(2, 2000);
            }
        });

        titleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }


    public void initBackground() {

        try {
            // When offline there is no paging: the cached array replaces the whole list.
            if (CommonUtils.isNetworkConnected()) {
                MailFolderQueryRequest request = new MailFolderQueryRequest(OAEmaiSendActivity.this, new ResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        swipeRefreshLayout.setRefreshing(false);
                        LoadingDialog.dismissAll();
                    }

                    @Override
                    public void onLoaded(Object o) {
                        // Results are added to the existing list, so a refresh must clear
                        // sentMails first, as message 2 does. An empty batch shows the
                        // no-more-data toast and adds nothing.
                        List<OrderRecord> inbox = (List<OrderRecord>) o;
                        if (inbox.size() == 0)
                            CommonUtils.showToast("没有更多的数据了", false);
                        sentMails.addAll(inbox);
                        adapter.setEmails(sentMails);
                        LoadingDialog.dismissAll();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                });
                // Requests 20 mails from the sent folder starting at the page offset, with
                // mailType fixed at "2".
                request.setMailNum("20");
                request.setStart(page + "");
                request.setMailType(mailType+"");
                request.setType("$Sent");
                request.runRequest();
            }else{
                //无网络时读取本地缓存的邮件
                try {
                    // Clears the list first because the cache holds the whole folder; otherwise
                    // rows would be duplicated.
                    if(sentMails!=null && sentMails.size() > 0)
                        sentMails.clear();
                    // The preference key is the literal string shown, not one built from a stored
                    // user id. A missing or malformed value throws JSONException, which is caught
                    // below.
                    JSONArray sentMailsArray = new JSONArray(ToolsPreferences.getPreferences("userId$Sent"));
                    LoadingDialog.showLoading(this);
                    if (sentMailsArray != null && sentMailsArray.length() > 0) {
                        for (int i = 0; i < sentMailsArray.length(); i++) {
                            JSONObject sentMail = sentMailsArray.optJSONObject(i);
                            // Maps mail fields onto the generic OrderRecord. messageID becomes the
                            // order name used for opening and deleting, isread becomes enabled,
                            // and isfile becomes visible.
                            OrderRecord record = new OrderRecord();
                            record.setOrderNo(sentMail.optString("subject"));
                            record.setOrderName(sentMail.optString("messageID"));
                            record.setOrderDate(sentMail.optString("mailaddress"));
                            record.setOrderAmount(sentMail.optString("sentdate"));
                            record.setOrderType(sentMail.optString("from"));
                            record.setVisible(sentMail.optBoolean("isfile"));
                            record.setEnabled(sentMail.optBoolean("isread"));
                            record.setOrderRemark(sentMail.optString("mailcontent"));
                            sentMails.add(record);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not parsing succeeded, so the adapter, the refresh spinner
                    // and the loading dialog are always reset.
                    adapter.setEmails(sentMails);
                    swipeRefreshLayout.setRefreshing(false);
                    LoadingDialog.dismissAll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent as the mail type on every server query; none of the code here changes it.
     */
    private String mailType = "2";

    @Override
    public void leftTitleButtonClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oaemail_send);
        // initView is called after the content view is set, because the views it looks up come
        // from that layout. initBackground then loads the first batch at page 1.
        initView();

        initBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }
}
