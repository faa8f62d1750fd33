/*
 * Asks the sgMailSso endpoint for a mail single sign-on URL for one email address, stores it in
 * preferences and reports back through a ResultListener. The caller sets the email and calls
 * runRequest, which posts it through the inherited start with automatic retry turned off. On
 * success parseResponse stores the returned URL under qy_email and returns it. On failure
 * onResultCheck shows a toast and also pushes the error text through parseJson, so the callback's
 * onSuccess receives the error message as well.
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

public class MailSsoRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener callback;

    private String email;

    public MailSsoRequest(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
        autoRetry = false; // 不自动重试
    }

    /**
     * When resultCode is 1 the URL is both saved under the preference key qy_email and returned;
     * otherwise nothing is saved, any earlier stored value stays, and null is returned.
     */
    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        String mailSsoUrl = null;
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());

            if (resultCode == 1) {
                mailSsoUrl = json.optString("mailSsoUrl");
                ToolsPreferences.setPreferences("qy_email", mailSsoUrl);
            }

        return  mailSsoUrl;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onResult(Object json) {
    }

    @Override
    public boolean onResultCheck(int errno, String error) {
        if (errno != 1) {
            CommonUtils.showToast(error, true);
            // The error text goes to callback.onSuccess through parseJson before true is returned,
            // so the listener gets the message as its onSuccess argument.
            parseJson(error);
            return true;
        }
        return false;
    }

    @Override
    public boolean parseJson(String respone) {

        if (callback != null) {
            this.callback.onSuccess(respone);
        }
        return false;
    }

    public void runRequest() {
        // 调用网络请求

        String url = CommonUtils.getBaseUrl()+"sgMailSso";

        Map<String, String> params = new HashMap<>();
        params.put("email", email);

        CommonUtils.log("链接地址：" + url + params.toString());
        super.start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null)
            callback.onLoaded(result);
    }

    /**
     * 请求的参数
     *
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }
}
