package com.solrotec.rzgt.rzgt.app.Activity.oaemail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.OaDeleteMailTask;
import com.solrotec.rzgt.request.MailSizeRequest;
import com.solrotec.rzgt.request.MailFolderQueryRequest;
import com.solrotec.rzgt.bean.OrderRecord;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Activity.email.EmailEdit1Activity;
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

/**
 * Inbox list using the same paging and offline-cache scheme as the sent folder, with cache key
 * "userId$Inbox". The title's right text opens the sent folder and the bottom bar opens the
 * compose screen.
 */
public class OAEmailActivity extends TitleActivity {
    public static String titleExtraKey = "title";
    private LoadListView listView;
    private EmailAdapter adapter;
    private TextView titleView4;
    private ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    public List<OrderRecord> inboxMails = new ArrayList<>();
    int page = 1;
    /**
     * Message 1 stops the load-more footer. Message 2 restarts from page offset 1 with an empty
     * list and reloads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listView.stopLoadMore();
                    break;
                case 2:
                    // Both the reset and the clear must happen before reloading, because onLoaded
                    // appends to inboxMails.
                    page = 1;
                    if (inboxMails != null) {
                        inboxMails.clear();
                        adapter.notifyDataSetChanged();
                    }
                    initBackground();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        findViewById(R.id.tex_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OAEmailActivity.this, OAEmaiSendActivity.class));
            }
        });
        listView = (LoadListView) findViewById(R.id.list_refresh);
        titleView4 = (TextView) findViewById(R.id.tex_title);
        progressBar = (ProgressBar) findViewById(R.id.pregressbar);
        titleView4.setText("OA邮箱");

        listView.setPullLoadEnable(true);
        adapter = new EmailAdapter(this, true);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new LoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The start offset runs 1, 21, 41..., one step per load-more.
                page += 20;
                LoadingDialog.showLoading(OAEmailActivity.this);
                initBackground();
                // The footer stops after 2 s whether or not the request has finished.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderRecord orderRecord = inboxMails.get(position);
                // Marks the mail as read locally. enabled carries the "isread" flag.
                inboxMails.get(position).setEnabled(true);
                startActivity(new Intent(OAEmailActivity.this, OAorQYEmailDetailActivity.class)
                        .putExtra("messageid", orderRecord.getOrderName()));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ConfirmDialog dialog = new ConfirmDialog(OAEmailActivity.this);
                dialog.setMessage("你确定要删除这封邮件吗 ？");
                // In this dialog the left button confirms the deletion and the right one cancels.
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        final OrderRecord target = inboxMails.get(position);
                        OaDeleteMailTask deleteMailTask = new OaDeleteMailTask(OAEmailActivity.this, new ResultListener() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onLoaded(Object o) {
                                // The record was captured at confirm time and is removed by
                                // identity from the list as it stands when the response arrives.
                                inboxMails.remove(target);
                                adapter.notifyDataSetChanged();
                                CommonUtils.showToast("删除成功", false);
                            }
                        });
                        deleteMailTask.setFlag("true");
                        // orderName holds the message ID, which serves as the delete key.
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
                return true;
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_red);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadingDialog.showLoading(OAEmailActivity.this);
                //模拟下拉刷新，让进度条显示一段时间
                handler.sendEmptyMessageDelayed(2, 2000);
            }
        });

        titleView4.setOnClickListener(new View.OnClickListener() {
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

        findViewById(R.id.lin_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OAEmailActivity.this, EmailEdit1Activity.class));
            }
        });
    }

    @Override
    public void initData() {

    }

    private String emailType = "";

    public void initBackground() {
        emailType = getIntent().getStringExtra("email_type");
        try {
            if (CommonUtils.isNetworkConnected()) {
                MailFolderQueryRequest request = new MailFolderQueryRequest(OAEmailActivity.this, new ResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        swipeRefreshLayout.setRefreshing(false);
                        LoadingDialog.dismissAll();
                    }

                    @Override
                    public void onLoaded(Object o) {
                        List<OrderRecord> inbox = (List<OrderRecord>) o;
                        if (inbox.size() == 0)
                            CommonUtils.showToast("没有更多的数据了", false);
                        // This appends, so a caller that wants a fresh list must clear inboxMails
                        // first.
                        inboxMails.addAll(inbox);
                        adapter.setEmails(inboxMails);
                        LoadingDialog.dismissAll();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                });
                request.setMailNum("20");
                // 1-based start offset, advanced by onLoadMore.
                request.setStart(page + "");
                request.setMailType(folderType + "");
                request.setType("$Inbox");
                request.runRequest();
            } else {
                //无网络时读取本地缓存的邮件
                try {
                    // Cached rows replace whatever is shown instead of adding to it.
                    if (inboxMails != null && inboxMails.size() > 0)
                        inboxMails.clear();
                    // Stored text that is not a JSON array throws JSONException, which is caught
                    // below after the list has already been cleared.
                    JSONArray inboxMailArray = new JSONArray(ToolsPreferences.getPreferences("userId$Inbox"));
                    LoadingDialog.showLoading(this);
                    if (inboxMailArray != null && inboxMailArray.length() > 0) {
                        for (int i = 0; i < inboxMailArray.length(); i++) {
                            JSONObject inboxMail = inboxMailArray.optJSONObject(i);
                            // Same field mapping as the sent folder: orderName carries the message
                            // ID and enabled the read flag.
                            OrderRecord record = new OrderRecord();
                            record.setOrderNo(inboxMail.optString("subject"));
                            record.setOrderName(inboxMail.optString("messageID"));
                            record.setOrderDate(inboxMail.optString("mailaddress"));
                            record.setOrderAmount(inboxMail.optString("sentdate"));
                            record.setOrderType(inboxMail.optString("from"));
                            record.setVisible(inboxMail.optBoolean("isfile"));
                            record.setEnabled(inboxMail.optBoolean("isread"));
                            record.setOrderRemark(inboxMail.optString("mailcontent"));
                            inboxMails.add(record);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    adapter.setEmails(inboxMails);
                    swipeRefreshLayout.setRefreshing(false);
                    LoadingDialog.dismissAll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String folderType = "2";

    @Override
    public void leftTitleButtonClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        initView();

        // Loads the first page. This must come after initView, which creates the adapter and
        // swipeRefreshLayout.
        initBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "refresh_mail" flag asks for one re-bind of the current list. It is cleared right
        // after, so later resumes skip it.
        if (ToolsPreferences.getPreferences("refresh_mail", false)) {
            adapter.setEmails(inboxMails);
            ToolsPreferences.setPreferences("refresh_mail", false);
        }

        // The unread count is fetched on every resume. The spinner stays visible until either
        // callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        new MailSizeRequest(this, new ResultListener() {
            @Override
            public void onSuccess(Object o) {
                // Views are updated through runOnUiThread so this works whichever thread delivers
                // the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView4.setText("OA邮箱");
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onLoaded(Object o) {
                final String count = (String) o;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty count or "0" shows the plain title. Otherwise a count such as
                        // "3" gives "OA邮箱(3未读)".
                        if (TextUtils.isEmpty(count) || "0".equals(count)) {
                            titleView4.setText("OA邮箱");
                            progressBar.setVisibility(View.GONE);
                        } else {
                            titleView4.setText("OA邮箱(" + count + "未读)");
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).runRequest();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }
}
