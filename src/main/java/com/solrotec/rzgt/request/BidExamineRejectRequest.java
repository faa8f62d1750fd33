/*
 * Sends a bid rejection to the bidExamineReject endpoint and reports the outcome to a
 * ResultListener. The caller sets accountId, noticeId and remark, then calls runRequest, which
 * posts them through the inherited start method with this object as the listener. For the reply,
 * onResultCheck shows a toast for any errno other than 1, parseJson hands the raw text to the
 * callback's onSuccess, and parseResponse extracts the result string when the inherited resultCode
 * is 1.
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
 * 投标驳回
 *
 */

public class BidExamineRejectRequest extends BaseRequest implements RequestListener {

	private Context context;
	private ResultListener callback;

	private String accountId;
	private String noticeId; // 标书通知id
	private String remark; // 项目成员意见

	public BidExamineRejectRequest(Context context, ResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Returns the reply's result field only when resultCode is 1 and null otherwise, so whoever
	 * receives the value must handle a null.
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

	/**
	 * Any errno other than 1 is shown to the user as a toast and flagged with true; errno 1 passes
	 * with false.
	 */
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

	/**
	 * Call the setters first: an unset field is put into the map as a null value, since HashMap
	 * accepts nulls.
	 */
	public void runRequest() {
		// 调用网络请求

		String url = CommonUtils.getBaseUrl()+"bidExamineReject";

		Map<String, String> params = new HashMap<>();
		params.put("accountId", accountId);
		params.put("noticeId", noticeId);
		params.put("remark", remark);

		CommonUtils.log("链接地址：" + url);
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
	 * @param remark
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 请求的参数
	 *
	 * @param noticeId
	 */
	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
}
