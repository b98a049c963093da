/*
 * Describes a merchant row in the brand index list, with its building. It implements IndexItem so
 * the index view can group rows by merchant_name_firstspell and label them with merchant_name.
 */
package merry.koreashopbuyer.model.index;

import com.zenvirix.view.indexlistview.IndexItem;

/**
 * 品牌索引列表的商家,按商家名首字母分组
 */
public class BrandIndexMerchantListInfo implements IndexItem {

    private String merchant_id;
    private String merchant_name;
    private String merchant_name_firstspell;
    private String building_id;
    private String building_name;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getMerchant_name_firstspell() {
        return merchant_name_firstspell;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    @Override
    public String getIndex() {
        return merchant_name_firstspell;
    }

    @Override
    public String getIndexName() {
        return merchant_name;
    }

    /**
     * Orders by the first letter, so rows line up with the side index.
     */
    @Override
    public int compareTo(IndexItem o) {
        // String.valueOf turns a null index into "null", so a row without a first letter sorts
        // instead of throwing. "B" sorts before "K", and "null" sorts after every upper-case
        // letter because 'n' comes after 'Z'.
        return String.valueOf(getIndex()).compareTo(String.valueOf(o.getIndex()));
    }
}
