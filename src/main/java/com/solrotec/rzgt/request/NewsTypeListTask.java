/*
 * Fetches the news type list from "newsTypeList", caches the whole reply in preferences, and
 * returns it as a string. On code 1 the reply text is stored under "app_newstype", and the current
 * date from CommonUtils.getCurrentDate is stored under "update_time_type". accountId must be set
 * before runRequest. Raw data and returned values reach the listener through parseJson and
 * onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.hyphenate.easeui.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class NewsTypeListTask extends BaseRequest implements RequestListener {
    private Context context10;
    private ResultListener listener10;
    private String accountId;

    public NewsTypeListTask(Context context, ResultListener listener10) {
        this.context10 = context;
        this.listener10 = listener10;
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
     * Only code 1 is success. Any other code shows the message as a toast and returns true.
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
                break;
        }

        return error;
    }

    @Override
    public boolean parseJson(String data) {
        if (listener10 != null) {
            listener10.onSuccess(data);
        }
        return false;
    }

    public void runRequest() {
        String strUrl = CommonUtils.getBaseUrl() + "newsTypeList";
        Map<String, String> param = new HashMap<>();
        param.put("accountId", accountId);
        CommonUtils.log("链接地址：" + strUrl);

        start(context10, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener10 != null) {
            listener10.onLoaded(object);
        }
    }


    /**
     * Returns the full response JSON text on code 1 and null otherwise. The cache keys are written
     * only in the success case.
     */
    @Override
    public Object parseResponse(JSONObject rspObj) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + rspObj.toString());
        String data = null;
        switch (resultCode) {
            case 1:
                // The date is taken and both preferences are written in the same branch, so the
                // stored time and the cached text are updated together.
                String updateTime = CommonUtils.getCurrentDate();
                data = rspObj.toString();
                ToolsPreferences.setPreferences("update_time_type", updateTime);
                ToolsPreferences.setPreferences("app_newstype", rspObj.toString());
                break;

            default:
                break;
        }

        return data;
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

}
