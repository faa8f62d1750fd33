/*
 * Holds a file count and an ArrayList of Sublist2 entries; the count is set separately rather than
 * computed from the list.
 */
package com.solrotec.rzgt.bean.zhaobiao;

import java.util.ArrayList;

public class TenderFileList {

    private int count;
    private ArrayList<Sublist2> files;

    public ArrayList<Sublist2> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<Sublist2> files) {
        this.files = files;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
