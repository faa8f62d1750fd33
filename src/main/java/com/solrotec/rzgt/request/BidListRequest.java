/*
 * Fetches the bid list for one account from the "bidList" endpoint and turns the reply into a
 * two-level list: BidList1Bean entries, each holding its SublistBean items. runRequest builds the
 * parameter map and hands this object to the inherited start method as its own listener.
 * parseResponse turns the JSON into beans, and onResultCheck reports whether the result code means
 * failure. The ResultListener given to the constructor receives raw failure text through
 * onSuccess, and whatever object reaches onSuccess here is passed on to its onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.BidList1Bean;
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

public class BidListRequest extends BaseRequest implements RequestListener{
	
	private Context context51;
	private ResultListener callback;
	private String accountId;

	public BidListRequest(Context context,ResultListener callback){
		this.context51 = context;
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
		List<BidList1Bean> beanList = null;
		if (resultCode == 1) {
			beanList = new ArrayList<>();
			JSONArray array = result.optJSONArray("list");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					BidList1Bean bean = new BidList1Bean();
					bean.setRows(object.optString("rows"));
					bean.setType(object.optString("type"));
					JSONArray array2 = object.optJSONArray("sublist");
					if(array2 != null){
						List<SublistBean> beanList2 = new ArrayList<>();
						for(int j = 0;j < array2.length();j++){
							JSONObject object2 = array2.optJSONObject(j);
							SublistBean bean2 = new SublistBean();
							bean2.setEndtime(object2.optString("endtime"));
							bean2.setNoticecreater(object2.optString("noticecreater"));
							bean2.setNoticeid(object2.optString("noticeid"));
							bean2.setNoticename(object2.optString("noticename"));
							bean2.setStarttime(object2.optString("starttime"));
							bean2.setSubmittime(object2.optString("submittime"));
							bean2.setTendercreater(object2.optString("tendercreater"));
							// Each sublist item takes "type" from the enclosing entry object, not
							// from its own object2, so all items under one entry share that
							// entry's type.
							bean2.setType(object.optString("type"));
							beanList2.add(bean2);
						}
						bean.setSublist(beanList2);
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

	/**
	 * Call setAccountId first, because an unset accountId is put into the parameters as null.
	 */
	public void runRequest() {
		String url = CommonUtils.getBaseUrl() + "bidList";
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		CommonUtils.log("链接地址：" + url);
		start(context51, this, url, params);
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

}
