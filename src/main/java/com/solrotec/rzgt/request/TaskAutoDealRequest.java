/*
 * Asks the oaTaskAutoDeal endpoint to process a task automatically and reports the server's result
 * string to a ResultListener. The caller sets taskId and desc, then runRequest posts them with the
 * userId preference as accountId. For code 1 parseResponse returns the result field, or an empty
 * string when it is absent, and for any other code it returns null. onSuccess forwards that value
 * to onLoaded.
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

public class TaskAutoDealRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    private String taskId;
    private String desc;

    /**
     * showDialog and autoRetry are both left at their inherited values for this request.
     */
    public TaskAutoDealRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object parseResponse(JSONObject jo) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        if (resultCode == 1) {
            return jo.optString("result");
        }
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        if (listener != null)
            listener.onSuccess(json);
        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl()+"oaTaskAutoDeal";
        Map<String, String> params=new HashMap<>();
        params.put("accountId",ToolsPreferences.getPreferences("userId"));
        params.put("unid",taskId);
        params.put("desc",desc);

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

    /**
     * A non-1 code shows msg as a toast and returns true; code 1 returns false without notifying
     * the listener.
     */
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
     * setTaskId is the only setter for taskId, which is sent as "unid".
     */
    public void setTaskId(String taskId){
        this.taskId = taskId;
    }

    public void setDesc(String desc){
        this.desc = desc;
    }

}
