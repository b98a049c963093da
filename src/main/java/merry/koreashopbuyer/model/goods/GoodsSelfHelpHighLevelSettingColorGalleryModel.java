/*
 * Ties one tile of the advanced upload grid, holding a local image or video path or an add-tile
 * marker, to a colour id and name. It also holds a video duration and a chosen flag. Colour id and
 * name are set separately, so changing a tile's colour means calling both setters, or the name no
 * longer matches the id.
 */
package merry.koreashopbuyer.model.goods;

/**
 * 高级上传:图片及其颜色
 */
public class GoodsSelfHelpHighLevelSettingColorGalleryModel {

    /**
     * Local path, or the markers "addImage" / "addVideo" for the add tiles.
     */
    private String img;
    private String colorId;
    private String colorName;
    /**
     * Video length, as given by the picker.
     */
    private int duration;
    /**
     * isChoosed is a string flag that stays null until setIsChoosed runs. The duration above stays
     * 0 until setDuration is called.
     */
    private String isChoosed;

    public String getImg() {
        return img;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public String getIsChoosed() {
        return isChoosed;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIsChoosed(String isChoosed) {
        this.isChoosed = isChoosed;
    }
}
