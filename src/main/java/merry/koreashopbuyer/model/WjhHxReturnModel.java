/*
 * Holds a total string and the list of return records it goes with. total_inc is stored on its own
 * and is not summed from the records.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WjhHxReturnModel {
    private String total_inc;
    private ArrayList<WjhHxReturnRecordsModel> records;

    public String getTotal_inc() {  return total_inc;   }

    public void setTotal_inc(String total_inc) {    this.total_inc = total_inc; }

    public ArrayList<WjhHxReturnRecordsModel> getRecords() {    return records; }

    public void setRecords(ArrayList<WjhHxReturnRecordsModel> records) {    this.records = records; }
}
