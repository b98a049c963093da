/*
 * Parses a size list response into size options that can be picked through the common choose
 * interface, in the same way as the color model.
 */
package merry.koreashopbuyer.model.goods;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.imp.CommonChooseImp;
import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSelfHelpHighLevelGoodsSizeModel extends BaseModel implements CommonChooseImp {
    //尺码ID	size_id
    //尺码名称	size_name

    private String sizeId;
    /**
     * sizeId and sizeName have no setters; within this class only obtainList fills them, and they
     * are read through getChooseId and getChooseName.
     */
    private String sizeName;
    private String isChoosed;

    public GoodsSelfHelpHighLevelGoodsSizeModel() {

    }

    public GoodsSelfHelpHighLevelGoodsSizeModel(String result) {
        super(result);
    }

    public List<GoodsSelfHelpHighLevelGoodsSizeModel> obtainList() {
        List<GoodsSelfHelpHighLevelGoodsSizeModel> models = new ArrayList<>();
        // Only code 100 parses result; any other code returns an empty list.
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element makes optJSONObject return null, and the exception from
                    // the next line, printed by the catch, stops the loop with the earlier items
                    // kept.
                    JSONObject object = array.optJSONObject(i);
                    GoodsSelfHelpHighLevelGoodsSizeModel model = new GoodsSelfHelpHighLevelGoodsSizeModel();
                    model.sizeId = decodeField(object.optString("size_id"));
                    model.sizeName = decodeField(object.optString("size_name"));
                    models.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return models;
    }


    @Override
    public String getChooseName() {
        return sizeName;
    }

    @Override
    public String getChooseId() {
        return sizeId;
    }

    @Override
    public String getIsChoosed() {
        return isChoosed;
    }

    @Override
    public void setIsChoosed(String value) {
        isChoosed = value;
    }

    @Override
    public String getChildCount() {
        return "0";
    }
}
