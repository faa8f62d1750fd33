/*
 * Fetches a list of meeting entries, as strings, for one account. runRequest sends the id set
 * through setAccountId to the base URL plus "meetinglist". parseResponse flattens the "data" array
 * into strings, and onSuccess passes the result to the listener's onLoaded. For a result code
 * other than 1, onResultCheck passes the message to the listener's onSuccess and also shows it as
 * a toast.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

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
 * 会议列表
 */
public class MeetingListTask extends BaseRequest implements RequestListener{
    private String accountId;
    private Context context;
    private ResultListener listener;
    public MeetingListTask(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    public boolean onResultCheck(int resultCode, String resultMsg) {
        if (resultCode != 1) {
            parseJson(resultMsg);
            CommonUtils.showToast(resultMsg, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + response.toString());
        ArrayList<String> listData =new ArrayList<>();
        if(resultCode == 1){
            JSONArray array=response.optJSONArray("data");
            if(array!=null){
                for (int i=0 ;i<array.length(); i++){
                    // String.valueOf converts each element whatever its type: 5 becomes "5", an
                    // object becomes its JSON text, and a JSON null becomes "null".
                    listData.add(String.valueOf(array.get(i)));
                }
            }
        }else {
            // A result code other than 1 returns null, while code 1 with no "data" array returns
            // an empty list.
            return null;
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
        String Url=CommonUtils.getBaseUrl()+"meetinglist";
        Map<String,String> params = new HashMap<>();
        // accountId stays null unless setAccountId ran first; unlike GroupListTask, this request
        // does not read the "userId" preference.
        params.put("accountId", accountId);
        CommonUtils.log("链接地址：" + Url);
        start(context,MeetingListTask.this,Url,params );
    }
    public void setAccountId(String str) {
        accountId=str;
    }
}
