/*
 * Shows one tender's detail screen. It reads the notice id from the launching intent's "noticeid"
 * extra and sends one BidDetailRequest. When the response arrives, it fills three no-scroll lists:
 * tender items, bidders and attached files. The adapters are created and attached in initView, and
 * the request's callback writes into them, so initView must run before initBackground.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.os.Bundle;
import android.view.View;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.Sublist2;
import com.solrotec.rzgt.bean.zhaobiao.TenderDetail;
import com.solrotec.rzgt.bean.zhaobiao.TenderItem;
import com.solrotec.rzgt.bean.zhaobiao.TenderSupplierInfo;
import com.solrotec.rzgt.request.BidDetailRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.ApprovalRecordAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.SubFileGridAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.ZtbAdapter;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

/**
 * 描述：招标详情
 */
public class ZhaoBiaoDetailActivity extends TitleActivity {

    private NoScrollListView bidListView,supplierListView;

    private NoScrollListView fileListView;
    private SubFileGridAdapter fileAdapter;

    private ZtbAdapter bidAdapter;
    private ApprovalRecordAdapter supplierAdapter;
    private List<TenderItem> bidItems;
    private List<TenderSupplierInfo> supplierItems;
    /**
     * Starts as an empty object and is replaced by the loaded response, which may be null.
     */
    private TenderDetail detail=new TenderDetail();
    private List<Sublist2> subItems;


    @Override
    public void initView() {

        bidListView=(NoScrollListView)findViewById(R.id.BDListView);
        supplierListView=(NoScrollListView)findViewById(R.id.SPListView);
        fileListView = (NoScrollListView) findViewById(R.id.fileListView);
        bidAdapter=new ZtbAdapter(this);
        bidListView.setAdapter(bidAdapter);
        supplierAdapter=new ApprovalRecordAdapter(this);
        supplierListView.setAdapter(supplierAdapter);
        // The file list uses SubFileGridAdapter although it sits in a NoScrollListView.
        fileAdapter = new SubFileGridAdapter(this,2);
        fileListView.setAdapter(fileAdapter);
        bidItems=new ArrayList<>();
        subItems=new ArrayList<>();
        supplierItems=new ArrayList<>();
    }

    @Override
    public void initData() {
        initBackground();

    }

    public void initBackground(){
        // Only onLoaded reacts; onSuccess leaves the screen untouched.
        BidDetailRequest request=new BidDetailRequest(this, new ResultListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onLoaded(Object data) {
                // The callback result is cast straight to TenderDetail. A null result skips every
                // update, so all three lists keep whatever they held before.
                detail=(TenderDetail)data;
                if(detail!=null){
                    // Each section is guarded on its own, so a response missing, say, the bidder
                    // list still fills the items and files.
                    if(detail.getItemList()!=null)
                        bidAdapter.setItems(detail.getItemList().getItems());
                    if(detail.getBidderList()!=null)
                        supplierAdapter.setItems(detail.getBidderList().getBidders());
                    if(detail.getFileList()!=null){
                        fileAdapter.setItems(detail.getFileList().getFiles());
                    }

                }
            }
        });
        // The id must be set before runRequest builds the call. If the extra is absent, a null id
        // is sent.
        request.setNoticeId(getIntent().getStringExtra("noticeid"));
        request.runRequest();
    }


    @Override
    public void leftTitleButtonClick(View v) {
        // The back icon closes the screen directly, with no confirmation.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_detail_layout);
        setTitleText("招投标详情");
        setLeftIcon(R.mipmap.fanhui);
    }

    @Override
    public void rightTitleButtonClick(View rightTitleButton) {

    }

}
