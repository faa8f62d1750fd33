/*
 * Reply shapes for the ERP web-service calls. The outer ResultModel or FjModel carries the result
 * flag and message. WSModel adds the service's own state, error and list of rows. The nested row
 * classes match the request codes ErpWebServiceTask handles, and field names must equal the JSON
 * keys because they are read with Gson by name.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import java.io.Serializable;
import java.util.List;

public class ResultModel implements Serializable {

    public boolean result;
    public String message;
    /**
     * Holds JSON text rather than an object; ErpWebServiceTask parses it a second time into a
     * WSModel.
     */
    public String data;

    /**
     * A state of "failed" makes ErpWebServiceTask show error as a toast. The data list is still
     * returned and may be null or empty.
     */
    public static class WSModel<T> implements Serializable {
        public String state;
        public String error;
        public List<T> data;
    }

    /**
     * Used for the attachment codes, where data arrives as an object, so it is typed directly
     * instead of being held as a string.
     */
    public static class FjModel implements Serializable {
        public boolean result;
        public String message;
        public WSModel<FJ> data;
    }

    public static class FJ implements Serializable {
        public String ENTITY_NAME;
        public String TITLE;
        public String PK_VALUE;
        public String URL_NAME;
        public String PK_ID;
        public String MEDIA_ID;
    }

    /**
     * Unlike the outer envelope, result here is a String, and it is returned whole for
     * ZJGT_ERP_001T.
     */
    public static class ApprovalModel implements Serializable {
        public String result;
        public String errMsg;
    }

    /**
     * Row type for the approval-progress codes 004T and 008T.
     */
    public static class SPJD implements Serializable {
        public String PERSONNEL;
        public String PROCESSING_DATE;
        public String STATUS;
        public String TREATMENT_PROPOSAL;
        public String PO_HEADER_ID;
        public String ORDER_NUMBER;
        public String PK_ID;
    }

    /**
     * Row type for ERP_ZJGT_013T.
     */
    public static class ZJSPJD implements Serializable {
        public String ACTION;
        public String ACTION_DATE;
        public String ACTION_HISTORY_ID;
        public String ACTION_USER;
        public String ROW_NUM;
        public String COMMENTS;
        public String PK_ID;
    }

    /**
     * Row type shared by codes 003T, 007T, 011T and 012T, so one row may fill only some of these
     * fields.
     */
    public static class MXSJ implements Serializable {
        public String PK_ID;
        public String PO_HEADER_ID;
        public String PO_LINE_ID;
        public String PLAN_ID;
        public String LINE_NUM;
        public String ITEM_NUMBER;
        public String UNIT_PRICE;
        public String QUANTITY;
        public String TOTAL;
        public String ITEM_DESCRIPTION;
        public String DEPT_NUMBER;
        public String DEPT_NAME;
        public String UNIT_MEAS_LOOKUP_CODE;
        public String CREDIT_PERIOD_END_AMT;
        public String CREDIT_PERIOD_HOLD_AMT;
        public String CREDIT_PERIOD_RELEASE_AMT;
        public String CREDIT_PERIOD_START_AMT;
        public String CREDIT_TOTAL_AMT;
        public String PERIOD_NAME;
        public String IN_AMT;
        public String BANK_NAME;//开户行
        public String ESB_PROCESS_FLAG;
        public String CREATION_DATE;
        public String LAST_UPDATE_DATE;
    }

    /**
     * Row type for ERP_ZJGT_002T. PURCHASE_AMOUNT is a double here, so a value Gson cannot read as
     * a number throws, and the task's catch turns that into a null result.
     */
    public static class JBXX implements Serializable {
        public String TAX;
        public double PURCHASE_AMOUNT;
        public String AGENT_NAME;
        public String CURRENCY_CODE;
        public String PO_HEADER_ID;
        public String VENDOR_NAME;
        public String VENDOR_SITE_CODE;
        public String PO_NUMBER;
        public String PK_ID;
        public String COMMENTS;
    }

    /**
     * Row type for ERP_ZJGT_001T, also reused in WaitModel.WaitData.
     */
    public static class TZLB implements Serializable {
        public String DESCRIPTION;
        public String SUBJECT;
        public String MODULE_TYPE;
        public String STATUS;
        public String TYPE;
        public String NOTIFICATION_ID;
        public String MESSAGE_NAME;
        public String DISPLAY_NAME;
        public String FROM_USER_NAME;
        public String TO_USER_NAME;
        public String USER_KEY;
        public String SENT_DATE;
    }

    /**
     * Row type for ERP_ZJGT_006T; PURCHASE_AMOUNT stays a String here, unlike in JBXX.
     */
    public static class CGJH implements Serializable {
        public String PR_NUMBER;
        public String PR_DESCRIPTION;
        public String PURCHASE_AMOUNT;
        public String SENDING_DATE;
        public String AGENT_NAME;
        public String PR_HEADER_ID;
        public String TYPE_LOOKUP_CODE;
        public String PK_ID;
    }

    /**
     * Row type for ERP_ZJGT_010T.
     */
    public static class ZJJH implements Serializable {
        public String PERIOD_NAME;
        public String START_AMT;
        public String IN_AMT;
        public String OUT_AMT;
        public String END_AMT;
        public String PLAN_ID;
        public String PK_ID;
        public String CREATION_DATE;
        public String LAST_UPDATE_DATE;
    }

    /**
     * Row type for ERP_ZJGT_014T.
     */
    public static class BAOHAN implements Serializable {
        public String DESCRIPTION;
        public String PARTY_NAME;
        public String GUARANTEE_AMOUNT;
        public String CURRENCY_CODE;
        public String DOC_NO;
        public String DOC_ID;
        public String EXPIRE_TERM;
        public String ISSUE_DATE;
        public String LG_NO;
        public String LG_TYPE_DESC;
        public String CONTRACT_NO;
        public String BANK_NAME;
        public String ESB_PROCESS_FLAG;
        public String SUBMIT_USER;
        public String PK_ID;
    }

    /**
     * Row type shared by codes 015T and 016T.
     */
    public static class YFJH implements Serializable {
        public String PLAN_TYPE;
        public String PERIOD_NAME;
        public String BUDGET_AMT_CNY;
        public String CREATED_BY_USER;
        public String DEPT_NAME;
        public String PLAN_ID;
        public String CURRENCY_CODE;
        public String PK_ID;
    }

    /**
     * Row type for ERP_ZJGT_017T.
     */
    public static class YFKSQ implements Serializable {
        public String PK_ID;
        public String APPLY_NUMBER;
        public String CREATION_DATE;
        public String LAST_UPDATE_DATE;
        public String AMOUNT;
        public String APPLY_DATE;
        public String APPLY_DEPT_NAME;
        public String APPLY_ID;
        public String APPLY_USER;
        public String CONTRACT_NAME;
        public String CURRENCY_CODE;
        public String DESCRIPTION;
        public String SUPPLIER_NAME;
        public String GC_APPROVED_AMT;
        public String GC_APPROVE_AMOUNT;
    }
}
