/*
 * Parses one JSON array of deposit package options into items with fee, tag and type.
 * BasicUserAccountPackageModel.obtainModel calls obtainList with the "account_package_list" array,
 * substituting an empty array when that key is missing. The isChoose flag is not read from JSON;
 * it stays null until a caller sets it.
 */
package merry.koreashopbuyer.model.basic;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:我的账户--我的保证金套餐详情
 */
public class BasicUserAccountPackageInfoModel extends BaseModel {
    /**
     * 保证金套餐费用
     */
    private String userAccountPackageFees;
    /**
     * 保证金套餐标签
     */
    private String userAccountPackageTag;
    /**
     * 用户账户套餐类型
     */
    private String userAccountPackageType;
    /**
     * 是否选中
     */
    private String isChoose;

    /**
     * 获取列表
     *
     * @param array json数组
     * @return 集合
     */
    public List<BasicUserAccountPackageInfoModel> obtainList(JSONArray array) {
        // The array must not be null, or array.length() throws.
        List<BasicUserAccountPackageInfoModel> list = new ArrayList<>();
        JSONObject object;
        BasicUserAccountPackageInfoModel model;
        // An empty array yields an empty list; each element adds one item in order, so a
        // three-element array gives three items.
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);
            model = new BasicUserAccountPackageInfoModel();
            model.setUserAccountPackageFees(decodeField(object.optString("user_account_package_fees")));
            model.setUserAccountPackageTag(decodeField(object.optString("user_account_package_tag")));
            // No isChoose value is set here, so every parsed item starts with it null.
            model.setUserAccountPackageType(decodeField(object.optString("user_account_package_type")));
            list.add(model);
        }
        return list;
    }

    public String getUserAccountPackageFees() {
        return userAccountPackageFees;
    }

    public void setUserAccountPackageFees(String userAccountPackageFees) {
        this.userAccountPackageFees = userAccountPackageFees;
    }

    public String getUserAccountPackageTag() {
        return userAccountPackageTag;
    }

    public void setUserAccountPackageTag(String userAccountPackageTag) {
        this.userAccountPackageTag = userAccountPackageTag;
    }

    public String getUserAccountPackageType() {
        return userAccountPackageType;
    }

    public void setUserAccountPackageType(String userAccountPackageType) {
        this.userAccountPackageType = userAccountPackageType;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}
