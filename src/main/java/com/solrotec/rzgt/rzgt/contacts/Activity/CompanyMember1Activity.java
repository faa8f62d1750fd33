/*
 * Lists the sub-departments of one department, given by the deptId and deptname extras, from a
 * same-day preference cache or a request, with pull-to-refresh that always refetches. Tapping a
 * department without sub-departments works in one of two modes. With no "choose_person" extra it
 * opens CompanyMember2Activity for browsing; otherwise it starts ChooseApprovalPeople for a
 * result, forwarding the caller's "selected_list" and choose type. A "choose_people" list returned
 * with RESULT_OK is passed straight up to this screen's caller, so picks made several levels down
 * reach the screen that began the chain. A static field refers to the live instance while it
 * exists.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.DeptBean;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.request.DeptListRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ChooseApprovalPeople;
import com.solrotec.rzgt.rzgt.contacts.adapter.DeptAdapter;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

/*
 * com结构人员
 */
public class CompanyMember1Activity extends TitleActivity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this object, so
     * destroying an older instance does not clear a newer one.
     */
    public static CompanyMember1Activity instance;
    public static String EXTRA_DEPT_ID = "deptId";
    public static String EXTRA_DEPT_NAME = "deptname";
    public static String EXTRA_ID = "id";
    public static String EXTRA_CHOOSE_PERSON = "choose_person";
    /**
     * Used both to read the caller's choose type and to forward it to ChooseApprovalPeople;
     * "create_group" is the value the group picker sends.
     */
    public static String EXTRA_CHOOSE_TYPE = "choose_TYPE";

    private String deptId;
    private String deptName;
    private String chooseType;
    private List<DeptBean> depts;

    private DeptAdapter adapter;

    private NoScrollListView listView;
    private RelativeLayout rootLayout;
    private TextView titleText;

    SwipeRefreshLayout refreshLayout;

    private long lastClickTime = 0;

    /**
     * Maps the "data" array straight into DeptBean objects with Gson and replaces the depts field
     * with a fresh list; an absent "data" array gives an empty list.
     */
    private List<DeptBean> parseDepts(String jsonData) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            depts = new ArrayList<>();
            JSONArray data = jsonObject.optJSONArray("data");
            if (data != null) {
                Gson gson = new Gson();
                List<DeptBean> json2TbList = gson.fromJson(data.toString(),
                        new TypeToken<List<DeptBean>>() {
                        }.getType());
                depts.addAll(json2TbList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return depts;
    }

    /**
     * x == 1 is the first load: it shows the loading dialog and may use the cache. Any other
     * value, used by pull-to-refresh, always sends a request and opens no dialog, though the
     * listener still dismisses any that is open.
     */
    private void loadDepts(final int x) {
        if (x == 1) {
            LoadingDialog.showLoading(this);
            // Both cache keys carry the department id, so each department has its own cached list
            // and date stamp; the stamp key "update_time_bum_3" is not built the same way as the
            // data key "con_bum2".
            String jsonData = ToolsPreferences
                    .getPreferences("con_bum2" + deptId);
            // The cache is used only when it is stamped with today's date and is non-empty; a list
            // stamped on an earlier day is ignored and fetched again.
            if (ToolsPreferences.getPreferences("update_time_bum_3" + deptId).equals(
                    CommonUtils.getCurrentDate())
                    && !TextUtils.isEmpty(jsonData)) {
                depts = parseDepts(jsonData);
                adapter.setDepts(depts);
                LoadingDialog.dismissAll();
            } else {
                try {
                    ResultListener paramLoadListener = new ResultListener() {

                        @Override
                        public void onSuccess(Object response) {
                            LoadingDialog.dismissAll();
                        }

                        @Override
                        public void onLoaded(Object response) {
                            String result = (String) response;
                            depts = parseDepts(result);
                            adapter.setDepts(depts);
                            LoadingDialog.dismissAll();
                        }
                    };
                    String userId = ToolsPreferences
                            .getPreferences("userId");
                    DeptListRequest deptListRequest = new DeptListRequest(this,
                            paramLoadListener);
                    deptListRequest.setAccountId(userId);
                    // The current department is sent as the parent, so the reply holds its direct
                    // sub-departments.
                    deptListRequest.setParentId(deptId);
                    deptListRequest.runRequest();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        } else {
            // The same request as the cache-miss path above, sent without looking at the cache.
            try {
                ResultListener paramLoadListener = new ResultListener() {

                    @Override
                    public void onSuccess(Object response) {
                        LoadingDialog.dismissAll();
                    }

                    @Override
                    public void onLoaded(Object response) {
                        String result = (String) response;
                        depts = parseDepts(result);
                        adapter.setDepts(depts);
                        LoadingDialog.dismissAll();
                    }
                };
                String userId = ToolsPreferences
                        .getPreferences("userId");
                DeptListRequest deptListRequest = new DeptListRequest(this,
                        paramLoadListener);
                deptListRequest.setAccountId(userId);
                deptListRequest.setParentId(deptId);
                deptListRequest.runRequest();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        deptId = intent.getStringExtra(EXTRA_DEPT_ID);
        deptName = intent.getStringExtra(EXTRA_DEPT_NAME);
        // chooseType is read from the EXTRA_CHOOSE_PERSON extra, not EXTRA_CHOOSE_TYPE; below,
        // only whether it is empty matters.
        chooseType = getIntent().getStringExtra(EXTRA_CHOOSE_PERSON);

        listView = (NoScrollListView) findViewById(R.id.listView);
        titleText = (TextView) findViewById(R.id.tex_yj);
        titleText.setText(deptName);

        rootLayout = (RelativeLayout) findViewById(R.id.to1);
        rootLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                // The position indexes depts directly, so the adapter must show that list in the
                // same order.
                if (depts != null && depts.size() > 0) {
                    DeptBean item = depts.get(pos);
                    String hasChild = item.getHasChild();
                    String itemId = item.getDeptId();
                    String itemName = item.getDeptName();
                    // Only "N" is handled; tapping a department with any other value does nothing
                    // on this screen.
                    if (hasChild.equals("N"))// 没有子部门，显示人员列表
                    {
                        if (TextUtils.isEmpty(chooseType)) {
                            // Browse mode sends this screen's department name as DEPT_NAME_KEY and
                            // the tapped one as DEPT_NAME2_KEY, and expects no result back.
                            startActivity(
                                    new Intent(CompanyMember1Activity.this,
                                            CompanyMember2Activity.class)
                                            .putExtra(
                                                    CompanyMember2Activity.DEPT_ID_KEY,
                                                    itemId)
                                            .putExtra(
                                                    CompanyMember2Activity.DEPT_NAME_KEY,
                                                    deptName)
                                            .putExtra(
                                                    CompanyMember2Activity.DEPT_NAME2_KEY,
                                                    itemName));
                        } else {

                            // Picking mode sends the tapped department's name as DEPT_NAME_KEY and
                            // relays the caller's extras unchanged. Request code 0 is the only one
                            // onActivityResult handles.
                            startActivityForResult(
                                    new Intent(CompanyMember1Activity.this,
                                            ChooseApprovalPeople.class)
                                            .putExtra(
                                                    CompanyMember2Activity.DEPT_ID_KEY,
                                                    itemId)
                                            .putExtra(
                                                    CompanyMember2Activity.DEPT_NAME_KEY,
                                                    itemName)
                                            .putStringArrayListExtra(
                                                    "selected_list",
                                                    getIntent()
                                                            .getStringArrayListExtra(
                                                                    "selected_list"))
                                            .putExtra(
                                                    EXTRA_CHOOSE_TYPE,
                                                    getIntent().getStringExtra(
                                                            EXTRA_CHOOSE_TYPE))
                                            .putExtra(CompanyMember2Activity.ID_KEY,
                                                    "2"),
                                    0);
                        }

                    }
                }
            }
        });

        // 设置适配器
        adapter = new DeptAdapter(this, true);
        listView.setAdapter(adapter);
        loadDepts(1);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // After a 200 ms delay the list is requested again. setRefreshing(false) runs
                // right after the request is started, not from the listener, so the spinner's end
                // is not tied to the reply.
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadDepts(2);
                        refreshLayout.setRefreshing(false);

                    }

                }, 200);

            }
        });
    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel, or a result without a "choose_people" list, leaves this screen open so the
        // user can pick again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // Both branches do the same thing: the chosen list is put into a new
                        // result Intent and this screen finishes, so a selection moves up one
                        // screen at a time.
                        if ("create_group".equals(getIntent().getStringExtra(
                                EXTRA_CHOOSE_TYPE))) {
                            ArrayList<UserList> selected = data
                                    .getParcelableArrayListExtra("choose_people");
                            if (selected != null) {
                                setResult(RESULT_OK, new Intent()
                                        .putParcelableArrayListExtra(
                                                "choose_people", selected));
                                finish();
                            }
                        } else {
                            ArrayList<UserList> selected = data
                                    .getParcelableArrayListExtra("choose_people");
                            if (selected != null) {
                                setResult(RESULT_OK, new Intent()
                                        .putParcelableArrayListExtra(
                                                "choose_people", selected));
                                finish();
                            }
                        }

                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setPageLayout(R.layout.activity_company_member);
        setTitleRes(R.string.gstxl);
        setLeftIcon(R.mipmap.fanhui);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

}
