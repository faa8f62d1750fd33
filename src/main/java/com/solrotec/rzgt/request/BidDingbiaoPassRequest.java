/*
 * Sends a pass decision for a notice to bidDingbiaoPass. The request carries the account id,
 * notice id, remark and next person id, each set through its setter before runRequest; any value
 * left unset goes into the map as null. On code 1, parseResponse returns the response's "result"
 * string, otherwise null, and onSuccess hands that value to the listener's onLoaded. For any other
 * code, onResultCheck shows the message as a toast and returns true.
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

public class BidDingbiaoPassRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener listener;
    private String accountId;
    private String noticeId;
    private String nextPersonId;
    private String remark;

    public BidDingbiaoPassRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        CommonUtils.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
        String data = null;
        if (resultCode == 1) {// 请求成功
            // optString yields "" when "result" is absent, so code 1 gives a non-null string even
            // without that key.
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
        // Returns true after the toast for any code other than 1, and false only for code 1.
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
        String url = CommonUtils.getBaseUrl() + "bidDingbiaoPass";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("noticeId", noticeId);
        params.put("remark", remark);
        // The next person id goes out under the key "nextPersion", and that is the name the server
        // receives, so changing the key changes the request.
        params.put("nextPersion", nextPersonId);
        CommonUtils.log("链接地址：" + url + params);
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

    public void setNextPersonId(String nextPersonId) {
        this.nextPersonId = nextPersonId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
