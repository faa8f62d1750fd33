/*
 * Sends a refusal for a notice to bidDingbiaoRefuse with the account id, notice id and remark from
 * their setters. Unlike the pass request, it carries no next person. parseResponse returns the
 * "result" string on code 1 and null otherwise, and onSuccess passes it to the listener's
 * onLoaded. For any other code, onResultCheck shows the server message as a toast.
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

public class BidDingbiaoRefuseRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener listener;
    private String accountId;
    private String noticeId;
    private String remark;

    public BidDingbiaoRefuseRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        // The log line reads the class name, so it stays correct if this class is copied under a
        // new name.
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + response.toString());
        String data = null;
        if (resultCode == 1) {
            // On code 1 a missing "result" key becomes "", and only other codes return null.
            data = response.optString("result");
        }
        return data;
    }

    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long countLength, long current) {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public boolean onResultCheck(int resultCode, String message) {
        if (resultCode != 1) {
            CommonUtils.showToast(message, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean parseJson(String message) {
        if (listener != null) listener.onSuccess(message);
        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "bidDingbiaoRefuse";
        Map<String, String> params = new HashMap<>();
        // Each value set through a setter goes into the map as is, so a value that was never set
        // is sent as a null entry.
        params.put("accountId", accountId);
        params.put("noticeId", noticeId);
        params.put("remark", remark);
        CommonUtils.log("链接地址：" + url);
        start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object result) {
        if (listener != null) listener.onLoaded(result);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
