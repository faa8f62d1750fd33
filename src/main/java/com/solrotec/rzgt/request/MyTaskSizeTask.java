/*
 * Fetches per-category task counts from "myTaskSize" and packs them into a MyTaskSizeBean. The
 * constructor clears the inherited showDialog flag, and onResultCheck shows no toast, so a failure
 * only shows up as the true return value. accountId and the optional requestParam come from
 * setters called before runRequest. parseJson passes data to the listener's onSuccess, and
 * onSuccess passes objects to its onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.text.TextUtils;

import com.solrotec.rzgt.bean.MyTaskSizeBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class MyTaskSizeTask extends BaseRequest implements RequestListener {
    private Context context6;
    private ResultListener listener6;
    private String accountId;
    private String requestParam;

    public MyTaskSizeTask(Context context, ResultListener listener6) {
        this.context6 = context;
        this.listener6 = listener6;
        // Set once in the constructor, so the flag stays off for every runRequest on this
        // instance.
        this.showDialog = false;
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
     * A failure code only returns true. Unlike the tasks that show a toast, no message is shown to
     * the user here.
     */
    @Override
    public boolean onResultCheck(int resultCode, String message) {
        boolean error = true;
        switch (resultCode) {
            case 1:
                error = false;
                break;

            default:
                break;
        }
        return error;
    }

    @Override
    public boolean parseJson(String data) {
        if (listener6 != null) {
            listener6.onSuccess(data);
        }
        return false;
    }

    public void runRequest() {
        String strUrl = CommonUtils.getBaseUrl() + "myTaskSize";

        Map<String, String> param = new HashMap<>();
        param.put("accountId", accountId);
        // requestParam is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(requestParam)) {
            param.put("requestParam", requestParam);
        }
        CommonUtils.log("链接地址：" + strUrl + param.toString());

        start(context6, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener6 != null) {
            listener6.onLoaded(object);
        }
    }

    @Override
    public Object parseResponse(JSONObject rspObj) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + rspObj.toString());
        switch (resultCode) {
            case 1:
                // A missing count key defaults to 0. For example, a reply with only "oaTask":4
                // gives 4 for OA and 0 for projTask, bidTask and erpTask. mailTask is read as a
                // string and defaults to "".
                int projTask = rspObj.optInt("projTask", 0);
                int bidTask = rspObj.optInt("bidTask", 0);
                int oaTask = rspObj.optInt("oaTask", 0);
                int erpTask = rspObj.optInt("erpTask", 0);
                String mailTask = rspObj.optString("mailTask", "");

                MyTaskSizeBean bean = new MyTaskSizeBean();
                bean.setBidTask(bidTask);
                bean.setProjTask(projTask);
                bean.setOaTask(oaTask);
                bean.setMailTask(mailTask);
                bean.setErpTask(erpTask);

                return bean;

            // Any code other than 1 returns null.
            default:
                break;
        }

        return null;
    }


    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
