/*
 * Renames a group on the server through the "modifygroupname" endpoint and reports back to a
 * ResultListener. The account id is read from the stored "userId" preference when the request is
 * sent. groupId and groupName must be set through the setters before runRequest. parseJson passes
 * raw data to the listener's onSuccess, and onSuccess passes objects to its onLoaded.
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

/**
 * desc：修改群组名称
 */
public class ModifyGroupNameTask extends BaseRequest implements RequestListener {
    private Context context3;
    private ResultListener listener3;
    private String groupId;
    private String groupName;


    public ModifyGroupNameTask(Context context, ResultListener listener3) {
        this.context3 = context;
        this.listener3 = listener3;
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
     * Only code 1 is success and returns false; any other code shows the message as a toast and
     * returns true.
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
        if (listener3 != null) {
            listener3.onSuccess(data);
        }
        return false;
    }

    /**
     * The account id is read from preferences on every call, so a change of stored user takes
     * effect on the next request.
     */
    public void runRequest() {
        Map<String, String> param = new HashMap<>();
        param.put("accountId", ToolsPreferences.getPreferences("userId"));
        param.put("groupId", groupId);
        param.put("groupName", groupName);

        String strUrl = CommonUtils.getBaseUrl() + "modifygroupname";
        // Logs the URL together with the parameter map before the inherited start is called.
        CommonUtils.log("链接地址：" + strUrl + param);
        start(context3, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener3 != null) {
            listener3.onLoaded(object);
        }
    }

    /**
     * Returns null for every result code; the response is only logged.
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


    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
