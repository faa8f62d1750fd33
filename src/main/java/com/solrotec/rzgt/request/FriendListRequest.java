/*
 * Fetches the friend list for one account from "friendlist". On success it caches the full
 * response text in preferences, with the time it was fetched. parseResponse returns that text, so
 * anything forwarded to the callback's onLoaded is a JSON string. Failed codes only show a toast.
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

public class FriendListRequest extends BaseRequest implements RequestListener{
	
	private Context context57;
	private ResultListener callback;
	private String accountId;

	public FriendListRequest(Context context,ResultListener callback){
		this.context57 = context;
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
		String json = null;
		if (resultCode == 1) {
			String updateTime = CommonUtils.getCurrentDate();
			json = result.toString();
			ToolsPreferences.setPreferences("update_time_collect", updateTime);
			ToolsPreferences.setPreferences("app_collect", json);
		}
		return json;
	}

	@Override
	public boolean onResultCheck(int resultCode, String result) {
		boolean isError = true;
		if (resultCode != 1) {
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
	 * Only accountId is sent, so it must be set through setAccountId first.
	 */
	public void runRequest() {
		String url = CommonUtils.getBaseUrl() + "friendlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		CommonUtils.log("链接地址：" + url);
		start(context57, this, url, params);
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
