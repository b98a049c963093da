/*
 * Pairs a summary message string with a list of purchase record models. Both are stored and
 * returned as given, and the list stays null until it is set.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WjhPurchaseSaveModel {
    private String count_msg;
    private ArrayList<WjhPurchaseSaveRecordListModel> recordlist;

    public String getCount_msg() {
        return count_msg;
    }

    public void setCount_msg(String count_msg) {
        this.count_msg = count_msg;
    }

    public ArrayList<WjhPurchaseSaveRecordListModel> getRecordlist() {
        return recordlist;
    }

    public void setRecordlist(ArrayList<WjhPurchaseSaveRecordListModel> recordlist) {
        this.recordlist = recordlist;
    }
}
