/*
 * Builds a group-member picker: a vertical list of top-level departments and a horizontal strip of
 * the users chosen so far. The departments come from a same-day preference cache or from a
 * request. Tapping a department starts a child screen for a result: CompanyMember1Activity when
 * the department has sub-departments, ChooseApprovalPeople otherwise, passing along the names of
 * users already chosen. onActivityResult merges the returned "choose_people" list into
 * selectedMap, keyed by account id, then rebuilds selectedUsers and the strip from it, and tapping
 * a chosen user removes it from both. The right title button then adds the chosen members to an
 * existing group, or creates a new group and opens its chat, depending on the "add" extra read in
 * initData.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.CreateGroupRequest;
import com.solrotec.rzgt.request.DeptListCacheRequest;
import com.solrotec.rzgt.request.UpdateGroupMemberRequest;
import com.solrotec.rzgt.bean.DeptBean;
import com.solrotec.rzgt.bean.GroupBean;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ChooseApprovalPeople;
import com.solrotec.rzgt.rzgt.contacts.adapter.DeptListAdapter;
import com.solrotec.rzgt.rzgt.contacts.adapter.DividerItemDecoration;
import com.solrotec.rzgt.rzgt.widget.SpacingDecoration;
import com.solrotec.rzgt.rzgt.contacts.adapter.UserGridAdapter;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

/**
 * 创建群组--选择群成员页面
 */
public class ChooseGroupActivity extends TitleActivity {
    private RecyclerView verticalRecycler;
    private RecyclerView horizontalRecycler;
    private DeptListAdapter deptAdapter;
    private List<DeptBean> depts;

    /**
     * Store of every chosen user, keyed by account id, that drops duplicates. selectedUsers is
     * rebuilt from its values, so the two must be changed together, and the display order follows
     * HashMap iteration rather than the order of choice.
     */
    private  HashMap<String,UserList> selectedMap = new HashMap<>();
    /**
     * Null until the first result arrives; the done button and the removal handler treat null and
     * empty alike as nobody chosen.
     */
    private List<UserList>selectedUsers;
    private UserGridAdapter selectedAdapter;

    /**
     * Holds the "add" extra. Only "add_group_member" selects the add-members path; any other
     * value, including null when the extra is absent, selects group creation.
     */
    private String addType = "";

    /**
     * Replaces the depts field with a fresh list and fills it with one DeptBean per element of the
     * "data" array, in array order; a missing or empty array gives an empty list.
     */
    private List<DeptBean> parseDepts(String jsonData) {
        JSONObject jsonObject;
        try {
            // If the text is not valid JSON this throws before depts is reassigned, so the caller
            // gets back the previous list, possibly null, instead of an empty one.
            jsonObject = new JSONObject(jsonData);
            depts = new ArrayList<>();
            JSONArray data = jsonObject.optJSONArray("data");

            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    // For an element that is not an object, optJSONObject returns null, and that
                    // null is what reaches DeptBean.createFromJSONObject.
                    DeptBean item = DeptBean.createFromJSONObject(data
                            .optJSONObject(i));
                    depts.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return depts;
    }

    private void initBackground() {

        //垂直的recyclerView，显示部门及人员
        verticalRecycler = (RecyclerView) findViewById(R.id.recycle_vertical_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        verticalRecycler.setLayoutManager(mLayoutManager);
        //设置适配器
        deptAdapter = new DeptListAdapter(this);
        verticalRecycler.setAdapter(deptAdapter);
        //设置项目分隔线
        verticalRecycler.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider));
        // The handler reads depts by position, so it relies on the adapter showing exactly the
        // depts list in the same order.
        deptAdapter.setItemClickListener(new DeptListAdapter.DeptItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                //保存已选择的人员
                ArrayList<String> selectedIds = new ArrayList<>();
                if(selectedUsers != null && selectedUsers.size() > 0){
                    for(UserList user:selectedUsers){
                        selectedIds.add(user.getUserName());
                    }
                }

                if(depts!=null && depts.size() > 0){
                    DeptBean item = depts.get(pos);
                    String hasChild = item.getHasChild();       //该部门是否有子部门
                    String itemId = item.getDeptId();
                    String itemName = item.getDeptName();
                    // Only the exact string "Y" means there are sub-departments; any other value,
                    // such as "N", opens the people list directly. Request code 1 is used here and
                    // 0 below, but onActivityResult treats both the same way.
                    if (hasChild.equals("Y"))// 子部门还有子部门，继续查询
                    {
                        startActivityForResult(new Intent(ChooseGroupActivity.this, CompanyMember1Activity.class)
                                                    .putExtra(CompanyMember1Activity.EXTRA_DEPT_ID, itemId)
                                                    .putExtra(CompanyMember1Activity.EXTRA_DEPT_NAME, itemName)
                                                    .putStringArrayListExtra("selected_list", selectedIds)
                                                    .putExtra(CompanyMember1Activity.EXTRA_CHOOSE_PERSON, "choose_person")
                                                    .putExtra(CompanyMember1Activity.EXTRA_CHOOSE_TYPE,"create_group")
                                                    .putExtra(CompanyMember1Activity.EXTRA_ID, "1"),1);
                    } else
                    // 子部门没子部门，就显示人员列表
                    {
                        startActivityForResult(new Intent(ChooseGroupActivity.this, ChooseApprovalPeople.class)
                                                    .putExtra(CompanyMember2Activity.DEPT_ID_KEY, itemId)
                                                    .putExtra(CompanyMember2Activity.DEPT_NAME_KEY, itemName)
                                                    .putStringArrayListExtra("selected_list", selectedIds)
                                                    .putExtra(CompanyMember1Activity.EXTRA_CHOOSE_TYPE, "create_group")
                                                    .putExtra(CompanyMember2Activity.ID_KEY, "2") , 0);
                    }
                }

            }
        });

        //水平的recycleView
        horizontalRecycler = (RecyclerView) findViewById(R.id.recycle_horizontal_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecycler.setLayoutManager(layoutManager);
        horizontalRecycler.addItemDecoration(new SpacingDecoration(10,10,10,0));
    }

    /**
     * Loads the top-level departments (parent id "0"). Cached JSON under "con_bum1" is used
     * without a request when the "update_time_bum1" date equals today and the cached text is
     * non-empty. Otherwise the list is fetched. The loading dialog is dismissed on every path,
     * including a thrown exception.
     */
    private void loadDepts() {

        LoadingDialog.showLoading(this);
        String jsonData = ToolsPreferences
                .getPreferences("con_bum1");
        CommonUtils.log("部门：" + jsonData);
        // The cache is only read here; a fetched list is parsed and shown but this method does not
        // write it back under "con_bum1".
        if (ToolsPreferences.getPreferences("update_time_bum1").equals(
                CommonUtils.getCurrentDate())
                && !TextUtils.isEmpty(jsonData)) {
            depts = parseDepts(jsonData);
            deptAdapter.setDepts(depts);
            LoadingDialog.dismissAll();
        } else {
            try {
                // onLoaded casts the response to a String with the same JSON shape the cache holds
                // and replaces depts with its parse; onSuccess only closes the dialog.
                ResultListener paramLoadListener = new ResultListener() {

                    @Override
                    public void onSuccess(Object response) {
                        LoadingDialog.dismissAll();
                    }

                    @Override
                    public void onLoaded(Object response) {
                        String result = (String) response;
                        depts = parseDepts(result);
                        deptAdapter.setDepts(depts);
                        LoadingDialog.dismissAll();

                    }
                };
                String userId = ToolsPreferences
                        .getPreferences("userId");
                DeptListCacheRequest cachePeopleListRequest = new DeptListCacheRequest(this, paramLoadListener);
                cachePeopleListRequest.setAccountId(userId);
                // Parent id "0" asks for the top-level departments.
                cachePeopleListRequest.setParentId("0");
                cachePeopleListRequest.runRequest();
            } catch (Exception e) {
                e.printStackTrace();

                LoadingDialog.dismissAll();
            }
        }
    }

    @Override
    public void initView() {
        initBackground();
    }

    @Override
    public void initData() {
        //intent的值，确定是创建/添加群组的页面
        addType = getIntent().getStringExtra("add");
        loadDepts();
    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {
        //完成
        if(selectedUsers == null || selectedUsers.size() == 0){
            CommonUtils.showToast("请先选择群成员",false);
        }else {
            // Each id is followed by a comma, so the create path can append the current user's id
            // straight after: chosen ids A and B give "A,B," and then "A,B," plus the "userId"
            // preference.
            String accountIds = "";     //以,分隔的群成员accountId
            String groupName = "";
            List<String> list = new ArrayList<>();
            for(UserList user:selectedUsers){
                accountIds = accountIds + user.getAccountId() + ",";
                // This list feeds the add-members path, which joins it with
                // CommonUtils.listToString and does not include the current user.
                list.add(user.getAccountId());
            }
            if("add_group_member".equals(addType)){
                UpdateGroupMemberRequest request = new UpdateGroupMemberRequest(this, new ResultListener() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onLoaded(Object result) {
                        CommonUtils.showToast("操作成功",false);
                        // RESULT_OK tells the caller that members were added; the screen closes
                        // only once the reply reaches onLoaded.
                        ChooseGroupActivity.this.setResult(RESULT_OK);
                        finish();
                    }
                });
                // The group id is taken from the "groupeEmid" extra, spelled as shown, and is sent
                // with operation type "1".
                request.setGroupId(getIntent().getStringExtra("groupeEmid"));
                request.setMemberAccIds(CommonUtils.listToString(list));
                request.setOptType("1");
                request.runRequest();
            }else {
                // The name joins at most the first three chosen names with no separator, in
                // selectedUsers order, which is HashMap order. For example, with Zhang, Li, Wang
                // and Zhao chosen it could be "ZhangLiWang", and "的群组" is appended below.
                if(selectedUsers.size() >= 3){
                    for(int i = 0;i < 3;i++){
                        groupName = groupName + selectedUsers.get(i).getUserName();
                    }
                }else{
                    for(UserList user:selectedUsers){
                        groupName = groupName + user.getUserName();
                    }
                }
                CreateGroupRequest groupRequest = new CreateGroupRequest(this, new ResultListener() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onLoaded(Object result) {
                        // onLoaded receives a GroupBean. Its emGroupId goes to ChatActivity as
                        // "userId" with chatType 2, its name is also saved under the "group"
                        // preference, and this screen then finishes.
                        GroupBean bean = (GroupBean) result;
                        CommonUtils.showToast("创建成功",false);
                        Intent intent = new Intent(ChooseGroupActivity.this, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("userId", bean.getEmGroupId());
                        intent.putExtra("name","" + bean.getGroupName());
                        ToolsPreferences.setPreferences("group",bean.getGroupName());
                        startActivity(intent);
                        finish();
                    }
                });
                groupRequest.setGroupName(groupName + "的群组");
                // The creator becomes a member by appending their own id from the "userId"
                // preference.
                groupRequest.setMemberAccountIds(accountIds + ToolsPreferences.getPreferences("userId"));
                groupRequest.runRequest();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, because both child screens return the chosen users in the
        // same "choose_people" extra. A cancel, or a result without that list, leaves the
        // selection unchanged.
        if(resultCode == RESULT_OK){
            if(data != null){
                ArrayList<UserList> selectedL = data.getParcelableArrayListExtra("choose_people");
                if(selectedL != null){
                    for(UserList user:selectedL){
                        // A user already in the map keeps the existing entry, so picking the same
                        // person from two departments counts once.
                        if(!selectedMap.containsKey(user.getAccountId())){
                            selectedMap.put(user.getAccountId(),user);
                        }
                    }
                    // The list is rebuilt from all map values, not just the new ones, so earlier
                    // choices stay in the strip.
                    List<UserList> list = new ArrayList<>();
                    for (UserList user : selectedMap.values()){
                        list.add(user);
                    }
                    selectedUsers = list;
                    //显示选择的群成员
                    CommonUtils.log("数据："+selectedUsers.size());
                    // A new adapter and click listener are installed on every result instead of
                    // updating the previous adapter.
                    selectedAdapter = new UserGridAdapter(this,selectedUsers);
                    horizontalRecycler.setAdapter(selectedAdapter);
                    selectedAdapter.setItemClickListener(new UserGridAdapter.UserGridClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //点击，删除选择的人员
                            if(selectedUsers != null){
                                CommonUtils.log("点击第几条："+position);
                                try {
                                    UserList user = selectedUsers.get(position);
                                    selectedUsers.remove(user);
                                    selectedMap.remove(user.getAccountId());
                                    CommonUtils.log("删除第" + position + "条");

                                    CommonUtils.log("删除后数据： "+selectedUsers.size());

                                    selectedAdapter.notifyItemRemoved(position);
                                    // Rebinds the rows that moved left: with 5 users and position
                                    // 1 tapped, 4 remain and rows 1 to 3, a count of 3, are
                                    // refreshed.
                                    selectedAdapter.notifyItemRangeChanged(position,selectedUsers.size()-position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setPageLayout(R.layout.choose_group_member_layout);
        // The title is "创建群组" in both the create and add-members modes.
        setTitleText("创建群组");
        setLeftIcon(R.drawable.fanhui);
        setRightText("完成");
    }
}
