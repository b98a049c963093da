/*
 * One return record: the time it was added, the fee change as a string, and a description. The
 * sign and format of change_fees are not checked.
 */
package merry.koreashopbuyer.model;

public class WjhHxReturnRecordsModel {
    private String add_time;
    private String change_fees;
    private String log_desc;

    public String getAdd_time() {   return add_time;    }

    public void setAdd_time(String add_time) {  this.add_time = add_time;   }

    public String getChange_fees() {    return change_fees; }

    public void setChange_fees(String change_fees) {    this.change_fees = change_fees; }

    public String getLog_desc() {   return log_desc;    }

    public void setLog_desc(String log_desc) {  this.log_desc = log_desc;   }
}
