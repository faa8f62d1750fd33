/*
 * Loads a page of workflow task entries from the oaTaskList endpoint and converts them into
 * AppListBean items. Every request parameter, accountId included, comes from the setters, and
 * runRequest sends them as given with this object registered as the RequestListener. parseResponse
 * builds the list and onSuccess passes it to the listener's onLoaded. On a failure code the
 * message goes to the listener as text before it is shown as a toast.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.AppListBean;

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

public class TaskListRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    /**
     * start and docNum are strings, sent under start and docnum; nothing here checks that they
     * hold numbers.
     */
    private String accountId;
    private String type;
    private String status;
    private String start;
    private String docNum;
    private String query;

    public TaskListRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        showDialog = false;
    }

    /**
     * Always returns a list, which is empty when the code is not 1 or data is missing. Each entry
     * copies draftuser, receivetime, title, uuid and type, and a missing key becomes an empty
     * string.
     */
    @Override
    public Object parseResponse(JSONObject jo) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + jo.toString());

        List<AppListBean> appListBeanList=new ArrayList<>();
        if (resultCode == 1) {
            JSONArray lines=jo.optJSONArray("data");
            if (lines != null) {
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject object=lines.optJSONObject(i);
                    AppListBean appListBean=new AppListBean();
                    appListBean.setDraftuser(object.optString("draftuser"));
                    appListBean.setReceivetime(object.optString("receivetime"));
                    appListBean.setTitle(object.optString("title"));
                    appListBean.setUuid(object.optString("uuid"));
                    appListBean.setType(object.optString("type"));

                    appListBeanList.add(appListBean);
                }
            }
        }
        return appListBeanList;
    }

    /**
     * Forwards the raw reply text to the listener's onSuccess and always returns false.
     */
    @Override
    public boolean parseJson(String json) {
        if (listener != null){
            listener.onSuccess(json);
        }

        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl()+"oaTaskList";
        Map<String, String> params=new HashMap<>();
        params.put("accountId", accountId);
        params.put("type",type);
        params.put("status",status);
        params.put("start",start);
        params.put("docnum",docNum);
        params.put("query",query);

        CommonUtils.log("链接地址：" + url +params.toString());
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
     * parseJson runs before the toast, so on a failure code the listener's onSuccess receives msg
     * first, then the toast appears and true is returned; code 1 only returns false.
     */
    @Override
    public boolean onResultCheck(int code, String msg) {
        if (code != 1) {
            parseJson(msg);
            CommonUtils.showToast(msg, true);
            return true;
        }
        return false;
    }

    /**
     * setAccountId is the only setter for accountId. Unlike the other task requests, the
     * account is not read from preferences.
     */
    public void setAccountId(String accountId){
        this.accountId = accountId;
    }

    public void setType(String type){
        this.type = type;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public void setStart(String start){
        this.start = start;
    }

    public void setDocNum(String docNum){
        this.docNum = docNum;
    }

    public void setQuery(String query){
        this.query = query;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onProgress(long maxSize, long nowSize) {
    }

}
