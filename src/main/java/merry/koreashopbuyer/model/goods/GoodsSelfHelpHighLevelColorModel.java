/*
 * Parses a color list response into color options that can be picked through the common choose
 * interface.
 */
package merry.koreashopbuyer.model.goods;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.imp.CommonChooseImp;
import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSelfHelpHighLevelColorModel extends BaseModel implements CommonChooseImp {
    //颜色ID	color_id
    //颜色名称	color_name

    private String colorId;
    private String colorName;
    private String isChoosed;

    public GoodsSelfHelpHighLevelColorModel() {
    }

    /**
     * Passes the raw response to BaseModel; obtainList reads it afterwards through getCode and
     * result.
     */
    public GoodsSelfHelpHighLevelColorModel(String result) {
        super(result);
    }

    public List<GoodsSelfHelpHighLevelColorModel> obtainList() {
        List<GoodsSelfHelpHighLevelColorModel> models = new ArrayList<>();
        // A code other than 100 skips parsing, so the caller gets an empty list rather than null.
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    // If an element is not an object, optJSONObject gives null, the next line
                    // throws, and the catch ends the loop, leaving only the models added before
                    // it.
                    JSONObject object = array.optJSONObject(i);
                    GoodsSelfHelpHighLevelColorModel model = new GoodsSelfHelpHighLevelColorModel();
                    // optString yields an empty string for a missing key, and each value goes
                    // through decodeField before it is stored.
                    model.colorId = decodeField(object.optString("color_id"));
                    model.colorName = decodeField(object.optString("color_name"));
                    models.add(model);
                }
            } catch (Exception e) {
                // Parse errors are printed, not thrown, so the returned list may be partial.
                e.printStackTrace();
            }
        }
        return models;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    @Override
    public String getChooseName() {
        return colorName;
    }

    @Override
    public String getChooseId() {
        return colorId;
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
