/*
 * Queries the "deptMeetinglist" endpoint for one account and returns its "data" array as a list of
 * strings. runRequest sends only accountId and passes this object to start as listener, and
 * parseResponse converts the array. The callback receives raw failure text through onSuccess, and
 * any data given to onSuccess here goes to its onLoaded.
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

public class DeptMeetingListRequest extends BaseRequest implements RequestListener{
	
	private Context context59;
	private ResultListener callback;
	private String accountId;

	public DeptMeetingListRequest(Context context,ResultListener callback){
		this.context59 = context;
		this.callback = callback;
	}

	@Override
	public void execute() {
	}

	@Override
	public void onResult(Object result) {
	}

	@Override
	public void onProgress(long totalSize, long current) {
	}

	@Override
	public Object parseResponse(JSONObject result) throws JSONException {
		CommonUtils.log(getClass().getSimpleName() + "返回参数：" + result.toString());
		ArrayList<String> json = new ArrayList<>();
		if (resultCode == 1) {
			JSONArray jsonarray = result.optJSONArray("data");
			if(jsonarray != null){
				for(int i = 0;i < jsonarray.length(); i++){
					json.add(String.valueOf(jsonarray.get(i)));
				}
			}
		} else {
			json = null;
		}
		return json;
	}
	
	@Override
	public boolean onResultCheck(int resultCode, String result) {
		boolean isError = true;
		if (resultCode != 1) {
			parseJson(result);
			CommonUtils.showToast(result, true);
		}else{
			isError = false;
		}
		return isError;
	}

	@Override
	public boolean parseJson(String josn) {
		if (callback != null) {
			callback.onSuccess(josn);
		}
		return false;
	}

	/**
	 * Only accountId is sent, so set it through setAccountId first.
	 */
	public void runRequest() {
		String url = CommonUtils.getBaseUrl() + "deptMeetinglist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		CommonUtils.log("链接地址：" + url);
		start(context59, this, url, params);
	}

	@Override
	public void onSuccess(Object data) {
		if (callback != null) {
			callback.onLoaded(data);
		}
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

}
