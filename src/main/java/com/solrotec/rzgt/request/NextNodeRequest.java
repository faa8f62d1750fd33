/*
 * Fetches the workflow lines that can follow the current node of a document and converts them into
 * SelectedPersonGroup objects, each carrying the candidate user ids for that line. The caller sets
 * unid and curNode, then runRequest posts them with the userId preference as accountId to the
 * oaNenyNode endpoint. parseResponse builds the group list, onSuccess passes it to the
 * ResultListener's onLoaded, and onResultCheck shows a toast for any code other than 1.
 */
package com.solrotec.rzgt.request;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.bean.SelectedPersonGroup;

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

public class NextNodeRequest extends BaseRequest implements RequestListener {

    private Context context;
    private ResultListener listener;

    private String unid;
    private String curNode;

    public NextNodeRequest(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        // Only autoRetry is changed here; unlike the mail requests, showDialog keeps its inherited
        // value.
        autoRetry = false;
    }

    /**
     * Never returns null: the list is empty when the code is not 1 or nextLine is missing, so the
     * result alone does not tell a failure from an empty reply. Keys are copied into setters with
     * other names, for example node into setName, name into setCode, strSpgz into setTitle and
     * tmpSms into setRemark.
     */
    @Override
    public Object parseResponse(JSONObject jo) throws JSONException {
        CommonUtils.log(getClass().getSimpleName() + "返回参数：" + jo.toString());

        List<SelectedPersonGroup> selectedPersonGroups=new ArrayList<>();
        if (resultCode == 1) {
            JSONArray lines=jo.optJSONArray("nextLine");
            if (lines != null) {
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject object=lines.optJSONObject(i);
                    SelectedPersonGroup person=new SelectedPersonGroup();
                    person.setName(object.optString("node"));
                    person.setCode(object.optString("name"));
                    person.setTitle(object.optString("strSpgz"));
                    person.setDepartment(object.optString("tmpeditable"));
                    person.setPosition(object.optString("tmpidxeditable"));
                    person.setLevel(object.optString("tmpidxnew"));
                    person.setStatus(object.optString("tmpyoujian"));
                    person.setRemark(object.optString("tmpSms"));

                    // setSelectedPersons runs only when nodeuser is a non-empty array. Blank ids
                    // are dropped, so an array of only empty strings still gives the group an
                    // empty list, while a missing array leaves it unset.
                    JSONArray nodeUsers=object.optJSONArray("nodeuser");
                    List<IsSeclectedPerSon> isSeclectedPerSonList=new ArrayList<>();
                    if (nodeUsers != null&&nodeUsers.length()>0) {
                        for (int k = 0; k < nodeUsers.length(); k++) {
                            String nodeUser=nodeUsers.optString(k);
                            if (!TextUtils.isEmpty(nodeUser)) {
                                IsSeclectedPerSon isSeclectedPerSon = new IsSeclectedPerSon();
                                isSeclectedPerSon.setPersonId(nodeUser);
                                isSeclectedPerSonList.add(isSeclectedPerSon);
                            }
                        }
                        person.setSelectedPersons(isSeclectedPerSonList);
                    }


                    selectedPersonGroups.add(person);
                }
            }
        }
        return selectedPersonGroups;
    }

    @Override
    public boolean parseJson(String json) {
        if (listener != null)
            listener.onSuccess(json);
        return false;
    }

    public void runRequest() {
        String url = CommonUtils.getBaseUrl()+"oaNenyNode";
        Map<String, String> params=new HashMap<>();
        // accountId is read from the userId preference through the overload that takes no default
        // value.
        params.put("accountId",ToolsPreferences.getPreferences("userId"));
        params.put("unid",unid);
        params.put("curNode",curNode);

        CommonUtils.log("链接地址：" + url +params);
        start(context, this, url, params);
    }

    @Override
    public void onResult(Object obj) {
    }

    @Override
    public void onSuccess(Object obj) {
        if (listener != null) {
            listener.onLoaded(obj);
        }
    }

    @Override
    public boolean onResultCheck(int code, String msg) {
        if (code != 1) {
            CommonUtils.showToast(msg, true);
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onProgress(long maxSize, long nowSize) {
    }

    /**
     * setCurNode is the only setter for curNode.
     */
    public void setCurNode(String curNode){
        this.curNode = curNode;
    }

    public void setUnid(String unid){
        this.unid = unid;
    }

}
