/*
 * Presents a goods part as a CommonChooseImp option: the id and name come from goods_part_id and
 * goods_part_name, and the selection is a string held in is_choose.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;
import merry.koreashopbuyer.imp.CommonChooseImp;

/**
 * 购物车选择部位
 */
public class ShopCarPartModel implements CommonChooseImp {

    private String goods_part_id;
    private String goods_part_name;

    /**
     * Starts null and changes only through setIsChoosed.
     */
    @Ignore
    private String is_choose;

    @Override
    public String getChooseName() {
        return goods_part_name;
    }

    @Override
    public String getChooseId() {
        return goods_part_id;
    }

    /**
     * A part has no deeper level.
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
