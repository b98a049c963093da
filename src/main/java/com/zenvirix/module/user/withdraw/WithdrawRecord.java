/*
 * Models one withdrawal request in the user's history and parses the history list from a server
 * response. parseRecords is called on an instance built from the response JSON and turns its
 * result array into new, separately filled records; formatApplyTime then renders a record's apply
 * time as a today, yesterday or date label using string resources from the given Context. Fields
 * have no setters and are filled only inside parseRecords.
 */
package com.zenvirix.module.user.withdraw;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.BaseModel;
import merry.koreashopbuyer.util.NumberUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawRecord extends BaseModel {

    private String recordId;

    private String takeMoney;

    private String actualMoney;

    private String actualMoneyRmb;

    private String charge;

    private String userAccount;

    private String cardMaster;

    private String accountType;

    private String applyTime;

    private String dealState;

    private String status;

    private String title;

    private String dealMemo;

    public WithdrawRecord(){

    }

    public WithdrawRecord(String json){
        super(json);
    }

    /**
     * Code 100 yields a list of parsed records (empty when the array is empty), or null if the
     * result is not a JSON array or any element fails to parse; code 101 yields an empty list;
     * every other code yields null, so callers must tell null from empty.
     */
    public List<WithdrawRecord> parseRecords(){
        if(100 == getCode()) {
            List<WithdrawRecord> list = new ArrayList<WithdrawRecord>();
            try {
                JSONArray array = new JSONArray(result);
                if(array.length() > 0){
                    for(int i = 0 ; i < array.length() ; i++){
                        JSONObject json = array.optJSONObject(i);

                        WithdrawRecord record = new WithdrawRecord();
                        record.recordId = decodeField(json.optString("record_id"));
                        record.takeMoney = decodeField(json.optString("take_money"));
                        record.actualMoney = decodeField(json.optString("actual_money"));
                        record.actualMoneyRmb = decodeField(json.optString("actual_money_rmb"));
                        record.charge = decodeField(json.optString("charge"));
                        record.userAccount = decodeField(json.optString("user_account"));
                        record.cardMaster = decodeField(json.optString("card_master"));
                        record.accountType = decodeField(json.optString("account_type"));
                        record.applyTime = decodeField(json.optString("apply_time"));
                        record.dealState = decodeField(json.optString("deal_state"));
                        record.status = decodeField(json.optString("status"));
                        record.title = decodeField(json.optString("title"));
                        record.dealMemo = decodeField(json.optString("deal_memo"));

                        list.add(record);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Discards any records parsed before the failure so a partial list is never
                // returned.
                list = null;
            }


            return list;
        }else if(101 == getCode()){
            return new ArrayList<WithdrawRecord>();
        }
        return null;
    }

    public String getTakeMoney() {
        return takeMoney;
    }

    public String getCharge() {
        return charge;
    }

    /**
     * applyTime is seconds since the epoch, multiplied by 1000 for Date; when it parses to 0 the
     * current time is used, so it lands in the today branch. A time on today's calendar day shows
     * as HH:mm in the today format; a time less than 24 hours old but on an earlier day, such as
     * 23:30 seen at 08:00, shows as HH:mm in the yesterday format; anything older shows as
     * yyyy-MM-dd.
     */
    public String formatApplyTime(Context context){
        long time = NumberUtils.parseLong(applyTime,0) * 1000;
        Date currentData = new Date(System.currentTimeMillis());

        Date date = 0 == time ? new Date() : new Date(time);
        String timeStr;
        long currentTime = System.currentTimeMillis();
        Date currentDate = new Date(currentTime);
        // Compares year, month and day separately, in the device's default time zone, rather than
        // elapsed time.
        if(currentDate.getYear() == date.getYear() && currentDate.getMonth() == date.getMonth() && currentDate.getDate() == date.getDate()){
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            timeStr = String.format(context.getString(R.string.user_withdraw_record_time_today_format),format.format(date));
        }else if(currentTime - date.getTime() < 24 * 60 * 60 * 1000){
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            timeStr = String.format(context.getString(R.string.user_withdraw_record_time_yesterday_format),format.format(date));
        }else{
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            timeStr = String.format(context.getString(R.string.user_withdraw_record_time_yesterday_format),format.format(date));
        }
        return timeStr;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDealMemo() {
        return dealMemo;
    }
}
