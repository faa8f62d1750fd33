/*
 * Asks the oaMailSize endpoint for the logged-in user's mail size and passes the value to a
 * ResultListener as a string. runRequest sends only the user name and registers this object as the
 * listener. parseResponse yields the mailsize text for code 1 and null otherwise, and onSuccess
 * relays that result to onLoaded.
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

public class MailSizeRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    public MailSizeRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        showDialog = false;
    }

    @Override
    public Object parseResponse(JSONObject jo) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        if (resultCode == 1) {
            // optString returns an empty string when mailsize is absent, so a code-1 reply without
            // the key yields "" rather than null.
            String mailSize=jo.optString("mailsize").toString();
            return mailSize;
        }
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        if (listener != null)
            listener.onSuccess(json);
        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl()+"oaMailSize";
        Map<String, String> params=new HashMap<>();
        params.put("strUserName", ToolsPreferences.getPreferences("login_user_name",""));

        CommonUtils.log("链接地址：" + url +params);
        start(context, this, url, params);
    }

    @Override
    public void onResult(Object obj) {
    }

    @Override
    public void onSuccess(Object obj) {
        if (listener != null) {
            listener.onLoaded(obj);
        }
    }

    /**
     * A non-1 code is shown as a toast and reported with true; code 1 returns false and shows
     * nothing.
     */
    @Override
    public boolean onResultCheck(int code, String msg) {
        if (code != 1) {
            CommonUtils.showToast(msg, true);
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onProgress(long maxSize, long nowSize) {
    }
}
