/*
 * Fetches a list of selectable people from "projectPersonList", sending only accountId. Each entry
 * of the reply's "list" array becomes a ProjectPersonListBean with emp_id, emp_name and a fixed
 * id. Call setAccountId and then runRequest; the list arrives at the callback's onLoaded, and raw
 * strings go to its onSuccess.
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
 * description:选人列表
 */
public class ProjectPersonListRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener callback;
    private String accountId;

    public ProjectPersonListRequest(Context context, ResultListener callback) {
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
     * Parsing matches ProjectMinisterRequest: null when resultCode is not 1, an empty list when
     * "list" is absent, and otherwise one bean per entry, in order.
     */
    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        List<ProjectPersonListBean> beanList = null;
        if (resultCode == 1) {
            beanList = new ArrayList<>();
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.optJSONObject(i);
                    ProjectPersonListBean bean = new ProjectPersonListBean();
                    bean.setEmp_id(object.optString("emp_id"));
                    bean.setEmp_name(object.optString("emp_name"));
                    // The id is the constant 2 for every bean and is never read from the reply.
                    bean.setId(2);
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public boolean parseJson(String json) {
        if (null != callback) {
            callback.onSuccess(json);
        }
        return false;
    }

    /**
     * Only the URL is logged. accountId is read here, so it must be set before this call or null
     * is sent.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "projectPersonList";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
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
