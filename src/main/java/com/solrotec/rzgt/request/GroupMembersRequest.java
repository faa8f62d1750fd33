/*
 * Fetches a group's member list from the memberlist endpoint and turns it into a GroupBean. The
 * caller sets accountId and groupId, and runRequest posts them through the inherited start with
 * this object as listener. parseResponse maps each entry of the reply's data array to a ListData
 * and also copies the group name and creator from the top level of the reply. onResultCheck toasts
 * and flags any errno other than 1, parseJson forwards the raw reply text to the callback, and
 * onSuccess passes a result on to the callback's onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.solrotec.rzgt.bean.GroupBean;
import com.solrotec.rzgt.bean.ListData;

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

public class GroupMembersRequest  extends BaseRequest implements RequestListener {

	private Context context;
	private ResultListener callback;

	private String accountId;
	private String groupId;


	public GroupMembersRequest(Context context, ResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * The bean is created before the resultCode check, so a non-null GroupBean comes back even on
	 * failure, just with nothing set. The list, name and owner are set only when resultCode is 1
	 * and a data array exists; an empty array still gives an empty list with the name and owner
	 * filled in.
	 */
	@Override
	public Object parseResponse(JSONObject json) throws JSONException {
		// 处理结果
		CommonUtils.log(getClass().getSimpleName() + "返回参数：" + json.toString());

		GroupBean groupBean = new GroupBean();
		// 获取返回值
		if (resultCode == 1) {

			List<ListData> list = new ArrayList<ListData>();

			JSONArray data = json.optJSONArray("data");
			if(data != null){
				for(int i = 0;i < data.length();i++){
					JSONObject object = data.optJSONObject(i);
					// Each field is copied by key with optString, so a key missing from an entry
					// becomes an empty string rather than null.
					ListData bean = new ListData();
					bean.setAccountId(object.optString("accountId"));
					bean.setDeptName(object.optString("deptName"));
					bean.setPhoneNum(object.optString("phoneNum"));
					bean.setEmUserId(object.optString("emUserId"));
					bean.setEmail(object.optString("email"));
					bean.setJob(object.optString("job"));
					bean.setUserName(object.optString("userName"));
					bean.setContactTel(object.optString("contactTel"));
					bean.setHeadUrl(object.optString("headUrl"));
					bean.setDeptName2(object.optString("deptName2"));

					list.add(bean);
				}

				groupBean.setList(list);
				groupBean.setGroupName(json.optString("groupName"));
				// The owner id is read from the reply key groupCreator, not from a key named
				// ownerId.
				groupBean.setOwnerId(json.optString("groupCreator"));
			}
		}

		return groupBean;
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

		String url = CommonUtils.getBaseUrl() + "memberlist";

		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		params.put("groupId", groupId);

		// The parameter map is appended to the logged URL, so accountId and groupId appear in the
		// log.
		CommonUtils.log("链接地址："+url + params);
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
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * 请求的参数
	 *
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
