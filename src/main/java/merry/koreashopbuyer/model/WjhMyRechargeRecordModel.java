/*
 * Groups two count strings with a list of recharge record models, each set and read directly
 * through its accessor pair with no validation.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WjhMyRechargeRecordModel {
    private String groupup_count;
    private String recharge_count;

    /**
     * Null until setRechargelist is called. The stored list itself is returned, so edits to it
     * change this model.
     */
    private ArrayList<RechargeRecordModel> rechargelist;


    public String getGroupup_count() {
        return groupup_count;
    }

    public void setGroupup_count(String groupup_count) {
        this.groupup_count = groupup_count;
    }

    public String getRecharge_count() {
        return recharge_count;
    }

    public void setRecharge_count(String recharge_count) {
        this.recharge_count = recharge_count;
    }

    public ArrayList<RechargeRecordModel> getRechargelist() {
        return rechargelist;
    }

    public void setRechargelist(ArrayList<RechargeRecordModel> rechargelist) {
        this.rechargelist = rechargelist;
    }
}
