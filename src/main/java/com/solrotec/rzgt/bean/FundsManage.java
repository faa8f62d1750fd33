/*
 * Holds one funding entry's fund_pro_px, payment method, settlement ratio, payment terms and
 * settlement amount as strings, with plain Serializable getters and setters and no logic.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class FundsManage implements Serializable {

    private String fund_pro_px;
    private String payment_method;
    /**
     * The ratio and the amount are plain strings; nothing here parses them or checks that the
     * amount agrees with the ratio, so callers must do that themselves.
     */
    private String settlement_ratio;
    private String payment_terms;
    private String settlement_amount;

    public String getFund_pro_px() {
        return fund_pro_px;
    }

    public void setFund_pro_px(String fund_pro_px) {
        this.fund_pro_px = fund_pro_px;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getSettlement_ratio() {
        return settlement_ratio;
    }

    public void setSettlement_ratio(String settlement_ratio) {
        this.settlement_ratio = settlement_ratio;
    }

    public String getPayment_terms() {
        return payment_terms;
    }

    public void setPayment_terms(String payment_terms) {
        this.payment_terms = payment_terms;
    }

    public String getSettlement_amount() {
        return settlement_amount;
    }

    public void setSettlement_amount(String settlement_amount) {
        this.settlement_amount = settlement_amount;
    }
}
