/*
 * Loads the people for a project from the projectUndersecretary endpoint as a list of
 * ProjectPersonListBean. The caller sets accountId and projectId and calls runRequest, which posts
 * them through the inherited start with this object as listener. parseResponse reads the reply's
 * list array, copying emp_id and emp_name into each bean and tagging every bean with id 2. Error
 * codes other than 1 are toasted and flagged, and the raw reply and any parsed result are
 * forwarded to the callback.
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

public class ProjectUndersecretaryRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener	callback;

    private String accountId;
    private String projectId;

    public ProjectUndersecretaryRequest(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Three outcomes: null when resultCode is not 1; an empty list when it is 1 but the list key
     * is missing or is not an array; otherwise one bean per element, in reply order.
     */
    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        // 处理结果
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        List<ProjectPersonListBean> list = null;
        // 获取返回值
        if (resultCode == 1) {

            list = new ArrayList<>();
            // The array is read from the key list, unlike the data key that GroupMembersRequest
            // and UserListRequest read.
            JSONArray data = json.optJSONArray("list");
            if(data != null){
                for(int i = 0;i < data.length();i++){

                    JSONObject object = data.optJSONObject(i);
                    ProjectPersonListBean bean = new ProjectPersonListBean();
                    bean.setEmp_id(object.optString("emp_id"));
                    bean.setEmp_name(object.optString("emp_name"));
                    // Every bean gets the same fixed id of 2, whatever the reply holds; only
                    // emp_id and emp_name come from the server.
                    bean.setId(2);
                    list.add(bean);
                }
            }

        }


        return list;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onResult(Object json) {
    }

    @Override
    public boolean onResultCheck(int errno, String error) {
        // 错误处理
        if (errno != 1) {
            CommonUtils.showToast(error, true);
            return true;
        }

        return false;
    }

    @Override
    public boolean parseJson(String respone) {
        if (callback != null) {
            this.callback.onSuccess(respone);
        }
        return false;
    }

    public void runRequest() {

        //链接地址
        String url = CommonUtils.getBaseUrl() +"projectUndersecretary";

        // 参数
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("projectId", projectId);


        // 调用网络请求
        CommonUtils.log("链接地址：" + url);
        // Only the URL is logged, not the parameters.
        super.start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null)
            callback.onLoaded(result);
    }

    /**
     * 请求的参数
     *
     * @param accountId
     * 用户ID
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    // 项目id
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
