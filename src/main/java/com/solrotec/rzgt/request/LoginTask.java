/*
 * Logs a user in and stores the returned session details. Callers set the login number and
 * password, then call handleResult, which builds the parameters and starts the request to the base
 * URL plus "login" with this object as the callback. parseResponse wipes stored data when
 * errorCode is "100". On result code 1 it saves nine user values to preferences and returns a
 * UserList.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.UserList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CacheConfig;
import yjlc.utils.CommonUtils;
import yjlc.utils.FileUtils;

/**登录
 */
public class LoginTask extends BaseRequest implements RequestListener{

    private Context context;
    private ResultListener listener;
    private String loginNo;
    private String password;

    public LoginTask(Context context,ResultListener listener) {
        this.context = context;
        this.listener = listener;
        // Sets the inherited showDialog flag to false for the requests this task starts.
        showDialog=false;
    }

    @Override
    public boolean onResultCheck(int resultCode, String resultMsg) {
        if (resultCode != 1) {
            // Here the plain message text, not JSON, reaches the listener's onSuccess through
            // parseJson.
            parseJson(resultMsg);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        // credentials are kept out of the log
        JSONObject logged = new JSONObject(response.toString());
        // The copy is built from the response text, so removing keys from it leaves response
        // intact for the reads below.
        logged.remove("emUserPwd");
        logged.remove("session");
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + logged.toString());
        UserList userList = null;
        String errorCode=response.optString("errorCode");
        if (errorCode!=null){
            // Code "100" wipes all saved preferences and the cache directory; any failure is
            // printed and swallowed so parsing goes on. This runs before the success branch, so
            // the values written there are kept even when both apply.
            if ("100".equals(errorCode)){
                try{
                    ToolsPreferences.removeByKey();
                    FileUtils.clearCache(context, "/yjlc_shrz/cache/", CacheConfig.CACHE_NAME);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        if(resultCode == 1){

            String userName=response.optString("userName");
            String accountId=response.optString("accountId");
            String headurl=response.optString("headUrl");
            String emUserPwd=response.optString("emUserPwd");
            String emUserId=response.optString("emUserId");
            String email=response.optString("email");
            String session=response.optString("session");
            String OaUserId=response.optString("OaUserId");
            String deptId=response.optString("deptId");
            // A missing "result" key gives false. Other missing keys give "" from optString, and
            // those empty strings are still written to preferences.
            boolean result=response.optBoolean("result",false);
            Log.i("sdd","dd"+email);
            ToolsPreferences.setPreferences("emUserId",emUserId);
            ToolsPreferences.setPreferences("session",session);
            ToolsPreferences.setPreferences("user_email",email);
            ToolsPreferences.setPreferences("emUserPsd",emUserPwd);
            ToolsPreferences.setPreferences("userId",accountId);
            ToolsPreferences.setPreferences("user_name",userName);
            ToolsPreferences.setPreferences("headurl",headurl);
            ToolsPreferences.setPreferences("OaUserId",OaUserId);
            ToolsPreferences.setPreferences("deptId",deptId);

            // Only the result flag and the two messaging credentials go into the returned
            // UserList, which stays null when the result code is not 1.
            userList=new UserList();
            userList.setResult(result);
            userList.setEmUserId(emUserId);
            userList.setEmUserPwd(emUserPwd);


        }


        return userList;
    }

    @Override
    public void onResult(Object obj) {

    }

    @Override
    public boolean parseJson(String json){
        if (listener!=null){
            listener.onSuccess(json);
        }
        return false;
    }

    @Override
    public void onSuccess(Object obj) {
        if (listener!=null){
            listener.onLoaded(obj);
        }
    }

    @Override
    public void onProgress(long total, long progress) {

    }

    @Override
    public void execute() {

    }




    public Map<String, String> runRequest() {
        Map<String, String> params=new HashMap<String, String>();
        // Any exception while the map is being filled is printed and swallowed, so the map keeps
        // only the entries put in before it. For example, if getImei throws, only loginNo,
        // password and terminal are sent.
        try{
            params.put("loginNo",loginNo);
            params.put("password",password);
            params.put("terminal",Build.MODEL);
            params.put("imei", CommonUtils.getImei());
            params.put("imsi",CommonUtils.getImsi());
        }catch (Exception e){
            e.printStackTrace();
        }
        // the password is kept out of the log
        Map<String, String> logged=new HashMap<String, String>(params);
        logged.remove("password");
        CommonUtils.log("request:" + logged.toString());
        return params;
    }
    public void setPassword(String password){
       this.password=password;
    }

    public void setLoginNo(String loginNo) {
        this.loginNo=loginNo;
    }

    /**
     * setLoginNo and setPassword must run first, or both values go into the map as null; this
     * method builds the parameters and starts the request in one step.
     */
    public void handleResult(){
        String url= CommonUtils.getBaseUrl()+"login";
        CommonUtils.log("登录链接地址：" + url);
        Map<String, String> params=runRequest();
        start(context,this,url,params);
    }


}
