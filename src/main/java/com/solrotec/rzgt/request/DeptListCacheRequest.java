/*
 * Fetches the department list from "deptlist" for an accountId and parentId. On success it caches
 * the whole response as text in preferences, together with two update times. parseResponse returns
 * that same text, so the caller receives a JSON string rather than beans. On a failing result
 * code, the raw text is shown as a toast and passed to the callback's onSuccess through parseJson.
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

public class DeptListCacheRequest extends BaseRequest implements RequestListener{
	
	private Context context56;
	private ResultListener callback;
	private String accountId;
	private String parentId;

	public DeptListCacheRequest(Context context,ResultListener callback){
		this.context56 = context;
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
		// Returns null when the result code is not 1, and nothing is written to preferences in
		// that case.
		String json = null;
		if (resultCode == 1) {
			json = result.toString();
			// The keys do not include parentId, so each success overwrites the same entry
			// whichever parent was requested. The two time keys come from separate getCurrentDate
			// calls.
			ToolsPreferences.setPreferences("update_time_bum_1", CommonUtils.getCurrentDate());
			ToolsPreferences.setPreferences("update_time_bum1", CommonUtils.getCurrentDate());
			ToolsPreferences.setPreferences("con_bum1", json);
		}
		
		return json;
	}

	@Override
	public boolean onResultCheck(int resultCode, String result) {
		boolean isError = true;
		if (resultCode != 1) {
			CommonUtils.showToast(result, true);
			parseJson(result);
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
		// Both ids are sent as given, and an unset one goes into the map as null.
		start(context56, this, url, params);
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
