/*
 * Pairs a statistics text with a list of BasicUserRechargeBondReturnRecordModel records. getList
 * returns that list object itself.
 */
package merry.koreashopbuyer.model.basic;

import java.util.ArrayList;

/**
 * 保证金返还记录:统计说明及记录列表
 */
public class BasicUserRechargeBondReturnRecordAllModel {

    private String statistics;
    private ArrayList<BasicUserRechargeBondReturnRecordModel> list;

    public String getStatistics() {
        return statistics;
    }

    public ArrayList<BasicUserRechargeBondReturnRecordModel> getList() {
        return list;
    }
}
