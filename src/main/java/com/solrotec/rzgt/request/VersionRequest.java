/*
 * Checks for an app update through the version endpoint. The caller sets the platform and calls
 * runRequest, which posts it through the inherited start with this object as listener. When
 * resultCode is 1, parseResponse builds a VersionBean from versionName, isForce, loadUrl and
 * versionCode; otherwise it returns null. Failures are flagged silently, with no toast, and the
 * raw reply and parsed bean are forwarded to the callback.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.VersionBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * 版本更新
 * 
 */

public class VersionRequest  extends BaseRequest implements RequestListener {

	private Context context;
	private ResultListener callback;

	private String platform;

	public VersionRequest(Context context, ResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * All four values are kept as strings, isForce and versionCode included, so any version
	 * comparison or forced-update check has to happen in the caller.
	 */
	@Override
	public Object parseResponse(JSONObject json) throws JSONException {
		// 处理结果
		CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		String versionName = null;
		String isForce = null;
		String loadUrl = null;
		String versionCode = null;

		VersionBean versionBean = null;

		// 获取返回值
		if (resultCode == 1) {

			versionName = json.optString("versionName");
			isForce = json.optString("isForce");
			loadUrl = json.optString("loadUrl");
			versionCode = json.optString("versionCode");

			versionBean = new VersionBean();

			versionBean.setIsForce(isForce);
			versionBean.setLoadUrl(loadUrl);
			versionBean.setVersionCode(versionCode);
			versionBean.setVersionName(versionName);

		}

		return versionBean;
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
	 * Unlike the sibling requests, no toast is shown: an errno other than 1 is flagged true
	 * without any message to the user.
	 */
	@Override
	public boolean onResultCheck(int errno, String error) {
		// 错误处理
		if (errno != 1) {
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
		String url = CommonUtils.getBaseUrl() +"version";


		Map<String, String> params = new HashMap<String, String>();
		// The platform is sent exactly as set; if setPlatform was never called the map holds a
		// null value.
		params.put("platform", platform);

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
	 * @param platform
	 *            平台
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

}
