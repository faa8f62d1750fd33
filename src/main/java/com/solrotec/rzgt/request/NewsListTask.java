/*
 * Loads a page of news from "newsList" and maps each entry into a NewsBean. Paging uses lastNewsId
 * and newsLength, which are set with accountId through the setters before runRequest and go into
 * the map even when null. parseResponse returns a list for every code; it is empty unless the code
 * is 1 and the reply has a "newsList" array. Raw data goes to the listener through parseJson, and
 * parsed objects go through onSuccess to onLoaded.
 */
package com.solrotec.rzgt.request;

import android.content.Context;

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

public class NewsListTask extends BaseRequest implements RequestListener {
    private Context context8;
    private ResultListener listener8;
    private String accountId;
    private String lastNewsId;
    private String newsLength;

    public NewsListTask(Context context, ResultListener listener8) {
        this.context8 = context;
        this.listener8 = listener8;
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
     * Only code 1 is success. Any other code shows the server message as a toast and returns true.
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
        if (listener8 != null) {
            listener8.onSuccess(data);
        }
        return false;
    }

    public void runRequest() {
        String strUrl = CommonUtils.getBaseUrl() + "newsList";
        Map<String, String> param = new HashMap<>();
        param.put("accountId", accountId);
        param.put("lastNewsId", lastNewsId);
        param.put("newsLength", newsLength);
        // Only the URL is logged here, not the parameter map.
        CommonUtils.log("链接地址：" + strUrl);

        start(context8, this, strUrl, param);
    }

    @Override
    public void onSuccess(Object object) {
        if (listener8 != null) {
            listener8.onLoaded(object);
        }
    }

    /**
     * Returns an empty list rather than null when the code is not 1, so this return value is never
     * null.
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
                        // optJSONObject gives null for an element that is not an object, so each
                        // element of "newsList" is expected to be a JSON object.
                        JSONObject newsObj = newsArray.optJSONObject(i);
                        NewsBean newsBean = new NewsBean();
                        // optString gives an empty string when a key is absent, so a missing field
                        // shows up as "" in the bean.
                        newsBean.setTitle(newsObj.optString("title"));
                        newsBean.setLink(newsObj.optString("link"));
                        newsBean.setHeadImg(newsObj.optString("headImg"));
                        newsBean.setNewsId(newsObj.optString("newsId"));
                        newsBean.setPublishTime(newsObj.optString("publishTime"));
                        newsBean.setType(newsObj.optString("type"));
                        newsBean.setSummary(newsObj.optString("summary"));
                        list.add(newsBean);
                    }
                }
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

}
