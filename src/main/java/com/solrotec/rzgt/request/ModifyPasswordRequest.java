/*
 * Changes the signed-in user's password through the modifypwd endpoint. The caller sets the old
 * and new passwords and calls runRequest. The account id is not set by the caller but read from
 * the stored userId preference. parseResponse returns the result string when resultCode is 1,
 * onResultCheck reports errors with a long Android Toast on the stored context, and the callback
 * receives the raw reply text and any parsed result.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.widget.Toast;

import com.hyphenate.easeui.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class ModifyPasswordRequest  extends BaseRequest implements RequestListener {

	private Context context;
	private ResultListener callback;

	private String oldPassword;   //  原始密码 
	private String newPassword;   // 新密码

	public ModifyPasswordRequest(Context context, ResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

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
	 * The toast is built on the Context given to the constructor, so that context must be able to
	 * show one; errno 1 passes with false and anything else is flagged true.
	 */
	@Override
	public boolean onResultCheck(int errno, String error) {
		// 错误处理
		if (errno != 1) {
			Toast.makeText(context,error,Toast.LENGTH_LONG).show();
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

		String url = CommonUtils.getBaseUrl() + "modifypwd";


		// Keys are sent exactly as written: newPassword is camel case while oldpassword is all
		// lower case, so renaming either changes what the server receives.
		Map<String, String> params = new HashMap<String, String>();
		// The account comes from the stored userId preference, so this call depends on that value
		// having been saved earlier.
		params.put("accountId", ToolsPreferences.getPreferences("userId"));
		params.put("newPassword", newPassword);
		params.put("oldpassword", oldPassword);

		// 参数含密码，不写入日志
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
	 * @param oldPassword
	 *            密码
	 */
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	/**
	 * 请求的参数
	 *
	 * @param newPassword
	 *            新密码
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
