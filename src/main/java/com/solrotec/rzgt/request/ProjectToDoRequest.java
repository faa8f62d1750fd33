/*
 * Requests a page of pending items from "projectToDoList" and maps each object in the reply's
 * "data" array to a ProjectToBean. The caller sets accountId, lastId, pageCount and waitingType,
 * then calls runRequest, which logs the URL with its parameters and starts the call. Unlike the
 * other requests here, a failing status shows no toast; its message goes straight to the
 * callback's onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.ProjectToBean;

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

/**
 * description:代办事务
 */
public class ProjectToDoRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener callback;
    private String accountId, lastId, pageCount, waitingType;

    public ProjectToDoRequest(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns true for a status other than 1 after routing msg through parseJson to the callback,
     * so any display of the error is left to the callback. Status 1 returns false.
     */
    @Override
    public boolean onResultCheck(int status, String msg) {
        boolean b = true;
        if (status != 1) {
            parseJson(msg);
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Reads the "data" array rather than "list". Returns null unless resultCode is 1, and an empty
     * list when "data" is missing. Otherwise it builds one bean per element, copying every field
     * with optString, so absent keys become empty strings.
     */
    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        List<ProjectToBean> mlist = null;
        if (resultCode == 1) {
            mlist = new ArrayList<>();
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    ProjectToBean bean = new ProjectToBean();
                    bean.setType(object.optString("type"));
                    bean.setCreated_time(object.optString("created_time"));
                    bean.setEntity_name(object.optString("entity_name"));
                    bean.setId(object.optString("id"));
                    bean.setMsg_title(object.optString("msg_title"));
                    bean.setPerformer_name(object.optString("performer_name"));
                    bean.setPerson_id(object.optString("person_id"));
                    bean.setR_num(object.optString("r_num"));
                    bean.setWeb_page_url(object.optString("web_page_url"));
                    bean.setProc_id(object.optString("proc_id"));
                    mlist.add(bean);
                }
            }
        }
        return mlist;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setWaitingType(String waitingType) {
        this.waitingType = waitingType;
    }

    /**
     * Receives both reply text and, from onResultCheck, error messages, and hands either to the
     * callback's onSuccess; always returns false.
     */
    @Override
    public boolean parseJson(String json) {
        if (null != callback) {
            callback.onSuccess(json);
        }
        return false;
    }

    /**
     * The page size is sent as "pageCount". All four fields are read now, so every setter must run
     * first or null values go into the map.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "projectToDoList";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("lastId", lastId);
        params.put("pageCount", pageCount);
        params.put("waitingType", waitingType);
        CommonUtils.log("链接地址：" + url + params.toString());
        start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object response) {
        if (null != callback) {
            callback.onLoaded(response);
        }
    }

    @Override
    public void onResult(Object response) {

    }

    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long currentByte, long totalByte) {

    }
}
