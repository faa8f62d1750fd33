/*
 * Collects an approval opinion of at most 120 characters and lets the user pass or reject one
 * item, choosing its workflow from the "type" extra: "1" for OA, "2" for tasks and "3" for bid
 * reviews, which "typeId" further splits. The pass and submit click listeners check the opinion,
 * then send a request, open a confirm dialog or wheel action sheet, or start a person-picking
 * activity. Their callbacks share the fields opinion, wordsLeft, selectedIndex, nodeList and
 * bidPersons. Successful results close this screen and the detail screen through their static
 * instance fields, then tell list screens to reload through sendRefreshBroadcast or preference
 * flags.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.TaskAutoDealRequest;
import com.solrotec.rzgt.request.NextNodeRequest;
import com.solrotec.rzgt.request.OaTaskRefuseRequest;
import com.solrotec.rzgt.request.ProjectPassRequest;
import com.solrotec.rzgt.request.BidExamineRejectRequest;
import com.solrotec.rzgt.request.BidDingbiaoPassRequest;
import com.solrotec.rzgt.request.BidDingbiaoRefuseRequest;
import com.solrotec.rzgt.request.BidExaminePassRequest;
import com.solrotec.rzgt.request.BidFenbiaoExaminePassRequest;
import com.solrotec.rzgt.request.BidFenbiaoExamineRejectRequest;
import com.solrotec.rzgt.request.BidPersonListRequest;
import com.solrotec.rzgt.request.BidNextPersonRequest;
import com.solrotec.rzgt.bean.OABean;
import com.solrotec.rzgt.bean.OaNextLineBean;
import com.solrotec.rzgt.bean.SelectedPersonGroup;
import com.solrotec.rzgt.bean.zhaobiao.BidPersonBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.widget.wheel.AbstractWheel;
import com.solrotec.rzgt.rzgt.widget.wheel.ArrayWheelAdapter;
import com.solrotec.rzgt.rzgt.widget.wheel.OnWheelChangedListener;
import com.solrotec.rzgt.rzgt.widget.wheel.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.CommonUtils;
import yjlc.utils.ActionSheetUtils;
import yjlc.view.LoadingDialog;

public class ApprovalActivity extends TitleActivity {
    /**
     * Set in onCreate to the newest instance. Result callbacks here call instance.finish(), and
     * other screens can reach this activity through this field as well.
     */
    public static ApprovalActivity instance;
    private LinearLayout toLayout;
    private TextView numText;
    private LinearLayout passLayout;
    private EditText editText;
    private ArrayList<String> dutyOptions;
    private LinearLayout submitLayout;
    /**
     * Holds 120 minus the current edit text length, kept up to date by textWatcher; a negative
     * value blocks every pass and reject path. The watcher only runs on a text change, so before
     * the first edit this stays 0 and the length check passes.
     */
    int wordsLeft;
    /**
     * Current OA node, read from the intent only for type "1" and sent as curNode when fetching
     * reject targets.
     */
    String curLineNum;
    /**
     * Item id sent to every request as the project, notice, task or unid field, and forwarded to
     * the person-picking screens.
     */
    String unid;
    String type;
    String typeId;
    /**
     * Picks the refresh broadcast after success: "1" sends status 11, and "2" sends status 1 from
     * approve or status 2 from the bid handlers.
     */
    String sign;
    /**
     * Read from the intent only inside the type "2" pass listener, at click time rather than in
     * initView.
     */
    String url;
    /**
     * Filled from the edit text on each click; the pass paths replace an empty value with "同意".
     * Request builders and intent extras read this field later, so it has to be set before any of
     * them run.
     */
    String opinion;
    private OABean oaBean;

    /**
     * Intent extra names read in initView; callers must put their values under these keys.
     */
    public static String curLineNumKey = "curLineNum";
    public static String unidKey = "unid";
    public static String typeKey = "type";
    public static String typeIdKey = "typeid";
    public static String urlKey = "url";
    public static String signKey = "sign";
    /**
     * Reject targets returned by NextNodeRequest for type "1". showNextNodeSheet shows their codes
     * and sends the chosen entry's name.
     */
    private List<SelectedPersonGroup> nodeList = null;
    /**
     * 出标审核人员list
     */
    private List<BidPersonBean> bidPersons = new ArrayList<BidPersonBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page layout has to be in place before initView looks up the views by id.
        setPageLayout(R.layout.activity_approval);
        setTitleRes(R.string.shenpiyij);
        setLeftIcon(R.mipmap.fanhui);
        instance = this;
    }

    @Override
    public void initView() {
        // These extras are read once here, except url, which the type "2" pass listener reads on
        // each click.
        Intent intent = this.getIntent();
        sign = intent.getStringExtra(signKey);
        unid = intent.getStringExtra(unidKey);
        type = intent.getStringExtra(typeKey);


        toLayout = (LinearLayout) findViewById(R.id.to);
        submitLayout = (LinearLayout) findViewById(R.id.boh);
        numText = (TextView) findViewById(R.id.tex_num);
        editText = (EditText) findViewById(R.id.edittext);
        editText.addTextChangedListener(textWatcher);
        CommonUtils.showToast("传递参数unid:" + unid, false);
        // Types "2" and "3" show the submit (reject) layout, and type "1" keeps whatever
        // visibility the layout file gives it. Any other type, null included, changes neither
        // layout.
        if (type != null && type.equals("1")) {
            //OA
            oaBean = (OABean) getIntent().getSerializableExtra("oabean");
            curLineNum = intent.getStringExtra(curLineNumKey);
            toLayout.setVisibility(View.GONE);
        } else if (type != null && type.equals("2")) {
            //任务
            toLayout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.VISIBLE);
        } else if (type != null && type.equals("3")) {
            //出标审核
            typeId = intent.getStringExtra(typeIdKey);
            toLayout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.VISIBLE);
        }
        // Two fixed duty entries, used only by the contract-exam wheel in the type "2" pass path.
        dutyOptions = new ArrayList<String>();
        dutyOptions.add("部长");
        dutyOptions.add("副部长");
        passLayout = (LinearLayout) findViewById(R.id.pass);

        // Submit acts as reject. On every type an empty opinion or an over-long one stops it,
        // because reject, unlike pass, does not fill in a default opinion.
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opinion = editText.getText().toString();
                if (type.equals("1")) {


                    if (opinion.equals("")) {
                        CommonUtils.showToast("请输入审批意见！", true);

                    } else {
                        if (wordsLeft < 0) {
                            CommonUtils.showToast("最多只能输入120字！", true);
                        } else {

                            // 获取下一环节列表
                            NextNodeRequest nextNodeRequest = new NextNodeRequest(ApprovalActivity.this, new ResultListener() {

                                @Override
                                public void onLoaded(Object object) {
                                    nodeList = (List<SelectedPersonGroup>) object;
                                    if (nodeList != null && nodeList.size() != 0)
                                        showNextNodeSheet();
                                    else
                                        CommonUtils.showToast("驳回下一环节数据为空，驳回失败", false);
                                }

                                @Override
                                public void onSuccess(Object object) {

                                }
                            });
                            // Joining with an empty string turns a null id into the text "null"
                            // instead of passing null.
                            nextNodeRequest.setUnid("" + unid);
                            nextNodeRequest.setCurNode(curLineNum + "");
                            nextNodeRequest.runRequest();

                        }
                    }

                } else if (type.equals("2")) {//我的任务


                    // The loading dialog is dismissed on each validation failure below. On success
                    // showConfirm dismisses it before the dialog appears.
                    LoadingDialog.showLoading(ApprovalActivity.this);
                    if (opinion.equals("")) {
                        CommonUtils.showToast("请输入审批意见！", true);
                        LoadingDialog.dismissAll();
                    } else {
                        if (wordsLeft < 0) {
                            CommonUtils.showToast("最多只能输入120字！", true);
                            LoadingDialog.dismissAll();
                        } else {
                            // Status "2" makes approve report the reject message when the request
                            // returns "1".
                            showConfirm(opinion, "2");
                        }
                    }


                } else if (type.equals("3")) {//试算审核
                    if (opinion.equals("")) {
                        CommonUtils.showToast("请输入审批意见！", true);
                    } else if (wordsLeft < 0) {
                        CommonUtils.showToast("最多只能输入120字！", true);
                    } else {
                        // Each typeId uses its own reject request. Any typeId other than "1", "2"
                        // or "3" does nothing.
                        if (typeId.equals("1")) {//标段分标
                            refuseBidFenbiao();
                        } else if (typeId.equals("2")) {//招标文件审核
                            refuseBidExamine();
                        } else if (typeId.equals("3")) {//投标文件资格审查
                            refuseBidDingbiao();
                        }
                    }
                }
            }
        });


        // 通过
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opinion = editText.getText().toString();
                if (type.equals("1")) {
                    /**
                     * 审批
                     */
                    LoadingDialog.showLoading(ApprovalActivity.this);
                    // An empty opinion becomes "同意", so pass never needs typed text.
                    if (TextUtils.isEmpty(opinion)) {
                        opinion = "同意";
                    }
                    if (wordsLeft < 0) {
                        CommonUtils.showToast("最多只能输入120字！", true);
                        LoadingDialog.dismissAll();
                    } else {


                        // With no OA bean the spinner is dismissed and nothing else happens.
                        if (oaBean != null) {
                            String returnSence = oaBean.getReturnSence();
                            CommonUtils.showToast("returnSence类型：" + returnSence, false);
                            // Routing is by the last characters of returnSence. For example "4" or
                            // "11" ends in a listed digit and gives a confirm followed by
                            // TaskAutoDealRequest, "15" ends in "5" and opens the next-line sheet,
                            // and "6" or an empty value shows the PC-only toast.
                            if (!TextUtils.isEmpty(returnSence)) {

                                LoadingDialog.dismissAll();
                                if (returnSence.endsWith("1")
                                        || returnSence.endsWith("2")
                                        || returnSence.endsWith("3")
                                        || returnSence.endsWith("4")) {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(ApprovalActivity.this);
                                    confirmDialog.setMessage("您确定要提交审批吗?");
                                    confirmDialog.setNegativeButton("取消", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.setPositiveButton("确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                            LoadingDialog.showLoading(ApprovalActivity.this);
                                            // Auto-deal sends the unid as task id and the opinion
                                            // as desc. Success sets the list refresh flag and
                                            // closes this screen and the detail screen.
                                            TaskAutoDealRequest request = new TaskAutoDealRequest(ApprovalActivity.this, new ResultListener() {
                                                @Override
                                                public void onLoaded(Object resultData) {
                                                    CommonUtils.showToast("提交成功", false);
                                                    LoadingDialog.dismissAll();
                                                    finish();
                                                    // This OA path asks the list to reload through this
                                                    // preference flag rather than a broadcast, as
                                                    // refuseOaTask also does.
                                                    ToolsPreferences.setPreferences("isrefresh_list", "1");
                                                    AppListDetailActivity.instance.finish();
                                                    ApprovalActivity.instance.finish();
                                                }

                                                @Override
                                                public void onSuccess(Object resultData) {
                                                    LoadingDialog.dismissAll();

                                                }
                                            });
                                            request.setTaskId(unid);
                                            request.setDesc("" + opinion);
                                            request.runRequest();
                                        }
                                    });
                                } else if (returnSence.endsWith("5")) {

                                    LoadingDialog.dismissAll();
                                    showOaNextLineSheet();


                                }
                                else {//其它提示移动端暂不支持该操作，请移至PC端处理
                                    LoadingDialog.dismissAll();
                                    CommonUtils.showToast("移动端暂不支持该操作，请移至PC端处理", false);
                                }

                            } else {
                                LoadingDialog.dismissAll();
                                CommonUtils.showToast("移动端暂不支持该操作，请移至PC端处理", false);
                            }
                        } else {
                            LoadingDialog.dismissAll();
                        }


                    }
                } else if (type.equals("2")) {//我的任务
                    url = intent.getStringExtra(urlKey);
                    // Keeps the text before the first "action". For example
                    // "/aipm/contract/examCreate.action?id=1" gives "/aipm/contract/examCreate.".
                    // A url without "action" keeps its full text, matches none of the paths and
                    // falls through to showConfirm.
                    String[] rs = url.split("action");
                    if (wordsLeft < 0) {
                        CommonUtils.showToast("最多只能输入120字！", true);
                    } else {
                        if (opinion.equals("")) {
                            opinion = "同意";
                        }
                        // The four contract exam paths first ask for a duty on a wheel sheet and
                        // then open the person picker.
                        if (rs[0].equals("/aipm/contract/examUnionCreate.") || rs[0].equals("/aipm/contract/examCreate.") || rs[0].equals("/aipm/contract_change/examUnionCreate.") || rs[0].equals("/aipm/contract_change/examCreate.")) {

                            // dutyOptions holds the two entries added in initView, so the wheel
                            // offers both.
                            if (dutyOptions.size() > 0) {
                                final String[] dutys = new String[dutyOptions.size()];
                                for (int i = 0; i < dutys.length; i++)
                                    dutys[i] = dutyOptions.get(i);


                                View outerView = View.inflate(ApprovalActivity.this, R.layout.layout_actionsheet_common, null);
                                final Dialog actionSheet = ActionSheetUtils.createActionSheet(ApprovalActivity.this, outerView, Gravity.BOTTOM);
                                View doneTv = outerView.findViewById(R.id.action_sheet_done);


                                doneTv.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The index comes from wheelChangedListener, or from
                                        // setupWheel if the wheel was never scrolled. "部长" maps to
                                        // id "2" and the other duty to "1". For example, picking
                                        // the second row gives "副部长" and id "1".
                                        String selected = dutys[selectedIndex];
                                        String id = "1";
                                        if (selected.equals("部长"))
                                            id = "2";
                                        startActivity(new Intent(ApprovalActivity.this, DealPerson1Activity.class).putExtra(DealPerson1Activity.EXTRA_UNID, unid)
                                                .putExtra(DealPerson1Activity.EXTRA_TYPE, "1")
                                                .putExtra(DealPerson1Activity.EXTRA_SIGN, sign + "")
                                                .putExtra(DealPerson1Activity.EXTRA_TASK_RESULT, opinion + "")
                                                .putExtra(DealPerson1Activity.EXTRA_ID, id));
                                        actionSheet.dismiss();
                                    }
                                });
                                // Starts from the index the last sheet left behind; setupWheel
                                // brings it back into range and writes it to the field.
                                setupWheel(outerView, dutys, selectedIndex);
                                actionSheet.show();
                                setSheetCancel(outerView, actionSheet);
                            }
                        } else {
                            // Equipment and material plan paths open the person picker directly
                            // with id "0" and show no duty wheel or confirm.
                            if (rs[0].equals("/aipm/equipment/plan/assignPrjEquipPlan.") || rs[0].equals("/aipm/equipment/plan/assignPrjEquipPubPlan.") || rs[0].equals("/aipm/material/plan/assignPrjMaterialPlan.") || rs[0].equals("/aipm/material/plan/assignPrjMaterialPubPlan.") || rs[0].equals("/aipm/party_a_material/apply/assignPrjMaterialPlan.") || rs[0].equals("/aipm/party_a_material/apply/assignPrjMaterialPubPlan.")) {
                                startActivity(new Intent(ApprovalActivity.this, DealPerson1Activity.class)
                                        .putExtra(DealPerson1Activity.EXTRA_TYPE, "1")
                                        .putExtra(DealPerson1Activity.EXTRA_UNID, unid + "")
                                        .putExtra(DealPerson1Activity.EXTRA_SIGN, sign + "")
                                        .putExtra(DealPerson1Activity.EXTRA_ID, "0")
                                        .putExtra(DealPerson1Activity.EXTRA_TASK_RESULT, opinion + ""));//审批参数
                            } else {
                                Log.i("dai", "ed_content" + opinion);
                                // Any other task url goes through a confirm and then approve with
                                // status "1".
                                showConfirm(opinion, "1");
                            }
                        }

                    }
                } else if (type.equals("3")) {//试算审核
                    if (opinion.equals("")) {
                        opinion = "同意";
                    }
                    if (wordsLeft < 0) {
                        CommonUtils.showToast("最多只能输入120字！", true);
                    } else {//同意
                        // Only typeId "1" passes right away after a confirm. Types "2" and "3"
                        // first ask the server whether a next reviewer must be picked.
                        if (typeId.equals("1")) {//标段分标 直接审批
                            showConfirm(opinion, "1");
                        } else if (typeId.equals("2")) {//招标文件审核
                            checkPersonsThenExamine();

                        } else if (typeId.equals("3")) {//投标文件资格审查 验证提标审核人
                            checkNextPersonThenDingbiao();

                        }
                    }
                }
            }
        });
    }

    /**
     * 设置取消
     */
    private void setSheetCancel(View outerView, final Dialog actionSheet) {
        // Wires the sheet's cancel view to close the dialog without sending anything.
        View cancelTv = outerView.findViewById(R.id.action_sheet_cancel);
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
            }
        });
    }

    /**
     * Recomputes from the full edit text on every change. For example, 125 characters shows -5 and
     * blocks both buttons until five are deleted; length counts UTF-16 units.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String content = editText.getText().toString();
            wordsLeft = 120 - content.length();
            numText.setText(wordsLeft + "");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {
    }

    @Override
    public void initData() {
    }

    /**
     * A listener registered on the WheelView which handle the selected wheel view
     * item
     */
    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            selectedIndex = newValue;
        }
    };

    /**
     * Shared by the duty, reject-node and next-line sheets and not cleared between them;
     * setupWheel only corrects values that are out of range.
     */
    private int selectedIndex;

    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(AbstractWheel wheel) {

        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {

        }
    };

    /**
     * 初始化滚轮
     */
    private void setupWheel(View outerView, String[] optionArray,
                            int selectedIndex) {

        // -1, or an index left from a longer list, is mapped to the first item.
        if (-1 == selectedIndex || selectedIndex >= optionArray.length) {
            selectedIndex = 0;
        }
        AbstractWheel wheelView = (AbstractWheel) outerView.findViewById(R.id.wheel);
        // The adapter renders the given strings. Size, color and typeface are set here for every
        // sheet.
        ArrayWheelAdapter<String> ttAdapter = new ArrayWheelAdapter<>(this, optionArray);
        ttAdapter.setTextSize(19);
        ttAdapter.setTextColor(getResources().getColor(R.color.color_2e2e2e));
        ttAdapter.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        wheelView.setViewAdapter(ttAdapter);
        // This has to match the field written below, so that a tap on done without scrolling picks
        // the row on screen.
        wheelView.setCurrentItem(selectedIndex);
        wheelView.addChangingListener(wheelChangedListener);
        wheelView.addScrollingListener(wheelScrollListener);
        wheelView.setVisibleItems(3);
        wheelView.setCyclic(false);
        wheelView.setInterpolator(new AnticipateOvershootInterpolator());
        // Stores the corrected value. For example, a left-over index 2 on a two-item list becomes
        // 0 here, so names[selectedIndex] stays within bounds.
        this.selectedIndex = selectedIndex;
    }

    /**
     * 统一审批
     *
     * @param opinion 意见
     * @param status  状态
     */
    private void approve(String opinion, final String status) {
        // Sends ProjectPassRequest, where status "1" means pass and "2" means reject. Result "1"
        // is success, "2" shows an error code and "3" points to the PC. Any other result only
        // dismisses the loading dialog.
        LoadingDialog.showLoading(ApprovalActivity.this);
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object resultData) {
                    String str = (String) resultData;
                    Log.i("signsing", "sign" + sign);
                    LoadingDialog.dismissAll();
                    if (str.equals("1")) {
                        if (status.equals("1")) {
                            CommonUtils.showToast("审批成功", true);
                        } else {
                            CommonUtils.showToast("驳回成功", true);
                        }
                        // approve sends status 1 for sign "2", while the bid handlers send status
                        // 2. Any other sign sends no broadcast but still closes both screens.
                        if (sign.equals("1"))
                            sendRefreshBroadcast(11);
                        else if (sign.equals("2"))
                            sendRefreshBroadcast(1);
                        instance.finish();
                        AppListDetailActivity.instance.finish();
                    } else if (str.equals("2")) {
                        CommonUtils.showToast("审批失败,请联系管理员." + "错误码001", true);
                    } else if (str.equals("3")) {
                        CommonUtils.showToast("请上PC端查看", true);
                    }

                }

                @Override
                public void onSuccess(Object object) {
                    CommonUtils.showToast(object.toString(), false);
                    LoadingDialog.dismissAll();

                }
            };
            // The account id comes from the saved "userId" preference, as it does in every request
            // builder here.
            String userId = ToolsPreferences.getPreferences("userId");
            ProjectPassRequest request = new ProjectPassRequest(this, listener);
            request.setAccountId(userId);
            request.setProjectId(unid + "");
            // contractStatus takes the parameter and taskResult takes the field. Callers pass the
            // field's value, so both carry the same text.
            request.setContractStatus(opinion + "");
            request.setSelectedUser("");
            request.setTaskResult(this.opinion + "");
            request.setStatus(status + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissAll();
        }

    }

    //驳回投标文件资格审查
    private void refuseBidDingbiao() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object resultData) {
                    String str = (String) resultData;
                    if (str.equals("true")) {
                        CommonUtils.showToast("驳回成功", true);
                        if (sign.equals("1"))
                            sendRefreshBroadcast(11);
                        else if (sign.equals("2"))
                            sendRefreshBroadcast(2);
                        instance.finish();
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
            BidDingbiaoRefuseRequest request = new BidDingbiaoRefuseRequest(this, listener);
            request.setAccountId(userId);
            request.setNoticeId(unid + "");
            request.setRemark(opinion + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //驳回招标文件审核
    private void refuseBidExamine() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object resultData) {
                    String str = (String) resultData;
                    if (str.equals("true")) {
                        CommonUtils.showToast("驳回成功", true);
                        if (sign.equals("1"))
                            sendRefreshBroadcast(11);
                        else if (sign.equals("2"))
                            sendRefreshBroadcast(2);
                        instance.finish();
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
            BidExamineRejectRequest request = new BidExamineRejectRequest(this, listener);
            request.setAccountId(userId);
            request.setNoticeId(unid + "");
            request.setRemark(opinion + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //驳回标段分标
    private void refuseBidFenbiao() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object resultData) {
                    String str = (String) resultData;
                    if (str.equals("true")) {
                        CommonUtils.showToast("驳回成功", true);
                        if (sign.equals("1"))
                            sendRefreshBroadcast(11);
                        else if (sign.equals("2"))
                            sendRefreshBroadcast(2);
                        instance.finish();
                        // Opened from FenBiaoDetailActivity, no detail screen may exist.
                        if (AppListDetailActivity.instance != null)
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
            BidFenbiaoExamineRejectRequest request = new BidFenbiaoExamineRejectRequest(this, listener);
            request.setAccountId(userId);
            request.setNoticeId(unid + "");
            request.setRemark(opinion + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Dismisses any loading dialog first, so the confirm is not hidden behind it. On confirm, type
     * "2" goes to approve with the given status and type "3" to passBidFenbiao; type "1" has no
     * action here.
     */
    private void showConfirm(final String opinion, final String status) {
        LoadingDialog.dismissAll();
        final ConfirmDialog confirmDialog = new ConfirmDialog(ApprovalActivity.this);
        confirmDialog.setMessage("您确定要继续吗?");
        confirmDialog.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (type.equals("1")) {//工作流
                } else if (type.equals("2")) {//待办
                    approve(opinion, status);//审批通过
                } else if (type.equals("3")) {//标段分标
                    passBidFenbiao(opinion, status);
                }
            }
        });
    }

    //    通过出标试算标段分标
    private void passBidFenbiao(String opinion, String status) {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object resultData) {
                    String str = (String) resultData;
                    if (str.equals("true")) {
                        CommonUtils.showToast("审批成功", true);
                        if (sign.equals("1"))
                            sendRefreshBroadcast(11);
                        else if (sign.equals("2"))
                            sendRefreshBroadcast(2);
                        instance.finish();
                        // Opened from FenBiaoDetailActivity, no detail screen may exist.
                        if (AppListDetailActivity.instance != null)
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
            BidFenbiaoExaminePassRequest request = new BidFenbiaoExaminePassRequest(this, listener);
            request.setAccountId(userId);
            request.setNoticeId(unid + "");
            request.setRemark(opinion + "");
            Log.i("daid", "dd" + unid);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //显示oa下一环节
    private void showNextNodeSheet() {


        // A second guard: the caller already checks the list, but this stops an empty wheel if the
        // method is reached another way.
        if (nodeList == null || nodeList.size() <= 0)
            return;

        final String[] names = new String[nodeList.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = nodeList.get(i).getCode();
        // Shows the fetched node codes as a toast before the sheet opens.
        CommonUtils.showToast("驳回获取下一环节：" + TextUtils.join(",", names), false);

        View outerView = View.inflate(ApprovalActivity.this, R.layout.layout_actionsheet_common, null);
        final Dialog actionSheet = ActionSheetUtils.createActionSheet(ApprovalActivity.this, outerView, Gravity.BOTTOM);
        View doneTv = outerView.findViewById(R.id.action_sheet_done);
        doneTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel rows show each node's code, but the rejection sends the chosen node's
                // name as the line id.
                String selected = names[selectedIndex];

                refuseOaTask(nodeList.get(selectedIndex).getName());
                actionSheet.dismiss();
            }
        });
        setupWheel(outerView, names, selectedIndex);
        actionSheet.show();
        setSheetCancel(outerView, actionSheet);
    }

    /**
     * 驳回OA审批申请
     *
     * @param name
     */
    private void refuseOaTask(final String name) {

        ResultListener listener = new ResultListener() {
            @Override
            public void onLoaded(Object resultData) {
                String str = (String) resultData;
                if (str.equals("true")) {
                    CommonUtils.showToast("操作成功", true);
                    ToolsPreferences.setPreferences("isrefresh_list", "1");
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
        OaTaskRefuseRequest request = new OaTaskRefuseRequest(this, listener);
        request.setAccountId(userId);
        request.setUnid(unid + "");
        request.setLineid(name + "");
        request.runRequest();
    }

    /**
     * 发送广播，修改界面
     */
    private void sendRefreshBroadcast(int status) {

        // Each status sends its own action and data extra: 1 gives "com.solrotec.rzgt2" with "1000",
        // 11 gives "com.solrotec.rzgt22" with "10000", 2 gives "com.solrotec.rzgt3" with "2000", and 3
        // gives "com.solrotec.rzgt4" with "3000". Only status 1 also sets "is_refresh_data". Any other
        // status sends nothing.
        if (status == 1) {
            ToolsPreferences.setPreferences("is_refresh_data", "1");
            final Intent intent = new Intent();
            intent.putExtra("data", "1000");
            intent.setAction("com.solrotec.rzgt2");
            ApprovalActivity.this.sendBroadcast(intent);
        } else if (status == 11) {
            final Intent intent = new Intent();
            intent.putExtra("data", "10000");
            intent.setAction("com.solrotec.rzgt22");
            ApprovalActivity.this.sendBroadcast(intent);
        } else if (status == 2) {
            final Intent intent = new Intent();
            intent.putExtra("data", "2000");
            intent.setAction("com.solrotec.rzgt3");
            ApprovalActivity.this.sendBroadcast(intent);
        } else if (status == 3) {
            final Intent intent = new Intent();
            intent.putExtra("data", "3000");
            intent.setAction("com.solrotec.rzgt4");
            ApprovalActivity.this.sendBroadcast(intent);
        }
    }

    //    验证提标审批人
    private void checkNextPersonThenDingbiao() {
        try {
            ResultListener listener = new ResultListener() {

                @Override
                public void onLoaded(Object resultData) {
                    // The returned list replaces the field, and only its size decides which route
                    // follows.
                    bidPersons = (List<BidPersonBean>) resultData;

                    if (bidPersons.size() > 0) {//跳转到选择出标审核的界面
                        // The picker gets typeId, sign, unid and the opinion, so it can finish the
                        // pass once a reviewer is chosen.
                        startActivity(new Intent(ApprovalActivity.this, DealPerson1Activity.class)
                                .putExtra(DealPerson1Activity.EXTRA_TYPE, "3")
                                .putExtra(DealPerson1Activity.EXTRA_TYPE_ID, typeId)
                                .putExtra(DealPerson1Activity.EXTRA_SIGN, sign + "")
                                .putExtra(DealPerson1Activity.EXTRA_UNID, unid + "")
                                .putExtra(DealPerson1Activity.EXTRA_TASK_RESULT, opinion + ""));
                    } else {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(ApprovalActivity.this);
                        confirmDialog.setMessage("您确定要审批吗?");
                        confirmDialog.setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                submitBidDingbiaoPass();//提标审批
                            }
                        });
                    }


                }

                @Override
                public void onSuccess(Object object) {
                    CommonUtils.showToast(object.toString(), false);

                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            BidNextPersonRequest request = new BidNextPersonRequest(this, listener);
            request.setAccountId(userId);
            request.setNoticeId(unid + "");
            Log.i("daid", "dd" + unid);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //验证审核人
    private void checkPersonsThenExamine() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object resultData) {
                    bidPersons = (List<BidPersonBean>) resultData;
                    if (bidPersons.size() > 0) {//跳转到选择出标审核的界面
                        startActivity(new Intent(ApprovalActivity.this, DealPerson1Activity.class)
                                .putExtra(DealPerson1Activity.EXTRA_TYPE, "3")
                                .putExtra(DealPerson1Activity.EXTRA_TYPE_ID, typeId)
                                .putExtra(DealPerson1Activity.EXTRA_SIGN, sign + "")
                                .putExtra(DealPerson1Activity.EXTRA_UNID, unid + "")
                                .putExtra(DealPerson1Activity.EXTRA_TASK_RESULT, opinion + ""));
                    } else {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(ApprovalActivity.this);
                        confirmDialog.setMessage("您确定要继续吗?");
                        confirmDialog.setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                submitBidExaminePass();//通过审核
                            }
                        });
                    }

                }

                @Override
                public void onSuccess(Object object) {
                    // Unlike the other handlers, this error toast passes true as its second
                    // argument.
                    CommonUtils.showToast(object.toString(), true);

                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            BidPersonListRequest request = new BidPersonListRequest(this, listener);
            request.setAccountId(userId);
            request.setNoticeId(unid + "");
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //    提标审批
    private void submitBidDingbiaoPass() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object resultData) {
                    CommonUtils.showToast("提交成功", true);
                    // Unlike the other result handlers, this one null-checks sign and does not
                    // inspect the result value. With another sign (the bid modules' lists give
                    // ""), a preferences flag is set instead of a broadcast.
                    if (sign != null && sign.equals("1"))
                        sendRefreshBroadcast(11);
                    else if (sign != null && sign.equals("2"))
                        sendRefreshBroadcast(2);
                    else {
                        ToolsPreferences.setPreferences("dingbiao_refresh", "refresh");
                    }
                    ApprovalActivity.this.finish();
                    AppListDetailActivity.instance.finish();
                }

                @Override
                public void onSuccess(Object object) {
                    CommonUtils.showToast(object.toString(), false);

                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            BidDingbiaoPassRequest request = new BidDingbiaoPassRequest(this, listener);
            request.setAccountId(userId);
            // "-1" is sent as the next person id on this path, where no reviewer was picked.
            request.setNextPersonId("-1");
            request.setNoticeId(unid + "");
            request.setRemark(opinion + "");
            Log.i("daid", "dd" + unid);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //    招标文件通过
    private void submitBidExaminePass() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object resultData) {
                    String str = (String) resultData;
                    if (str.equals("true")) {
                        CommonUtils.showToast("提交成功", true);
                        if (sign.equals("1"))
                            sendRefreshBroadcast(11);
                        else if (sign.equals("2"))
                            sendRefreshBroadcast(2);
                        instance.finish();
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
            BidExaminePassRequest request = new BidExaminePassRequest(this, listener);
            request.setAccountId(userId);
            request.setNextPersonId("-1");
            request.setNoticeId(unid + "");
            request.setRemark(opinion + "");
            Log.i("daid", "dd" + unid);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Offers the next lines of the OA bean on a wheel, labelled with each target's name. An empty
     * list shows a toast, and a null list opens nothing.
     */
    private void showOaNextLineSheet() {
        try {
            final List<OaNextLineBean> Oaline = oaBean.getNextline();
            if (Oaline != null && Oaline.size() == 0) {
                CommonUtils.showToast("数据为空，无法继续审批", false);
            }
            if (Oaline != null && Oaline.size() > 0) {

                final String[] names = new String[Oaline.size()];
                for (int i = 0; i < names.length; i++)
                    names[i] = Oaline.get(i).getTarget().getName();

                View outerView = View.inflate(ApprovalActivity.this, R.layout.layout_actionsheet_common, null);
                final Dialog actionSheet = ActionSheetUtils.createActionSheet(ApprovalActivity.this, outerView, Gravity.BOTTOM);
                View doneTv = outerView.findViewById(R.id.action_sheet_done);
                doneTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String selected = names[selectedIndex];
                        actionSheet.dismiss();

                        LoadingDialog.dismissAll();
                        // Routing uses the chosen target's returnSence. The "8", "9" and "10"
                        // check runs first, so "10" shows the PC toast; "6" or "16" ends in "6"
                        // and opens the person picker.
                        String returnSence = Oaline.get(selectedIndex).getTarget().getReturnSence();
                        if (!TextUtils.isEmpty(returnSence)) {

                            if (returnSence.endsWith("8")
                                    || returnSence.endsWith("9")
                                    || returnSence.endsWith("10")) {
                                CommonUtils.showToast("移动端暂不支持该操作，请移至PC端处理", false);
                            } else if (returnSence.endsWith("6") || returnSence.endsWith("7")) {
                                /** 跳转 选择下一环节人员*/
                                String selecttype = Oaline.get(selectedIndex).getTarget().getSelecttype();
                                // Shows the parameters passed to the OA picker as a toast.
                                CommonUtils.showToast("OA审批传递参数：" + unid + "\n" + sign + "\n" + Oaline.get(selectedIndex).getTarget().getSelecttype(), false);
                                // The OA picker reads its extras under the DealPerson1Activity
                                // keys, with type "2", the selection type and the chosen line id.
                                startActivity(new Intent(ApprovalActivity.this, OADealPersonActivity.class)
                                        .putExtra(DealPerson1Activity.EXTRA_UNID, unid)
                                        .putExtra(DealPerson1Activity.EXTRA_TYPE, "2")
                                        .putExtra(DealPerson1Activity.EXTRA_SIGN, sign + "")
                                        .putExtra(DealPerson1Activity.EXTRA_TASK_RESULT, opinion)
                                        .putExtra(OADealPersonActivity.EXTRA_SELECT_TYPE, selecttype)
                                        .putExtra(DealPerson1Activity.EXTRA_LINE_ID, Oaline.get(selectedIndex).getTarget().getId())
                                );


                            } else {//其它提示移动端暂不支持该操作，请移至PC端处理
                                CommonUtils.showToast("移动端暂不支持该操作，请移至PC端处理", false);
                            }

                        } else {
                            CommonUtils.showToast("移动端暂不支持该操作，请移至PC端处理", false);
                        }


                    }
                });
                setupWheel(outerView, names, selectedIndex);
                actionSheet.show();
                setSheetCancel(outerView, actionSheet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
