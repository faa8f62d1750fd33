/*
 * Lets the user approve or refuse an ERP notification with a comment, then sends the decision to a
 * web service. initData reads the notification id and recipient name from the serialized "TZLB"
 * extra and the user id from the "to_user" extra. A click on either button validates the comment,
 * sets result and calls initBackground, which sends one Params entry as JSON. Any reply shows its
 * mapped message as a toast. Only ESB_COMPLETE posts a FlagHolder(true) event, broadcasts
 * "com.solrotec.rzgt" with data "100" and closes the screen.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

/**
 * Activity : Erp模块-通知-审批,审批成功之后发个通知
 */
public class ErpApprovalActivity extends TitleActivity {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    private String notificationId;//通知编号
    private String toUserName;//通知获得人名
    private String toUser;//用户对应id
    private String result;//审批结果
    private String comment;//审批评判
    /**
     * Recomputed after every edit as 120 minus the trimmed length, so it stays 0 until the first
     * edit and goes negative once the comment is too long.
     */
    private int remainingChars;//剩余字数
    @Override
    public void initView() {
        ButterKnife.bind(this);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the trimmed text, so leading and trailing spaces don't use up the limit;
                // for example, 125 characters give -5, which the click handler rejects.
                String s = etContent.getText().toString().trim();
                // 可以输入的字符数
                remainingChars = 120 - s.length();
                tvNum.setText(String.valueOf(remainingChars));
            }

        });
    }

    @Override
    public void initData() {
        // The starter must pass a ResultModel.TZLB under "TZLB"; the next two fields are read from
        // it with no null check.
        ResultModel.TZLB model= (ResultModel.TZLB) getIntent().getSerializableExtra("TZLB");
        notificationId=model.NOTIFICATION_ID;
        toUserName=model.TO_USER_NAME;
        // The user id comes from a separate string extra, not from the TZLB model, and is later
        // sent as FROM_USER.
        toUser=getIntent().getStringExtra("to_user");
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_erp_approval);
        setLeftIcon(R.mipmap.fanhui);
        setTitleText("审批");
    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    @OnClick({R.id.btn_agree, R.id.btn_refuse})
    public void onViewClicked(View view) {
        // Checks run in order: empty comment first, then length. Either failure only shows a toast
        // and returns before result is set or a request is made.
        comment=etContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment)){
            CommonUtils.showToast("请输入审批意见",false);
            return;
        }

        if (remainingChars<0){
            CommonUtils.showToast("最多输入120字",false);
            return;
        }

        // Both buttons send the same request; only the result text differs.
        switch (view.getId()) {
            case R.id.btn_agree:
                result="批准";
                initBackground();
                break;
            case R.id.btn_refuse:
                result="拒绝";
                initBackground();
                break;
        }
    }

    //后台操作
    private void initBackground() {
        // The dialog opened here is closed in both callbacks and in the catch below, so a request
        // that throws while being built doesn't leave it showing.
        LoadingDialog.showLoading(this);
        try {
            ResultListener callback =
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object object) {
                            LoadingDialog.dismissAll();
                        }
                        @Override
                        public void onLoaded(Object object) {
                            LoadingDialog.dismissAll();
                            // The task must deliver an ApprovalModel for this request; its result
                            // field carries the ESB status code.
                            ResultModel.ApprovalModel model=(ResultModel.ApprovalModel)object;
                            String ESB_RETURN_RESULT = model.result;
                            // getResultMessage returns null for a null or unlisted code, so
                            // showToast can receive null here.
                            CommonUtils.showToast(getResultMessage(ESB_RETURN_RESULT),false);
                            // The event, the broadcast and finish happen only on success; any
                            // other code keeps the screen open so the user can try again.
                            if (ESB_RETURN_RESULT != null && ESB_RETURN_RESULT.equals("ESB_COMPLETE")){
                                org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(true));
                                Intent intent = new Intent("com.solrotec.rzgt");
                                intent.putExtra("data", "100");
                                //发送广播
                                sendBroadcast(intent);

                                finish();
                            }

                        }

                    };
            // The body is an ApprovalModel whose ZJGT_ERP_001T list holds exactly one Params
            // entry, serialized with Gson and passed to setRequest with "2" as its second
            // argument.
            ErpWebServiceTask task = new ErpWebServiceTask(this, callback);
            RequestModel.ApprovalModel model = new RequestModel.ApprovalModel();
            RequestModel.Params params = new RequestModel.Params();
            params.NOTIFICATION_ID = notificationId;
            params.FROM_USER = toUser;
            params.FROM_USER_NAME = toUserName;
            params.RESULT = result;
            params.RESULT_COMMENT = comment;
            List<RequestModel.Params> list = new ArrayList<>();
            list.add(params);
            model.ZJGT_ERP_001T = list;
            task.setRequest("ZJGT_ERP_001T", "2", new Gson().toJson(model));
            // Logs the same JSON that was just handed to the task.
            LogUtils.d("审批结果-->" + new Gson().toJson(model));
            task.runRequest();

        } catch (Exception e) {
            LoadingDialog.dismissAll();
            e.printStackTrace();
        }
    }

    //得到返回结果
    public String getResultMessage(String ESB_RETURN_RESULT) {
        if (ESB_RETURN_RESULT == null) return null;
        switch (ESB_RETURN_RESULT) {
            case "ESB_COMPLETE":
                return "操作成功";

            case "ESB_ERROR_001":
                return "请求参数为空";

            case "ESB_ERROR_002":
                return "请求参数不是标准的JSON";

            case "ESB_ERROR_003":
                return "configID 为空或者不存在";

            case "ESB_ERROR_004":
                return "根据给定的configID找不到对应的配置文件";

            case "ESB_ERROR_005":
                return "数据类型错误";

            case "ESB_ERROR_006":
                return "字符串编码格式错误，必须为UTF-8";

            case "ESB_ERROR_007":
                return "日期格式错误";

            case "ESB_SYSTEM_ERROR_01":
                return "ESB系统错误";
        }
        return null;
    }
}
