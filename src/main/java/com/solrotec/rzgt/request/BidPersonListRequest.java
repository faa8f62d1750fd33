/*
 * Loads the people attached to a notice from "bidPersonList" and parses them into BidPersonBean
 * items. runRequest sends accountId and noticeId, both set beforehand through their setters, and
 * registers this object with start as the listener. Data reaching onSuccess goes to the callback's
 * onLoaded, while a failing result code only produces a toast.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.zhaobiao.BidPersonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class BidPersonListRequest extends BaseRequest implements RequestListener{
	
	private Context context53;
	private ResultListener callback;
	private String accountId;
	private String noticeId;

	public BidPersonListRequest(Context context,ResultListener callback){
		this.context53 = context;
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
		List<BidPersonBean> beanList = null;
		if (resultCode == 1) {
			beanList = new ArrayList<>();
			JSONArray array = result.optJSONArray("persons");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					BidPersonBean bean = new BidPersonBean();
					bean.setEmpid(object.optString("empid"));
					bean.setEmpname(object.optString("empname"));
					if(i == 0){
						bean.setId(1);
					}else{
						bean.setId(2);
					}
					beanList.add(bean);
				}
			}
		}
		return beanList;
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
		String url = CommonUtils.getBaseUrl() + "bidPersonList";
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		params.put("noticeId", noticeId);
		CommonUtils.log("链接地址：" + url + params.toString());
		start(context53, this, url, params);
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

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

}
