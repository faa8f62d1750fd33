/*
 * Loads one mail's full content and attachment list from the oaReadMail endpoint and returns it as
 * an EmailDetailBean. The caller sets mailUnid, then runRequest posts it as unid together with the
 * login user name. For code 1 parseResponse copies the oaMail header and body fields and wraps the
 * attachment entries in an Attachs holder. onSuccess then relays the bean to the listener's
 * onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.Attachs;
import com.solrotec.rzgt.bean.EmailDetailBean;
import com.solrotec.rzgt.bean.zhaobiao.Attach;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class ReadMailRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    /**
     * Held until runRequest; if it was never set, unid goes into the parameter map as null.
     */
    private String mailUnid;

    public ReadMailRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        showDialog = false;
    }

    /**
     * Returns null for any code other than 1. For code 1 both oaMail and its attachs object are
     * read with getJSONObject, so a reply missing either one throws JSONException out of this
     * method instead of returning a partial bean.
     */
    @Override
    public Object parseResponse(JSONObject jo) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        EmailDetailBean emailDetailBean=new EmailDetailBean();
        Attachs attachs=new Attachs();
        ArrayList<Attach> attachList=new ArrayList<>();
        if (resultCode == 1) {
            JSONObject oaMail=jo.getJSONObject("oaMail");
            emailDetailBean.setSubject(oaMail.optString("subject"));
            emailDetailBean.setMessageID(oaMail.optString("messageID"));
            emailDetailBean.setFrom(oaMail.optString("from"));
            emailDetailBean.setMailaddress(oaMail.optString("mailaddress"));
            emailDetailBean.setCopyto(oaMail.optString("copyto"));
            emailDetailBean.setBlindcopyto(oaMail.optString("blindcopyto"));
            emailDetailBean.setSentdate(oaMail.optString("sentdate"));
            emailDetailBean.setSummary(oaMail.optString("summary"));
            emailDetailBean.setMailcontent(oaMail.optString("mailcontent"));
            JSONObject jsonObject=oaMail.getJSONObject("attachs");
            JSONArray lines=jsonObject.optJSONArray("attachlist");
            // A missing attachlist still produces an Attachs holding an empty list, so every bean
            // returned here has a non-null attachment list.
            if (lines != null) {
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject object=lines.optJSONObject(i);
                    Attach attach=new Attach();
                    attach.setAttachname(object.optString("attachname"));
                    attach.setAttachlink(object.optString("attachlink"));
                    attach.setAttachlength(object.optString("attachlength"));
                    attach.setLocal_attachlink(object.optString("local_attachlink"));
                    // Each attachment starts out selected.
                    attach.setSelected(true);
                    attachList.add(attach);
                }
            }
            attachs.setAttachlist(attachList);
            emailDetailBean.setAttachs(attachs);
        }else {
            return null;
        }
        return emailDetailBean;
    }

    @Override
    public boolean parseJson(String json) {
        if (listener != null)
            listener.onSuccess(json);
        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl()+"oaReadMail";
        Map<String, String> params=new HashMap<>();
        params.put("strUserName", ToolsPreferences.getPreferences("login_user_name",""));
        params.put("unid",mailUnid);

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
     * Returns true for codes other than 1 after showing msg as a toast; code 1 returns false.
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

    /**
     * setMailUnid is the only setter for mailUnid, which is sent as "unid".
     */
    public void setMailUnid(String mailUnid){
        this.mailUnid = mailUnid;
    }

}
