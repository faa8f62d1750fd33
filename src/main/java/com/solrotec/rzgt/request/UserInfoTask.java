/*
 * Fetches a user's profile from "userinfo" and fills an InforDetaiBean from the reply. Both
 * accountId and selfAccountId must be set before runRequest, because parseResponse calls equals on
 * accountId. When the two ids match, the department name from the reply is also cached in
 * preferences under "user_deptname". Raw data and built beans reach the listener through parseJson
 * and onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.InforDetaiBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class UserInfoTask extends BaseRequest implements RequestListener {
    private Context context4;
    private ResultListener listener4;
    private String accountId;
    private String selfAccountId;

    public UserInfoTask(Context context, ResultListener listener4) {
        this.context4 = context;
        this.listener4 = listener4;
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
        if (listener4 != null) {
            listener4.onSuccess(data);
        }
        return false;
    }

    public void runRequest() {
        String strUrl = CommonUtils.getBaseUrl() + "userinfo";
        Map<String, String> param = new HashMap<>();
        param.put("accountId", accountId);
        param.put("selfAccountId", selfAccountId);

        CommonUtils.log("链接地址：" + strUrl);
        start(context4, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener4 != null) {
            listener4.onLoaded(object);
        }
    }

    /**
     * Returns the filled bean on code 1 and null for any other code.
     */
    @Override
    public Object parseResponse(JSONObject rspObj) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + rspObj.toString());
        switch (resultCode) {
            case 1:
                String email = rspObj.optString("email");
                String phoneNo = rspObj.optString("phoneNo");
                // JSON keys map to bean fields through differently named locals: "deptName" goes
                // to deptName, "deptName2" to deptName2, "job" to job, "telephone" to telephone,
                // and "headUrl" to headUrl.
                String postAdress = rspObj.optString("deptName");
                String jobname = rspObj.optString("job");
                String deptname = rspObj.optString("deptName2");
                String mobile = rspObj.optString("telephone");
                String userName = rspObj.optString("userName");
                String photos = rspObj.optString("headUrl");
                String emUserId=rspObj.optString("emUserId");
                // optBoolean gives false when "ifFriend" is missing.
                boolean ifFriend=rspObj.optBoolean("ifFriend");
                // Writes the preference only when the two ids are equal. For example, accountId
                // "42" with selfAccountId "42" stores the reply's deptName, while "42" with "7"
                // leaves the preference unchanged.
                if (accountId.equals(selfAccountId)) {
                    ToolsPreferences.setPreferences("user_deptname",postAdress);
                }

                InforDetaiBean bean = new InforDetaiBean();
                bean .setEmUserId(emUserId);
                bean .setUserName(userName);
                bean .setDeptName(postAdress);
                bean .setPhoneNo(phoneNo);
                bean .setHeadUrl(photos);
                bean .setEmail(email);
                bean .setDeptName2(deptname);
                bean .setJob(jobname);
                bean.setTelephone(mobile);
                bean.setIfFriend(ifFriend);


                return bean;

            default:
                break;
        }

        return null;
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setSelfAccountId(String selfAccountId) {
        this.selfAccountId = selfAccountId;
    }

}
