/*
 * Asks the "oaDeleteMail" endpoint to act on a mail item chosen by key and flag, sending the
 * stored login user name. The constructor clears the inherited showDialog flag. key and flag must
 * be set before runRequest. A code-1 reply yields its "result" string.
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

public class OaDeleteMailTask extends BaseRequest implements RequestListener {
    private Context context11;
    private ResultListener listener11;
    /**
     * Package-private, so code in the same package can set it without calling the setter.
     */
    String key;
    String flag;

    public OaDeleteMailTask(Context context, ResultListener listener) {
        this.context11 = context;
        this.listener11 = listener;
        this.showDialog = false;
    }


    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long total, long current) {

    }

    @Override
    public void onResult(Object object) {
    }

    /**
     * Only code 1 is success. Any other code shows the message as a toast and returns true.
     */
    @Override
    public boolean onResultCheck(int resultCode, String message) {
        boolean error = true;
        switch (resultCode) {
            case 1:
                error = false;
                break;
            default:
                CommonUtils.showToast(message, true);
                break;
        }
        return error;
    }

    @Override
    public boolean parseJson(String data) {
        if (listener11 != null) {
            listener11.onSuccess(data);
        }
        return false;
    }

    public void runRequest() {
        String strUrl = CommonUtils.getBaseUrl() + "oaDeleteMail";
        Map<String, String> param = new HashMap<>();
        // If the preference is missing, the second argument makes it fall back to "".
        param.put("strUserName", ToolsPreferences.getPreferences("login_user_name", ""));
        param.put("key", key);
        param.put("flag", flag);
        CommonUtils.log("链接地址：" + strUrl + param);

        start(context11, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener11 != null) {
            listener11.onLoaded(object);
        }
    }


    @Override
    public Object parseResponse(JSONObject rspObj) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + rspObj.toString());
        // optString gives "" when "result" is absent, so a code-1 reply always returns a non-null
        // string. Any other code returns null.
        return resultCode == 1 ? rspObj.optString("result").toString() : null;
    }


    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
