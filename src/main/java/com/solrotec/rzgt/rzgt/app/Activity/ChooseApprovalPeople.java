/*
 * Shows the members of one department as a selectable list and returns the people picked to the
 * calling screen. initView reads the department and the choose type from the intent. It then calls
 * loadUsers(1), which fills the list from a preference cache keyed by department id, or falls back
 * to fetchUsers, which asks the server through UserListRequest2. Both paths decode the reply with
 * parseUsers, which writes the shared users field, and each builds a fresh UserSelectAdapter
 * seeded with the caller's "selected_list" strings. The right title button reads the selection
 * from that adapter in a shape chosen by the choose type and finishes with RESULT_OK.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.UserListRequest2;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.CompanyMember1Activity;
import com.solrotec.rzgt.rzgt.contacts.adapter.UserSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

public class ChooseApprovalPeople extends TitleActivity {
    private ListView listView;
    /**
     * Current member list, shared by loadUsers, fetchUsers and parseUsers; each parseUsers call
     * both assigns and returns it, so the onLoaded callbacks reassign the same field.
     */
    private List<UserList> users;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set in onCreate to the latest created instance; cleared in onDestroy when that instance goes.
     */
    public static ChooseApprovalPeople instance = null;
    /**
     * Intent extra keys; initView reads the first three to decide whose members are listed and
     * which department name is kept.
     */
    public static String EXTRA_DEPT_ID = "deptId";
    public static String EXTRA_DEPT_NAME = "deptname";
    public static String EXTRA_DEPT_NAME2 = "deptname2";
    public static String EXTRA_ID = "id";
    private String deptId, deptName,deptName2;
    private UserSelectAdapter adapter;
    /**
     * Read from CompanyMember1Activity.EXTRA_CHOOSE_TYPE; only "email", "OA" and "create_group"
     * make the right button return a result.
     */
    private String chooseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_choose_list_member);
        setTitleRes(R.string.gstxl);
        setLeftIcon(R.mipmap.fanhui);
        setRightTextRes(R.string.sure);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points here, so a newer instance created before this
        // one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        deptId = intent.getStringExtra(EXTRA_DEPT_ID);
        deptName = intent.getStringExtra(EXTRA_DEPT_NAME);
        deptName2=intent.getStringExtra(EXTRA_DEPT_NAME2);
        chooseType = getIntent().getStringExtra(CompanyMember1Activity.EXTRA_CHOOSE_TYPE);

        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 200 ms after the pull. The swipe spinner is turned off as soon
                // as fetchUsers has started the request, not when it answers; the LoadingDialog
                // opened in fetchUsers covers the wait.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchUsers();
                        refreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });

        // Passing 1 takes the cache-first path of loadUsers.
        loadUsers(1);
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
        // Nothing happens until an adapter exists and a choose type was given; an unknown type
        // also leaves the screen open.
        if (adapter != null && !TextUtils.isEmpty(chooseType)) {
            // Each branch returns a different list shape under the same "choose_people" extra:
            // people with ids for email, plain selected people for OA, and full UserList rows for
            // group creation. A null list keeps the screen open.
            if (chooseType.equals("email")){
                ArrayList<IsSeclectedPerSon> personBeanArrayList = adapter.getSelectedPersonsWithIds();
                if (personBeanArrayList != null) {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("choose_people", personBeanArrayList));
                    finish();
                }
            } else if (chooseType.equals("OA")){
                ArrayList<IsSeclectedPerSon> oaPerson = adapter.getSelectedPersons();
                if (oaPerson != null) {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("choose_people", oaPerson));
                    finish();
                }
            }else if (chooseType.equals("create_group")) {
                ArrayList<UserList> personBeanArrayList = adapter.getSelectedUsers();
                if (personBeanArrayList != null) {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("choose_people", personBeanArrayList));
                    finish();
                }
            }
        }
    }

    /**
     * isUpdate 1 reads the cache for this department before falling back to the server. Any other
     * value goes straight to UserListRequest2 and shows the reply even when it parses to an empty
     * list, unlike fetchUsers.
     */
    private void loadUsers(final int isUpdate) {
        if (isUpdate == 1) {
            LoadingDialog.showLoading(this);
            // The cache key is "app_bmmember" followed by the department id, e.g. deptId "12"
            // reads "app_bmmember12"; this class only reads that key.
            String users = ToolsPreferences.getPreferences("app_bmmember"+deptId);
            CommonUtils.log("部门成员"+users);
            // The server is asked whenever the cached list is empty. A non-empty cache is used
            // whatever its date.
            if (TextUtils.isEmpty(users)) {
                fetchUsers();
            } else {
                this.users = parseUsers(users);
                adapter = new UserSelectAdapter(this,getIntent().getStringArrayListExtra("selected_list"));
                listView.setAdapter(adapter);
                // setSelection runs for every member whose department name equals the stored
                // "user_deptname", so the last match wins. For example, with names [A, B, B] and a
                // stored B, the list ends positioned at index 2.
                for (int i=0;i<this.users.size();i++){
                    if (ToolsPreferences.getPreferences("user_deptname").equals(this.users.get(i).getDeptName())){
                        listView.setSelection(i);
                    }
                }
                adapter.setUsers(this.users);
                LoadingDialog.dismissAll();
            }
        } else {
            try {
                ResultListener resultListener = new ResultListener() {
                    @Override
                    public void onLoaded(Object object) {
                        String result = (String) object;
                        users = parseUsers(result);
                        adapter = new UserSelectAdapter(ChooseApprovalPeople.this,getIntent().getStringArrayListExtra("selected_list"));
                        listView.setAdapter(adapter);
                        adapter.setUsers(users);
                        LoadingDialog.dismissAll();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        LoadingDialog.dismissAll();
                    }
                };
                String userId = ToolsPreferences.getPreferences("userId");
                UserListRequest2 userListRequest = new UserListRequest2(this, resultListener);
                userListRequest.setAccountId(userId);
                userListRequest.setDeptId(deptId);
                userListRequest.setKeyWord("");
                userListRequest.runRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always queries the server. The loading dialog opened here is closed in either onLoaded or
     * onSuccess. An empty reply leaves the current adapter and rows on screen.
     */
    private void fetchUsers() {
        LoadingDialog.showLoading(this);
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    String result = (String) object;
                    users = parseUsers(result);
                    if (users != null && users.size() > 0) {
                        adapter = new UserSelectAdapter(ChooseApprovalPeople.this,getIntent().getStringArrayListExtra("selected_list"));
                        listView.setAdapter(adapter);
                        for (int i=0;i<users.size();i++){
                            if (ToolsPreferences.getPreferences("user_deptname").equals(users.get(i).getDeptName())){
                                listView.setSelection(i);
                            }
                        }
                        adapter.setUsers(users);
                    }
                    LoadingDialog.dismissAll();
                }

                @Override
                public void onSuccess(Object object) {
                    LoadingDialog.dismissAll();
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            UserListRequest2 userListRequest = new UserListRequest2(this, resultListener);
            userListRequest.setAccountId(userId);
            userListRequest.setDeptId(deptId);
            userListRequest.setKeyWord("");
            userListRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the reply's "data" array into UserList rows with Gson, assigning the users field as
     * well as returning it. A reply without "data" yields an empty list. Text that is not a JSON
     * object throws before the field is reset, so the earlier list is returned unchanged.
     */
    private List<UserList> parseUsers(String result) {
        try {
            JSONObject json = new JSONObject(result);
            users = new ArrayList<UserList>();
            JSONArray userArray = json.optJSONArray("data");
            if (userArray != null) {
                List<UserList> list = new Gson().fromJson(userArray.toString(), new TypeToken<List<UserList>>() {
                }.getType());
                users.addAll(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }
}
