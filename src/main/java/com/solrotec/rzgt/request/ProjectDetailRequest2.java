/*
 * Loads one project's detail from the "projectDetail" endpoint and turns the reply into a
 * ProjectBean holding seven lists: progress steps, name/value detail rows, materials, files,
 * equipment, goods and funds. The caller sets accountId and projectId, then calls runRequest,
 * which logs the URL with the parameter map and passes both to the inherited start with this
 * object as listener. On a status other than 1, the message is toasted and also sent to the
 * callback's onSuccess. The response object reaches the callback through onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.text.TextUtils;

import com.solrotec.rzgt.bean.DetailLBean;
import com.solrotec.rzgt.bean.EquipManageBean;
import com.solrotec.rzgt.bean.FileManageBean;
import com.solrotec.rzgt.bean.FundsManage;
import com.solrotec.rzgt.bean.GoodsManageBean;
import com.solrotec.rzgt.bean.MaterialManageBean;
import com.solrotec.rzgt.bean.ProgressBean;
import com.solrotec.rzgt.bean.ProjectBean;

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
 * description:项目详情
 */
public class ProjectDetailRequest2 extends BaseRequest implements RequestListener {
    /**
     * Context handed to start; it is kept for as long as this request object lives.
     */
    private Context context;
    /**
     * Receives raw strings through onSuccess and the response object through onLoaded; when it is
     * null, both paths are skipped.
     */
    private ResultListener callback;
    private String projectId;
    private String accountId;

    public ProjectDetailRequest2(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * For a status other than 1, the message is toasted and also passed to parseJson, so the
     * callback's onSuccess gets the error text the same way it gets reply text. Status 1 returns
     * false and does nothing else.
     */
    @Override
    public boolean onResultCheck(int status, String msg) {
        boolean b = true;
        if (status != 1) {
            CommonUtils.showToast(msg, true);
            parseJson(msg);
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Returns null unless the inherited resultCode is 1. Each of the seven arrays is read with
     * optJSONArray, so a missing key leaves that setter uncalled, while an empty array sets an
     * empty list. Every field is copied with optString, which yields an empty string for an absent
     * key.
     */
    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        ProjectBean projectBean = null;
        if (resultCode == 1) {
            // All seven lists are created up front even when the matching array is absent; only
            // the lists whose array exists are stored in the bean.
            List<ProgressBean> progressList = new ArrayList<>();
            List<DetailLBean> detailBeanList = new ArrayList<>();
            List<MaterialManageBean> materailList = new ArrayList<>();
            ArrayList<FileManageBean> fileList = new ArrayList<>();
            List<EquipManageBean> equipManageList = new ArrayList<>();
            List<GoodsManageBean> goodsManageList = new ArrayList<>();
            List<FundsManage> fundsManageList = new ArrayList<>();
            projectBean = new ProjectBean();
            JSONArray progress = json.optJSONArray("progress");
            if (progress != null) {
                for (int i = 0; i < progress.length(); i++) {
                    JSONObject object = progress.optJSONObject(i);
                    ProgressBean bean = new ProgressBean();
                    bean.setCompleted_time(object.optString("completed_time"));
                    bean.setPerformer_name(object.optString("performer_name"));
                    bean.setTask_name(object.optString("task_name"));
                    bean.setTask_result_desc(object.optString("task_result_desc"));
                    progressList.add(bean);
                }
                projectBean.setProgress(progressList);
            }

            // Detail rows with an empty value are dropped. With entries
            // {"name":"Area","value":"120"} and {"name":"Owner","value":""}, only the first is
            // added. A row with no value key also reads as empty and is dropped.
            JSONArray detailList = json.optJSONArray("detailList");
            if (detailList != null) {
                for (int i = 0; i < detailList.length(); i++) {
                    JSONObject object = detailList.optJSONObject(i);
                    DetailLBean bean = new DetailLBean();
                    bean.setName(object.optString("name"));
                    String value = object.optString("value");
                    bean.setValue(value);
                    bean.setKey(object.optString("key"));
                    if (!TextUtils.isEmpty(value)) {
                        detailBeanList.add(bean);
                    }
                }
                projectBean.setDetailList(detailBeanList);
            }
            // Unlike the detail rows, material rows are all kept, including entries whose fields
            // all read as empty strings.
            JSONArray materialManage = json.optJSONArray("materialManage");
            if (materialManage != null) {
                for (int i = 0; i < materialManage.length(); i++) {
                    JSONObject object = materialManage.optJSONObject(i);
                    MaterialManageBean bean = new MaterialManageBean();
                    bean.setDate_to(object.optString("date_to"));
                    bean.setMaterial_category(object.optString("material_category"));
                    bean.setMaterial_model(object.optString("material_model"));
                    bean.setMaterial_no(object.optString("material_no"));
                    bean.setMaterial_num(object.optString("material_num"));
                    bean.setMaterial_name(object.optString("material_name"));
                    bean.setPbs_name(object.optString("pbs_name"));
                    bean.setPrj_name(object.optString("prj_name"));
                    bean.setUnit(object.optString("unit"));
                    materailList.add(bean);
                }
                projectBean.setMaterialManage(materailList);
            }

            // File rows copy both file_url and local_file_url from the reply as plain strings;
            // nothing here checks or fetches either location.
            JSONArray fileManage = json.optJSONArray("fileManage");
            if (fileManage != null) {
                for (int i = 0; i < fileManage.length(); i++) {
                    JSONObject object = fileManage.optJSONObject(i);
                    FileManageBean bean = new FileManageBean();
                    bean.setFile_name(object.optString("file_name"));
                    bean.setFile_size(object.optString("file_size"));
                    bean.setFile_url(object.optString("file_url"));
                    bean.setLocal_file_url(object.optString("local_file_url"));
                    bean.setReal_name(object.optString("real_name"));
                    fileList.add(bean);
                }
                projectBean.setFileManage(fileList);
            }

            // Equipment rows carry the is_innernal key under that same spelling in both the JSON
            // and the setter, so renaming one side alone would lose the value.
            JSONArray equipManage = json.optJSONArray("equipManage");
            if (equipManage != null) {
                for (int i = 0; i < equipManage.length(); i++) {
                    JSONObject object = equipManage.optJSONObject(i);
                    EquipManageBean bean = new EquipManageBean();
                    bean.setDate_to(object.optString("date_to"));
                    bean.setEquip_category(object.optString("equip_category"));
                    bean.setEquip_model(object.optString("equip_model"));
                    bean.setEquip_name(object.optString("equip_name"));
                    bean.setEquip_no(object.optString("equip_no"));
                    bean.setEquip_num(object.optString("equip_num"));
                    bean.setIs_innernal(object.optString("is_innernal"));
                    bean.setPbs_name(object.optString("pbs_name"));
                    bean.setUnit(object.optString("unit"));
                    bean.setPrj_name(object.optString("prj_name"));
                    equipManageList.add(bean);
                }
                projectBean.setEquipManage(equipManageList);
            }
            // Goods rows keep price, tax rate and quantity as strings. No number parsing happens
            // here, so whatever format the server sends is passed on unchanged.
            JSONArray goodsManage = json.optJSONArray("goodsManage");
            if (goodsManage != null) {
                for (int i = 0; i < goodsManage.length(); i++) {
                    JSONObject object = goodsManage.optJSONObject(i);
                    GoodsManageBean bean = new GoodsManageBean();
                    bean.setCategory_name(object.optString("category_name"));
                    bean.setUnit(object.optString("unit"));
                    bean.setPbs_name(object.optString("pbs_name"));
                    bean.setCurrency_price(object.optString("currency_price"));
                    bean.setCurrency_type(object.optString("currency_type"));
                    bean.setGoods_name(object.optString("goods_name"));
                    bean.setGoods_no(object.optString("goods_no"));
                    bean.setItem_name(object.optString("item_name"));
                    bean.setManufacturer(object.optString("manufacturer"));
                    bean.setPx(object.optString("px"));
                    bean.setQuantity(object.optString("quantity"));
                    bean.setSpec_type(object.optString("spec_type"));
                    bean.setTaxrate(object.optString("taxrate"));
                    goodsManageList.add(bean);
                }
                projectBean.setGoodsManage(goodsManageList);
            }
            // Funds rows keep the settlement amount and ratio as strings, the same as the other
            // sections.
            JSONArray fundsManage = json.optJSONArray("fundsManage");
            if (fundsManage != null) {
                for (int i = 0; i < fundsManage.length(); i++) {
                    JSONObject object = fundsManage.optJSONObject(i);
                    FundsManage fundsBean = new FundsManage();
                    fundsBean.setFund_pro_px(object.optString("fund_pro_px"));
                    fundsBean.setPayment_method(object.optString("payment_method"));
                    fundsBean.setPayment_terms(object.optString("payment_terms"));
                    fundsBean.setSettlement_amount(object.optString("settlement_amount"));
                    fundsBean.setSettlement_ratio(object.optString("settlement_ratio"));
                    fundsManageList.add(fundsBean);
                }
                projectBean.setFundsManage(fundsManageList);
            }

        }
        return projectBean;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Called with raw reply text and, from onResultCheck, with an error message. Either way it
     * hands the string to the callback's onSuccess and returns false.
     */
    @Override
    public boolean parseJson(String json) {
        if (null != callback) {
            callback.onSuccess(json);
        }
        return false;
    }

    /**
     * Parameters are read from the fields at call time, so setAccountId and setProjectId must run
     * before this; an unset field goes into the map as null.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "projectDetail";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("projectId", projectId);
        CommonUtils.log("链接地址：" + url + params.toString());
        start(context, this, url, params);
    }

    /**
     * Passes the response object given to this listener on to the callback's onLoaded, or does
     * nothing when no callback was given.
     */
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
