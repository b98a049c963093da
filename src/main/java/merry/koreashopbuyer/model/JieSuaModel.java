/*
 * Settlement summary that holds the balance string in the settlement currency and the list of
 * settlement rows. The getter returns the stored list itself.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

/**
 * 结算
 *
 */
public class JieSuaModel {
    private String balance_str;//结算币种余额
    private ArrayList<JieSuanListModel> balancelist;//结算列表
    public String getBalance_str() {
        return balance_str;
    }

    public void setBalance_str(String balance_str) {
        this.balance_str = balance_str;
    }

    public ArrayList<JieSuanListModel> getBalancelist() {
        return balancelist;
    }

    public void setBalancelist(ArrayList<JieSuanListModel> balancelist) {
        this.balancelist = balancelist;
    }
}
