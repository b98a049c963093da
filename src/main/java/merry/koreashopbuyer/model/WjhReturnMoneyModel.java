/*
 * Pairs a summary message with a list of return records, each stored and returned as given. The
 * list is null until setRecordlist runs.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WjhReturnMoneyModel {
    private String count_msg;
    private ArrayList<WjhReturnMoneyRecordModel> recordlist;

    public String getCount_msg() {
        return count_msg;
    }

    public void setCount_msg(String count_msg) {
        this.count_msg = count_msg;
    }

    public ArrayList<WjhReturnMoneyRecordModel> getRecordlist() {
        return recordlist;
    }

    public void setRecordlist(ArrayList<WjhReturnMoneyRecordModel> recordlist) {
        this.recordlist = recordlist;
    }
}
