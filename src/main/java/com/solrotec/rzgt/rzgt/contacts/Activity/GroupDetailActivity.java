/*
 * Shows a chat group's name and member grid, and lets the user rename, leave or disband the group,
 * or open the screens that add and remove members. The group id comes in as the "groupeEmid"
 * intent extra and is sent with every server request here. initData fetches the members into
 * groupBean and groupMembers, and isOwner reads groupBean, so every owner check returns false
 * until that request has loaded. Sub-screens start with request code 0 (rename) or 1 (member
 * changes); onActivityResult pushes the new name to the server and the chat SDK, or reloads the
 * members. Leaving or disbanding posts a GroupEvent, then closes this screen and any open chat
 * screen.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.hyphenate.exceptions.HyphenateException;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.ModifyGroupNameTask;
import com.solrotec.rzgt.request.GroupMembersRequest;
import com.solrotec.rzgt.request.UpdateGroupMemberRequest;
import com.solrotec.rzgt.request.DisGroupRequest;
import com.solrotec.rzgt.bean.GroupBean;
import com.solrotec.rzgt.bean.ListData;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.contacts.adapter.MemberAdapter;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;
import com.solrotec.rzgt.rzgt.widget.NoScrollGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import yjlc.callback.ResultListener;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

public class GroupDetailActivity extends TitleActivity {

    /**
     * Null until the member request loads. While it is null, isOwner returns false, so every tap
     * takes the non-owner branch.
     */
    private GroupBean groupBean;
    /**
     * The list taken from groupBean. For owners it ends with two placeholder entries named "添加"
     * and "删除", which the grid click handler matches by name.
     */
    List<ListData> groupMembers;

    private NoScrollGridView memberGrid;

    private TextView groupNameView;

    private Button disbandButton;


    /**
     * The click handler passes type 1 for owners and 2 for everyone else. Type 2 builds a leave
     * request and any other type builds a disband request. Both buttons dismiss the dialog before
     * acting.
     */
    private void showConfirmDialog(int type, String content) {
        ConfirmDialog dialog2 = new ConfirmDialog(this);
        dialog2.setMessage(content);
        dialog2.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                if (type == 2) {
                    // A leave is an UpdateGroupMemberRequest with optType "2" whose member list is
                    // only the current user's id.
                    UpdateGroupMemberRequest updateGroupMemberRequest = new UpdateGroupMemberRequest(GroupDetailActivity.this, new ResultListener() {
                        @Override
                        public void onLoaded(Object data) {
                            // QunZuActivity reloads its group list when it receives exactly this
                            // "jiesan" content.
                            EventBus.getDefault().post(new GroupEvent("jiesan"));
                            setResult(RESULT_OK);
                            finish();
                            // ChatActivity.instance is finished as well when it is set, so that
                            // chat screen closes together with this one.
                            if (ChatActivity.instance != null) {
                                ChatActivity.instance.finish();
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {

                        }
                    });
                    updateGroupMemberRequest.setGroupId(getIntent().getStringExtra("groupeEmid"));
                    updateGroupMemberRequest.setMemberAccIds(ToolsPreferences.getPreferences("userId"));
                    updateGroupMemberRequest.setOptType("2");
                    updateGroupMemberRequest.runRequest();
                } else {
                    // A disband sends only the group id; no user id is set on this request.
                    DisGroupRequest disGroupRequest = new DisGroupRequest(GroupDetailActivity.this, new ResultListener() {
                        @Override
                        public void onLoaded(Object data) {
                            EventBus.getDefault().post(new GroupEvent("jiesan"));
                            setResult(RESULT_OK);
                            finish();
                            if (ChatActivity.instance != null) {
                                ChatActivity.instance.finish();
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {
                        }
                    });
                    disGroupRequest.setGroupId(getIntent().getStringExtra("groupeEmid"));
                    disGroupRequest.runRequest();
                }
            }
        });
    }

    /**
     * Click handlers are wired here. Ownership is checked at tap time, so the branches follow
     * whatever groupBean holds at that moment.
     */
    @Override
    public void initView() {
        memberGrid = (NoScrollGridView) findViewById(R.id.gridview);
        groupNameView = (TextView) findViewById(R.id.group_name);
        disbandButton = (Button) findViewById(R.id.dis_group);

        disbandButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // If the member request has not loaded yet, groupBean is null and this always
                // takes the leave path (type 2).
                if (isOwner()) {
                    showConfirmDialog(1, "你确定要解散该群组吗 ？");
                } else {
                    showConfirmDialog(2, "你确定要退出该群组吗 ？");
                }
            }
        });


        findViewById(R.id.modity_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaching this branch implies groupBean is non-null, so getGroupName is safe.
                // Request code 0 is matched by onActivityResult.
                if (isOwner()) {
                    Intent intent = new Intent(GroupDetailActivity.this, ModityActivity.class)
                            .putExtra("groupname", groupBean.getGroupName());
                    startActivityForResult(intent, 0);
                } else {
                    CommonUtils.showToast("无权限做此操作", false);
                }

            }
        });
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击“添加”或“删除”项，增删群组成员
                if (groupMembers != null) {
                    // The position indexes groupMembers directly because the adapter was built on
                    // this same list.
                    ListData data = groupMembers.get(position);
                    if (isOwner()) {
                        if (data.getUserName().equals("添加")) {
                            Intent intent = new Intent(GroupDetailActivity.this, ChooseGroupActivity.class).putExtra("add", "add_group_member")
                                    .putExtra("groupeEmid", getIntent().getStringExtra("groupeEmid"))
                                    .putExtra("groupbean", groupBean);
                            // Request code 1 makes onActivityResult call initData, which refetches
                            // the members.
                            startActivityForResult(intent, 1);
                        } else if (data.getUserName().equals("删除") && groupMembers != null && groupMembers.size() > 3) {
                            Intent intent = new Intent(GroupDetailActivity.this, DeleteMemberActivity.class).putExtra("groupbean", groupBean)
                                    .putExtra("groupeEmid", getIntent().getStringExtra("groupeEmid"));
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Also called from onActivityResult for request code 1, so each call fetches fresh data and
     * builds a new adapter.
     */
    @Override
    public void initData() {
        LoadingDialog.showLoading(this);
        // The shown title comes from the "groupName" extra, not from the fetched groupBean.
        groupNameView.setText(getIntent().getStringExtra("groupName"));


        GroupMembersRequest groupMembersRequest = new GroupMembersRequest(GroupDetailActivity.this, new ResultListener() {
            @Override
            public void onLoaded(Object data) {
                groupBean = (GroupBean) data;
                groupMembers = groupBean.getList();
                // The placeholders are appended at the end. For example, 3 members become a list
                // of size 5, with "添加" at index 3 and "删除" at index 4, each with an empty head URL
                // and account id.
                if (isOwner()) {
                    ListData bean = new ListData();
                    bean.setUserName("添加");
                    bean.setHeadUrl("");
                    bean.setAccountId("");
                    groupMembers.add(groupMembers.size(), bean);
                    ListData bean2 = new ListData();
                    bean2.setUserName("删除");
                    bean2.setHeadUrl("");
                    bean2.setAccountId("");
                    groupMembers.add(groupMembers.size(), bean2);
                    // The label matches the branch the disband button's click handler will take
                    // for the same isOwner result.
                    disbandButton.setText("解散");
                } else {
                    disbandButton.setText("退出");
                }
                MemberAdapter memberAdapter = new MemberAdapter(GroupDetailActivity.this, groupMembers);
                memberGrid.setAdapter(memberAdapter);
                LoadingDialog.dismissAll();
            }

            @Override
            public void onSuccess(Object data) {

                // This path only dismisses the loading dialog; the grid keeps whatever adapter it
                // had before.
                LoadingDialog.dismissAll();
            }
        });
        groupMembersRequest.setGroupId(getIntent().getStringExtra("groupeEmid"));
        // The server is asked for the group as seen by the current user's account id.
        groupMembersRequest.setAccountId(ToolsPreferences.getPreferences("userId"));
        groupMembersRequest.runRequest();

    }

    public boolean isOwner() {
        // Compares the stored "userId" preference with the group's owner id; returns false while
        // groupBean is null.
        if (groupBean != null && ToolsPreferences.getPreferences("userId").equals(groupBean.getOwnerId())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void leftTitleButtonClick(View v) {
        // Hands back the displayed name under "name". After a successful rename this is the new
        // name.
        setResult(RESULT_OK, new Intent().putExtra("name", groupNameView.getText().toString()));
        finish();

    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; screens closed any other way leave this screen unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // "edittext_string" is the key ModityActivity uses for the entered name.
                        final String name = data.getStringExtra("edittext_string");
                        // The server rename runs first. The label, preferences and chat SDK are
                        // updated only after it reports loaded.
                        ModifyGroupNameTask modifyGroupNameTask = new ModifyGroupNameTask(this, new ResultListener() {
                            @Override
                            public void onLoaded(Object data) {
                                groupNameView.setText(name);
                                // The SDK call runs off the UI thread. A HyphenateException is
                                // only printed, and the label already shows the new name.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Stores a changed-name flag, the group id keyed by
                                            // itself, and the new name under the group id plus
                                            // "name".
                                            ToolsPreferences.setPreferences("is_change_group_name", true);
                                            ToolsPreferences.setPreferences(getIntent().getStringExtra("groupeEmid"), getIntent().getStringExtra("groupeEmid"));
                                            ToolsPreferences.setPreferences(getIntent().getStringExtra("groupeEmid") + "name", name);

                                            EMClient.getInstance().groupManager().changeGroupName(
                                                    getIntent().getStringExtra("groupeEmid"), name);

                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void onSuccess(Object data) {

                            }
                        });
                        modifyGroupNameTask.setGroupId(getIntent().getStringExtra("groupeEmid"));
                        modifyGroupNameTask.setGroupName(name);
                        modifyGroupNameTask.runRequest();

                    }
                    break;
                case 1:
                    // Member screens returned OK, so the member list is refetched and the grid
                    // rebuilt.
                    initData();
                    break;
                default:
                    break;
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.create_group_layout);
        setTitleText("群信息");
        setLeftIcon(R.mipmap.fanhui);

    }
}
