/*
 * Submits an approval decision for a project to the "projectPass" endpoint and reports back the
 * server's statusCode string. The caller fills accountId, projectId, status, taskResult,
 * selectedUser and contractStatus, then calls runRequest. The response object reaches the callback
 * through onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * description:合同审批通过
 */
public class ProjectPassRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener callback;
    /**
     * These fields are only copied into the request map by runRequest; nothing here checks their
     * values.
     */
    private String accountId, projectId;
    // 审批状态
    private String status;
    // 任务
    private String taskResult;
    // 指定人
    private String selectedUser;
    //合同状态
    private String contractStatus;

    public ProjectPassRequest(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * For any status other than 1, a toast is shown, using a fixed fallback text when msg is
     * empty. Only status 1 returns false.
     */
    @Override
    public boolean onResultCheck(int status, String msg) {
        boolean b = true;
        if (status != 1) {
            CommonUtils.showToast(msg.isEmpty() ? "出现错误，请联系管理员" : msg, true);

        } else {
            b = false;
        }
        return b;
    }


    /**
     * Returns null unless resultCode is 1. Otherwise it returns the reply's statusCode as a
     * string, or an empty string when that key is absent.
     */
    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        String state = null;
        if (resultCode == 1) {
            state = json.optString("statusCode");
        }
        return state;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskResult(String taskResult) {
        this.taskResult = taskResult;
    }

    public void setSelectedUser(String selectedUser) {
        this.selectedUser = selectedUser;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    /**
     * Hands raw reply text to the callback's onSuccess when a callback exists; always returns
     * false.
     */
    @Override
    public boolean parseJson(String json) {
        if (null != callback) {
            callback.onSuccess(json);
        }
        return false;
    }

    /**
     * selectedUser is sent under the key "serlectUser". Every field is read at this point, so
     * unset ones go into the map as null.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "projectPass";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("projectId", projectId);
        params.put("status", status);
        params.put("taskResult", taskResult);
        params.put("serlectUser", selectedUser);
        params.put("contractStatus", contractStatus);
        CommonUtils.log("链接地址：" + url + params.toString());
        start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object response) {
        if (null != callback) {
            callback.onLoaded(response);
        }
    }

    @Override
    public void onResult(Object response) {

    }

    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long currentByte, long totalByte) {

    }
}
