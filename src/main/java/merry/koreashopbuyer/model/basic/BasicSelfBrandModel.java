/*
 * Holds one self-operated brand and exposes it through CommonChooseImp, so generic choose lists
 * show self_brand_name and identify entries by self_brand_id.
 */
package merry.koreashopbuyer.model.basic;

import com.albetia.hhbaseutils.imp.Ignore;

import merry.koreashopbuyer.imp.CommonChooseImp;

/**
 * Description:自营品牌列表
 */
public class BasicSelfBrandModel implements CommonChooseImp {
    /**
     * 自营品牌id
     */
    private String self_brand_id;
    /**
     * 自营品牌名称
     */
    private String self_brand_name;
    /**
     * 客服的H-Chat号
     */
    private String hchat_code;

    @Override
    public String getChooseName() {
        return self_brand_name;
    }

    @Override
    public String getChooseId() {
        return self_brand_id;
    }

    /**
     * Selection state kept as a string through getIsChoosed and setIsChoosed; it starts null.
     */
    @Ignore
    private String is_choose;

    @Override
    public String getIsChoosed() {
        return is_choose;
    }

    @Override
    public void setIsChoosed(String isChoosed) {
        this.is_choose = isChoosed;
    }

    public String getHchat_code() {
        return hchat_code;
    }

    public void setHchat_code(String hchat_code) {
        this.hchat_code = hchat_code;
    }

    /**
     * Reports no children: the count is the constant "0" for every brand.
     */
    @Override
    public String getChildCount() {
        return "0";
    }
}
