/*
 * Sends an app operation for one account and app to the "appOperate" endpoint and passes the
 * outcome to a ResultListener. Callers set accountId, appId and operateType through the setters
 * before runRequest, because runRequest reads those fields when it builds the parameter map; a
 * field never set goes into the map as null. Raw data given to parseJson goes to the listener's
 * onSuccess, and objects given to onSuccess go to its onLoaded. parseResponse logs the reply but
 * builds no object from it.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class AppOperateTask extends BaseRequest implements RequestListener {
    /**
     * Kept so runRequest can pass it to the inherited start.
     */
    private Context context2;
    private ResultListener listener2;
    private String accountId;
    private String appId;
    private String operateType;

    public AppOperateTask(Context context, ResultListener listener2) {
        this.context2 = context;
        this.listener2 = listener2;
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
     * Returns true to flag an error. Only code 1 counts as success; any other code shows the
     * server message as a toast.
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
        if (listener2 != null) {
            listener2.onSuccess(data);
        }
        return false;
    }

    /**
     * Builds the form parameters, including a fixed "appversion" of "1.0", then starts the request
     * with this object as the RequestListener.
     */
    public void runRequest() {
        String strUrl = CommonUtils.getBaseUrl() + "appOperate";
        Map<String, String> param = new HashMap<>();
        param.put("accountId", accountId);
        param.put("appId", appId);
        param.put("appversion", "1.0");
        param.put("operateType", operateType);
        Log.i("intint","operateType"+operateType);

        CommonUtils.log("链接地址：" + strUrl);
        start(context2, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener2 != null) {
            listener2.onLoaded(object);
        }
    }

    /**
     * Both switch branches do nothing, so the result is null for every code; the reply only shows
     * up in the log.
     */
    @Override
    public Object parseResponse(JSONObject rspObj) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + rspObj.toString());
        switch (resultCode) {
            case 1:
                break;

            default:
                break;
        }

        return null;
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
