/*
 * Fetches the user's app list from getUserAppList and caches it on code 1, together with the
 * account id and the current date. runRequest sends the account id set through setAccountId and
 * passes this object to the inherited start as the listener. parseResponse returns the whole
 * response text and writes the cache entries, and onSuccess forwards that text to the listener's
 * onLoaded. On any other code, onResultCheck shows no toast. It calls parseJson instead, which
 * passes the server message to the listener's onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.hyphenate.easeui.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class UserAppListRequest2 extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener listener;
    private String accountId;

    public UserAppListRequest2(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        // The inherited dialog flag is turned off here in the same way as in the banner request.
        showDialog = false;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        CommonUtils.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
        String data = null;
        if (resultCode == 1) {// 请求成功
            // The value from getCurrentDate is stored under "update_time", next to the list it
            // belongs to.
            String time = CommonUtils.getCurrentDate();
            data = response.toString();
            // The account id sent with this request is stored with the list, so "accid",
            // "update_time" and "app_list" are all written together and only on code 1.
            ToolsPreferences.setPreferences("accid", accountId);
            ToolsPreferences.setPreferences("update_time", time);
            ToolsPreferences.setPreferences("app_list", data);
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
            // Failure is routed to the listener's onSuccess with the message text instead of a
            // toast, and the method still returns true for a code other than 1.
            parseJson(message);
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
        String url = CommonUtils.getBaseUrl() + "getUserAppList";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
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
}
