/*
 * Lists the bidders of one tender notice through ApprovalRecordAdapter. onCreate reads "pk_str"
 * and "type", and initView attaches the adapter and calls loadData. loadData fetches the notice
 * detail with BidDingbiaoDetailRequest when type is "3" and BidDetailRequest otherwise, then hands
 * the bidder list to the adapter. Row clicks and the refresh callbacks do nothing.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.BidDingbiaoDetailRequest;
import com.solrotec.rzgt.request.BidDetailRequest;
import com.solrotec.rzgt.bean.zhaobiao.TenderDetail;
import com.solrotec.rzgt.rzgt.app.adapter.ApprovalRecordAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;

import yjlc.callback.ResultListener;
import yjlc.view.pullrefreshview.PullRefreshCallback;

/**
 * 招投标审批记录列表
 */
public class ZBiaoApprovalDetailFragment extends BaseFragment implements PullRefreshCallback {
    private ListView listView;
    private ApprovalRecordAdapter adapter;
    private String pkStr;
    private String type;
    /**
     * Starts as an empty TenderDetail and is replaced by each loaded response.
     */
    private TenderDetail detail = new TenderDetail();

    public static ZBiaoApprovalDetailFragment newInstance(String pkStr, String s) {
        ZBiaoApprovalDetailFragment details = new ZBiaoApprovalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pk_str", pkStr);
        bundle.putString("type", s);
        details.setArguments(bundle);
        return details;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new ApprovalRecordAdapter(getContext());
        listView.setAdapter(adapter);
        loadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    private void loadData() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onSuccess(Object e) {

                }

                @Override
                public void onLoaded(Object o) {
                    detail = (TenderDetail) o;
                    // A null detail or a missing bidder list leaves the adapter with whatever
                    // items it already had.
                    if (detail != null && detail.getBidderList() != null) {
                        adapter.setItems(detail.getBidderList().getBidders());
                    }
                }
            };
            // type must be non-null. pkStr is concatenated into a string, so a missing argument
            // would be sent as the text "null".
            if (type.equals("3")) {
                BidDingbiaoDetailRequest dingbiaoRequest = new BidDingbiaoDetailRequest(getActivity(), listener);
                dingbiaoRequest.setNoticeId("" + pkStr);
                dingbiaoRequest.runRequest();
            } else {
                BidDetailRequest detailRequest = new BidDetailRequest(getActivity(), listener);
                detailRequest.setNoticeId("" + pkStr);
                detailRequest.runRequest();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_view;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys match what newInstance stores ("pk_str", "type").
        pkStr = getArguments().getString("pk_str");
        type = getArguments().getString("type");
    }

}
