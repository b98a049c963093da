/*
 * Holds an icon resource id, a label and a flag for showing a point marker, filled either by the
 * three-argument constructor or by the setters.
 */
package merry.koreashopbuyer.model;

public class WjhUserCenterDrawableModel {
    /**
     * An int id that is 0 by default when the no-argument constructor is used.
     */
    private int drawableId;
    private String drawabStr;
    /**
     * Defaults to false. The accessors are setShowPoint and isShowPoint, without "Is" repeated in
     * the setter name.
     */
    private boolean isShowPoint;
    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getDrawabStr() {
        return drawabStr;
    }

    public void setDrawabStr(String drawabStr) {
        this.drawabStr = drawabStr;
    }

    public void setShowPoint(boolean showPoint) {
        isShowPoint = showPoint;
    }

    public boolean isShowPoint() {
        return isShowPoint;
    }

    public WjhUserCenterDrawableModel(int drawableId, String drawabStr,boolean isShowPoint) {
        this.drawableId = drawableId;
        this.drawabStr = drawabStr;
        this.isShowPoint=isShowPoint;
    }

    public WjhUserCenterDrawableModel() {
    }
}
