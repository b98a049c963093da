/*
 * Represents one size option of a goods item and exposes it through the common choose interface,
 * with a text selection state kept beside the size id and name.
 */
package merry.koreashopbuyer.model.goods;

import com.albetia.hhbaseutils.imp.Ignore;

import java.io.Serializable;

import merry.koreashopbuyer.imp.CommonChooseImp;

public class GoodsExtendInfoSizeModel implements Serializable, CommonChooseImp {

    private String goods_size_id;
    private String goods_size_name;
    @Ignore
    private String isChoosed;

    public String getGoods_size_id() {
        return goods_size_id;
    }

    public void setGoods_size_id(String goods_size_id) {
        this.goods_size_id = goods_size_id;
    }

    public String getGoods_size_name() {
        return goods_size_name;
    }

    public void setGoods_size_name(String goods_size_name) {
        this.goods_size_name = goods_size_name;
    }

    /**
     * The choose name and id are simply the size name and size id.
     */
    @Override
    public String getChooseName() {
        return goods_size_name;
    }

    @Override
    public String getChooseId() {
        return goods_size_id;
    }

    @Override
    public String getIsChoosed() {
        return isChoosed;
    }

    @Override
    public void setIsChoosed(String value) {
        isChoosed = value;
    }

    /**
     * Always reports "0" as a string, so a size is reported as having no children.
     */
    @Override
    public String getChildCount() {
        return "0";
    }
}
