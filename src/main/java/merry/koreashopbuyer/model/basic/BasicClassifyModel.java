/*
 * Adapts a category to CommonChooseImp. getChooseId and getChooseName expose goods_class_id and
 * goods_class_name, getChildCount passes the count through, and is_choose holds the choice state
 * that setIsChoosed writes.
 */
package merry.koreashopbuyer.model.basic;

import com.albetia.hhbaseutils.imp.Ignore;
import merry.koreashopbuyer.imp.CommonChooseImp;

/**
 * 商品分类选择项
 */
public class BasicClassifyModel implements CommonChooseImp {

    private String goods_class_id;
    private String goods_class_name;
    private String child_count;

    @Ignore
    private String is_choose;

    @Override
    public String getChooseName() {
        return goods_class_name;
    }

    @Override
    public String getChooseId() {
        return goods_class_id;
    }

    /**
     * The child count comes from the server and tells the choose list whether a deeper level exists.
     */
    @Override
    public String getChildCount() {
        // The count is text, so the check for a deeper level compares or parses it. An unset count
        // comes back as null.
        return child_count;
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
