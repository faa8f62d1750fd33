/*
 * Shows a department screen. initData asks MyDeptListTask for departments; when some come back
 * they are listed and a tap opens the next level, otherwise that list is hidden and the members of
 * the department whose id came in the launching intent are shown. Members come from a preference
 * cache keyed by department id when it is dated today, else from UserListRequest2. Each load
 * replaces the members field, rebuilds the sectioned adapter and sorts the list with
 * UserListComparator. The SideBar jumps to a letter's section, a member row opens the detail
 * screen, and the adapter's row actions call back into onItemAction to phone or chat.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.MyDeptListTask;
import com.solrotec.rzgt.request.UserListRequest2;
import com.solrotec.rzgt.bean.DeptBean;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.contacts.adapter.DeptAdapter;
import com.solrotec.rzgt.rzgt.contacts.adapter.SectionUserAdapter;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;
import com.solrotec.rzgt.rzgt.user.UserDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.PhoneUtils;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;
import yjlc.view.contactsort.SideBar;

/**
 * 部门列表
 */

public class BuMenActivity extends TitleActivity implements SectionUserAdapter.SectionActionListener {
    /**
     * Holds the most recently created instance of this screen; it is assigned in onCreate and
     * cleared when that instance is destroyed.
     */
    public static BuMenActivity instance;

    private ListView addressList;
    private ListView deptList;
    /**
     * Members currently shown. Each parseMembers call replaces this list, and the row click
     * handler indexes it by list position.
     */
    private List<UserList> members;
    /***
     * 快速查询的字母分类
     */
    private SideBar sideBar;
    private TextView dialogText;
    SwipeRefreshLayout refreshLayout;
    /**
     * Departments returned by MyDeptListTask. deptList clicks index it by position and do nothing
     * while it is null or empty.
     */
    private List<DeptBean> depts;
    private DeptAdapter deptAdapter;
    private View emptyView;
    private SectionUserAdapter memberAdapter;
    /**
     * Department id taken from the intent. It is appended to both member cache keys and sent with
     * every member request, so each department's members are cached under their own keys.
     */
    private String deptId;
    private String deptName;

    /**
     * Intent extra keys that initView reads into deptId and deptName.
     */
    public static String deptIdExtra = "deptId";
    public static String deptNameExtra = "deptname";

    /**
     * 转换部门下所有用户成员列表
     */
    private List<UserList> parseMembers(String result) {
        try {
            // If the text is not a JSON object, the exception is thrown before members is
            // replaced, so the previous list, possibly null, is returned unchanged.
            JSONObject obj = new JSONObject(result);
            // From here a fresh list is stored in the field and returned; a missing or non-array
            // data field leaves it empty, so both {"data":[]} and {} give an empty list.
            members = new ArrayList<>();
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                // The type token lets Gson build UserList elements; a plain List class would give
                // untyped maps.
                List<UserList> datas = new Gson().fromJson(array.toString(), new TypeToken<List<UserList>>() {
                }.getType());
                members.addAll(datas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return members;
    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        deptId = intent.getStringExtra(deptIdExtra);
        deptName = intent.getStringExtra(deptNameExtra);
        addressList = (ListView) findViewById(R.id.adress_list);
        deptList = (ListView) findViewById(R.id.listView);

        deptAdapter = new DeptAdapter(this, true);
        deptList.setAdapter(deptAdapter);
        emptyView = findViewById(R.id.bumen_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 200 ms later on the view's handler. Clearing the old members and
                // notifying the adapter empties the rows first, and loadMembers(2) skips the cache
                // and always asks the server.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (members != null && members.size() > 0) {
                            members.clear();
                            memberAdapter.notifyDataSetChanged();
                        }
                        loadMembers(2);
                        // The spinner stops as soon as the request is started, not when its
                        // response arrives.
                        refreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });

        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked position is used directly as an index into members, so the adapter's
                // rows must stay in the same order as that list.
                UserList ml=members.get(position);
                if(ml!=null){
                    String uName=ml.getUserName();
                    if(TextUtils.isEmpty(uName)){
                        Toast.makeText(BuMenActivity.this, getString(R.string.no_get_info), Toast.LENGTH_SHORT).show();
                    }else{
                        String user_id = ToolsPreferences.getPreferences("userId");
                        String user_id2= members.get(position).getAccountId();
                        // Type "1" marks the entry whose account id equals the one stored under
                        // userId and "2" anyone else: stored "u42" and row "u42" give "1".
                        // getAccountId must not be null here.
                        String type=user_id2.equals(user_id)? "1":"2";
                        startActivity(new Intent(BuMenActivity.this, UserDetailActivity.class)
                                .putExtra(UserDetailActivity.EXTRA_ACCOUNT_ID, user_id2)
                                .putExtra(UserDetailActivity.EXTRA_ID, type));
                    }
                }else{
                    Toast.makeText(BuMenActivity.this, getString(R.string.no_get_info), Toast.LENGTH_SHORT).show();
                }

            }
        });

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        initBackground();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_bu_men);
        setTitleRes(R.string.wodebumen);
        setLeftIcon(R.mipmap.fanhui);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Comparing with this keeps a newer instance's reference in place when an older one is
        // destroyed after it was created.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Called by SectionUserAdapter for a row action: act 1 is handled as a phone call to ml's
     * number, and any other value as a chat with ml's chat account.
     */
    @Override
    public void onItemAction(int act, UserList ml) {
        if (act == 1) {
            final String phone = ml.getPhoneNum();
            // A number that PhoneUtils rejects only gets a toast. A valid one goes through the
            // confirm dialog, whose positive button dials with ACTION_CALL.
            if (PhoneUtils.isPhoneNumber(phone)) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(BuMenActivity.this);
                confirmDialog.setMessage("您确定要拨打" + phone + "？");
                confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        // If no app can handle the tel: intent, the failure is only logged.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            CommonUtils.log("无法处理：tel:" + phone);
                        }
                    }
                });
            } else {
                CommonUtils.showToast("无效手机号", true);
            }
        } else {
            final String emUserId = ml.getEmUserId();
            // An empty chat id gives a toast, and an id equal to EMClient's current user is
            // refused so nobody chats with themselves.
            if (TextUtils.isEmpty(emUserId)) {
                Toast.makeText(BuMenActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            } else if (emUserId.equals(EMClient.getInstance().getCurrentUser())) {
                Toast.makeText(BuMenActivity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();

            } else {
                ToolsPreferences.getPreferences("userId");
                Intent intent = new Intent(BuMenActivity.this,ChatActivity.class).putExtra("userId", emUserId);
                // The peer's name and avatar URL are stored under to_name and to_header before the
                // chat screen starts, alongside the id and name passed as extras.
                ToolsPreferences.setPreferences("to_name",ml.getUserName());
                ToolsPreferences.setPreferences("to_header",ml.getHeadUrl());
                // A null user name is sent as an empty string.
                intent.putExtra("name", ml.getUserName() == null ? "" : ml.getUserName());
                startActivity(intent);
            }
        }
    }


    /**
     * 初始化快速排列列表
     */
    private void initBackground() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters can be touched before any members have loaded, when no adapter exists
                // yet.
                if (memberAdapter == null) {
                    return;
                }
                // Only the first character of the touched letter is looked up; -1 means no member
                // falls in that section and the list stays where it is.
                int position = memberAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    addressList.setSelection(position);
                }
            }
        });
    }

    /**
     * 加载部门下面的所有用户
     */
    private void loadMembers(int id) {
        // With id 1 the per-department cache may be used; any other value always goes to the
        // server.
        if (id == 1) {
            String member = ToolsPreferences.getPreferences("app_bmmember" + deptId);
            String time_member = ToolsPreferences.getPreferences("update_time_member" + deptId);
            // The cache is used only when its stored date is today and the cached text is
            // non-empty. Otherwise the server is asked.
            if (time_member.equals(CommonUtils.getCurrentDate()) && !TextUtils.isEmpty(member)) {
                // parseMembers can return null only when the cached text fails to parse and no
                // list was loaded before; then no adapter is built.
                members = parseMembers(member);
                if (members != null) {
                    memberAdapter = new SectionUserAdapter(this, members, this);
                    addressList.setAdapter(memberAdapter);
                    Collections.sort(members, new UserListComparator());
                }
                LoadingDialog.dismissAll();
            } else {
                try {
                    // onLoaded receives the response body as a String. onSuccess only closes the
                    // loading dialog and leaves the current members in place.
                    ResultListener resultListener = new ResultListener() {
                        @Override
                        public void onLoaded(Object loaded) {
                            String result = (String) loaded;
                            members = parseMembers(result);
                            memberAdapter = new SectionUserAdapter(BuMenActivity.this, members, BuMenActivity.this);
                            Collections.sort(members, new UserListComparator());
                            addressList.setAdapter(memberAdapter);
                            LoadingDialog.dismissAll();
                        }
                        @Override
                        public void onSuccess(Object success) {
                            LoadingDialog.dismissAll();
                        }
                    };
                    String userId = ToolsPreferences.getPreferences("userId");
                    UserListRequest2 userListRequest = new UserListRequest2(BuMenActivity.this, resultListener);
                    userListRequest.setAccountId(userId);
                    userListRequest.setDeptId(deptId);
                    userListRequest.setKeyWord("");
                    userListRequest.runRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Same server load as the branch above, reached from pull-to-refresh.
            try {
                ResultListener resultListener = new ResultListener() {
                    @Override
                    public void onLoaded(Object loaded) {
                        String result = (String) loaded;
                        members = parseMembers(result);
                        memberAdapter = new SectionUserAdapter(BuMenActivity.this, members, BuMenActivity.this);
                        addressList.setAdapter(memberAdapter);
                        Collections.sort(members, new UserListComparator());
                        LoadingDialog.dismissAll();
                    }
                    @Override
                    public void onSuccess(Object success) {
                        LoadingDialog.dismissAll();
                    }
                };
                String userId = ToolsPreferences.getPreferences("userId");
                UserListRequest2 userListRequest = new UserListRequest2(BuMenActivity.this, resultListener);
                userListRequest.setAccountId(userId);
                userListRequest.setDeptId(deptId);
                userListRequest.setKeyWord("");
                userListRequest.runRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        // A row whose hasChild is "Y" opens CompanyMember1Activity with id "1", and any other
        // opens CompanyMember2Activity with id "2". The local deptId and deptName hide the fields
        // and belong to the tapped row.
        deptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (depts != null && depts.size() > 0) {
                    DeptBean deptBean = depts.get(position);
                    String is_parent = deptBean.getHasChild();
                    String deptId = deptBean.getDeptId();
                    String deptName = deptBean.getDeptName();
                    if (is_parent.equals("Y")) {
                        startActivity(new Intent(BuMenActivity.this, CompanyMember1Activity.class)
                                .putExtra(CompanyMember1Activity.EXTRA_DEPT_ID, deptId)
                                .putExtra(CompanyMember1Activity.EXTRA_DEPT_NAME, deptName)
                                .putExtra(CompanyMember1Activity.EXTRA_ID, "1")
                        );
                    } else {
                        startActivity(new Intent(BuMenActivity.this, CompanyMember2Activity.class)
                                .putExtra(CompanyMember2Activity.DEPT_ID_KEY, deptId)
                                .putExtra(CompanyMember2Activity.DEPT_NAME_KEY, deptName)
                                .putExtra(CompanyMember2Activity.ID_KEY, "2")
                        );
                    }
                }
            }
        });
        // onLoaded with a non-empty list shows the departments. An empty or null list, and the
        // onSuccess callback too, hide the department list and fall back to this department's
        // members from the cache or the server.
        new MyDeptListTask(this, new ResultListener() {
            @Override
            public void onLoaded(Object loaded) {
                depts = (List<DeptBean>) loaded;
                if (depts == null || depts.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    deptList.setVisibility(View.GONE);
                    loadMembers(1);
                } else {
                    deptAdapter.setDepts(depts);
                    emptyView.setVisibility(View.GONE);
                    deptList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object success) {
                emptyView.setVisibility(View.VISIBLE);
                deptList.setVisibility(View.GONE);
                loadMembers(1);
            }
        }).runRequest();
    }

}
