/*
 * Holds the fee quote for a withdrawal, parsed from a BaseModel response. Construct it with the
 * response JSON, then call parseFees, which fills the six string fields from the result object
 * only when the code is 100 and returns the same instance for chaining.
 */
package com.zenvirix.module.user.withdraw;

import com.zenvirix.hhsoftlib.util.DecodeUtils;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONObject;

public class WithdrawFee extends BaseModel {


    public WithdrawFee(){

    }
    /**
     * code and result, read by parseFees, are not declared here and come from BaseModel.
     */
    public WithdrawFee(String json) {
        super(json);
    }



    private String explain;

    private String charge;

    private String actualMoneyRmb;

    private String actualMoney;

    private String userFeesRmb;

    private String userFeesKrw;

    /**
     * Each field is read with optString, so a missing key gives an empty string before decoding;
     * if parsing throws partway, fields set before the failure keep their values, later ones stay
     * null, and the instance is still returned.
     */
    public WithdrawFee parseFees(){
        if(100 == code){
            try {
                JSONObject json =  new JSONObject(result);

                setExplain(DecodeUtils.decode(json.optString("explain")));
                setCharge(DecodeUtils.decode(json.optString("charge")));

                setActualMoneyRmb(DecodeUtils.decode(json.optString("actual_money_rmb")));
                setActualMoney(DecodeUtils.decode(json.optString("actual_money")));
                setUserFeesRmb(DecodeUtils.decode(json.optString("user_fees_rmb")));
                setUserFeesKrw(DecodeUtils.decode(json.optString("user_fees_krw")));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getActualMoneyRmb() {
        return actualMoneyRmb;
    }

    public void setActualMoneyRmb(String actualMoneyRmb) {
        this.actualMoneyRmb = actualMoneyRmb;
    }

    public void setUserFeesRmb(String userFeesRmb) {
        this.userFeesRmb = userFeesRmb;
    }

    public String getUserFeesKrw() {
        return userFeesKrw;
    }

    public void setUserFeesKrw(String userFeesKrw) {
        this.userFeesKrw = userFeesKrw;
    }
}
