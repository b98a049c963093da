/*
 * Describes one media item of a business-circle post in source, big and thumbnail sizes. It
 * implements HHImageBrowerImp so the image browser can read the three URLs. isSelect is a
 * selection flag kept only on the client.
 */
package merry.koreashopbuyer.model.hxconnect;

import com.albetia.hhbaseutils.imp.Ignore;
import merry.koreashopbuyer.imp.HHImageBrowerImp;

/**
 * 商圈动态图片;pic_type 为 "2" 时是视频
 */
public class HxConnectHxBusinessCirclePhotoModel implements HHImageBrowerImp {

    private String source_img;
    private String big_img;
    private String thumb_img;
    private String pic_type;
    @Ignore
    private boolean isSelect;

    public String getBig_img() {
        return big_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getPic_type() {
        return pic_type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String getSourceImage() {
        return source_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }

    @Override
    public String getThumbImage() {
        return thumb_img;
    }
}
