/*
 * Sends a folder-listing request for the logged-in user's mail and turns the reply into a list of
 * OrderRecord rows. Callers set mailNum, mailType, start and type through the setters, then call
 * runRequest, which posts these values with the user name to the oaQueryFolder endpoint and passes
 * this object as the RequestListener. parseResponse reads the inherited resultCode, caches the raw
 * listmail array and maps each entry. onSuccess forwards the parsed object to the ResultListener's
 * onLoaded, while parseJson hands the raw string to its onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.OrderRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class MailFolderQueryRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    /**
     * These paging and filter values are held as strings and sent exactly as set; one never set
     * goes into the parameter map as null.
     */
    private String mailNum;
    private String mailType;
    private String start;
    private String type;

    public MailFolderQueryRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        showDialog = false;
    }

    /**
     * Returns an empty list when the code is 1 but listmail is missing or empty, and null for any
     * other code. Each entry fills OrderRecord setters with other names: subject into setOrderNo,
     * messageID into setOrderName, mailaddress into setOrderDate, sentdate into setOrderAmount,
     * from into setOrderType, isfile into setVisible, isread into setEnabled and mailcontent into
     * setOrderRemark.
     */
    @Override
    public Object parseResponse(JSONObject jo) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + jo.toString());

        List<OrderRecord> emailLists=new ArrayList<>();
        if (resultCode == 1) {
            JSONArray data=jo.optJSONArray("listmail");
            // cache the raw mail list per mail type
            if (data != null) {
                // The key is the literal userId joined with the type field, so type 2 is stored
                // under userId2; an empty array is still written here.
                ToolsPreferences.setPreferences("userId"+type,data.toString());
            }
            if (data != null&&data.length()>0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object=data.optJSONObject(i);
                    OrderRecord emailList=new OrderRecord();
                    emailList.setOrderNo(object.optString("subject"));
                    emailList.setOrderName(object.optString("messageID"));
                    emailList.setOrderDate(object.optString("mailaddress"));
                    emailList.setOrderAmount(object.optString("sentdate"));
                    emailList.setOrderType(object.optString("from"));
                    emailList.setVisible(object.optBoolean("isfile"));
                    emailList.setEnabled(object.optBoolean("isread"));
                    emailList.setOrderRemark(object.optString("mailcontent"));
                    emailLists.add(emailList);
                }
            }
            return emailLists;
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
        String url = CommonUtils.getBaseUrl()+"oaQueryFolder";
        Map<String, String> params=new HashMap<>();
        // The user name falls back to an empty string when the login_user_name preference is
        // absent; folderName and query are always sent empty.
        params.put("strUserName", ToolsPreferences.getPreferences("login_user_name",""));
        params.put("folderName","");
        params.put("mailnum",mailNum);
        params.put("mailtype",mailType);
        params.put("start",start);
        params.put("query","");
        params.put("type",type);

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
     * setMailNum is the only way to set mailNum.
     */
    public void setMailNum(String mailNum){
        this.mailNum = mailNum;
    }

    public void setMailType(String mailType){
        this.mailType = mailType;
    }

    public void setStart(String start){
        this.start = start;
    }
    public void setType(String type){
        this.type = type;
    }
}
