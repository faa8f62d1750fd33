/*
 * Marks an OA item as read through the oaTaskSee endpoint. The caller sets only unid. runRequest
 * adds the account from the stored userId preference and a fixed desc text, then posts through the
 * inherited start. parseResponse returns null in every case, so reply content reaches the callback
 * only as the raw text passed on by parseJson.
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

public class OaTaskSeeRequest extends BaseRequest implements RequestListener {

	private Context context;
	private ResultListener callback;

	private String unid; // 标题id


	public OaTaskSeeRequest(Context context, ResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * The reply is logged, but the success branch is empty and null is returned whatever
	 * resultCode holds.
	 */
	@Override
	public Object parseResponse(JSONObject json) throws JSONException {
		// 处理结果
		CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());

		// 获取返回值
		if (resultCode == 1) {
			
		}

		return null;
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
		// 错误处理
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
		// 调用网络请求

		String url = CommonUtils.getBaseUrl() +"oaTaskSee";


		Map<String, String> params = new HashMap<String, String>();
		// The account is read from the stored userId preference, not set by the caller.
		params.put("accountId", ToolsPreferences.getPreferences("userId"));
		params.put("unid", unid);
		// desc is a constant here rather than a caller-supplied opinion, so every call sends the
		// same text.
		params.put("desc", "已阅");

		CommonUtils.log("链接地址：" + url + params);
		super.start(context, this, url, params);
	}

	@Override
	public void onSuccess(Object result) {
		if (callback != null)
			callback.onLoaded(result);
	}

	/**
	 * 请求的参数
	 *
	 * @param unid
	 */
	public void setUnid(String unid) {
		this.unid = unid;
	}
}
