/*
 * Shows the approval flow of one item. loadFlow sends OaTaskDetailRequest for the "pk_str"
 * argument with the user id from preferences. The OABean it returns supplies the flow steps shown
 * in the list. initView binds the list and starts the load, and the adapter is attached only when
 * the response arrives, so the list stays empty until then.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.OaTaskDetailRequest;
import com.solrotec.rzgt.bean.IngBean;
import com.solrotec.rzgt.bean.OABean;
import com.solrotec.rzgt.rzgt.app.adapter.IngListAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

public class ApprovalDetailFragment extends BaseFragment {
    private ListView listView;
    private String pkStr;
    private String status;

    /**
     * The keys must match those read back in onCreate.
     */
    public static ApprovalDetailFragment newInstance(String pk_str, String status) {
        ApprovalDetailFragment fragment = new ApprovalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pk_str", pk_str);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    private IngListAdapter adapter;
    private List<IngBean> flowList = null;

    private void loadFlow() {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    // Each response builds a new IngListAdapter and replaces flowList with the
                    // bean's flow list.
                    OABean oaBean = (OABean) object;
                    flowList = oaBean.getFlow();
                    adapter = new IngListAdapter(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setItems(flowList);
                }

                @Override
                public void onSuccess(Object object) {
                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            OaTaskDetailRequest oaTaskDetailRequest = new OaTaskDetailRequest(getActivity(), resultListener);
            oaTaskDetailRequest.setAccountId(userId);
            // Appending "" sends the text "null" when the argument was missing.
            oaTaskDetailRequest.setUnid(pkStr + "");
            oaTaskDetailRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        // Keeps flowList non-null until the response replaces it.
        flowList = new ArrayList<>();
        loadFlow();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pkStr = getArguments().getString("pk_str");
        status = getArguments().getString("status");
    }

}
