/*
 * Describes one color option of a goods item: its id, name and image address as strings, plus a
 * checked flag.
 */
package merry.koreashopbuyer.model.goods;

import com.albetia.hhbaseutils.imp.Ignore;

public class GoodsExtendInfoColorModel {
    private String goods_color_id;
    private String goods_color_name;
    private String img_url;
    @Ignore
    private boolean isChecked;

    public String getGoods_color_id() {
        return goods_color_id;
    }

    public void setGoods_color_id(String goods_color_id) {
        this.goods_color_id = goods_color_id;
    }

    public String getGoods_color_name() {
        return goods_color_name;
    }

    public void setGoods_color_name(String goods_color_name) {
        this.goods_color_name = goods_color_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
