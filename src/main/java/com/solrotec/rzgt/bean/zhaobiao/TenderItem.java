/*
 * Holds one tender item's title, code, budget, dates, region, parties and status as strings, each
 * with a plain getter and setter and no validation.
 */
package com.solrotec.rzgt.bean.zhaobiao;

public class TenderItem {
    private String title;
    private String code;
    /**
     * The budget stays text, so summing or sorting by amount needs parsing first.
     */
    private String budget;
    /**
     * Both dates are strings, so no format is enforced, and ordering them as text only matches
     * time order if every value uses the same zero-padded layout.
     */
    private String startDate;
    private String endDate;
    private String region;
    private String purchaser;
    private String agency;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * The parameter is named endDate1, so the this prefix is not needed to reach the field,
     * although it still works.
     */
    public void setEndDate(String endDate1) {
        this.endDate = endDate1;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(String purchaser) {
        this.purchaser = purchaser;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
