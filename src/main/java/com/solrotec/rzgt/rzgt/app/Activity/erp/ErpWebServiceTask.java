/*
 * Sends one ERP web-service call through the backend's "getWebServiceData" endpoint and turns the
 * reply into a typed result. The caller sets the request, optionally enables attachments, and then
 * calls runRequest. parseResponse reads the reply in two stages. It first reads the envelope, then
 * reads the JSON text in its data field again as a WSModel whose row type depends on requestCode.
 * The typed list, or null, goes to the listener's onLoaded through onSuccess. Server-side failures
 * show up as toasts rather than exceptions.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.BaseRequest;
import yjlc.callback.RequestListener;
import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class ErpWebServiceTask extends BaseRequest implements RequestListener {
    private Context context;
    private ResultListener callback;
    private String requestCode;
    private String requestUrl;
    private String requestParam;
    /**
     * Defaults to false, so isAttachment is sent only after setAttachmentEnabled(true).
     */
    private boolean attachmentEnabled;

    public ErpWebServiceTask(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(Object object) {

    }

    @Override
    public void execute() {

    }

    @Override
    public void onProgress(long l, long l1) {

    }
    /**
     * Must be called before runRequest. requestUrl and requestParam are forwarded to the server.
     * requestCode is never sent; parseResponse uses it only to choose how to read the reply.
     */
    public void setRequest(String requestCode, String requestUrl, String requestParam) {
        this.requestCode = requestCode;
        this.requestUrl = requestUrl;
        this.requestParam = requestParam;
    }

    public void setAttachmentEnabled(boolean attachmentEnabled) {
        this.attachmentEnabled = attachmentEnabled;
    }

    /**
     * Any code other than 1 toasts the accompanying text and returns true. Code 1 returns false
     * with no toast.
     */
    @Override
    public boolean onResultCheck(int i, String s) {
        if (i != 1) {
            CommonUtils.showToast(s, true);
            return true;
        }
        return false;
    }

    @Override
    public boolean parseJson(String s) {
        if (callback != null) callback.onSuccess(s);
        return false;
    }

    /**
     * Both request fields are put into the map even when they are null. The isAttachment flag is
     * added only as the literal "true".
     */
    public void runRequest() {
        String url = CommonUtils.getBaseUrl() + "getWebServiceData";
        Map<String, String> params = new HashMap<>();
        params.put("requestUrl", requestUrl);
        params.put("requestParam", requestParam);
        if (attachmentEnabled) params.put("isAttachment", "true");
        CommonUtils.log("ERP链接地址：" + url);
        start(context, this, url, params);
    }

    @Override
    public void onSuccess(Object o) {
        if (callback != null) {
            callback.onLoaded(o);
        }
    }

    /**
     * Returns null whenever the envelope, the code check or the inner parse fails, so the listener
     * must handle a null result.
     */
    @Override
    public Object parseResponse(JSONObject object) throws JSONException {
        Gson gson = new Gson();
        Object mResult = null;
        ResultModel model = null;
        ResultModel.FjModel fjModel = null;
        String data = null;

        //附件接口的 data 字段是对象，需单独解析
        if (requestCode == RequestModel.ERP_ZJGT_005T || requestCode == RequestModel.ERP_ZJGT_009T) {
            fjModel = gson.fromJson(object.toString(), ResultModel.FjModel.class);
        } else {
            model = gson.fromJson(object.toString(), ResultModel.class);
            data = model.data;
        }

        // Two things must both hold: resultCode, inherited from BaseRequest, must be 1, and the
        // server's boolean result flag must be true for whichever envelope was parsed.
        if (resultCode == 1 && ((model != null && model.result) || (fjModel != null && fjModel.result))) {

            // Any exception in a case, such as a null inner model, is printed and swallowed,
            // leaving mResult at whatever was assigned before it, usually null.
            try {
                switch (requestCode) {
                    case RequestModel.ERP_ZJGT_001T: {//获取待办数据
                        ResultModel.WSModel<ResultModel.TZLB> tzlbWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.TZLB>>() {
                        }.getType());
                        // This is the only case that checks the parsed model for null before
                        // reading its state.
                        if (tzlbWSModel != null) {
                            if ("failed".equals(tzlbWSModel.state)) {
                                CommonUtils.showToast(tzlbWSModel.error, false);
                            }
                            // The list is returned even when the state is "failed". The toast is
                            // the only sign of that failure.
                            mResult = tzlbWSModel.data;
                        }
                        break;
                    }
                    case RequestModel.ERP_ZJGT_002T: {//获取基本信息
                        ResultModel.WSModel<ResultModel.JBXX> JBXXWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.JBXX>>() {
                        }.getType());
                        if ("failed".equals(JBXXWSModel.state)) {
                            CommonUtils.showToast(JBXXWSModel.error, false);
                        }
                        mResult = JBXXWSModel.data;
                        break;
                    }
                    case RequestModel.ERP_ZJGT_003T:
                    case RequestModel.ERP_ZJGT_007T:
                    case RequestModel.ERP_ZJGT_011T:
                    case RequestModel.ERP_ZJGT_012T: {//获取明细数据
                        ResultModel.WSModel<ResultModel.MXSJ> MXSJWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.MXSJ>>() {
                        }.getType());
                        if ("failed".equals(MXSJWSModel.state)) {
                            CommonUtils.showToast(MXSJWSModel.error, false);
                        }
                        mResult = MXSJWSModel.data;
                        break;
                    }
                    // For example, with data set to {"state":"failed","error":"x","data":[]} and
                    // code ERP_ZJGT_004T, the code shows the toast "x" and returns an empty SPJD
                    // list.
                    case RequestModel.ERP_ZJGT_004T:
                    case RequestModel.ERP_ZJGT_008T: {//获取审批进度
                        ResultModel.WSModel<ResultModel.SPJD> spjdWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.SPJD>>() {
                        }.getType());
                        if ("failed".equals(spjdWSModel.state)) {
                            CommonUtils.showToast(spjdWSModel.error, false);
                        }
                        mResult = spjdWSModel.data;
                        break;
                    }
                    // Nothing is parsed a second time here, because fjModel.data is already a
                    // WSModel of FJ rows.
                    case RequestModel.ERP_ZJGT_005T:
                    case RequestModel.ERP_ZJGT_009T: {//获取附件
                        if ("failed".equals(fjModel.data.state)) {
                            CommonUtils.showToast(fjModel.data.error, false);
                        }
                        mResult = fjModel.data.data;
                        break;
                    }
                    case RequestModel.ERP_ZJGT_006T: {//获取采购计划
                        ResultModel.WSModel<ResultModel.CGJH> cgjhWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.CGJH>>() {
                        }.getType());
                        if ("failed".equals(cgjhWSModel.state)) {
                            CommonUtils.showToast(cgjhWSModel.error, false);
                        }
                        mResult = cgjhWSModel.data;
                        break;
                    }
                    case RequestModel.ERP_ZJGT_010T: {//获取资金计划
                        ResultModel.WSModel<ResultModel.ZJJH> ZJJHWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.ZJJH>>() {
                        }.getType());
                        if ("failed".equals(ZJJHWSModel.state)) {
                            CommonUtils.showToast(ZJJHWSModel.error, false);
                        }
                        mResult = ZJJHWSModel.data;
                        break;
                    }
                    case RequestModel.ERP_ZJGT_013T: {//资金计划审批进度
                        ResultModel.WSModel<ResultModel.ZJSPJD> zjspjdWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.ZJSPJD>>() {
                        }.getType());
                        if ("failed".equals(zjspjdWSModel.state)) {
                            CommonUtils.showToast(zjspjdWSModel.error, false);
                        }
                        mResult = zjspjdWSModel.data;
                        break;
                    }
                    case RequestModel.ERP_ZJGT_014T: {//保函信息
                        ResultModel.WSModel<ResultModel.BAOHAN> bhWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.BAOHAN>>() {
                        }.getType());
                        if ("failed".equals(bhWSModel.state)) {
                            CommonUtils.showToast(bhWSModel.error, false);
                        }
                        mResult = bhWSModel.data;
                        break;
                    }

                    case RequestModel.ERP_ZJGT_015T:
                    case RequestModel.ERP_ZJGT_016T: {//付款计划
                        ResultModel.WSModel<ResultModel.YFJH> yfjhWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.YFJH>>() {
                        }.getType());
                        if ("failed".equals(yfjhWSModel.state)) {
                            CommonUtils.showToast(yfjhWSModel.error, false);
                        }
                        mResult = yfjhWSModel.data;
                        break;
                    }

                    case RequestModel.ERP_ZJGT_017T: {//预付款申请信息
                        ResultModel.WSModel<ResultModel.YFKSQ> yfksqWSModel = gson.fromJson(data, new TypeToken<ResultModel.WSModel<ResultModel.YFKSQ>>() {
                        }.getType());
                        if ("failed".equals(yfksqWSModel.state)) {
                            CommonUtils.showToast(yfksqWSModel.error, false);
                        }
                        mResult = yfksqWSModel.data;
                        break;
                    }
                    // Returns a single ApprovalModel object instead of a list, so callers must
                    // cast according to the code they sent.
                    case RequestModel.ZJGT_ERP_001T: {//审批请求
                        mResult = gson.fromJson(data, ResultModel.ApprovalModel.class);
                        break;
                    }
                    // Unrecognised codes fall through with mResult null.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (model != null && !model.result) {
                CommonUtils.showToast(model.message, false);
            } else if (fjModel != null && !fjModel.result) {
                CommonUtils.showToast(fjModel.message, false);
            }
        }

        return mResult;
    }
}
