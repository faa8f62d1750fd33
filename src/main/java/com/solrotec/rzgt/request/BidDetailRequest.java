/*
 * Loads the detail of one tender notice from bidDetail and turns the response into a TenderDetail
 * with up to three parts: item rows from "details", attached files from "files" and an operation
 * history from "history". runRequest reads the account id from the "userId" preference and sends
 * it with the notice id given through setNoticeId. It passes this object to the inherited start as
 * the listener. parseResponse builds the result, onSuccess hands it to the caller's onLoaded, and
 * onResultCheck shows the message as a toast when the code is not 1.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.zhaobiao.Sublist2;
import com.solrotec.rzgt.bean.zhaobiao.TenderBidderList;
import com.solrotec.rzgt.bean.zhaobiao.TenderDetail;
import com.solrotec.rzgt.bean.zhaobiao.TenderFileList;
import com.solrotec.rzgt.bean.zhaobiao.TenderItem;
import com.solrotec.rzgt.bean.zhaobiao.TenderItemList;
import com.solrotec.rzgt.bean.zhaobiao.TenderSupplierInfo;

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

public class BidDetailRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;
    /**
     * Sent as "noticeId". It stays null until setNoticeId is called, so set it before runRequest.
     */
    private String noticeId;

    public BidDetailRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        CommonUtils.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
        // Created before the code check, so a code other than 1 still yields an empty TenderDetail
        // rather than null, with none of its three lists set.
        TenderDetail tenderDetail = new TenderDetail();
        if (resultCode == 1) {// 请求成功
            // Each section is optional, and a missing key leaves the matching list unset on the
            // result instead of setting it empty.
            if (response.has("details")) {
                JSONObject detailsObject = response.optJSONObject("details");
                TenderItemList itemList = new TenderItemList();
                JSONArray itemsObject = detailsObject.optJSONArray("sublist");
                List<TenderItem> items = new ArrayList<>();
                // The item list is attached only when "sublist" is an array, so an empty array
                // still attaches a list with no items.
                if (itemsObject != null) {
                    for (int i = 0; i < itemsObject.length(); i++) {
                        JSONObject object = itemsObject.optJSONObject(i);
                        TenderItem item = new TenderItem();
                        // These JSON keys feed setters with different names: count to endDate,
                        // factorycode to code, factoryremark to budget, muname to startDate,
                        // separatecode to title. optString gives "" for a missing key, so absent
                        // fields become empty strings.
                        item.setEndDate(object.optString("count"));
                        item.setCode(object.optString("factorycode"));
                        item.setBudget(object.optString("factoryremark"));
                        item.setStartDate(object.optString("muname"));
                        item.setTitle(object.optString("separatecode"));
                        items.add(item);
                    }
                    // The total comes from the server's "rows", not from items.size(). optInt
                    // returns 0 when "rows" is missing, so three parsed rows with no "rows" key
                    // give a total of 0.
                    itemList.setTotal(detailsObject.optInt("rows"));
                    itemList.setItems(items);
                    tenderDetail.setItemList(itemList);
                }

            }
            if (response.has("files")) {
                JSONObject filesObject = response.optJSONObject("files");
                JSONArray array = filesObject.optJSONArray("sublist");
                TenderFileList fileList = new TenderFileList();
                ArrayList<Sublist2> sub2 = new ArrayList<>();
                // A null array skips the loop and also skips setFileList, so the result has no
                // file list, not an empty one.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        Sublist2 sub = new Sublist2();
                        sub.setFilename(object.optString("filename"));
                        sub.setFiletype(object.optString("filetype"));
                        sub.setCreater(object.optString("creater"));
                        sub.setCreatetime(object.optString("createtime"));
                        sub.setUrl(object.optString("url"));
                        sub.setLocal_file_url(object.optString("local_file_url"));
                        sub2.add(sub);
                    }

                    // The file count follows the same rule as the item total: it is the server's
                    // "rows" value, with 0 if that value is absent.
                    fileList.setCount(filesObject.optInt("rows"));
                    fileList.setFiles(sub2);
                    tenderDetail.setFileList(fileList);
                }
            }

            if (response.has("history")) {
                JSONObject historyObject = response.optJSONObject("history");
                JSONArray array = historyObject.optJSONArray("sublist");
                TenderBidderList bidderList2 = new TenderBidderList();
                List<TenderSupplierInfo> tenderSupplierInfos = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        TenderSupplierInfo item = new TenderSupplierInfo();
                        // History entries reuse TenderSupplierInfo: opperson to name, opmsg to
                        // code, opstate to address, optime to phone.
                        item.setName(object.optString("opperson"));
                        item.setCode(object.optString("opmsg"));
                        item.setAddress(object.optString("opstate"));
                        item.setPhone(object.optString("optime"));
                        tenderSupplierInfos.add(item);
                    }
                    // The history count is also read from "rows" and is not the number of entries
                    // parsed.
                    bidderList2.setCount(historyObject.optInt("rows"));
                    bidderList2.setBidders(tenderSupplierInfos);
                    tenderDetail.setBidderList(bidderList2);
                }
            }
        }
        return tenderDetail;
    }

    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long countLength, long current) {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public boolean onResultCheck(int resultCode, String message) {
        if (resultCode != 1) {
            CommonUtils.showToast(message, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean parseJson(String message) {
        if (listener != null) listener.onSuccess(message);
        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "bidDetail";
        Map<String, String> params = new HashMap<>();
        // The account id here comes from the stored "userId" preference, not from a setter, so it
        // follows whichever user last saved that value.
        params.put("accountId", ToolsPreferences.getPreferences("userId"));
        params.put("noticeId", noticeId);
        CommonUtils.log("链接地址：" + url + params);
        start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object result) {
        if (listener != null) listener.onLoaded(result);
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
