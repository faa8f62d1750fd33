/*
 * Sends an approval for a notice to bidFenbiaoExaminePass with the account id, notice id and
 * remark from their setters. Unlike bidExaminePass, it sends no next person. parseResponse returns
 * the response's "result" string on code 1 and null otherwise, and onSuccess passes it to the
 * listener's onLoaded. For a code other than 1, onResultCheck shows the server message as a toast.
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

public class BidFenbiaoExaminePassRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener listener;
    private String accountId;
    private String noticeId;
    private String remark;

    public BidFenbiaoExaminePassRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        CommonUtils.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
        String data = null;
        if (resultCode == 1) {// 请求成功
            // A missing "result" key becomes "" here, so only a code other than 1 produces null.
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
        String url = CommonUtils.getBaseUrl() + "bidFenbiaoExaminePass";
        Map<String, String> params = new HashMap<>();
        // Values never set through a setter go into the map as null entries.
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
