/*
 * Fetches the handler settings for a chosen workflow line of a document and returns them as a
 * DealpeoBean. The caller sets unid and lineId, then runRequest posts them with the userId
 * preference as accountId to the oaTaskDealUser endpoint. parseResponse copies the flag strings
 * from the data object and turns the defaultuser and scoperuser id arrays into pre-selected
 * IsSeclectedPerSon lists. onSuccess then delivers the bean to the listener's onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.DealpeoBean;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;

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

public class TaskDealUserRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    /**
     * Both values are passed through unchanged; one left unset is sent as null.
     */
    private String unid;
    private String lineId;

    public TaskDealUserRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns null for any code other than 1. For code 1 each tmp field is read with optString, so
     * a missing key becomes an empty string.
     */
    @Override
    public Object parseResponse(JSONObject jo) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        DealpeoBean dealpeoBean=new DealpeoBean();
        if (resultCode == 1) {
            JSONObject jsonObject=jo.optJSONObject("data");
            dealpeoBean.setTmpIsSingle(jsonObject.optString("tmpIsSingle"));
            dealpeoBean.setTmpSms(jsonObject.optString("tmpSms"));
            dealpeoBean.setTmpYoujian(jsonObject.optString("tmpYoujian"));
            dealpeoBean.setTmpzdqd(jsonObject.optString("tmpzdqd"));
            dealpeoBean.setTmpIDXNew(jsonObject.optString("tmpIDXNew"));
            dealpeoBean.setTmpRule(jsonObject.optString("tmpRule"));
            dealpeoBean.setTmpEditable(jsonObject.optString("tmpEditable"));
            JSONArray jsonArray=jsonObject.optJSONArray("defaultuser");
            // The list is built and set only for a non-empty array. Entries with an empty id are
            // skipped, so an array like ["a", ""] yields one person, a, marked selected. A missing
            // or empty array leaves defaultuser unset on the bean.
            if (jsonArray != null&&jsonArray.length()>0) {
                List<IsSeclectedPerSon> defaultusers=new ArrayList<>();
                for (int i = 0; i < jsonArray.length() ; i++) {
                    IsSeclectedPerSon isSeclectedPerSon=new IsSeclectedPerSon();
                    isSeclectedPerSon.setPersonId(jsonArray.optString(i));
                    isSeclectedPerSon.setSelected(true);
                    if (!TextUtils.isEmpty(isSeclectedPerSon.getPersonId())) {
                        defaultusers.add(isSeclectedPerSon);
                    }
                }
                dealpeoBean.setDefaultuser(defaultusers);
            }
            // Follows the same rules as defaultuser: only non-empty ids are kept, each is marked
            // selected, and the setter is skipped when the array is absent or empty.
            JSONArray scoperuser=jsonObject.optJSONArray("scoperuser");
            if (scoperuser != null&&scoperuser.length()>0) {
                List<IsSeclectedPerSon> scoperusers=new ArrayList<>();
                for (int i = 0; i < scoperuser.length() ; i++) {
                    IsSeclectedPerSon isSeclectedPerSon=new IsSeclectedPerSon();
                    isSeclectedPerSon.setPersonId(scoperuser.optString(i));
                    isSeclectedPerSon.setSelected(true);
                    if (!TextUtils.isEmpty(isSeclectedPerSon.getPersonId())) {
                        scoperusers.add(isSeclectedPerSon);
                    }
                }
                dealpeoBean.setScoperuser(scoperusers);
            }
            // defaultzhihuiren is read after both lists and stored as a plain string.
            dealpeoBean.setDefaultzhihuiren(jsonObject.optString("defaultzhihuiren"));
        }else {
            dealpeoBean = null;
        }
        return dealpeoBean;
    }

    @Override
    public boolean parseJson(String json) {
        if (listener != null)
            listener.onSuccess(json);
        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl()+"oaTaskDealUser";
        Map<String, String> params=new HashMap<>();
        params.put("accountId", ToolsPreferences.getPreferences("userId"));
        params.put("unid",unid);
        // lineId is sent under the lowercase key lineid.
        params.put("lineid",lineId);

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
     * setUnid is the only setter for unid.
     */
    public void setUnid(String unid){
        this.unid = unid;
    }

    public void setLineId(String lineId){
        this.lineId = lineId;
    }

}
