/*
 * Loads the line items of an ERP record from a web service and shows them in a TableLayout.
 * initData reads the record key from "PO_HEADER_ID", the data type from "id" and a sub-kind from
 * "position". initBackground then picks the service code and query field by type and position and
 * sends the query as JSON. The reply's MXSJ list replaces items, and buildTable turns it into a
 * header row plus one ErpTableRow per item. The table adapter reads each column through reflection
 * on the row fields str1 to strN.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import win.smartown.android.library.tableLayout.TableAdapter;
import win.smartown.android.library.tableLayout.TableLayout;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

/**
 * 明细
 */
public class ErpDetailInfoActivity extends TitleActivity {
    @BindView(R.id.table_layout)
    TableLayout tableLayout;

    //所有数据
    private List<ResultModel.MXSJ> items;
    //表格行
    private List<ErpTableRow> rows;
    //数据类型
    private String type;
    //详情id(订单id,请购id,期间名称,计划id)
    private String headerId;
    //类型为"3"时区分两种数据(8或9)
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_erp_detail_info);
        setLeftIcon(R.mipmap.fanhui);
        setTitleText(getIntent().getStringExtra("title"));
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Created here because the load callback clears and refills this list instead of replacing
        // it.
        items = new ArrayList<>();
    }

    @Override
    public void initData() {
        headerId = getIntent().getStringExtra("PO_HEADER_ID");
        type = getIntent().getStringExtra("id");
        // Defaults to -1 when absent; for type "3", only 8 or 9 leads to a request field and a
        // table layout.
        position = getIntent().getIntExtra("position", -1);
        // Closed by whichever callback runs, or by the catch in initBackground.
        LoadingDialog.showLoading(this);

        //拿数据
        initBackground();
    }

    /**
     * Types "0" to "2" share a six-column layout, while type "3" uses four columns for position 8
     * and eight for position 9. Rows are rebuilt from scratch on every call.
     */
    private void buildTable(List<ResultModel.MXSJ> items) {
        rows = new ArrayList<>();
        String[]columns=null;
        //表头
        switch (type) {
            case "0":
            case "1":
            case "2":
                // The header goes in first, so row 0 of every column is its title and data starts
                // at row 1.
                rows.add(new ErpTableRow("物料编码",
                        "物料说明",
                        "单位",
                        "数量",
                        "单价",
                        "总价"));

                for (ResultModel.MXSJ item : items) {
                    rows.add(new ErpTableRow(item.ITEM_NUMBER,
                            item.ITEM_DESCRIPTION,
                            item.UNIT_MEAS_LOOKUP_CODE,
                            item.QUANTITY,
                            item.UNIT_PRICE,
                            item.TOTAL));
                }
                // These names must match ErpTableRow field names because getColumnContent looks
                // them up by name; the array length also sets the table's column count.
                columns=new String[]{"str1","str2","str3","str4","str5","str6",};
                break;

            case "3":
                if (position==8){
                    rows.add(new ErpTableRow("部门编号",
                            "部门名称",
                            "预计流入",
                            "期间"));
                    //表身
                    for (ResultModel.MXSJ item : items) {
                        rows.add(new ErpTableRow(item.DEPT_NUMBER,
                                item.DEPT_NAME,
                                item.IN_AMT,
                                item.PERIOD_NAME));
                    }
                    columns=new String[]{"str1","str2","str3","str4",};

                }else if (position==9){
                    rows.add(new ErpTableRow("银行",
                            "授信总额",
                            "期初剩余授信",
                            "预计释放",
                            "单预计占用价",
                            "预计期末剩余授信",
                            "创建日期",
                            "最后更新日期"));
                    //表身
                    for (ResultModel.MXSJ item : items) {
                        rows.add(new ErpTableRow(item.BANK_NAME,
                                item.CREDIT_TOTAL_AMT,
                                item.CREDIT_PERIOD_START_AMT,
                                item.CREDIT_PERIOD_RELEASE_AMT,
                                item.CREDIT_PERIOD_HOLD_AMT,
                                item.CREDIT_PERIOD_END_AMT,
                                item.CREATION_DATE,
                                item.LAST_UPDATE_DATE
                                ));
                    }
                    columns=new String[]{"str1","str2","str3","str4","str5","str6","str7","str8",};

                }
                break;

        }
        //proper column names
        final String[] finalColumns = columns;
        //set adapter for table
        tableLayout.setAdapter(new TableAdapter() {
            @Override
            public int getColumnCount() {
                return finalColumns.length;
            }

            @Override
            public String[] getColumnContent(int columnIndex) {
                // Builds one column from top to bottom; for example, columnIndex 1 with three rows
                // reads field str2 from rows 0, 1 and 2 in that order.
                int rowSize = rows.size();
                String[] result = new String[rowSize];
                try {
                    Field tempField = ErpTableRow.class.getDeclaredField(finalColumns[columnIndex]);
                    // Lets reflection read the row fields even if they are not public.
                    tempField.setAccessible(true);
                    for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
                        result[rowIndex] = (String) tempField.get(rows.get(rowIndex));
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    //后台操作
    private void initBackground() {
        try {
            ResultListener callback =
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // Shows the object's text and closes the dialog without building a
                            // table.
                            CommonUtils.showToast(object.toString(),false);
                            LoadingDialog.dismissAll();
                        }
                        @Override
                        public void onLoaded(Object object) {
                            // The reply must be an ArrayList of MXSJ; a null list leaves items
                            // empty, so the table shows only the header row.
                            ArrayList<ResultModel.MXSJ> list = (ArrayList<ResultModel.MXSJ>) object;
                            items.clear();
                            if (list != null)
                                items.addAll(list);
                            //建表格，编辑表格
                            buildTable(items);
                            LoadingDialog.dismissAll();
                        }

                    };
            ErpWebServiceTask task = new ErpWebServiceTask(this, callback);
            RequestModel model = new RequestModel();
            RequestModel.Params params = new RequestModel.Params();
            // TASK and mainBusiCode are set together; for type "3" with a position other than 8 or
            // 9, both stay unset and params carries no key.
            String TASK=null;
            switch (type){
                case "0"://采购订单
                    TASK="ERP_ZJGT_003T";
                    model.mainBusiCode=TASK;
                    params.PO_HEADER_ID=headerId;
                    break;
                case "1":
                case "2":
                    TASK="ERP_ZJGT_007T";
                    model.mainBusiCode=TASK;
                    params.PR_HEADER_ID=headerId;
                    break;
                case "3":
                    //预计
                    if (position==8){
                        TASK="ERP_ZJGT_011T";
                        model.mainBusiCode=TASK;
                        params.PERIOD_NAME=headerId;
                    }else if (position==9){
                        TASK="ERP_ZJGT_012T";
                        model.mainBusiCode=TASK;
                        params.PLAN_ID = this.headerId;//　预计ID
                    }
                    break;
            }
            // The body nests the Params under queryCondition next to mainBusiCode and is sent with
            // "1" as setRequest's second argument.
            model.queryCondition = params;
            task.setRequest(TASK, "1", new Gson().toJson(model));
            task.runRequest();

        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissAll();
        }
    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }
}
