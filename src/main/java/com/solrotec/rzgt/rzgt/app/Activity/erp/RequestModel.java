/*
 * Holds an ERP request payload (mainBusiCode plus one Params query condition) together with shared
 * string constants. These are the ERP request codes that ErpWebServiceTask switches on to choose a
 * result type, two URL selectors and document-type labels. Field names match JSON keys under
 * Gson's default naming.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import java.io.Serializable;
import java.util.List;

public class RequestModel implements Serializable {

    public static final String FROM_WHERE = "from_where";
    public static final String TO_USER = "to_user";
    public String mainBusiCode;
    public Params queryCondition;

    /**
     * Under Gson's default naming, the list is written under the key ZJGT_ERP_001T, which is the
     * same text as the request-code constant below.
     */
    public static class ApprovalModel implements Serializable {
        public List<Params> ZJGT_ERP_001T;
    }

    /**
     * Every field is a String, even ids, so numeric values travel as text. Fields left null are
     * left out by a default Gson instance.
     */
    public static class Params implements Serializable {

        public String PK_VALUE;
        public String NOTIFICATION_ID;
        public String PROCESS_FLAG;
        public String RESULT;
        public String RESULT_COMMENT;
        public String APPLY_NUMBER;
        public String DOC_NO;
        public String FROM_USER;
        public String FROM_USER_NAME;
        public String DOCUMENT_TYPE;
        public String DOCUMENT_ID;
        public String PERIOD_NAME;
        public String PO_NUMBER;
        public String PR_HEADER_ID;
        public String PO_HEADER_ID;
        public String PLAN_ID;
        public String PR_NUMBER;
        public String TYPE;
        public String TO_USER;
    }

    /**
     * ErpWebServiceTask groups these codes by result type: 003T, 007T, 011T and 012T map to MXSJ;
     * 004T and 008T map to SPJD; 015T and 016T map to YFJH. Only 005T and 009T take the attachment
     * path.
     */
    public static final String ERP_ZJGT_001T = "ERP_ZJGT_001T"; //获取待办事项
    public static final String ERP_ZJGT_002T = "ERP_ZJGT_002T"; //获取基本信息
    public static final String ERP_ZJGT_003T = "ERP_ZJGT_003T"; //获取明细数据
    public static final String ERP_ZJGT_004T = "ERP_ZJGT_004T"; //审批进度
    public static final String ERP_ZJGT_005T = "ERP_ZJGT_005T"; //获取附件
    public static final String ERP_ZJGT_006T = "ERP_ZJGT_006T"; //采购计划
    public static final String ERP_ZJGT_007T = "ERP_ZJGT_007T"; //明细数据
    public static final String ERP_ZJGT_008T = "ERP_ZJGT_008T"; //审批进度
    public static final String ERP_ZJGT_009T = "ERP_ZJGT_009T"; //获取附件
    public static final String ERP_ZJGT_010T = "ERP_ZJGT_010T"; //获取资金计划
    public static final String ERP_ZJGT_011T = "ERP_ZJGT_011T"; //明细数据
    public static final String ERP_ZJGT_012T = "ERP_ZJGT_012T"; //明细数据
    public static final String ERP_ZJGT_013T = "ERP_ZJGT_013T"; //资金计划审批进度
    public static final String ERP_ZJGT_014T = "ERP_ZJGT_014T"; //保函信息
    public static final String ERP_ZJGT_015T = "ERP_ZJGT_015T"; //付款计划
    public static final String ERP_ZJGT_016T = "ERP_ZJGT_016T"; //付款计划
    public static final String ERP_ZJGT_017T = "ERP_ZJGT_017T"; //预付款申请信息

    public static final String REQUEST_URL_1 = "1";
    public static final String REQUEST_URL_2 = "2";

    public static final String CAI_GOU_DING_DAN = "采购订单";
    public static final String NEI_BU_SHEN_QING = "内部申请";
    public static final String BAO_HAN = "保函";
    public static final String YI_FU_JI_HUA = "议付计划";
    public static final String KAI_ZHENG_JI_HUA = "开证计划";
    public static final String CAI_GOU_SHEN_QING = "采购申请";
    /**
     * A request code placed among the labels; ErpWebServiceTask parses its reply into
     * ResultModel.ApprovalModel.
     */
    public static final String ZJGT_ERP_001T = "ZJGT_ERP_001T";
    public static final String FU_KUAN_SHEN_QING = "（预）付款申请";
    public static final String ZI_JIN_JI_HUA = "资金计划";
    public static final String NOT_DEAL = "N";
}
