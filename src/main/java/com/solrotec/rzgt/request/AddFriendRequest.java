/*
 * Sends an add-friend call to the "addfriend" endpoint under the base URL and passes the results
 * to a ResultListener. The caller sets accountId, type and friendId, then calls runRequest, which
 * builds the parameter map from those fields and hands it to the inherited start with this object
 * as listener. A status other than 1 is shown as a toast. Raw reply text goes to the callback's
 * onSuccess through parseJson, and the response object goes to its onLoaded through onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * description:添加了联系人
 */
public class AddFriendRequest extends BaseRequest implements RequestListener {
    /**
     * Context handed to start when the request runs; it is held for as long as this request object
     * lives.
     */
    private Context context;
    private ResultListener callback;
    private String accountId, type, friendId;

    public AddFriendRequest(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns true and toasts msg for any status other than 1; status 1 returns false with no
     * toast.
     */
    @Override
    public boolean onResultCheck(int status, String msg) {
        boolean b = true;
        if (status != 1) {
            CommonUtils.showToast(msg, true);
        } else {
            b = false;
        }
        return b;
    }


    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        Object datas = null;
        if (resultCode == 1) {

        }
        return datas;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * Forwards the raw reply text to the callback's onSuccess, or does nothing when no callback
     * was given; the return value is always false.
     */
    @Override
    public boolean parseJson(String json) {
        if (null != callback) {
            callback.onSuccess(json);
        }
        return false;
    }

    /**
     * The fields are read here, so setters called after this do not change the map that was sent;
     * unset fields go into the map as null values.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "addfriend";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("friendId", friendId);
        params.put("type", type);
        CommonUtils.log("链接地址：" + url);
        start(context, this, url, params);
    }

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
