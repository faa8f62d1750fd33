/*
 * Fetches the stored user's departments from the "mydeptlist" endpoint and turns the "data" array
 * into DeptBean objects. runRequest reads the "userId" preference as the accountId, so this task
 * has no setters to call first. On failure onResultCheck shows the message as a toast and also
 * passes it to parseJson, which hands it to the listener's onSuccess. Objects given to onSuccess
 * go to the listener's onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.DeptBean;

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

public class MyDeptListTask extends BaseRequest implements RequestListener {
    private Context context7;
    private ResultListener listener7;

    public MyDeptListTask(Context context, ResultListener listener7) {
        this.context7 = context;
        this.listener7 = listener7;
    }


    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long total, long current) {

    }

    @Override
    public void onResult(Object object) {
    }

    /**
     * Returns true for any code other than 1. In that case the listener's onSuccess receives the
     * error message string, not a response body.
     */
    @Override
    public boolean onResultCheck(int resultCode, String message) {
        boolean error = true;
        switch (resultCode) {
            case 1:
                error = false;
                break;
            default:
                CommonUtils.showToast(message, true);
                parseJson(message);
                break;
        }
        return error;
    }

    @Override
    public boolean parseJson(String data) {
        if (listener7 != null) {
            listener7.onSuccess(data);
        }
        return false;
    }

    public void runRequest() {
        String strUrl = CommonUtils.getBaseUrl() + "mydeptlist";
        Map<String, String> param = new HashMap<>();
        param.put("accountId",  ToolsPreferences.getPreferences("userId"));
        CommonUtils.log("链接地址：" + strUrl +param);

        start(context7, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener7 != null) {
            listener7.onLoaded(object);
        }
    }

    /**
     * On code 1 this returns a list, which may be empty; on any other code it returns null.
     */
    @Override
    public Object parseResponse(JSONObject rspObj) throws JSONException {
        List<DeptBean> list = new ArrayList<>();
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + rspObj.toString());
        switch (resultCode) {
            case 1:
                JSONArray deptArray = rspObj.optJSONArray("data");
                // A missing "data" array gives an empty list rather than null.
                if (deptArray != null) {
                    for (int i = 0; i < deptArray.length(); i++) {
                        JSONObject deptObj = deptArray.optJSONObject(i);
                        DeptBean bean = DeptBean.createFromJSONObject(deptObj);
                        // Entries for which createFromJSONObject gives null are skipped, so the
                        // list can be shorter than the array. For example, 3 entries with 1 null
                        // result give 2 beans.
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                }
                return list;
            default:
                break;
        }
        return null;
    }
}
