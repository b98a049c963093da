/*
 * Parses a server reply describing the user's deposit account into this object: account, payment
 * flag, expiry, return price range, maximum return price and free renewal flag, plus a list of
 * package options built by BasicUserAccountPackageInfoModel. Callers create it with the raw reply
 * and then call obtainModel, which fills the fields in place and returns the same instance so the
 * two calls can be chained.
 */
package merry.koreashopbuyer.model.basic;

import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我的账户--我的保证金套餐
 */
public class BasicUserAccountPackageModel extends BaseModel {
    /**
     * 用户账户
     */
    private String userAccount;
    /**
     * 是否缴纳保证金
     */
    private String isPayment;
    /**
     * 过期时间
     */
    private String expireTime;
    /**
     * 退货金额范围
     */
    private String rangePrice;
    /**
     * 退货金额范围 ，最高退货金额
     */
    private String rangeMaxPrice;
    /**
     * 是否免费续订
     */
    private String freeRenew;
    /**
     * 账户套餐列表
     */
    private List<BasicUserAccountPackageInfoModel> accountPackageList;

    public BasicUserAccountPackageModel() {

    }

    public BasicUserAccountPackageModel(String result) {
        super(result);
    }

    /**
     * 解析数据并填充到当前对象
     */
    public BasicUserAccountPackageModel obtainModel() {
        // Any code other than 100 returns this unchanged, so the fields stay as they were and only
        // getCode tells the cases apart.
        if (100 == getCode()) {
            try {
                // Here the reply must be a JSON object, not an array as in the list models.
                JSONObject object = new JSONObject(result);
                setUserAccount(decodeField(object.optString("user_account")));
                setIsPayment(decodeField(object.optString("is_payment")));
                setExpireTime(decodeField(object.optString("expire_time")));
                setRangePrice(decodeField(object.optString("range_price")));
                setRangeMaxPrice(decodeField(object.optString("range_max_price")));
                // The JSON key read is "free_renewal", while the field is named freeRenew.
                setFreeRenew(decodeField(object.optString("free_renewal")));
                // If "account_package_list" is absent or not an array, the list is set empty, so
                // callers never get null.
                JSONArray packageArray = object.optJSONArray("account_package_list");
                // BasicUserAccountPackageInfoModel.obtainList calls array.length() with no null
                // check, which is why a missing key is swapped for an empty array before the call.
                setAccountPackageList(new BasicUserAccountPackageInfoModel().obtainList(packageArray == null ? new JSONArray() : packageArray));
            } catch (JSONException e) {
                // If the reply is not a JSON object, the trace is printed and this is returned
                // with no field set by this call.
                e.printStackTrace();
            }
        }
        return this;
    }

    public String getRangePrice() {
        return rangePrice;
    }

    public void setRangePrice(String rangePrice) {
        this.rangePrice = rangePrice;
    }

    public String getRangeMaxPrice() {
        return rangeMaxPrice;
    }

    public void setRangeMaxPrice(String rangeMaxPrice) {
        this.rangeMaxPrice = rangeMaxPrice;
    }

    public String getFreeRenew() {
        return freeRenew;
    }

    public void setFreeRenew(String freeRenew) {
        this.freeRenew = freeRenew;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getIsPayment() {
        return isPayment;
    }

    public void setIsPayment(String isPayment) {
        this.isPayment = isPayment;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public List<BasicUserAccountPackageInfoModel> getAccountPackageList() {
        return accountPackageList;
    }

    public void setAccountPackageList(List<BasicUserAccountPackageInfoModel> accountPackageList) {
        this.accountPackageList = accountPackageList;
    }
}
