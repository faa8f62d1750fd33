/*
 * Shows the approval progress of one document as a vertical timeline list. The document id and a
 * type key from "0" to "7" come in through `newInstance` and are read back in `onCreate`.
 * `onCreateView` binds the `ListView`, wraps `approvalList` in an adapter, and then sends one ERP
 * request. The request's business code and parameters depend on the type key. When the result
 * arrives it is normalised into `SPJD` rows in `approvalList` and the adapter is told to redraw.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.solrotec.rzgt.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.view.LoadingDialog;

public class DetailRightFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Created in `setupList`; it is used by the load callback, so `setupList` must run before
     * `loadApprovals`.
     */
    private ApprovalAdapter adapter;

    private String headerId;//单据id
    private String approvalType;//流程类型
    /**
     * The adapter's backing list: it is only ever cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the same list.
     */
    private List<ResultModel.SPJD> approvalList;

    /**
     * Renders one timeline row per approval step, with connector lines hidden at the two ends of
     * the list.
     */
    private class ApprovalAdapter extends CommonAdapter<ResultModel.SPJD> {
        /**
         * The same list instance as `approvalList`, so `items.size()` always reflects the rows
         * currently shown.
         */
        private List<ResultModel.SPJD> items;

        public ApprovalAdapter(Context context, int layoutId, List<ResultModel.SPJD> items) {
            super(context, layoutId, items);
            this.items = items;
        }

        @Override
        protected void convert(ViewHolder holder, final ResultModel.SPJD item, int position) {
            // With 3 rows, row 2 hides the line below it, row 0 hides the line above it, and row 1
            // shows both; a single row hides both lines.
            if (position == items.size() - 1) {
                holder.setVisible(R.id.line_y, false);
            } else {
                holder.setVisible(R.id.line_y, true);
            }
            if (position == 0) {
                holder.setVisible(R.id.line_t, false);
            } else {
                holder.setVisible(R.id.line_t, true);
            }
            // Splits the timestamp at fixed positions: characters 0–9 go to the date view, and
            // index 11 to the end goes to the time view, skipping the separator at index 10. A
            // 19-character value gives ten date characters and eight time characters. If the
            // timestamp is null, both views keep whatever text the recycled row had.
            if (item.PROCESSING_DATE != null) {
                holder.setText(R.id.date, item.PROCESSING_DATE.substring(0, 10));
                holder.setText(R.id.time, item.PROCESSING_DATE.substring(11, item.PROCESSING_DATE.length()));
            }
            // Person and status share one line, separated by two spaces.
            holder.setText(R.id.top_name, item.PERSONNEL + "  " + item.STATUS);
            holder.setText(R.id.content, item.TREATMENT_PROPOSAL);
        }
    }


    /**
     * 按单据id获取审批进度list
     *
     * @param param1 单据id(HEADER_ID)
     * @param param2 流程类型 key :
     *               采购订单= 0
     *               采购申请= 1
     *               内部申请= 2
     *               资金计划= 3
     *               保函 = 4
     *               议付计划= 5
     *               开证计划= 6
     *               （预）付款申请=7
     * @return A new instance of fragment DetailRightFragment.
     */
    public static DetailRightFragment newInstance(String param1, String param2) {
        // The keys "HEADER_ID" and "id" must match the ones read back in `onCreate`; the second
        // one holds the type key, not an id.
        DetailRightFragment fragment = new DetailRightFragment();
        Bundle args = new Bundle();
        args.putString("HEADER_ID", param1);
        args.putString("id", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after the view binding, because it needs `listView` to be set.
     */
    private void setupList() {
        approvalList = new ArrayList<>();
        adapter = new ApprovalAdapter(getActivity(), R.layout.ducha_approval_listview, approvalList);
        listView.setAdapter(adapter);
    }

    @SuppressWarnings({"all"})
    private void loadApprovals() {
        // The dialog is dismissed by either listener callback, or by the catch block if building
        // or sending the request throws.
        LoadingDialog.showLoading(getActivity());
        try {
            ResultListener loadListener = new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    // The runtime type of `object` depends on the type key: types "0"–"2" deliver
                    // `SPJD` rows directly, while types "3"–"7" deliver `ZJSPJD` rows that are
                    // converted below. Any other key leaves the list unchanged but still redraws
                    // and dismisses the dialog.
                    switch (approvalType) {
                        case "0":
                        case "1":
                        case "2":
                            List<ResultModel.SPJD> listSPJD = (List<ResultModel.SPJD>) object;
                            approvalList.clear();
                            if (listSPJD != null) {
                                approvalList.addAll(listSPJD);
                            }
                            break;
                        case "3":
                        case "4":
                        case "5":
                        case "6":
                        case "7":
                            // ZJSPJD 转换为 SPJD
                            List<ResultModel.ZJSPJD> listZJSPJD = (List<ResultModel.ZJSPJD>) object;
                            approvalList.clear();
                            if (listZJSPJD != null) {
                                List<ResultModel.SPJD> tempList = new ArrayList<>();
                                for (ResultModel.ZJSPJD temp : listZJSPJD) {
                                    ResultModel.SPJD tempSPJD = new ResultModel.SPJD();
                                    tempSPJD.PK_ID = temp.PK_ID;
                                    tempSPJD.PO_HEADER_ID = temp.ACTION_HISTORY_ID;
                                    tempSPJD.ORDER_NUMBER = temp.ROW_NUM;
                                    tempSPJD.PERSONNEL = temp.ACTION_USER;
                                    tempSPJD.PROCESSING_DATE = temp.ACTION_DATE;
                                    tempSPJD.STATUS = temp.ACTION;
                                    tempSPJD.TREATMENT_PROPOSAL = temp.COMMENTS;
                                    tempList.add(tempSPJD);
                                }
                                approvalList.addAll(tempList);
                            }
                            break;
                    }
                    // Runs after either branch, so a null result still shows an empty list instead
                    // of stale rows.
                    adapter.notifyDataSetChanged();
                    LoadingDialog.dismissAll();
                }

                @Override
                public void onSuccess(Object object) {
                    LoadingDialog.dismissAll();
                }
            };
            ErpWebServiceTask erpWebServiceTask = new ErpWebServiceTask(getActivity(), loadListener);
            RequestModel requestModel = new RequestModel();
            RequestModel.Params params = new RequestModel.Params();
            // Passed to `setRequest` separately from the copy that is serialised inside
            // `requestModel`, so both must be set to the same code.
            String mainBusiCode = null;//业务代码

            // Types "1" and "2" share one code and send the id as `PR_HEADER_ID`. Types "3"–"7"
            // share another code, send the id as `DOCUMENT_ID`, and differ only in
            // `DOCUMENT_TYPE`.
            switch (approvalType) {
                case "0":   //采购订单 - 0
                    mainBusiCode = "ERP_ZJGT_004T";
                    requestModel.mainBusiCode = "ERP_ZJGT_004T";
                    params.PO_HEADER_ID = headerId;
                    break;
                case "1":   //采购申请 - 1
                case "2":   //内部申请 - 2
                    mainBusiCode = "ERP_ZJGT_008T";
                    requestModel.mainBusiCode = "ERP_ZJGT_008T";
                    params.PR_HEADER_ID = headerId;
                    break;
                case "3":   //资金计划
                    mainBusiCode = "ERP_ZJGT_013T";
                    requestModel.mainBusiCode = "ERP_ZJGT_013T";
                    params.DOCUMENT_ID = headerId;
                    params.DOCUMENT_TYPE = "FUND_PLAN";
                    break;
                case "4":   //保函
                    mainBusiCode = "ERP_ZJGT_013T";
                    requestModel.mainBusiCode = "ERP_ZJGT_013T";
                    params.DOCUMENT_ID = headerId;
                    params.DOCUMENT_TYPE = "CUX_FUND_LG_RECEIVE";
                    break;
                case "5":   //议付计划
                    mainBusiCode = "ERP_ZJGT_013T";
                    requestModel.mainBusiCode = "ERP_ZJGT_013T";
                    params.DOCUMENT_ID = headerId;
                    params.DOCUMENT_TYPE = "CUX_FUND_NEGO_PLAN";
                    break;
                case "6":   //开证计划
                    mainBusiCode = "ERP_ZJGT_013T";
                    requestModel.mainBusiCode = "ERP_ZJGT_013T";
                    params.DOCUMENT_ID = headerId;
                    params.DOCUMENT_TYPE = "CUX_FUND_ISSUING_PLAN";
                    break;
                case "7":   //（预）付款申请
                    mainBusiCode = "ERP_ZJGT_013T";
                    requestModel.mainBusiCode = "ERP_ZJGT_013T";
                    params.DOCUMENT_ID = headerId;
                    params.DOCUMENT_TYPE = "PREPAYMENT_APPLY";
                    break;
            }
            // The parameters are attached before serialising, since Gson captures the model as it
            // is at this point.
            requestModel.queryCondition = params;
            String modelStr = new Gson().toJson(requestModel);
            erpWebServiceTask.setRequest(mainBusiCode, "1", modelStr);
            erpWebServiceTask.runRequest();
        } catch (Exception e) {
            LoadingDialog.dismissAll();
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, `headerId` and `approvalType` stay null.
        if (getArguments() != null) {
            headerId = getArguments().getString("HEADER_ID");
            approvalType = getArguments().getString("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_erp_right, container, false);
        // Order matters: binding assigns `listView`, `setupList` attaches the adapter to it, and
        // only then may the request start.
        unbinder = ButterKnife.bind(this, view);
        setupList();
        loadApprovals();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears `listView`; calling this a second time throws, because the binder refuses to
        // clear bindings twice.
        unbinder.unbind();
    }
}
