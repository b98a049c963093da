/*
 * Describes a building in an indexed list: id, name, image, owning merchant, a spelling key and
 * its goods. Through IndexItem, getIndex exposes spell as the group key, getIndexName exposes the
 * building name, and compareTo sorts by that same key. Group headers and row order therefore both
 * come from one field.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.view.indexlistview.IndexItem;
import java.util.ArrayList;

/**
 * 楼栋列表,按拼音首字母(spell)分组
 */
public class WjhMainBuildingListModel implements IndexItem {

    private String building_id;
    private String building_name;
    private String building_img;
    private String merchant_id;
    private String merchant_name;
    private String spell;
    /**
     * getGoodslist returns this list reference itself, so edits made through it change this
     * building's goods.
     */
    private ArrayList<WjhDailyNewGoodsListModel> goodslist;
    /**
     * "1" marks the building picked in the list; kept on the client only.
     */
    @Ignore
    private String select;

    public String getBuilding_id() {
        return building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public String getBuilding_img() {
        return building_img;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getSpell() {
        return spell;
    }

    public ArrayList<WjhDailyNewGoodsListModel> getGoodslist() {
        return goodslist;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    @Override
    public String getIndex() {
        return spell;
    }

    @Override
    public String getIndexName() {
        return building_name;
    }

    /**
     * Orders by the index letter, so rows line up with the side index.
     */
    @Override
    public int compareTo(IndexItem o) {
        // String.valueOf keeps a null spell from throwing by turning it into the text "null". For
        // example, comparing spell "B" with a null spell compares 'B' (66) with 'n' (110), so the
        // B row sorts first.
        return String.valueOf(getIndex()).compareTo(String.valueOf(o.getIndex()));
    }
}
