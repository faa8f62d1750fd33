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

/**
 * Fetches the members of a department and caches the raw response per department.
 */
public class UserListRequest2 extends BaseRequest implements RequestListener{
	
	private Context context54;
	private ResultListener callback;
	private String accountId;
	private String deptId;
	private String keyWord;

	public UserListRequest2(Context context,ResultListener callback){
		this.context54 = context;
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
		// On success, the whole response is returned as a string; an unfiltered one is also written
		// to preferences, with the time of the write stored beside it.
		if (resultCode == 1) {
			CommonUtils.getCurrentDate();
			String updateTime = CommonUtils.getCurrentDate();
			json = result.toString();
			// Keys get deptId as a suffix. For deptId "12" they become "update_time_member12" and
			// "app_bmmember12". An unset deptId gives the suffix "null".
			if (keyWord == null || keyWord.length() == 0) {
				ToolsPreferences.setPreferences("update_time_member"+deptId, updateTime);
				ToolsPreferences.setPreferences("app_bmmember"+deptId, json);
			}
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
	 * keyWord is sent but is not part of the cache key, so only an unfiltered result is
	 * written to the department's cached list.
	 */
	public void runRequest() {
		String url = CommonUtils.getBaseUrl() + "userlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		params.put("deptId", deptId);
		params.put("keyWord", keyWord);
		CommonUtils.log("链接地址：" + url + params);
		start(context54, this, url, params);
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

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
