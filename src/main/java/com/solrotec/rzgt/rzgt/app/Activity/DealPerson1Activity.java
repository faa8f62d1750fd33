/*
 * Lets the user pick the next approver for a project, OA task or bid step, and submits the
 * approval with that choice. initView reads the intent extras and, by type and a sub-status,
 * starts one of six list requests; each listener builds the matching adapter and some preset
 * selectedPersonId to the first row. For project and bid lists, a row tap keeps at most one row
 * marked, using each bean's id field as the mark, and updates selectedPersonId. The right title
 * button sends the approval for the type. A successful project or bid submit sends a refresh
 * broadcast chosen by sign and closes this screen with ApprovalActivity and AppListDetailActivity.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.BidDingbiaoPassRequest;
import com.solrotec.rzgt.request.BidExaminePassRequest;
import com.solrotec.rzgt.request.BidNextPersonRequest;
import com.solrotec.rzgt.request.BidPersonListRequest;
import com.solrotec.rzgt.request.OaTaskAgreeRequest;
import com.solrotec.rzgt.request.ProjectMinisterRequest;
import com.solrotec.rzgt.request.ProjectPassRequest;
import com.solrotec.rzgt.request.ProjectPersonListRequest;
import com.solrotec.rzgt.request.ProjectUndersecretaryRequest;
import com.solrotec.rzgt.request.TaskDealUserRequest;
import com.solrotec.rzgt.bean.DealpeoBean;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.bean.OaNextLineBean;
import com.solrotec.rzgt.bean.ProjectPersonListBean;
import com.solrotec.rzgt.bean.zhaobiao.BidPersonBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.ProjectPersonAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.DealPersonAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.BidPersonAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;

/**
 * 选择审批人
 */

public class DealPerson1Activity extends TitleActivity {
    /**
     * Id of the project, OA task or bid notice being approved; it is sent as project id, unid or
     * notice id depending on type.
     */
    String unid;
    String lineId;
    /**
     * Selects the flow: "1" is project, "2" is OA task and "3" is bid. initView, the row click
     * handler and the right button all branch on it.
     */
    String type;
    /**
     * Chooses the refresh broadcast code after a successful submit; "1" and "2" map to different
     * codes in sendRefreshBroadcast.
     */
    String sign;
    /**
     * Approval remark from the caller, forwarded as remark, task result or description depending
     * on the request.
     */
    String taskResult;
    public static String EXTRA_UNID = "unid";
    public static String EXTRA_LINE_ID = "lineid";
    public static String EXTRA_TASK_RESULT = "taskResult";
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_TYPE_ID = "typeid";//类型 2是招标申请   3是定标
    public static String EXTRA_ID = "id";
    public static String EXTRA_SELECT_TYPE = "selecttype";
    public static String EXTRA_SIGN = "sign";
    private ListView listView;
    /**
     * Only the adapter matching type is created; the click handler notifies the one for its own
     * type.
     */
    private ProjectPersonAdapter projectPersonAdapter;
    private DealPersonAdapter dealPersonAdapter;
    private BidPersonAdapter bidPersonAdapter;
    /**
     * Read from EXTRA_ID. For project type, "0", "1" and "2" pick which list request runs, and the
     * value is sent again with the project approval.
     */
    String contractStatus;
    /**
     * Employee id of the chosen next approver, or "" when none; both title-button checks treat ""
     * as no choice. In the OA flow it holds a person name instead.
     */
    String selectedPersonId = "";
    private List<OaNextLineBean> list1 = null;
    private List<IsSeclectedPerSon> defaultuser = null;
    private List<ProjectPersonListBean> projectPersonListBeens = null;
    /**
     * Bid candidates; starts as an empty list so bid row taps have a list before the reply
     * arrives.
     */
    private List<BidPersonBean> list = new ArrayList<>();
    private DealpeoBean dealpeoBean;
    private TextView titleText;
    /**
     * Only read for type "3": "2" selects the tender list and submit, and "3" selects the award
     * list and submit.
     */
    String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_dealmo_person);
        setLeftIcon(R.mipmap.fanhui);
        setTitleRes(R.string.shenpirlieb);
        setRightText("完成");

    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.shenpirenliebiao);
        Intent intent = getIntent();
        unid = intent.getStringExtra(EXTRA_UNID);

        lineId = intent.getStringExtra(EXTRA_LINE_ID);
        contractStatus = intent.getStringExtra(EXTRA_ID);
        type = intent.getStringExtra(EXTRA_TYPE);
        sign = intent.getStringExtra(EXTRA_SIGN);
        taskResult = intent.getStringExtra(EXTRA_TASK_RESULT);
        // Any other type or status value starts no request, so the list gets no adapter.
        if (type != null && type.equals("1")) {
            if (contractStatus != null && contractStatus.equals("0")) {
                loadProjectPersons();
            } else if (contractStatus != null && contractStatus.equals("1")) {
                loadUndersecretaries();
            } else if (contractStatus != null && contractStatus.equals("2")) {
                loadMinisters();
            }
        } else if (type != null && type.equals("2")) {
            loadDefaultUsers();
        } else if (type != null && type.equals("3")) {
            // The bid flow hides this header view.
            titleText.setVisibility(View.GONE);
            typeId = intent.getStringExtra(EXTRA_TYPE_ID);
            if (typeId != null && typeId.equals("2")) {
                loadBidPersons();

            } else if (typeId != null && typeId.equals("3")) {
                loadBidNextPersons();
            }
        }
        projectPersonListBeens = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For types 1 and 3, a tap toggles the row: id 2 means unmarked and 1 means
                // marked. Tapping an unmarked row clears all marks, marks it and stores its
                // employee id. Tapping a marked row clears all marks and the choice. For example,
                // marks [2,1,2] with a tap on row 0 give [1,2,2]; a second tap on row 0 gives
                // [2,2,2] and "".
                if (type != null && type.equals("1")) {
                    ProjectPersonListBean projectPersonListBean = projectPersonListBeens.get(position);
                    if (projectPersonListBean.getId() == 2) {
                        for (int i = 0; i < projectPersonListBeens.size(); i++) {
                            projectPersonListBeens.get(i).setId(2);
                        }
                        projectPersonListBean.setId(1);
                        projectPersonAdapter.notifyDataSetChanged();
                        selectedPersonId = projectPersonListBean.getEmp_id();
                    } else {
                        for (int i = 0; i < projectPersonListBeens.size(); i++) {
                            projectPersonListBeens.get(i).setId(2);
                        }
                        projectPersonListBean.setId(2);
                        projectPersonAdapter.notifyDataSetChanged();
                        selectedPersonId = "";
                    }
                } else if (type.equals("2")) {

                } else if (type.equals("3")) {
                    BidPersonBean bidPersonBean = list.get(position);
                    if (bidPersonBean.getId() == 2) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setId(2);
                        }
                        bidPersonBean.setId(1);
                        bidPersonAdapter.notifyDataSetChanged();
                        selectedPersonId = bidPersonBean.getEmpid();
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setId(2);
                        }
                        bidPersonBean.setId(2);
                        bidPersonAdapter.notifyDataSetChanged();
                        selectedPersonId = "";
                    }
                }
            }
        });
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
        // Types 1 and 3 refuse to submit with no choice, while type 2 submits at once with
        // whatever selectedPersonId holds.
        if (type.equals("1")) {
            if (selectedPersonId.equals("")){
                CommonUtils.showToast("请选择审批人！",true);
            }else {
                submitProjectPass();
            }
        } else if (type.equals("2")) {
            submitOaAgree();
        } else if (type.equals("3")) {
            if (selectedPersonId.equals("")){
                CommonUtils.showToast("请选择审批人！",true);
            }else {
                // The dialog's confirm button closes the dialog first, then submits the tender or
                // award approval according to typeId.
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage("您确定要审批吗?");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (typeId.equals("2")) {
                            submitBidExaminePass();
                        } else if (typeId.equals("3")) {
                            submitBidPass();
                        }
                    }
                });
            }

        }
    }

    /**
     * Project list for status "0". The first row's employee id becomes the choice before any tap.
     */
    private void loadProjectPersons() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    projectPersonListBeens = (List<ProjectPersonListBean>) object;
                    if (projectPersonListBeens != null && projectPersonListBeens.size() > 0) {
                        selectedPersonId = projectPersonListBeens.get(0).getEmp_id();
                    }
                    projectPersonAdapter = new ProjectPersonAdapter(DealPerson1Activity.this);
                    listView.setAdapter(projectPersonAdapter);
                    projectPersonAdapter.setItems(projectPersonListBeens);
                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            ProjectPersonListRequest request = new ProjectPersonListRequest(this, resultListener);
            request.setAccountId(userId);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List for status "1", fetched for this project. Unlike loadProjectPersons, it presets no
     * choice, so the user must tap a row before submitting.
     */
    private void loadUndersecretaries() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    projectPersonListBeens = (List<ProjectPersonListBean>) object;
                    projectPersonAdapter = new ProjectPersonAdapter(DealPerson1Activity.this);
                    listView.setAdapter(projectPersonAdapter);
                    projectPersonAdapter.setItems(projectPersonListBeens);
                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            ProjectUndersecretaryRequest request = new ProjectUndersecretaryRequest(this, resultListener);
            request.setAccountId(userId);
            request.setProjectId(unid + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadUndersecretaries but goes through ProjectMinisterRequest; used for status "2".
     */
    private void loadMinisters() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    projectPersonListBeens = (List<ProjectPersonListBean>) object;
                    projectPersonAdapter = new ProjectPersonAdapter(DealPerson1Activity.this);
                    listView.setAdapter(projectPersonAdapter);
                    projectPersonAdapter.setItems(projectPersonListBeens);
                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            ProjectMinisterRequest request = new ProjectMinisterRequest(this, resultListener);
            request.setAccountId(userId);
            request.setProjectId(unid + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OA flow: fetches the task's default handlers by unid and line id. The first one's person
     * name becomes selectedPersonId, which submitOaAgree sends as the deal user.
     */
    private void loadDefaultUsers() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    dealpeoBean = (DealpeoBean) object;
                    defaultuser = dealpeoBean.getDefaultuser();
                    if (defaultuser != null && defaultuser.size() > 0) {
                        selectedPersonId = defaultuser.get(0).getPersonName();
                    }
                    dealPersonAdapter = new DealPersonAdapter(DealPerson1Activity.this);
                    listView.setAdapter(dealPersonAdapter);
                    dealPersonAdapter.setItems(defaultuser);
                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            TaskDealUserRequest request = new TaskDealUserRequest(this, resultListener);
            request.setUnid(unid + "");
            request.setLineId(lineId + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tender flow (typeId "2"): loads the candidates for the notice and presets the first one's
     * employee id as the choice.
     */
    private void loadBidPersons() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    list = (List<BidPersonBean>) object;
                    if (list != null && list.size() > 0) {
                        selectedPersonId = list.get(0).getEmpid();
                    }
                    bidPersonAdapter = new BidPersonAdapter(DealPerson1Activity.this);
                    listView.setAdapter(bidPersonAdapter);
                    bidPersonAdapter.setItems(list);
                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            BidPersonListRequest request = new BidPersonListRequest(this, resultListener);
            request.setAccountId(userId);
            request.setNoticeId(unid + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Award flow (typeId "3"): same shape as loadBidPersons, but goes through
     * BidNextPersonRequest, and onSuccess shows the message as a toast.
     */
    private void loadBidNextPersons() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    list = (List<BidPersonBean>) object;
                    if (list != null && list.size() > 0) {
                        selectedPersonId = list.get(0).getEmpid();
                    }
                    bidPersonAdapter = new BidPersonAdapter(DealPerson1Activity.this);
                    listView.setAdapter(bidPersonAdapter);
                    bidPersonAdapter.setItems(list);
                }

                @Override
                public void onSuccess(Object object) {
                    CommonUtils.showToast(object.toString(), false);
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            BidNextPersonRequest request = new BidNextPersonRequest(this, resultListener);
            request.setAccountId(userId);
            request.setNoticeId(unid + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a code to a broadcast action and "data" value: 1 gives "com.solrotec.rzgt2" with
     * "1000", 11 gives "com.solrotec.rzgt22" with "10000", 2 gives "com.solrotec.rzgt3" with
     * "2000", and 3 gives "com.solrotec.rzgt4" with "3000". Other codes send nothing. Callers pass
     * 11 when sign is "1", and when sign is "2" they pass 2 for bids or 1 for projects.
     */
    private void sendRefreshBroadcast(int data) {
        if (data == 1) {
            Intent intent = new Intent();
            intent.putExtra("data", "1000");/*需要传递的数据*/
            intent.setAction("com.solrotec.rzgt2");
            sendBroadcast(intent);
        } else if (data == 11) {
            Intent intent = new Intent();
            intent.putExtra("data", "10000");/*需要传递的数据*/
            intent.setAction("com.solrotec.rzgt22");
            sendBroadcast(intent);
        } else if (data == 2) {
            Intent intent = new Intent();
            intent.putExtra("data", "2000");/*需要传递的数据*/
            intent.setAction("com.solrotec.rzgt3");
            sendBroadcast(intent);
        } else if (data == 3) {
            Intent intent = new Intent();
            intent.putExtra("data", "3000");/*需要传递的数据*/
            intent.setAction("com.solrotec.rzgt4");
            sendBroadcast(intent);
        }
    }

    /**
     * Submits the tender approval. Only a reply of exactly "true" counts as success; any other
     * string shows a failure toast and keeps the screen open. On success, the remark and chosen
     * person are already sent, and the three screens close through their instance fields.
     */
    private void submitBidExaminePass() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    String result = (String) object;
                    if (result.equals("true")) {
                        CommonUtils.showToast("提交成功", true);
                        if (sign.equals("1")) {
                            sendRefreshBroadcast(11);
                        } else if (sign.equals("2")) {
                            sendRefreshBroadcast(2);
                        }
                        DealPerson1Activity.this.finish();
                        ApprovalActivity.instance.finish();
                        AppListDetailActivity.instance.finish();
                    } else {
                        CommonUtils.showToast("操作失败", true);
                    }
                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            BidExaminePassRequest request = new BidExaminePassRequest(this, resultListener);
            request.setAccountId(userId);
            request.setNextPersonId(selectedPersonId + "");
            // Appending "" turns a null into the text "null"; for example, a missing unid extra is
            // sent as "null".
            request.setNoticeId(unid + "");
            request.setRemark(taskResult + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Award counterpart of submitBidExaminePass, sent through BidDingbiaoPassRequest, with the
     * same "true" check, broadcast choice and closing of screens.
     */
    private void submitBidPass() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    String result = (String) object;
                    if (result.equals("true")) {
                        CommonUtils.showToast("提交成功", true);
                        if (sign.equals("1")) {
                            sendRefreshBroadcast(11);
                        } else if (sign.equals("2")) {
                            sendRefreshBroadcast(2);
                        }
                        DealPerson1Activity.this.finish();
                        ApprovalActivity.instance.finish();
                        AppListDetailActivity.instance.finish();
                    } else {
                        CommonUtils.showToast("操作失败", true);
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    CommonUtils.showToast(object.toString(), false);
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            BidDingbiaoPassRequest request = new BidDingbiaoPassRequest(this, resultListener);
            request.setAccountId(userId);
            request.setNextPersonId(selectedPersonId);
            request.setNoticeId(unid + "");
            request.setRemark(taskResult + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Project approval always sent with status "1". Reply "1" is success. Replies "2" and "3" show
     * different toasts and keep the screen open. Any other reply does nothing.
     */
    private void submitProjectPass() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    String result = (String) object;
                    if (result.equals("2")) {
                        CommonUtils.showToast("审批失败,请联系管理员.错误码001", true);
                    } else if (result.equals("1")) {
                        CommonUtils.showToast("操作成功", true);
                        if (sign.equals("1")) {
                            sendRefreshBroadcast(11);
                        } else if (sign.equals("2")) {
                            sendRefreshBroadcast(1);
                        }
                        DealPerson1Activity.this.finish();
                        // These two screens close together with this one, only on "1".
                        ApprovalActivity.instance.finish();
                        AppListDetailActivity.instance.finish();
                    } else if (result.equals("3")) {
                        CommonUtils.showToast("请上PC端查看", true);
                    }
                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            ProjectPassRequest request = new ProjectPassRequest(this, resultListener);
            request.setAccountId(userId);
            request.setProjectId(unid + "");
            request.setContractStatus(contractStatus + "");
            request.setSelectedUser(selectedPersonId + "");
            request.setTaskResult(taskResult + "");
            request.setStatus("1");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the OA agreement with the deal user, description and unid. Both listeners ignore the
     * reply, so this screen stays open after sending.
     */
    private void submitOaAgree() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {

                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            OaTaskAgreeRequest request = new OaTaskAgreeRequest(this, resultListener);
            request.setAccountId(userId);
            request.setDealUser(selectedPersonId + "");
            request.setDesc(taskResult + "");
            request.setUnid(unid + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
