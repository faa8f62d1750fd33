/*
 * Loads a page of published news of one type from "newsPublishList" and maps each entry into a
 * NewsBean, with optional attachment names and URLs. lastNewsId is left out of the request when
 * empty, while newsLength and newsTypeId always go into the map. All four values come from setters
 * called before runRequest. parseResponse returns a list for every result code; it is empty unless
 * code 1 brings a "newsList" array, and it is logged with Log.i. Raw data and parsed objects reach
 * the listener through parseJson and onSuccess.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solrotec.rzgt.bean.NewsBean;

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

public class NewsPublishListTask extends BaseRequest implements RequestListener {
    private Context context9;
    private ResultListener listener9;
    private String accountId;
    private String lastNewsId;
    private String newsLength;
    private String newsTypeId;


    public NewsPublishListTask(Context context, ResultListener listener) {
        this.context9 = context;
        this.listener9 = listener;
    }

    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long total, long current) {

    }

    @Override
    public void onResult(Object object) {

    }

    /**
     * Only code 1 is success. Any other code shows the message as a toast and returns true.
     */
    @Override
    public boolean onResultCheck(int resultCode, String message) {
        boolean error = true;
        switch (resultCode) {
            case 1:
                error = false;
                break;

            default:
                CommonUtils.showToast(message, true);
                break;
        }

        return error;
    }

    @Override
    public boolean parseJson(String data) {
        if (listener9 != null) {
            listener9.onSuccess(data);
        }
        return false;
    }

    public void runRequest() {
        String strUrl = CommonUtils.getBaseUrl() + "newsPublishList";
        Map<String, String> param = new HashMap<>();
        param.put("accountId", accountId);
        // A null or empty lastNewsId leaves the key out instead of sending an empty value.
        if (!TextUtils.isEmpty(lastNewsId)) {
            param.put("lastNewsId", lastNewsId);
        }
        param.put("newsLength", newsLength);
        param.put("newsTypeId", newsTypeId);
        CommonUtils.log("链接地址：" + strUrl + param.toString());

        start(context9, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener9 != null) {
            listener9.onLoaded(object);
        }
    }


    /**
     * The returned list is never null. A code other than 1, or a missing "newsList", gives an
     * empty list.
     */
    @Override
    public Object parseResponse(JSONObject rspObj) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + rspObj.toString());
        List<NewsBean> list = new ArrayList<>();
        switch (resultCode) {
            case 1:
                JSONArray newsArray = rspObj.optJSONArray("newsList");
                if (newsArray != null) {
                    for (int i = 0; i < newsArray.length(); i++) {
                        JSONObject newsObj = newsArray.optJSONObject(i);
                        NewsBean newsBean = new NewsBean();
                        newsBean.setTitle(newsObj.optString("title"));
                        newsBean.setLink(newsObj.optString("link"));
                        newsBean.setHeadImg(newsObj.optString("headImg"));
                        newsBean.setNewsId(newsObj.optString("newsId"));
                        newsBean.setPublishTime(newsObj.optString("publishTime"));
                        newsBean.setType(newsObj.optString("type"));
                        newsBean.setSummary(newsObj.optString("summary"));

                        // Attachments are filled in only when both arrays are present; otherwise
                        // the bean's attachment lists are not set here.
                        JSONArray attachmentNameArray = newsObj.optJSONArray("attachmentName");
                        JSONArray attachmenturlArray = newsObj.optJSONArray("attachmentUrl");
                        if (attachmentNameArray != null && attachmenturlArray != null) {
                            ArrayList<String> attachmentsName = new ArrayList<>();
                            ArrayList<String> attachmentsurl = new ArrayList<>();
                            // Names and URLs are paired by index j over the length of the name
                            // array. For example, names ["a.pdf","b.doc"] with URLs ["u1","u2"]
                            // give the pairs (a.pdf, u1) and (b.doc, u2).
                            for (int j = 0; j < attachmentNameArray.length(); j++) {
                                // get(j) followed by toString turns numbers and other JSON values
                                // into their string form.
                                attachmentsName.add(attachmentNameArray.get(j).toString());
                                attachmentsurl.add(attachmenturlArray.get(j).toString());
                            }

                            newsBean.setAttachmentName(attachmentsName);
                            newsBean.setAttachmentUrl(attachmentsurl);
                        }
                        list.add(newsBean);
                    }
                    // The list is logged inside the array branch and again after it, so a present
                    // array logs it twice.
                    Log.i("aaa","list"+list.toString());
                }
                Log.i("aaa","list"+list);
                break;

            default:
                break;
        }

        return list;
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLastNewsId(String lastNewsId) {
        this.lastNewsId = lastNewsId;
    }

    public void setNewsLength(String newsLength) {
        this.newsLength = newsLength;
    }

    public void setNewsTypeId(String newsTypeId) {
        this.newsTypeId = newsTypeId;
    }


}
