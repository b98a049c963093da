/*
 * Holds the four string fields of an uploaded image record: type, source, big and thumb. It also
 * writes a list of these records into a JSON array string by hand, without a JSON library.
 */
package merry.koreashopbuyer.model;

import java.util.List;

/**
 * 公共上传图片JSON内容公共
 */
public class BaseGalleryInfo {

    private String img_type;

    private String source_img;

    private String big_img;

    private String thumb_img;

    public String getImg_type() {
        return img_type;
    }

    public void setImg_type(String img_type) {
        this.img_type = img_type;
    }

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    /**
     * Each entry is written as an object with source_img, big_img, thumb_img and img_type, in that
     * order. An empty list gives [], and two items give [{...},{...}].
     */
    public static String toJsonArrayStr(List<BaseGalleryInfo> info) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < info.size(); i++) {
            BaseGalleryInfo galleryInfo = info.get(i);
            builder.append("{");
            builder.append("\"source_img\":\"" + galleryInfo.getSource_img() + "\",");
            builder.append("\"big_img\":\"" + galleryInfo.getBig_img() + "\",");
            builder.append("\"thumb_img\":\"" + galleryInfo.getThumb_img() + "\",");
            builder.append("\"img_type\":\"" + galleryInfo.getImg_type() + "\"");
            builder.append("}");
            builder.append(",");
        }
        //去掉最后一个逗号
        if (!info.isEmpty()) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.append("]").toString();
    }

}
