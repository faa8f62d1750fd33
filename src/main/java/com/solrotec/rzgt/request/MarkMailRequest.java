/*
 * Sends a mark request for mails to the oaMarkMail endpoint on behalf of the logged-in user. The
 * caller sets keys and flag, then calls runRequest, which posts them with the user name read from
 * preferences and registers this object as the RequestListener. Replies are logged, a non-1 code
 * is shown as a toast, and raw text or parsed results reach the ResultListener through parseJson
 * and onSuccess.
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

public class MarkMailRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    /**
     * Both values are sent exactly as set, each as a single string; one left unset goes into the
     * parameter map as null.
     */
    private String keys;
    private String flag;

    public MarkMailRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        showDialog = false;
    }

    @Override
    public Object parseResponse(JSONObject jo) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + jo.toString());

        if (resultCode == 1) {

        }
        return null;
    }

    /**
     * Forwards the raw reply string to the listener's onSuccess when a listener exists, and always
     * returns false.
     */
    @Override
    public boolean parseJson(String json) {
        if (listener != null)
            listener.onSuccess(json);
        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl()+"oaMarkMail";
        Map<String, String> params=new HashMap<>();
        params.put("strUserName", ToolsPreferences.getPreferences("login_user_name",""));
        params.put("keys[]",keys);
        params.put("flag",flag);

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

    /**
     * setKeys is the only setter for keys, which runRequest sends as "keys[]".
     */
    public void setKeys(String keys){
        this.keys = keys;
    }

    public void setFlag(String flag){
        this.flag = flag;
    }

}
