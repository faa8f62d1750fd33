/*
 * Fetches one tender's detail by notice id and lists its bidders in an ApprovalRecordAdapter.
 * onCreate reads the "pk_str" and "status" arguments. initView attaches the adapter and starts the
 * request, and the listener then replaces detail and binds its bidder list.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.ProgressBean;
import com.solrotec.rzgt.bean.zhaobiao.TenderDetail;
import com.solrotec.rzgt.request.BidDetailRequest;
import com.solrotec.rzgt.rzgt.app.adapter.ApprovalRecordAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import java.util.List;

import yjlc.callback.ResultListener;

public class ZtbApprovalDetailFragment extends BaseFragment {

    private String status;

    private String pkStr;

    private List<ProgressBean> items = null;

    private ListView listView;

    private ApprovalRecordAdapter adapter;

    /**
     * Starts as an empty TenderDetail and is replaced by each response, which may be null.
     */
    private TenderDetail detail = new TenderDetail();



    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter  = new ApprovalRecordAdapter(getContext());
        // The adapter is attached before the request starts, because onLoaded calls
        // adapter.setItems.
        listView.setAdapter(adapter);
        loadApprovalDetail();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(items != null && items.size() > 0) {

                }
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
        // Arguments must be set before onCreate, or getArguments() returns null and this line
        // throws.
        pkStr = getArguments().getString("pk_str");
        status = getArguments().getString("status");
    }
    private void loadApprovalDetail() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    detail = (TenderDetail) object;
                    // A null detail or a null bidder list leaves the adapter showing whatever it
                    // had before.
                    if(detail != null &&detail.getBidderList() != null) {
                        adapter.setItems(detail.getBidderList().getBidders());
                    }
                }

                @Override
                public void onSuccess(Object object) {

                }
            };
            BidDetailRequest request = new BidDetailRequest(getActivity(), listener);
            // "" + pkStr sends the text "null" if the "pk_str" argument was missing.
            request.setNoticeId("" + pkStr);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
