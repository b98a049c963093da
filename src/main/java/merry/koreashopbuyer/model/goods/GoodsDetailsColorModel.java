/*
 * Describes one colour option for a product: id, name, image URL and a checked flag. Every field
 * is settable, and isChecked starts false and carries the library's Ignore annotation. Checking
 * one colour doesn't uncheck the others, so keeping a single choice is the caller's job.
 */
package merry.koreashopbuyer.model.goods;

import com.albetia.hhbaseutils.imp.Ignore;

/**
 * 商品详情颜色
 */
public class GoodsDetailsColorModel {

    private String color_id;
    private String color_name;
    private String color_img_url;
    @Ignore
    private boolean isChecked;

    public String getColor_id() {
        return color_id;
    }

    public String getColor_name() {
        return color_name;
    }

    public String getColor_img_url() {
        return color_img_url;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public void setColor_img_url(String color_img_url) {
        this.color_img_url = color_img_url;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
