/*
 * Plain holder for one account change record: a description, the time it was added, the balance,
 * and the fee change. All four are kept as strings with no parsing or checks, and each stays null
 * until its setter runs, because the class gives no defaults.
 */
package merry.koreashopbuyer.model;

public class AcountChangeModel {
    private String change_desc;
    private String add_time;
    private String account_balance;
    private String account_change_fees;

    public String getChange_desc() {
        return change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public String getAccount_change_fees() {
        return account_change_fees;
    }

    public void setAccount_change_fees(String account_change_fees) {
        this.account_change_fees = account_change_fees;
    }
}
