/*
 * Fetches the members of one project from the "projectMinister" endpoint and returns them as
 * ProjectPersonListBean entries, each carrying emp_id and emp_name. The caller sets accountId and
 * projectId, then calls runRequest. The resulting list reaches the callback through onLoaded, and
 * raw strings go to its onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.ProjectPersonListBean;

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
 * description:项目组成人员
 */
public class ProjectMinisterRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener callback;
    private String accountId, projectId;

    public ProjectMinisterRequest(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Toasts msg and returns true for any status other than 1; returns false for status 1.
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
     * Returns null when resultCode is not 1 and an empty list when the reply has no "list" array.
     * Otherwise it builds one bean per entry, in array order.
     */
    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        List<ProjectPersonListBean> mlist = null;
        if (resultCode == 1) {
            mlist = new ArrayList<>();
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.optJSONObject(i);
                    ProjectPersonListBean bean = new ProjectPersonListBean();
                    bean.setEmp_id(object.optString("emp_id"));
                    bean.setEmp_name(object.optString("emp_name"));
                    // Every bean gets id 2, the same constant ProjectPersonListRequest assigns, so
                    // lists from both requests carry identical ids.
                    bean.setId(2);
                    mlist.add(bean);
                }
            }
        }
        return mlist;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public boolean parseJson(String json) {
        if (null != callback) {
            callback.onSuccess(json);
        }
        return false;
    }

    /**
     * Only the URL is logged, not the parameters. The fields are read at this point, so both
     * setters must run first or null values are sent.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "projectMinister";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("projectId", projectId);
        CommonUtils.log("链接地址：" + url);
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
