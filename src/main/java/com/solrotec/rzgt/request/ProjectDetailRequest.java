/*
 * Posts accountId and projectId, then builds a Project2Bean by hand from three top-level arrays of
 * the reply. Each array is read only if present, and every element is copied field by field with
 * optString, so a missing key becomes an empty string rather than null. onSuccess passes the
 * result to the callback's onLoaded, while a failing status goes through onResultCheck to a toast
 * and the callback's onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.text.TextUtils;

import com.solrotec.rzgt.bean.DetailLBean;
import com.solrotec.rzgt.bean.FileManageBean;
import com.solrotec.rzgt.bean.JGMaterialManageBean;
import com.solrotec.rzgt.bean.Project2Bean;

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
 * description:项目详情（甲指材料）. Same call as ProjectDetailRequest2 ("projectDetail"), but the
 * result is a Project2Bean, whose material list holds the 甲指材料 fields (JGMaterialManageBean).
 */
public class ProjectDetailRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener callback;
    private String accountId;
    private String projectId;

    public ProjectDetailRequest(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean onResultCheck(int status, String msg) {
        // Any status other than 1 counts as failure: the message is shown as a toast, forwarded
        // via parseJson, and true is returned.
        if (status != 1) {
            CommonUtils.showToast(msg, true);
            parseJson(msg);
            return true;
        }
        return false;
    }

    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        // Stays null unless resultCode is 1; with resultCode 1, a bean is returned even when the
        // reply has none of the three arrays.
        Project2Bean project = null;
        if (resultCode == 1) {
            project = new Project2Bean();
            JSONArray detailList = json.optJSONArray("detailList");
            // A missing detailList leaves setDetailList uncalled, whereas an empty array sets an
            // empty list.
            if (detailList != null) {
                List<DetailLBean> details = new ArrayList<>();
                // Example: three entries with values "A", "" and "B" give a two-item list, A then
                // B, in reply order.
                for (int i = 0; i < detailList.length(); i++) {
                    JSONObject object = detailList.optJSONObject(i);
                    DetailLBean bean = new DetailLBean();
                    bean.setName(object.optString("name"));
                    bean.setValue(object.optString("value"));
                    bean.setKey(object.optString("key"));
                    // As in ProjectDetailRequest2, rows without a value are dropped.
                    if (!TextUtils.isEmpty(bean.getValue())) {
                        details.add(bean);
                    }
                }
                project.setDetailList(details);
            }
            JSONArray materialManage = json.optJSONArray("materialManage");
            if (materialManage != null) {
                List<JGMaterialManageBean> materials = new ArrayList<>();
                // Unlike detailList, every material row is kept, even one whose fields are all
                // empty.
                for (int i = 0; i < materialManage.length(); i++) {
                    JSONObject object = materialManage.optJSONObject(i);
                    JGMaterialManageBean bean = new JGMaterialManageBean();
                    bean.setMaterial_encoding(object.optString("material_encoding"));
                    bean.setMaterial_name(object.optString("material_name"));
                    bean.setMaterial_model(object.optString("material_model"));
                    bean.setMaterial_unit(object.optString("material_unit"));
                    bean.setMaterial_quantity(object.optString("material_quantity"));
                    bean.setNeed_supply_time(object.optString("need_supply_time"));
                    bean.setVender_name(object.optString("vender_name"));
                    bean.setPbs_name(object.optString("pbs_name"));
                    bean.setItem_id(object.optString("item_id"));
                    materials.add(bean);
                }
                project.setMaterialManage(materials);
            }
            // File rows also keep every entry; file_size stays the text the server sent.
            JSONArray fileManage = json.optJSONArray("fileManage");
            if (fileManage != null) {
                ArrayList<FileManageBean> files = new ArrayList<>();
                for (int i = 0; i < fileManage.length(); i++) {
                    JSONObject object = fileManage.optJSONObject(i);
                    FileManageBean bean = new FileManageBean();
                    bean.setFile_name(object.optString("file_name"));
                    bean.setFile_size(object.optString("file_size"));
                    bean.setFile_url(object.optString("file_url"));
                    bean.setLocal_file_url(object.optString("local_file_url"));
                    bean.setReal_name(object.optString("real_name"));
                    files.add(bean);
                }
                project.setFileManage(files);
            }
        }
        return project;
    }

    /**
     * Stores the account id sent as "accountId".
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public boolean parseJson(String json) {
        // From onResultCheck this receives the error message, so a listener's onSuccess gets plain
        // text here, not a parsed result.
        if (null != callback) {
            callback.onSuccess(json);
        }
        return false;
    }

    public void runRequest() {
        // Both parameters go into the map as set; calling runRequest before the setters sends null
        // values.
        String url = CommonUtils.getBaseUrl() + "projectDetail";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("projectId", projectId);
        CommonUtils.log("链接地址：" + url + params.toString());
        start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object response) {
        // With a null callback, the result is dropped without notice.
        if (null != callback) {
            callback.onLoaded(response);
        }
    }

    /**
     * onResult, execute and onProgress have empty bodies; this request reports only through
     * onSuccess and parseJson.
     */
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
