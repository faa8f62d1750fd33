/*
 * Requests the child entries of a department from "deptlist" and, on success, stores the response
 * text in preferences under keys that end with the parentId. Set accountId and parentId before
 * calling runRequest, which sends them and registers this object with start as the listener. The
 * returned JSON string reaches the callback through onLoaded, while a failing code only shows a
 * toast.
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

public class DeptListRequest extends BaseRequest implements RequestListener{
	
	private Context context55;
	private ResultListener callback;
	private String accountId;
	/**
	 * Used both as a request parameter and as the suffix of the cache keys, so its value when the
	 * reply is parsed decides where the reply is stored.
	 */
	private String parentId;

	public DeptListRequest(Context context,ResultListener callback){
		this.context55 = context;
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
			json = result.toString();
			ToolsPreferences.setPreferences("update_time_bum_3" + parentId, CommonUtils.getCurrentDate());
			ToolsPreferences.setPreferences("con_bum2" + parentId, json);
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

	public void runRequest() {
		String url = CommonUtils.getBaseUrl() + "deptlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		params.put("parentId", parentId);
		CommonUtils.log("链接地址：" + url + params);
		start(context55, this, url, params);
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

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
