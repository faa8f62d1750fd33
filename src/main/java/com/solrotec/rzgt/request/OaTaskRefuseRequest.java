/*
 * Call order: construct with a listener, set the three ids, then call runRequest, which hands the
 * URL and params to BaseRequest.start. On a result code of 1, parseResponse extracts the reply's
 * string and onSuccess forwards it unchanged. Other codes are handled by onResultCheck.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * Sends an OA task back to the node lineid (oaTaskRefuse). onLoaded receives the "result" string,
 * "true" on success.
 */
public class OaTaskRefuseRequest extends BaseRequest implements RequestListener {

	private Context context;
	private ResultListener callback;

	private String accountId;
	private String unid; // 标题id
	private String lineid; // 驳回到的节点

	public OaTaskRefuseRequest(Context context, ResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public Object parseResponse(JSONObject json) throws JSONException {
		CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());

		String data = null;
		if (resultCode == 1) {
			// optString gives "" when "result" is absent, so compare against "true" instead of
			// testing for null; null comes back only for result codes other than 1.
			data = json.optString("result");
		}
		return data;
	}

	@Override
	public void execute() {
	}

	@Override
	public void onProgress(long current, long total) {
	}

	@Override
	public void onResult(Object json) {
	}

	@Override
	public boolean onResultCheck(int errno, String error) {
		// Unlike the detail request, a failing status only shows the toast: parseJson is not
		// called, so the callback hears nothing, and true is returned.
		if (errno != 1) {
			CommonUtils.showToast(error, true);
			return true;
		}
		return false;
	}

	@Override
	public boolean parseJson(String respone) {
		if (callback != null) {
			this.callback.onSuccess(respone);
		}
		return false;
	}

	public void runRequest() {
		String url = CommonUtils.getBaseUrl() + "oaTaskRefuse";

		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		params.put("unid", unid);
		params.put("lineid", lineid);

		CommonUtils.log("链接地址：" + url + params);
		super.start(context, this, url, params);
	}

	@Override
	public void onSuccess(Object result) {
		if (callback != null)
			callback.onLoaded(result);
	}

	/**
	 * The setter for accountId, the login user id.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public void setLineid(String lineid) {
		this.lineid = lineid;
	}
}
