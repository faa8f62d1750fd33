package com.solrotec.rzgt.rzgt.app.Activity.erp;

/**
 * One row of an ERP table: up to eight text cells in str1..str8, in the order given. The tables
 * read these fields by name (reflection), one column per field; cells not given stay null.
 */
public class ErpTableRow {
    private String str1;
    private String str2;
    private String str3;
    private String str4;
    private String str5;
    private String str6;
    private String str7;
    private String str8;

    public ErpTableRow(String str1, String str2, String str3, String str4) {
        this.str1 = str1;
        this.str2 = str2;
        this.str3 = str3;
        this.str4 = str4;
    }

    public ErpTableRow(String str1, String str2, String str3, String str4, String str5, String str6) {
        this(str1, str2, str3, str4);
        this.str5 = str5;
        this.str6 = str6;
    }

    public ErpTableRow(String str1, String str2, String str3, String str4, String str5, String str6,
                       String str7, String str8) {
        this(str1, str2, str3, str4, str5, str6);
        this.str7 = str7;
        this.str8 = str8;
    }
}
