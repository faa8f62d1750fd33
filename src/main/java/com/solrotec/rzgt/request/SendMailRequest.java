/*
 * Submits a composed mail, or a draft, to the oaSendMail endpoint for the logged-in user. Callers
 * fill recipients, subject, body, attachment names, the draft flag and an extra JSON string
 * through the setters, then call runRequest, which posts them with the user name and registers
 * this object as the RequestListener. Successful results go to the ResultListener through
 * onSuccess and onLoaded. A failure code is shown as a toast and also forwarded as text through
 * parseJson.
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

public class SendMailRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    /**
     * Each field is sent as one string, for example fileNames under fileName[] and saveDraft under
     * saveDraft, with no splitting or checking here.
     */
    private String sendTo;
    private String copyTo;
    private String blindCopyTo;
    private String subject;
    private String body;
    private String fileNames;
    private String saveDraft;
    private String strJson;

    public SendMailRequest(Context context, ResultListener listener) {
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
     * Returns false after handing the raw string to the listener's onSuccess. Because
     * onResultCheck also routes failure messages through here, that onSuccess can receive either a
     * reply body or an error message.
     */
    @Override
    public boolean parseJson(String json) {
        if (listener != null)
            listener.onSuccess(json);
        return false;
    }

    /**
     * Fields are filled only through setters, and any left unset is put into the map as null.
     * copyTo is set through setCopyTo.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl()+"oaSendMail";
        Map<String, String> params=new HashMap<>();
        params.put("strUserName", ToolsPreferences.getPreferences("login_user_name",""));
        params.put("sendTo",sendTo);
        params.put("copyTo",copyTo);
        params.put("blindCopyTo",blindCopyTo);
        params.put("subject",subject);
        params.put("body",body);
        params.put("fileName[]",fileNames);
        params.put("saveDraft",saveDraft);
        params.put("strJson",strJson);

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
        // A failure code shows the message and then passes it to parseJson, so the listener's
        // onSuccess receives the error text before true is returned.
        if (code != 1) {
            CommonUtils.showToast(msg, true);
            parseJson(msg);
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

    public void setCopyTo(String copyTo){
        this.copyTo = copyTo;
    }

    public void setSendTo(String sendTo){
        this.sendTo = sendTo;
    }

    public void setBlindCopyTo(String blindCopyTo){
        this.blindCopyTo = blindCopyTo;
    }

    public void setSubject(String subject){
        this.subject = subject;
    }

    public void setBody(String body){
        this.body = body;
    }

    public void setFileNames(String fileNames){
        this.fileNames = fileNames;
    }

    public void setSaveDraft(String saveDraft){
        this.saveDraft = saveDraft;
    }

    public void setStrJson(String strJson){
        this.strJson = strJson;
    }
}
