/*
 * Lets the user pick recipients through the department tree and shows who has been picked so far.
 * People already chosen arrive in the has_choose_list extra. Each merge, from that extra or from a
 * child screen's choose_people result, is reduced to one entry per person id. Top-level
 * departments load from a dated preference cache or from DeptListCacheRequest, and the list
 * scrolls to the department named by the stored user_deptname. Tapping a department opens a child
 * picker with the ids chosen so far, and the right title button returns the adapter's selection as
 * choose_people with RESULT_OK.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.DeptListCacheRequest;
import com.solrotec.rzgt.bean.DeptBean;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ChooseApprovalPeople;
import com.solrotec.rzgt.rzgt.app.adapter.PersonCheckAdapter;
import com.solrotec.rzgt.rzgt.contacts.adapter.DeptAdapter;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

/**
 * 已选联系人
 */

public class ChooseBuMenActivity extends TitleActivity {
    /**
     * Holds the most recently created instance of this screen; it is assigned in onCreate and
     * cleared in onDestroy.
     */
    public static ChooseBuMenActivity instance;
    /**
     * Top-level departments, fed by deptAdapter.
     */
    private NoScrollListView chooseList;
    /**
     * People chosen so far, shown through selectedAdapter.
     */
    private NoScrollListView hasChooseList;

    private SwipeRefreshLayout refreshLayout;
    private List<DeptBean> depts;
    private DeptAdapter deptAdapter;

    /**
     * People chosen so far. After each merge it holds at most one entry per person id, in HashMap
     * key order rather than the order they were added.
     */
    private ArrayList<IsSeclectedPerSon> selectedPersons = new ArrayList<>();
    private PersonCheckAdapter selectedAdapter;

    @Override
    public void leftTitleButtonClick(View v) {
        this.finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {
        if (selectedAdapter != null) {
            // The result is what selectedAdapter reports as selected, not selectedPersons itself.
            // selectedAdapter is created in initView, so the toast shows only if this runs before
            // that.
            ArrayList<IsSeclectedPerSon> selected = selectedAdapter.getSelected();
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("choose_people", selected));
            finish();
        } else {
            CommonUtils.showToast("请先选择联系人", false);
        }

    }

    @Override
    public void initView() {
        chooseList = (NoScrollListView) findViewById(R.id.adress_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_refresh);
        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh skips the cache and asks the server again; the spinner stops at
                // once while the loading dialog covers the request.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBackground();
                        refreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });

        // Starting empty makes the click handler ignore taps until departments have loaded.
        depts = new ArrayList<>();
        deptAdapter = new DeptAdapter(ChooseBuMenActivity.this, false);
        chooseList.setAdapter(deptAdapter);
        chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Ids for the child screen: those picked here, with the incoming selected_list
                // inserted in front. They are not merged by id, so incoming [a] and picked [b, a]
                // give [a, b, a].
                ArrayList<String> choosePersons = new ArrayList<>();
                if (selectedPersons != null && selectedPersons.size() > 0) {
                    for (IsSeclectedPerSon sp : selectedPersons) {
                        choosePersons.add(sp.getPersonId());
                    }
                }
                ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("selected_list");
                if(stringArrayListExtra!=null){
                    choosePersons.addAll(0, stringArrayListExtra);
                }
                if (depts != null && depts.size() > 0) {
                    DeptBean deptBean = depts.get(position);
                    String is_parent = deptBean.getHasChild();
                    String deptId = deptBean.getDeptId();
                    String deptName = deptBean.getDeptName();
                    // A department with children goes to CompanyMember1Activity with request code
                    // 1, and any other to ChooseApprovalPeople with code 0. onActivityResult
                    // merges both replies the same way.
                    if (is_parent.equals("Y")) {
                        startActivityForResult(new Intent(ChooseBuMenActivity.this, CompanyMember1Activity.class)
                                .putExtra(CompanyMember1Activity.EXTRA_DEPT_ID, deptId)
                                .putExtra(CompanyMember1Activity.EXTRA_DEPT_NAME, deptName)
                                .putStringArrayListExtra("selected_list", choosePersons)
                                .putExtra(CompanyMember1Activity.EXTRA_CHOOSE_PERSON,"choose_person")
                                .putExtra(CompanyMember1Activity.EXTRA_CHOOSE_TYPE, "email")
                                .putExtra(CompanyMember1Activity.EXTRA_ID, "1"),1);
                    } else {
                        startActivityForResult(new Intent(ChooseBuMenActivity.this, ChooseApprovalPeople.class)
                                .putExtra(CompanyMember2Activity.DEPT_ID_KEY, deptId)
                                .putExtra(CompanyMember2Activity.DEPT_NAME_KEY, deptName)
                                .putStringArrayListExtra("selected_list", choosePersons)

                                .putExtra(CompanyMember1Activity.EXTRA_CHOOSE_TYPE, "email")
                                .putExtra(CompanyMember2Activity.ID_KEY, "2"),0);
                    }
                }

            }
        });
//        已选联系人
        hasChooseList = (NoScrollListView) findViewById(R.id.has_choose_list);
        if (selectedPersons != null && selectedPersons.size() > 0) {
            selectedPersons.clear();
        }
        // The launching intent must carry has_choose_list, because the loop below reads its size
        // directly.
        selectedPersons = getIntent().getParcelableArrayListExtra("has_choose_list");

        // Duplicates are removed by person id, and a later entry replaces an earlier one with the
        // same id: [A(1), B(2), A2(1)] becomes two entries, A2 and B, in the map's key order.
        Map<String, IsSeclectedPerSon> pplmap = new HashMap();
        for (int i = 0; i < selectedPersons.size(); i++) {
            IsSeclectedPerSon ipp = selectedPersons.get(i);
            pplmap.put(ipp.getPersonId(), ipp);
        }
        selectedPersons.clear();
        for (String apId : pplmap.keySet()) {
            selectedPersons.add(pplmap.get(apId));
        }
        selectedAdapter = new PersonCheckAdapter(this);
        hasChooseList.setAdapter(selectedAdapter);
        selectedAdapter.setItems(selectedPersons);

        // Departments are loaded only after both adapters exist, since the result goes straight
        // into deptAdapter.
        loadLocalDepts();
    }

    /**
     * 初始化头部数据
     */
    private void initBackground() {
        // Asks for departments with parent id "0" for the account stored under userId. onSuccess
        // and an exception while starting only close the loading dialog and keep the current list.
        LoadingDialog.showLoading(ChooseBuMenActivity.this);
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object loaded) {
                    String result = (String) loaded;
                    depts = parseDepts(result);
                    deptAdapter.setDepts(depts);
                    // The list scrolls to the department whose name equals the stored
                    // user_deptname; with several matches the last one wins, since each match
                    // calls setSelection again.
                    for (int i = 0; i < depts.size(); i++) {
                        String deptName = ToolsPreferences.getPreferences("user_deptname");
                        String depName = depts.get(i).getDeptName();
                        if (deptName.equals(depName)) {
                            chooseList.setSelection(i);
                        }
                    }
                    LoadingDialog.dismissAll();
                }

                @Override
                public void onSuccess(Object success) {
                    LoadingDialog.dismissAll();
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            DeptListCacheRequest deptRequest = new DeptListCacheRequest(ChooseBuMenActivity.this, resultListener);
            deptRequest.setAccountId(userId);
            deptRequest.setParentId("0");
            deptRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissAll();
        }

    }

    /**
     * 加载本地缓存部门
     */
    private void loadLocalDepts() {
        LoadingDialog.showLoading(ChooseBuMenActivity.this);
        // The cache keys are fixed strings, and the stored date must equal CommonUtils' current
        // date for the cache to be used.
        String app_con_bum1 = ToolsPreferences.getPreferences("con_bum1");
        String date = ToolsPreferences.getPreferences("update_time_bum1");
        CommonUtils.log("部门：" + app_con_bum1);
        // The server is asked when the cache date is not today or the cached text is empty.
        if (!date.equals(CommonUtils.getCurrentDate()) || TextUtils.isEmpty(app_con_bum1)) {
            initBackground();
        } else {
            // Cached text is parsed the same way as a server response.
            depts = parseDepts(app_con_bum1);
            deptAdapter.setDepts(depts);
            for (int i = 0; i < depts.size(); i++) {
                String deptName = ToolsPreferences.getPreferences("user_deptname");
                String depName = depts.get(i).getDeptName();
                if (deptName.equals(depName)) {
                    chooseList.setSelection(i);
                }
            }
            LoadingDialog.dismissAll();
        }

    }

    /**
     * 解析部门数据
     */
    private List<DeptBean> parseDepts(String result) {
        try {
            // If the text is not a JSON object, depts stays as it was and is returned. Otherwise
            // it is replaced by a new list built from each element of data, and a failure partway
            // through returns the entries parsed so far.
            JSONObject object = new JSONObject(result);
            depts = new ArrayList<>();
            JSONArray array = object.optJSONArray("data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    DeptBean deptBean = DeptBean.createFromJSONObject(jsonObject);
                    depts.add(deptBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return depts;
    }

    /**
     * Drops the entry at position and passes the list back to the adapter. position must be a
     * valid index into selectedPersons as last given to setItems, and a null entry there is kept.
     */
    public void removeSelected(int position) {
        IsSeclectedPerSon isselect = selectedPersons.get(position);
        if (isselect != null) {
            selectedPersons.remove(position);
        }
        selectedAdapter.setItems(selectedPersons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_bu_men_1);
        setTitleRes(R.string.xuanzeshoujianren);
        setLeftIcon(R.mipmap.fanhui);
        setRightText("完成");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are merged. For both request codes, choose_people is appended to
        // the chosen list, duplicates are removed by person id and the list scrolls to the top:
        // chosen [X(5)] plus reply [X2(5), Y(9)] leaves X2 and Y.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // An empty or missing reply leaves the chosen list untouched.
                        ArrayList<IsSeclectedPerSon> selPersons = data.getParcelableArrayListExtra("choose_people");
                        if (selPersons != null && selPersons.size() > 0) {
                            if (selectedPersons == null) {
                                selectedPersons = new ArrayList<>();
                            }
                            selectedPersons.addAll(selPersons);
                            Map<String, IsSeclectedPerSon> pplmap = new HashMap();
                            for (int i = 0; i < selectedPersons.size(); i++) {
                                IsSeclectedPerSon ipp = selectedPersons.get(i);
                                pplmap.put(ipp.getPersonId(), ipp);
                            }
                            selectedPersons.clear();
                            for (String apId : pplmap.keySet()) {
                                selectedPersons.add(pplmap.get(apId));
                            }
                            selectedAdapter.setItems(selectedPersons);
                            hasChooseList.setSelection(0);
                        }
                    }
                    break;
                case 0:
                    if (data != null) {
                        ArrayList<IsSeclectedPerSon> selPersons = data.getParcelableArrayListExtra("choose_people");
                        if (selPersons != null && selPersons.size() > 0) {
                            if (selectedPersons == null) {
                                selectedPersons = new ArrayList<>();
                            }
                            selectedPersons.addAll(selPersons);
                            Map<String, IsSeclectedPerSon> pplmap = new HashMap();
                            for (int i = 0; i < selectedPersons.size(); i++) {
                                IsSeclectedPerSon ipp = selectedPersons.get(i);
                                pplmap.put(ipp.getPersonId(), ipp);
                            }
                            selectedPersons.clear();
                            for (String apId : pplmap.keySet()) {
                                selectedPersons.add(pplmap.get(apId));
                            }
                            selectedAdapter.setItems(selectedPersons);
                            hasChooseList.setSelection(0);
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void initData() {
    }

}
