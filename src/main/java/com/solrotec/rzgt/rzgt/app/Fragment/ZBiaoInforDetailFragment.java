/*
 * Shows one tender notice. Its header texts come straight from the arguments, while its file
 * attachments and material items come from a detail request chosen by typeId:
 * BidDingbiaoDetailRequest for "3", BidDetailRequest otherwise. onCreate copies the arguments,
 * initView binds the views and fills the header, and initData starts the request. initData's
 * onLoaded uses views bound in initView, so the response must arrive after initView has run. A tap
 * on the attachment grid either opens EnclosureActivity with all files or fills fileUrl and
 * fileName and calls showDownloadDialog; the approval row opens ApprovalActivity.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.BidDingbiaoDetailRequest;
import com.solrotec.rzgt.request.BidDetailRequest;
import com.solrotec.rzgt.bean.zhaobiao.Sublist2;
import com.solrotec.rzgt.bean.zhaobiao.TenderDetail;
import com.solrotec.rzgt.bean.zhaobiao.TenderItem;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Activity.EnclosureActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ZTBPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.adapter.SubFileGridAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;
import com.solrotec.rzgt.rzgt.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.FileDownloader;
import yjlc.view.pullrefreshview.PullRefreshCallback;

/**
 * 招投标信息页面
 */

public class ZBiaoInforDetailFragment extends BaseFragment implements PullRefreshCallback {
    private String pkStr;
    private String status;
    /**
     * Header values copied from the arguments in onCreate. id "1" hides the approval row.
     */
    String endTime, startTime, bidTitle, salesPerson, bidder, id;
    String typeId;
    private TextView endTimeView, startTimeView, titleView, salesView, bidView;
    private RelativeLayout approvalLayout;
    private LinearLayout top3Layout;
    /**
     * Filled from the response's item list; only its size is used, to decide whether the material
     * entry appears.
     */
    private List<TenderItem> attachments;
    private NoScrollGridView attachmentGrid;
    private LinearLayout topLayout;
    private LinearLayout titleLayout;
    private RelativeLayout titleRelative, toRelative;
    private SubFileGridAdapter attachmentAdapter;
    /**
     * File list used by grid taps. It starts empty in initView and is replaced when the response
     * arrives.
     */
    private List<Sublist2> sublist;
    private TextView nameView;
    private LinearLayout telLayout;
    private LinearLayout materialLayout;
    /**
     * Set by a grid tap immediately before showDownloadDialog reads them for the message and the
     * download.
     */
    private String fileUrl = "";
    private String fileName = "";
    /**
     * Replaced by the response. In the more-than-two-files case, grid taps read its file list for
     * EnclosureActivity.
     */
    private TenderDetail detail = new TenderDetail();
    String sign;

    public static ZBiaoInforDetailFragment newInstance(String typeId, String id, String bidTitle, String starttime, String endTime, String ywy, String zby,
                                                       String pkStr, String status, String sign) {
        ZBiaoInforDetailFragment detail = new ZBiaoInforDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeid", typeId);
        bundle.putString("id", id);
        bundle.putString("pk_str", pkStr);
        bundle.putString("status", status);
        bundle.putString("endtime", endTime);
        bundle.putString("starttime", starttime);
        bundle.putString("btittle", bidTitle);
        bundle.putString("ywy", ywy);
        bundle.putString("zby", zby);
        bundle.putString("sign", sign);
        detail.setArguments(bundle);
        return detail;
    }

    /**
     * The dialog shows fileName. Cancel only dismisses it, while confirm dismisses it and passes
     * the current fileUrl to FileDownloader.download().
     */
    private void showDownloadDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("是否查看");
        dialog.setMessage("" + fileName);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new FileDownloader(getActivity(), fileUrl, "").download();
            }
        });
    }

    /**
     * Runs the detail request whose response decides which attachment sections are visible.
     */
    @Override
    protected void initData() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onSuccess(Object e) {
                }

                @Override
                public void onLoaded(Object o) {
                    detail = (TenderDetail) o;
                    if (detail != null) {
                        if (detail.getItemList() != null && !detail.getItemList().equals("")) {
                            attachments = detail.getItemList().getItems();
                            // The material entry is only ever made visible here; an empty or
                            // missing item list leaves it as the layout defines it.
                            if (attachments.size() > 0) {
                                materialLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        if (detail.getFileList() != null && !detail.getFileList().equals("")) {
                            sublist = detail.getFileList().getFiles();
                            if (sublist.size() > 0) {
                                telLayout.setVisibility(View.VISIBLE);
                                // The same threshold of two decides tap behaviour later. For
                                // example, with 5 files the adapter gets 2 and toRelative is
                                // shown, and taps open EnclosureActivity. With 2 files the adapter
                                // gets 2, toRelative is hidden, and taps download the tapped file.
                                if (sublist.size() > 2) {
                                    attachmentAdapter = new SubFileGridAdapter(getContext(), 2);
                                    attachmentGrid.setAdapter(attachmentAdapter);
                                    attachmentAdapter.setItems(detail.getFileList().getFiles());
                                    toRelative.setVisibility(View.VISIBLE);
                                } else {
                                    toRelative.setVisibility(View.GONE);
                                    CommonUtils.log(sublist.size() + "");
                                    attachmentAdapter = new SubFileGridAdapter(getContext(), sublist.size());
                                    attachmentGrid.setAdapter(attachmentAdapter);
                                    attachmentAdapter.setItems(detail.getFileList().getFiles());
                                }
                            } else {
                                // An empty file list hides the file section, while a null file
                                // list leaves its visibility unchanged.
                                telLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            };
            // typeId must be non-null; "3" selects the dingbiao request.
            if (typeId.equals("3")) {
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
    protected void initView() {
        titleRelative = (RelativeLayout) rootView.findViewById(R.id.re_tittle);
        toRelative = (RelativeLayout) rootView.findViewById(R.id.re_to);
        endTimeView = (TextView) rootView.findViewById(R.id.tex_end);
        startTimeView = (TextView) rootView.findViewById(R.id.tex_start);
        titleView = (TextView) rootView.findViewById(R.id.tex_title);
        salesView = (TextView) rootView.findViewById(R.id.tex_yw);
        bidView = (TextView) rootView.findViewById(R.id.tex_zb);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.lin_title);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top);
        approvalLayout = (RelativeLayout) rootView.findViewById(R.id.re_approval);
        // id must be non-null. "1" hides the approval row, and any other value shows it.
        if (id.equals("1")) {
            approvalLayout.setVisibility(View.GONE);
        } else {
            approvalLayout.setVisibility(View.VISIBLE);
        }
        topLayout.setVisibility(View.VISIBLE);
        endTimeView.setText("" + endTime);
        startTimeView.setText("" + startTime);
        titleView.setText("" + bidTitle);
        bidView.setText("" + bidder);
        salesView.setText("" + salesPerson);
        // Titles longer than 12 characters show titleRelative and make the title row build a
        // dialog holding the full title; a 13-character title takes this branch. Shorter titles
        // hide titleRelative and get no click listener.
        if (bidTitle.length() > 12) {
            titleRelative.setVisibility(View.VISIBLE);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                    dialog.setMessage("" + bidTitle);
                    dialog.setSingleButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            titleRelative.setVisibility(View.GONE);
        }
        attachmentGrid = (NoScrollGridView) rootView.findViewById(R.id.noscrollgridview);
        attachmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same more-than-two rule as onLoaded, so the tap behaviour matches how
                // the adapter was built.
                if (sublist.size() > 2) {
                    startActivity(new Intent(getActivity(), EnclosureActivity.class)
                            .putParcelableArrayListExtra("files", detail.getFileList().getFiles())
                            .putExtra(EnclosureActivity.extraUnid, "" + pkStr)
                            .putExtra(EnclosureActivity.extraTypeId, "" + "3"));
                } else {
                    // In this branch sublist holds at most two files, and position i indexes it
                    // directly.
                    Sublist2 subFile = sublist.get(i);
                    fileUrl = subFile.getLocal_file_url();
                    fileName = subFile.getFilename();
                    CommonUtils.log("文件下载地址：" + fileUrl);
                    showDownloadDialog();
                }
            }
        });
        materialLayout = (LinearLayout) rootView.findViewById(R.id.lin_mater);
        materialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ZTBPurchaseActivity.class)
                        .putExtra(ZTBPurchaseActivity.EXTRA_UNID, "" + pkStr)
                        .putExtra(ZTBPurchaseActivity.EXTRA_TYPE, "" + typeId));
            }
        });
        nameView = (TextView) rootView.findViewById(R.id.tex_name);
        telLayout = (LinearLayout) rootView.findViewById(R.id.tel);
        // Both lists start empty so that size checks before the response arrives do not hit null.
        attachments = new ArrayList<>();
        sublist = new ArrayList<>();
        top3Layout = (LinearLayout) rootView.findViewById(R.id.top_3);
        approvalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the notice id pkStr, sign, typeId and a fixed type "3" to the approval
                // screen.
                startActivity(new Intent(getActivity(), ApprovalActivity.class)
                .putExtra(ApprovalActivity.unidKey,pkStr)
                .putExtra(ApprovalActivity.signKey,sign)
                .putExtra(ApprovalActivity.signKey,sign)
                .putExtra(ApprovalActivity.typeIdKey,typeId)
                .putExtra(ApprovalActivity.typeKey,"3"));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.zhaobiao_information_layout;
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
        // The keys match those written by newInstance; the title, for example, is read from
        // "btittle".
        typeId = getArguments().getString("typeid");
        CommonUtils.log("招投标类型：" + typeId);
        pkStr = getArguments().getString("pk_str");
        id = getArguments().getString("id");
        status = getArguments().getString("status");
        endTime = getArguments().getString("endtime");
        startTime = getArguments().getString("starttime");
        bidTitle = getArguments().getString("btittle");
        salesPerson = getArguments().getString("ywy");
        bidder = getArguments().getString("zby");
        sign = getArguments().getString("sign");
    }
}
