/*
 * Holds a size id and name, plus isChooseIgnore, a per-row choice value. That value carries the
 * library's Ignore annotation and changes only through setIsChooseIgnore.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;

/**
 * 尺码
 */
public class WJHSizeModel {

    private String size_id;
    private String size_name;
    @Ignore
    private String isChooseIgnore;

    public String getSize_id() {
        return size_id;
    }

    public String getSize_name() {
        return size_name;
    }

    public String getIsChooseIgnore() {
        return isChooseIgnore;
    }

    public void setIsChooseIgnore(String isChooseIgnore) {
        this.isChooseIgnore = isChooseIgnore;
    }
}
