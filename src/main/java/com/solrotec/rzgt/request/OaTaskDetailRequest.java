/*
 * Call order: construct with a listener, set accountId and unid, then call runRequest, which hands
 * the URL and params to BaseRequest.start. On a result code of 1, parseResponse maps the reply's
 * "data" object to an OABean with Gson, and onSuccess passes whatever result it is given to the
 * callback's onLoaded. Any other status is handled by onResultCheck.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.google.gson.Gson;
import com.solrotec.rzgt.bean.OABean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * Loads one OA task (oaTaskDetail) and hands an OABean to onLoaded: its content, flow,
 * attachments (idxfiles), next lines, current node and returnSence, read from "data".
 */
public class OaTaskDetailRequest extends BaseRequest implements RequestListener {

	private Context context;
	private ResultListener callback;

	/**
	 * Both ids go into the request as they are; if a setter was skipped, the map carries null for
	 * that key.
	 */
	private String accountId;
	private String unid; // 标题id

	public OaTaskDetailRequest(Context context, ResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public Object parseResponse(JSONObject json) throws JSONException {
		CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());

		OABean data = null;
		// Any other result code yields null; a success reply without a "data" object makes
		// getJSONObject throw JSONException.
		if (resultCode == 1) {
			data = new Gson().fromJson(json.getJSONObject("data").toString(), OABean.class);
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
		// A failing status is shown as a toast, forwarded through parseJson to the callback's
		// onSuccess, and answered with true.
		if (errno != 1) {
			parseJson(error);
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
		String url = CommonUtils.getBaseUrl() + "oaTaskDetail";

		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		params.put("unid", unid);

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
}
