/*
 * Requests a page of the user's tasks from "myTaskList" and uses Gson to turn the reply into
 * WaitModel data. accountId, start and docNum go into the map as set, or as null if never set.
 * requestParam is added only when it is non-empty. On failure onResultCheck passes the message to
 * parseJson, so the listener's onSuccess receives it before the toast is shown. Parsed results
 * reach the listener through onSuccess and onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrotec.rzgt.rzgt.app.Activity.erp.WaitModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class MyTaskListTask extends BaseRequest implements RequestListener {
    private Context context5;
    private ResultListener listener5;
    private String accountId;
    private String start;
    private String docNum;
    private String requestParam;

    public MyTaskListTask(Context context, ResultListener listener5) {
        this.context5 = context;
        this.listener5 = listener5;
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
     * Code 1 returns false. Any other code first sends the message to the listener's onSuccess,
     * then shows it as a toast, and returns true.
     */
    @Override
    public boolean onResultCheck(int resultCode, String message) {
        boolean error = true;
        switch (resultCode) {
            case 1:
                error = false;
                break;
            default:
                parseJson(message);
                CommonUtils.showToast(message, true);
                break;
        }
        return error;
    }

    @Override
    public boolean parseJson(String data) {
        if (listener5 != null) {
            listener5.onSuccess(data);
        }
        return false;
    }

    public void runRequest() {

        String strUrl = CommonUtils.getBaseUrl() + "myTaskList";
        Map<String, String> param = new HashMap<>();
        param.put("accountId", accountId);
        param.put("start", start);
        param.put("docnum", docNum);
        // TextUtils.isEmpty treats null and "" the same, so an empty filter leaves the key out
        // entirely.
        if (!TextUtils.isEmpty(requestParam)) {
            param.put("requestParam", requestParam);
        }

        CommonUtils.log("链接地址：" + strUrl + param);
        start(context5, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener5 != null) {
            listener5.onLoaded(object);
        }
    }

    /**
     * Gson always receives the whole response object, not only its "data" part.
     */
    @Override
    public Object parseResponse(JSONObject rspObj) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + rspObj.toString());
        WaitModel.ArrayModel dataModel;
        switch (resultCode) {
            case 1:
                // data may come as an object or as an array
                try {
                    // If Gson throws on WaitModel, the same JSON text is parsed again as
                    // WaitModel.ArrayModel. An exception from that second parse is not caught and
                    // leaves this method.
                    WaitModel waitModel = new Gson().fromJson(rspObj.toString(), WaitModel.class);
                    return waitModel.data;
                } catch (Exception e) {
                    e.printStackTrace();
                    dataModel = new Gson().fromJson(rspObj.toString(), WaitModel.ArrayModel.class);
                    return dataModel.data;
                }

            // Any code other than 1 gives null.
            default:
                break;
        }

        return null;
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

}
