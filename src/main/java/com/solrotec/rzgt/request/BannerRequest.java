/*
 * Fetches banner data from the getBanner endpoint and caches the raw response text. runRequest
 * builds the URL and the accountId parameter, then passes this object to the inherited start as
 * its own RequestListener. parseResponse keeps the whole JSON text only when the inherited
 * resultCode is 1, and onResultCheck shows the server message as a toast for any other code. The
 * parsed value reaches the caller through onSuccess, which calls the listener's onLoaded, while
 * parseJson forwards a plain message to the listener's onSuccess.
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

public class BannerRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener listener;
    private String accountId;

    public BannerRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        // This inherited flag is turned off here, whereas the bid requests leave it as they
        // inherit it.
        showDialog = false;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        CommonUtils.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
        // Stays null for any code other than 1, so the listener's onLoaded then receives null.
        String data = null;
        if (resultCode == 1) {// 请求成功
            // The update mark is set first and the "app_banner" write follows, both only on code
            // 1, so a failed request leaves the earlier cached banner in place.
            CommonUtils.markBannerUpdated();
            data = response.toString();
            ToolsPreferences.setPreferences("app_banner", data);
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
        String url = CommonUtils.getBaseUrl() + "getBanner";
        Map<String, String> params = new HashMap<>();
        // accountId stays null unless setAccountId was called first, and HashMap accepts the
        // null value.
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
