/*
 * Builds package choice items from a BaseModel response and exposes each one through
 * CommonChooseImp.
 */
package merry.koreashopbuyer.model.order;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.imp.CommonChooseImp;
import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未发货包裹选择项
 */
public class OrderUserNoPostPackageModel extends BaseModel implements CommonChooseImp {

    private String packageId;
    private String packageName;
    private String isChoosed;

    public OrderUserNoPostPackageModel() {
    }

    /**
     * Passes the JSON text to BaseModel, which supplies getCode, the result field and decodeField
     * that obtainList relies on.
     */
    public OrderUserNoPostPackageModel(String jsonStr) {
        super(jsonStr);
    }

    /**
     * Returns an empty list unless getCode() is 100. Otherwise it parses the inherited result as a
     * JSON array and builds one new model per element, leaving isChoosed null. A missing key
     * reaches decodeField as optString's empty string. Any exception is printed and stops parsing,
     * so the list keeps only the items built before it. A non-object element makes optJSONObject
     * return null, which stops the loop at that element.
     */
    public List<OrderUserNoPostPackageModel> obtainList() {
        List<OrderUserNoPostPackageModel> list = new ArrayList<OrderUserNoPostPackageModel>();
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    OrderUserNoPostPackageModel model = new OrderUserNoPostPackageModel();
                    model.packageId = decodeField(object.optString
                            ("package_id"));
                    model.packageName = decodeField(object.optString
                            ("package_name"));
                    list.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String getChooseName() {
        return packageName;
    }

    @Override
    public String getChooseId() {
        return packageId;
    }

    @Override
    public String getIsChoosed() {
        return isChoosed;
    }

    @Override
    public void setIsChoosed(String isChoosed) {
        this.isChoosed = isChoosed;
    }

    @Override
    public String getChildCount() {
        // Always returns "0", so these package items report no child entries.
        return "0";
    }
}
