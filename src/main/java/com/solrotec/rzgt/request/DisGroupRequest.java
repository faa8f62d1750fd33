/*
 * Sends a "disgroup" request for one group, on behalf of the user stored under the "userId"
 * preference. Nothing is parsed from the reply: parseResponse always returns null, so success
 * shows only in the result code. This object is handed to start as its own listener, and anything
 * given to onSuccess is passed on to the callback's onLoaded.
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

public class DisGroupRequest extends BaseRequest implements RequestListener{
	
	private Context context61;
	private ResultListener callback;
	private String groupId;

	public DisGroupRequest(Context context,ResultListener callback){
		this.context61 = context;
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
		if (resultCode == 1) {
		}
		return null;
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
		String url = CommonUtils.getBaseUrl() + "disgroup";
		Map<String, String> params = new HashMap<String, String>();
		String s = ToolsPreferences.getPreferences("userId");
		params.put("accountId", s);
		params.put("groupId", groupId);
		// Only the parameter map is logged here, without the URL.
		CommonUtils.log("链接地址：" + params);
		start(context61, this, url, params);
	}

	@Override
	public void onSuccess(Object data) {
		if (callback != null) {
			callback.onLoaded(data);
		}
	}

	/**
	 * The parameter is named accountId but is stored as groupId, which runRequest sends under
	 * "groupId".
	 */
	public void setGroupId(String accountId) {
		this.groupId = accountId;
	}

}
