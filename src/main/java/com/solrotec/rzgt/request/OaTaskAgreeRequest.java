/*
 * Submits agreement on an OA task to the oaTaskAgree endpoint. The caller fills the five setters
 * and calls runRequest, which posts them through the inherited start with this object as listener.
 * The reply passes through onResultCheck, which toasts and flags any errno other than 1, and
 * through parseJson, which forwards the raw text to the callback. parseResponse yields the result
 * string only when resultCode is 1.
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

public class OaTaskAgreeRequest extends BaseRequest implements RequestListener {

	private Context context;
	private ResultListener callback;

	private String accountId;
	private String unid; // 标题id
	private String dealUser; // 处理人
	private String desc; // 处理意见
	private String lineId; // 处理节点id


	public OaTaskAgreeRequest(Context context, ResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Returns null whenever resultCode is not 1; on success it returns the result field, which
	 * optString gives as an empty string if the key is absent.
	 */
	@Override
	public Object parseResponse(JSONObject json) throws JSONException {
		// 处理结果
		CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());

		String data = null;

		// 获取返回值
		if (resultCode == 1) {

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

		String url = CommonUtils.getBaseUrl() +"oaTaskAgree";


		// Field names and request keys differ: dealUser is sent as dealuser and lineId as lineid,
		// while accountId, unid and desc keep their names.
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		params.put("unid", unid);
		params.put("dealuser", dealUser);
		params.put("desc", desc);
		params.put("lineid", lineId);

		// The whole map, including the opinion text in desc, is written to the log.
		CommonUtils.log("链接地址：" + url + params.toString());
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
	 * @param accountId
	 *            用户ID
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * 请求的参数
	 *
	 * @param unid
	 *            标题id
	 */
	public void setUnid(String unid) {
		this.unid = unid;
	}

	/**
	 * 请求的参数
	 *
	 * @param dealUser
	 *            处理人
	 */
	public void setDealUser(String dealUser) {
		this.dealUser = dealUser;
	}

	/**
	 * 请求的参数
	 *
	 * @param desc
	 *            处理意见
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 请求的参数
	 *
	 * @param lineId
	 *            处理节点id
	 */
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

}
