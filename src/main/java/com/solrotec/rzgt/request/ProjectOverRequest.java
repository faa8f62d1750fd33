/*
 * Requests a page of items from the "projectOverTransact" endpoint and turns each entry of the
 * reply's "list" array into a ProjectOverBean. The caller sets accountId, lastId, pageSize and
 * overType, then calls runRequest. runRequest logs the URL with the parameters and starts the call
 * with this object as listener. A status other than 1 is toasted. The response object goes to the
 * callback's onLoaded, and raw strings go to its onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.ProjectOverBean;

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
 * description:已办事务
 */
public class ProjectOverRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener callback;
    /**
     * lastId and pageSize are plain strings passed straight to the server; this class does no
     * paging arithmetic.
     */
    private String accountId, lastId, pageSize, overType;

    public ProjectOverRequest(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Status 1 returns false silently; any other status toasts msg and returns true.
     */
    @Override
    public boolean onResultCheck(int status, String msg) {
        boolean b = true;
        if (status != 1) {
            CommonUtils.showToast(msg, true);

        } else {
            b = false;
        }
        return b;
    }


    /**
     * Returns null unless resultCode is 1. With resultCode 1 but no "list" array, it returns an
     * empty list. Every field is copied with optString, so a missing key becomes an empty string;
     * for example, an entry without web_page_url yields a bean whose web_page_url is "".
     */
    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        List<ProjectOverBean> mlist = null;
        if (resultCode == 1) {
            mlist = new ArrayList<>();
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.optJSONObject(i);
                    ProjectOverBean bean = new ProjectOverBean();
                    bean.setCreator_name(object.optString("creator_name"));
                    bean.setEnd_date(object.optString("end_date"));
                    bean.setEntity_name(object.optString("entity_name"));
                    bean.setProc_id(object.optString("proc_id"));
                    bean.setProc_title(object.optString("proc_title"));
                    bean.setR_num(object.optString("r_num"));
                    bean.setStart_date(object.optString("start_date"));
                    bean.setStatus(object.optString("status"));
                    bean.setType(object.optString("type"));
                    bean.setWeb_page_url(object.optString("web_page_url"));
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

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setOverType(String overType) {
        this.overType = overType;
    }

    @Override
    public boolean parseJson(String json) {
        if (null != callback) {
            callback.onSuccess(json);
        }
        return false;
    }

    /**
     * pageSize is sent under the key "pasgeSize", and the other fields under their own names. The
     * map is built from the fields here, so setters must be called first.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "projectOverTransact";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("lastId", lastId);
        params.put("pasgeSize", pageSize);
        params.put("overType", overType);
        CommonUtils.log("链接地址：" + url + params);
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
