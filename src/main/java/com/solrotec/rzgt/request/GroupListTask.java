/*
 * Fetches the current user's groups and turns them into GroupBean objects, each with its member
 * list. runRequest sends the account id saved under the "userId" preference to the base URL plus
 * "grouplist" through BaseRequest.start, with this object as the callback. onResultCheck handles
 * non-success codes, and parseResponse builds the groups. onSuccess passes a parsed result to the
 * ResultListener's onLoaded, while parseJson passes raw text to its onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.util.Log;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.GroupBean;
import com.solrotec.rzgt.bean.ListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * 群组列表
 */
public class GroupListTask extends BaseRequest implements RequestListener{

    private String accountId;
    private Context context;
    private ResultListener listener;
    public GroupListTask(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    public boolean onResultCheck(int resultCode, String resultMsg) {
        // Any code other than 1 is shown to the user as a toast with its message and returns true;
        // code 1 returns false.
        if (resultCode != 1) {
            CommonUtils.showToast(resultMsg, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + response.toString());
        // Stays null when the inherited resultCode is not 1, so callers get null rather than an
        // empty list in that case. With code 1 but no "data" array, the result is an empty list.
        ArrayList<GroupBean> listData = null;
        if(resultCode == 1){
            listData =new ArrayList<GroupBean>();

            JSONArray ja=response.optJSONArray("data");
            if(ja!=null){
                for (int i=0 ;i<ja.length(); i++){
                    JSONObject o = ja.optJSONObject(i);
                    GroupBean data1 = new GroupBean();
                    // optString returns "" for a missing key, so absent group fields become empty
                    // strings, not null.
                    data1.setGroupType(o.optString("groupType"));
                    data1.setGroupId(o.optString("groupId"));
                    data1.setIsOwner(o.optString("isOwner"));
                    data1.setGroupName(o.optString("groupName"));
                    data1.setEmGroupId(o.optString("emGroupId"));
                    data1.setOwnerId(o.optString("ownerId"));

                    JSONArray jsonArray = o.optJSONArray("dataList");
                    ArrayList<ListData> dataList = new ArrayList<ListData>();
                    // Because the null check is part of the loop condition, a group without
                    // "dataList" still gets an empty member list. Unlike the opt calls,
                    // getJSONObject throws JSONException for a non-object entry, and that ends the
                    // whole parse.
                    for (int j=0 ;jsonArray!=null && j<jsonArray.length(); j++){
                        JSONObject object = jsonArray.getJSONObject(j);
                        ListData data=new ListData();
                        data.setAccountId(object.optString("accountId"));
                        data.setDeptName(object.optString("deptName"));
                        data.setPhoneNum(object.optString("phoneNum"));
                        data.setEmUserId(object.optString("emUserId"));
                        data.setEmail(object.optString("email"));
                        data.setJob(object.optString("job"));
                        data.setUserName(object.optString("userName"));
                        data.setContactTel(object.optString("contactTel"));
                        data.setHeadUrl(object.optString("headUrl"));
                        data.setDeptName2(object.optString("deptName2"));
                        dataList.add(data);
                    }
                    data1.setList(dataList);
                    listData.add(data1);
                }
                Log.i("aaa","list"+listData.toString());
            }
        }

        return listData;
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

    public void runRequest(){
        String Url = CommonUtils.getBaseUrl() + "grouplist";
        Map<String,String> params = new HashMap<>();
        // The id comes from the "userId" preference that LoginTask writes after a successful
        // login, so this request depends on that login having happened first.
        params.put("accountId", ToolsPreferences.getPreferences("userId"));
        CommonUtils.log("链接地址：" + Url+params);
        start(context,GroupListTask.this,Url,params );
    }
    public void setAccountId(String str) {
        accountId=str;
    }

}
