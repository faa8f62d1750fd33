/*
 * Response envelopes carrying the result flag and message. WaitData combines AppListBean entries
 * with TZLB to-do rows, and ArrayModel carries only an AppListBean list.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import com.solrotec.rzgt.bean.AppListBean;

import java.io.Serializable;
import java.util.List;

public class WaitModel implements Serializable {
    public WaitData data;
    public String message;
    public boolean result;

    public static class WaitData implements Serializable{
        public List<AppListBean> oaList;
        public List<ResultModel.TZLB> webServiceData;
    }
    public static class ArrayModel implements Serializable {
        public List<AppListBean> data;
        public String message;
        public boolean result;
    }
}
