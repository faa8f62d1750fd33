/*
 * Creates a chat group through the "creategroup" endpoint and returns a GroupBean with the new
 * group's name and ids. The caller sets the group name and the member ids. The creator's accountId
 * is not a field; runRequest reads it from the "userId" preference. This object is passed to start
 * as its own listener, and data reaching onSuccess goes to the callback's onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class CreateGroupRequest extends BaseRequest implements RequestListener{
	
	private Context context58;
	private ResultListener callback;
	private String groupName;
	/**
	 * Sent as one string, so combining several account ids into it is up to the caller.
	 */
	private String memberAccountIds;

	public CreateGroupRequest(Context context,ResultListener callback){
		this.context58 = context;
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
	public Object parseResponse(JSONObject result)
			throws JSONException {
		CommonUtils.log(getClass().getSimpleName() + "返回参数：" + result.toString());
		GroupBean result_sendMessage = null;
		if (resultCode == 1) {
			result_sendMessage = new GroupBean();
			result_sendMessage.setGroupName(result.optString("groupName"));
			result_sendMessage.setGroupId(result.optString("groupId"));
			result_sendMessage.setEmGroupId(result.optString("groupeEmid"));
		}
		return result_sendMessage;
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
		String url = CommonUtils.getBaseUrl() + "creategroup";
		Map<String, String> params = new HashMap<String, String>();
		// Read when runRequest runs, not at construction, so the current stored value is the one
		// sent.
		String s = ToolsPreferences.getPreferences("userId");
		params.put("accountId", s);
		params.put("memberAccountIds", memberAccountIds);
		params.put("groupName", groupName);
		CommonUtils.log("链接地址：" + url + params);
		start(context58, this, url, params);
	}

	@Override
	public void onSuccess(Object data) {
		if (callback != null) {
			callback.onLoaded(data);
		}
	}

	public void setMemberAccountIds(String memberAccountIds) {
		this.memberAccountIds = memberAccountIds;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	

}
