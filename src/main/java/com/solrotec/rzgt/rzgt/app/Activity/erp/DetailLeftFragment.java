/*
 * Shows the header fields of one ERP document in a list, picking the request, the record type and
 * the row layout from the docType string ("0" to "7"). onCreate reads the arguments, and
 * onCreateView binds the views, registers with EventBus, builds the empty list through setupList
 * and then calls loadDetail. When the request answers, the first record is stored, its id goes to
 * the IdListener, and buildDetailItems fills the list; for docType "6", fillTable fills a
 * scrollable table instead. Clicks on fixed list positions open a detail screen or fetch
 * attachments, the approval button opens the approval screen, and an enabled FlagHolder event
 * finishes the host activity.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.Attach;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.FujianListActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import win.smartown.android.library.tableLayout.FreeScrollView;
import win.smartown.android.library.tableLayout.TableAdapter;
import win.smartown.android.library.tableLayout.TableLayout;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

/**
 * Implements OnItemClickListener so that setupList can register the fragment itself on the list;
 * clicks are resolved in onItemClick by docType and position.
 */
public class DetailLeftFragment extends Fragment implements AdapterView.OnItemClickListener {


    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the four bound view
     * fields are only usable between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.btn_approval)
    Button btnApproval;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.table_layout)
    TableLayout tableLayout;
    @BindView(R.id.scroll_view)
    FreeScrollView scrollView;
    /**
     * toUser, fromWhere and tzlb are never read here except to be passed on unchanged to
     * ErpApprovalActivity.
     */
    private String toUser;
    private int fromWhere;
    private String docType;
    /**
     * Copied from tzlb.USER_KEY and sent as the lookup key; loadDetail chooses which params field
     * it fills based on docType.
     */
    private String userKey;
    private ResultModel.TZLB tzlb;

    /**
     * At most one of these headers is set per fragment, the one matching docType; the rest stay
     * null, and for docType "6" none is set because fillTable is used.
     */
    private ResultModel.JBXX poHeader;
    private ResultModel.CGJH prHeader;
    private ResultModel.ZJJH fundPlan;
    private ResultModel.BAOHAN reimbursement;
    private ResultModel.YFJH budgetPlan;
    private ResultModel.YFKSQ applyRequest;

    /**
     * Created empty in setupList; each non-null attachment result replaces its contents.
     */
    private List<ResultModel.FJ> attachments;
    private DetailAdapter detailAdapter;
    private List<DetailItem> detailItems;
    private IdListener listener;
    /**
     * Row 0 holds the column labels and each later row holds one record, so the size is the record
     * count plus one.
     */
    private List<ErpTableRow> tableRows;

    /**
     * The argument keys must match those read in onCreate; the docType is stored under "id".
     */
    public static DetailLeftFragment newInstance(ResultModel.TZLB tzlb, String docType, String toUser, int fromWhere) {
        DetailLeftFragment fragment = new DetailLeftFragment();
        Bundle args = new Bundle();
        args.putSerializable("TZLB", tzlb);
        args.putString("id", docType);
        args.putString("to_user", toUser);
        args.putInt("from_where", fromWhere);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the data for docType "6" column by column. For example, with 3 records tableRows has
     * 4 rows, and getColumnContent(0) returns 4 strings: the label for the first column followed
     * by each record's PLAN_TYPE.
     */
    private void fillTable(List<ResultModel.YFJH> list) {
        tableRows = new ArrayList<>();
        tableRows.add(new ErpTableRow("类型", "部门", "计划期间", "预算金额", "币种", "申请人"));
        for (ResultModel.YFJH item : list) {
            tableRows.add(new ErpTableRow(
                    item.PLAN_TYPE,
                    item.DEPT_NAME,
                    item.PERIOD_NAME,
                    item.BUDGET_AMT_CNY,
                    item.CURRENCY_CODE,
                    item.CREATED_BY_USER));
        }

        // field names of ErpTableRow, read by reflection column by column
        final String[] headers = {"str1", "str2", "str3", "str4", "str5", "str6"};
        // TableAdapter asks for one whole column at a time, so each call turns the row list into a
        // single column.
        TableAdapter adapter = new TableAdapter() {

            @Override
            public String[] getColumnContent(int row) {
                // The count includes the label row, so every column has that label as its first
                // cell.
                int count = tableRows.size();
                String[] result = new String[count];
                try {
                    // The parameter named row is used as a column index into headers and looks up
                    // the ErpTableRow field by name. If that field name is missing, the exception
                    // is caught and the column comes back as an array of nulls of the same length.
                    Field field = ErpTableRow.class.getDeclaredField(headers[row]);
                    field.setAccessible(true);
                    for (int index = 0; index < count; index++) {
                        result[index] = (String) field.get(tableRows.get(index));
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public int getColumnCount() {
                return headers.length;
            }
        };
        // The table view is shown and approval is enabled only after the rows exist.
        tableLayout.setAdapter(adapter);
        scrollView.setVisibility(View.VISIBLE);
        btnApproval.setEnabled(true);
    }

    /**
     * Appends display rows for the header loaded for the current docType; it never clears the
     * list, and loadDetail calls it once per load. Rows created with true show the arrow image and
     * are the ones onItemClick responds to, so their indexes must stay in step with that method.
     * For "0", eight plain rows come first, which puts the detail row at 8 and the attachment row
     * at 9; for "1"/"2", six plain rows put them at 6 and 7; for "3", the two extra rows land at 8
     * and 9.
     */
    private void buildDetailItems() {
        switch (docType) {
            case "0":
                detailItems.add(new DetailItem("单据编号", poHeader.PO_NUMBER, false));
                detailItems.add(new DetailItem("币种", poHeader.CURRENCY_CODE, false));
                // Concatenating with an empty string turns the amount into the String that
                // DetailItem needs.
                detailItems.add(new DetailItem("采购金额", poHeader.PURCHASE_AMOUNT + "", false));
                detailItems.add(new DetailItem("税", poHeader.TAX, false));
                detailItems.add(new DetailItem("供应商", poHeader.VENDOR_NAME, false));
                detailItems.add(new DetailItem("供应商地点", poHeader.VENDOR_SITE_CODE, false));
                detailItems.add(new DetailItem("说明", poHeader.COMMENTS, false));
                detailItems.add(new DetailItem("采购员", poHeader.AGENT_NAME, false));
                detailItems.add(new DetailItem("明细数据", "", true));
                detailItems.add(new DetailItem("附件", "", true));
                break;
            case "1":
            case "2":
                detailItems.add(new DetailItem("单据编号", prHeader.PR_NUMBER, false));
                detailItems.add(new DetailItem("采购金额", prHeader.PURCHASE_AMOUNT, false));
                detailItems.add(new DetailItem("说明", prHeader.PR_DESCRIPTION, false));
                detailItems.add(new DetailItem("编制人", prHeader.AGENT_NAME, false));
                detailItems.add(new DetailItem("单据类型", prHeader.TYPE_LOOKUP_CODE, false));
                detailItems.add(new DetailItem("发送日期", prHeader.SENDING_DATE, false));
                detailItems.add(new DetailItem("明细数据", "", true));
                detailItems.add(new DetailItem("附件", "", true));
                break;
            case "3":
                detailItems.add(new DetailItem("资金计划编号", fundPlan.PLAN_ID, false));
                detailItems.add(new DetailItem("期间", fundPlan.PERIOD_NAME, false));
                detailItems.add(new DetailItem("期初余额", fundPlan.START_AMT, false));
                detailItems.add(new DetailItem("预计流入", fundPlan.IN_AMT, false));
                detailItems.add(new DetailItem("预计流出", fundPlan.OUT_AMT, false));
                detailItems.add(new DetailItem("预计期末余额", fundPlan.END_AMT, false));
                detailItems.add(new DetailItem("创建日期", fundPlan.CREATION_DATE, false));
                detailItems.add(new DetailItem("最后更新日期", fundPlan.LAST_UPDATE_DATE, false));
                detailItems.add(new DetailItem("部门", "", true));
                detailItems.add(new DetailItem("银行授信", "", true));
                break;
            case "4":
                detailItems.add(new DetailItem("单据编号", reimbursement.DOC_NO, false));
                detailItems.add(new DetailItem("合同编号", reimbursement.CONTRACT_NO, false));
                detailItems.add(new DetailItem("保函实际编号", reimbursement.LG_NO, false));
                detailItems.add(new DetailItem("申请人", reimbursement.SUBMIT_USER, false));
                detailItems.add(new DetailItem("供应商", reimbursement.PARTY_NAME, false));
                detailItems.add(new DetailItem("类型", reimbursement.LG_TYPE_DESC, false));
                detailItems.add(new DetailItem("担保银行", reimbursement.BANK_NAME, false));
                detailItems.add(new DetailItem("开具日期", reimbursement.ISSUE_DATE, false));
                detailItems.add(new DetailItem("币种", reimbursement.CURRENCY_CODE, false));
                detailItems.add(new DetailItem("担保金额", reimbursement.GUARANTEE_AMOUNT, false));
                detailItems.add(new DetailItem("到期条款", reimbursement.EXPIRE_TERM, false));
                detailItems.add(new DetailItem("说明", reimbursement.DESCRIPTION, false));
                break;
            case "5":
            case "6":
                detailItems.add(new DetailItem("类型", budgetPlan.PLAN_TYPE, false));
                detailItems.add(new DetailItem("部门", budgetPlan.DEPT_NAME, false));
                detailItems.add(new DetailItem("计划期间", budgetPlan.PERIOD_NAME, false));
                detailItems.add(new DetailItem("预算金额", budgetPlan.BUDGET_AMT_CNY, false));
                detailItems.add(new DetailItem("币种", budgetPlan.CURRENCY_CODE, false));
                detailItems.add(new DetailItem("申请人", budgetPlan.CREATED_BY_USER, false));
                break;
            case "7":
                detailItems.add(new DetailItem("供应商", applyRequest.SUPPLIER_NAME, false));
                detailItems.add(new DetailItem("币种", applyRequest.CURRENCY_CODE, false));
                detailItems.add(new DetailItem("申请金额", applyRequest.AMOUNT, false));
                detailItems.add(new DetailItem("核定金额", applyRequest.GC_APPROVE_AMOUNT, false));
                detailItems.add(new DetailItem("审定金额", applyRequest.GC_APPROVED_AMT, false));
                detailItems.add(new DetailItem("合同名称", applyRequest.CONTRACT_NAME, false));
                detailItems.add(new DetailItem("备注", applyRequest.DESCRIPTION, false));
                detailItems.add(new DetailItem("申请人", applyRequest.APPLY_USER, false));
                detailItems.add(new DetailItem("申请部门", applyRequest.APPLY_DEPT_NAME, false));
                detailItems.add(new DetailItem("申请编号", applyRequest.APPLY_NUMBER, false));
                detailItems.add(new DetailItem("申请日期", applyRequest.APPLY_DATE, false));
                detailItems.add(new DetailItem("创建日期", applyRequest.CREATION_DATE, false));
                detailItems.add(new DetailItem("最后更新日期", applyRequest.LAST_UPDATE_DATE, false));
                break;
        }
        // The adapter holds the same list, so notifying is enough to redraw; approval is enabled
        // only once rows are present.
        detailAdapter.notifyDataSetChanged();
        btnApproval.setEnabled(true);
    }

    /**
     * Looks up the attachments of the loaded purchase header and opens FujianListActivity with
     * them. It relies on poHeader or prHeader already being set by loadDetail, because its id
     * becomes the query key.
     */
    private void openAttachments() {
        LoadingDialog.showLoading(getActivity());
        try {
            ResultListener callback = new ResultListener() {

                @Override
                public void onLoaded(Object result) {
                    // A null result keeps whatever list was loaded before, rather than clearing
                    // it.
                    if (result != null) {
                        attachments.clear();
                        attachments.addAll((ArrayList<ResultModel.FJ>) result);
                    }
                    // With no attachments, a toast is shown and no screen is opened.
                    if (attachments.size() == 0) {
                        CommonUtils.showToast("没有附件", false);
                    } else {
                        ArrayList<Attach> items = new ArrayList<>();
                        // Each FJ is converted to an Attach, with URL_NAME used as both the remote
                        // link and the local link.
                        for (ResultModel.FJ attachment : attachments) {
                            Attach item = new Attach();
                            item.setAttachname(attachment.TITLE);
                            item.setAttachlink(attachment.URL_NAME);
                            item.setLocal_attachlink(attachment.URL_NAME);
                            items.add(item);
                        }
                        Intent intent = new Intent(getActivity(), FujianListActivity.class);
                        intent.putExtra("fujian_list", items);
                        startActivity(intent);
                    }
                    // The loading dialog closes on both paths, after the list screen has been
                    // started.
                    LoadingDialog.dismissAll();
                }

                @Override
                public void onSuccess(Object result) {
                    LoadingDialog.dismissAll();
                }
            };
            ErpWebServiceTask erpTask = new ErpWebServiceTask(getActivity(), callback);
            String model = null;
            RequestModel request = new RequestModel();
            RequestModel.Params params = new RequestModel.Params();
            // Only docTypes "0", "1" and "2" pick a model code and key here; the same code goes
            // into both the model and mainBusiCode.
            switch (docType) {
                case "0":
                    model = "ERP_ZJGT_005T";
                    request.mainBusiCode = "ERP_ZJGT_005T";
                    params.PK_VALUE = poHeader.PO_HEADER_ID;
                    break;
                case "1":
                case "2":
                    model = "ERP_ZJGT_009T";
                    request.mainBusiCode = "ERP_ZJGT_009T";
                    params.PK_VALUE = prHeader.PR_HEADER_ID;
                    break;
            }
            request.queryCondition = params;
            erpTask.setRequest(model, "1", new Gson().toJson(request));
            // This call sets this request apart from the one in loadDetail, which builds its
            // request the same way but does not call it.
            erpTask.setAttachmentEnabled(true);
            erpTask.runRequest();
        } catch (Exception e) {
            LoadingDialog.dismissAll();
            e.printStackTrace();
        }
    }

    /**
     * Must run before loadDetail, because the load callback appends to detailItems and notifies
     * detailAdapter; it also creates the attachments list used later by openAttachments.
     */
    protected void setupList() {
        attachments = new ArrayList<>();
        btnApproval.setVisibility(View.VISIBLE);
        detailItems = new ArrayList<>();
        detailAdapter = new DetailAdapter(getActivity(), R.layout.item_erp_detail, detailItems);
        listView.setAdapter(detailAdapter);
        listView.setOnItemClickListener(this);
    }

    public void setListener(IdListener listener) {
        this.listener = listener;
    }

    /**
     * Sends one query chosen by docType, with userKey as the key, and turns the answer into rows
     * or a table. The result is cast to the record list type for that docType, and only the first
     * element is kept, except for "6".
     */
    protected void loadDetail() {
        LoadingDialog.showLoading(getActivity());
        try {
            ResultListener callback = new ResultListener() {

                @Override
                public void onLoaded(Object result) {
                    switch (docType) {
                        case "0":
                            List<ResultModel.JBXX> poList = (List<ResultModel.JBXX>) result;
                            if (poList != null && poList.size() > 0) {
                                poHeader = poList.get(0);
                                // listener is called without a null check, so setListener must
                                // have been called before the answer arrives.
                                listener.onIdReady(poHeader.PO_HEADER_ID);
                                buildDetailItems();
                            }
                            break;
                        // Cases "2" and "1" share the purchase-request record and its list layout.
                        case "2":
                        case "1":
                            List<ResultModel.CGJH> prList = (List<ResultModel.CGJH>) result;
                            if (prList != null && prList.size() > 0) {
                                prHeader = prList.get(0);
                                listener.onIdReady(prHeader.PR_HEADER_ID);
                                buildDetailItems();
                            }
                            break;
                        case "3":
                            List<ResultModel.ZJJH> planList = (List<ResultModel.ZJJH>) result;
                            if (planList != null && planList.size() > 0) {
                                fundPlan = planList.get(0);
                                listener.onIdReady(fundPlan.PLAN_ID);
                                buildDetailItems();
                            }
                            break;
                        case "4":
                            List<ResultModel.BAOHAN> pHList = (List<ResultModel.BAOHAN>) result;
                            if (pHList != null && pHList.size() > 0) {
                                reimbursement = pHList.get(0);
                                listener.onIdReady(reimbursement.DOC_ID);
                                buildDetailItems();
                            }
                            break;
                        case "5":
                            List<ResultModel.YFJH> yfjhList = (List<ResultModel.YFJH>) result;
                            if (yfjhList != null && yfjhList.size() > 0) {
                                budgetPlan = yfjhList.get(0);
                                listener.onIdReady(budgetPlan.PLAN_ID);
                                buildDetailItems();
                            }
                            break;
                        case "6":
                            // Unlike "5", the whole list goes to the table and budgetPlan stays
                            // unset.
                            List<ResultModel.YFJH> yfjhList2 = (List<ResultModel.YFJH>) result;
                            if (yfjhList2 != null && yfjhList2.size() > 0) {
                                listener.onIdReady(yfjhList2.get(0).PLAN_ID);
                                fillTable(yfjhList2);
                            }
                            break;
                        case "7":
                            List<ResultModel.YFKSQ> yfkList = (List<ResultModel.YFKSQ>) result;
                            if (yfkList != null && yfkList.size() > 0) {
                                applyRequest = yfkList.get(0);
                                listener.onIdReady(applyRequest.APPLY_ID);
                                buildDetailItems();
                            }
                            break;
                    }
                    // Reached for every docType, including when the list is empty or null and
                    // nothing is shown.
                    LoadingDialog.dismissAll();
                }

                @Override
                public void onSuccess(Object result) {
                    // On this path the approval button is turned off before the dialog closes.
                    btnApproval.setEnabled(false);
                    LoadingDialog.dismissAll();
                }
            };
            ErpWebServiceTask erpTask = new ErpWebServiceTask(getActivity(), callback);
            String model = null;
            RequestModel request = new RequestModel();
            RequestModel.Params params = new RequestModel.Params();
            // Picks the model code and the params field that carries userKey; docTypes outside "0"
            // to "7" leave the model as null.
            switch (docType) {
                case "0":
                    model = "ERP_ZJGT_002T";
                    request.mainBusiCode = "ERP_ZJGT_002T";
                    params.PO_NUMBER = userKey;
                    break;
                case "1":
                case "2":
                    model = "ERP_ZJGT_006T";
                    request.mainBusiCode = "ERP_ZJGT_006T";
                    params.PR_NUMBER = userKey;
                    break;
                case "3":
                    model = "ERP_ZJGT_010T";
                    request.mainBusiCode = "ERP_ZJGT_010T";
                    params.PERIOD_NAME = userKey;
                    break;
                case "4":
                    model = "ERP_ZJGT_014T";
                    request.mainBusiCode = "ERP_ZJGT_014T";
                    params.DOC_NO = userKey;
                    break;
                case "5":
                    model = "ERP_ZJGT_015T";
                    request.mainBusiCode = "ERP_ZJGT_015T";
                    params.PLAN_ID = userKey;
                    break;
                case "6":
                    model = "ERP_ZJGT_016T";
                    request.mainBusiCode = "ERP_ZJGT_016T";
                    params.PLAN_ID = userKey;
                    break;
                case "7":
                    model = "ERP_ZJGT_017T";
                    request.mainBusiCode = "ERP_ZJGT_017T";
                    params.APPLY_NUMBER = userKey;
                    break;
            }
            request.queryCondition = params;
            erpTask.setRequest(model, "1", new Gson().toJson(request));
            erpTask.runRequest();
        } catch (Exception e) {
            LoadingDialog.dismissAll();
            e.printStackTrace();
        }
    }

    /**
     * Reads back the arguments written by newInstance. When arguments exist, USER_KEY is read from
     * tzlb directly, so the TZLB argument must be present. fromWhere defaults to -1 if it was not
     * supplied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tzlb = (ResultModel.TZLB) getArguments().getSerializable("TZLB");
            userKey = tzlb.USER_KEY;
            docType = getArguments().getString("id");
            toUser = getArguments().getString("to_user");
            fromWhere = getArguments().getInt("from_where", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before setupList, which uses the bound list and button, and loadDetail
        // runs last so its callback finds the adapter ready.
        View view = inflater.inflate(R.layout.frag_erp_left, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        setupList();
        loadDetail();
        return view;
    }

    /**
     * Unbinding sets the view fields to null, and unregistering matches the register in
     * onCreateView, so no FlagHolder events reach the fragment after its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (docType) {
            case "0":
                if (position == 8) {//明细数据
                    Intent intent = new Intent(getActivity(), ErpDetailInfoActivity.class);
                    intent.putExtra("PO_HEADER_ID", poHeader.PO_HEADER_ID);
                    intent.putExtra("id", docType);
                    intent.putExtra("title", "物料详情");
                    startActivity(intent);
                } else if (position == 9) {//附件
                    openAttachments();
                }
                break;
            case "2":
            case "1":
                if (position == 6) {//明细数据
                    Intent intent = new Intent(getActivity(), ErpDetailInfoActivity.class);
                    intent.putExtra("PO_HEADER_ID", prHeader.PR_HEADER_ID);
                    intent.putExtra("id", docType);
                    intent.putExtra("title", "物料详情");
                    startActivity(intent);
                } else if (position == 7) {//附件
                    openAttachments();
                }
                break;
            case "3":
                if (position == 8) {//部门
                    Intent intent = new Intent(getActivity(), ErpDetailInfoActivity.class);
                    intent.putExtra("id", docType);
                    intent.putExtra("position", 8);
                    intent.putExtra("PO_HEADER_ID", fundPlan.PERIOD_NAME);
                    intent.putExtra("title", "部门");
                    startActivity(intent);
                } else if (position == 9) {//银行授信
                    Intent intent = new Intent(getActivity(), ErpDetailInfoActivity.class);
                    intent.putExtra("id", docType);
                    intent.putExtra("position", 9);
                    intent.putExtra("PO_HEADER_ID", fundPlan.PLAN_ID);
                    intent.putExtra("title", "银行授信");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Runs on the main thread. An enabled flag closes the host activity; a disabled flag does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder holder) {
        if (holder.getEnabled()) {
            getActivity().finish();
        }
    }

    /**
     * Has a single case, since only the approval button is bound to this handler; it passes the
     * original arguments on unchanged.
     */
    @OnClick(R.id.btn_approval)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_approval:
                Intent intent = new Intent(getActivity(), ErpApprovalActivity.class);
                intent.putExtra("TZLB", tzlb);
                intent.putExtra("to_user", toUser);
                intent.putExtra("from_where", fromWhere);
                startActivity(intent);
                break;
        }
    }

    /**
     * Receives the id of the first loaded record. The field used depends on docType: PO_HEADER_ID,
     * PR_HEADER_ID, PLAN_ID, DOC_ID or APPLY_ID.
     */
    public interface IdListener {
        void onIdReady(String docId);
    }

    /**
     * One list row: a title label, its value, and a flag for whether the arrow image is visible.
     */
    private static class DetailItem {
        public String title;
        public String content;
        public boolean sorrow;

        public DetailItem(String title, String content, boolean sorrow) {
            this.title = title;
            this.content = content;
            this.sorrow = sorrow;
        }
    }

    /**
     * Maps each DetailItem onto the title text, the content text and the arrow image of
     * item_erp_detail.
     */
    private static class DetailAdapter extends CommonAdapter<DetailItem> {
        public DetailAdapter(Context context, int layoutId, List<DetailItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder helper, DetailItem item, int position) {
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_content, item.content);
            helper.setVisible(R.id.iv_sorrow, item.sorrow);
        }
    }
}
