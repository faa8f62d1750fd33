/*
 * Requests a page of bid items from "bidOverList" and flattens its "list" array into SublistBean
 * items. The five values accountId, type, noticeId, pageIndex and pageCount are held as strings
 * until runRequest puts them into the request map and calls start with this object as listener. On
 * a failing code, the raw result text goes to the callback's onSuccess and to a toast. Data
 * arriving at onSuccess is passed on to onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.SublistBean;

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

public class BidOverListRequest extends BaseRequest implements RequestListener{
	
	private Context context52;
	private ResultListener callback;
	private String accountId;
	/**
	 * Paging values are sent exactly as given, with no check that they hold numbers. An unset one
	 * is put into the map as null.
	 */
	private String pageIndex;
	private String pageCount;
	private String noticeId;
	private String type;

	public BidOverListRequest(Context context,ResultListener callback){
		this.context52 = context;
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
		List<SublistBean> beanList = null;
		if (resultCode == 1) {
			beanList = new ArrayList<>();
			JSONArray array = result.optJSONArray("list");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					SublistBean bean2 = new SublistBean();
					bean2.setEndtime(object.optString("endtime"));
					bean2.setNoticecreater(object.optString("noticecreater"));
					bean2.setNoticeid(object.optString("noticeid"));
					bean2.setNoticename(object.optString("noticename"));
					bean2.setStarttime(object.optString("starttime"));
					bean2.setTendercreater(object.optString("tendercreater"));
					beanList.add(bean2);
				}
			}
		}
		return beanList;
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

	public void runRequest() {
		String url = CommonUtils.getBaseUrl() + "bidOverList";
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		params.put("type", type);
		params.put("noticeId", noticeId);
		params.put("pageIndex", pageIndex);
		params.put("pageCount", pageCount);
		// The parameter map's toString form is appended to the logged URL.
		CommonUtils.log("链接地址：" + url + params);
		start(context52, this, url, params);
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

	public void setType(String type) {
		this.type = type;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

}
