/*
 * Fetches an ERP identifier for one account from the backend. The caller sets the account id and
 * then calls runRequest, which posts it to the base URL plus "getErpId" through the inherited
 * start method. The raw response text goes to the listener's onSuccess from parseJson. The "data"
 * string that parseResponse extracts reaches the listener's onLoaded through onSuccess.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class ErpIdRequest extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener callback;
    private String accountId;
    private boolean showErrors;

    public ErpIdRequest(Context context, ResultListener callback, boolean showErrors) {
        this.context = context;
        this.callback = callback;
        this.showErrors = showErrors;
    }

    @Override
    public void onResult(Object object) {

    }

    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long l, long l1) {

    }

    /**
     * A toast appears only when showErrors is on and the message is present and not "success". The
     * method returns false for every code, so the code itself is never examined.
     */
    @Override
    public boolean onResultCheck(int code, String message) {
        if (message != null && showErrors && !message.equals("success")) {
            CommonUtils.showToast(message, true);
        }
        return false;
    }

    @Override
    public boolean parseJson(String s) {
        callback.onSuccess(s);
        return false;
    }

    /**
     * Call setAccountId first; otherwise the accountId parameter goes out as null.
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "getErpId";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        CommonUtils.log("ERP链接地址：" + url);
        start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object o) {
        callback.onLoaded(o);
    }

    @Override
    public Object parseResponse(JSONObject object) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + object.toString());
        return object.optString("data");
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
