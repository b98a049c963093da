/*
 * Presents a color as a CommonChooseImp option: the id and name come from color_id and color_name,
 * and the selection is a string held in is_choose.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;
import merry.koreashopbuyer.imp.CommonChooseImp;

/**
 * 购物车选择颜色
 */
public class ShopCarColorModel implements CommonChooseImp {

    private String color_id;
    private String color_name;

    /**
     * Starts null and changes only through setIsChoosed.
     */
    @Ignore
    private String is_choose;

    @Override
    public String getChooseName() {
        return color_name;
    }

    @Override
    public String getChooseId() {
        return color_id;
    }

    /**
     * A color has no deeper level.
     */
    @Override
    public String getChildCount() {
        return "0";
    }

    @Override
    public String getIsChoosed() {
        return is_choose;
    }

    @Override
    public void setIsChoosed(String isChoosed) {
        is_choose = isChoosed;
    }
}
