/*
 * Models one picture placed over the image, with position as its centre; drawItem paints the
 * bitmap centred there after scaling, rotating and optional mirroring. Its four corners are
 * computed on demand by cornerAt from a cached half-diagonal and corner angle, so updateDiagonal
 * must run after the image or scale changes, as move and setScale do. hitTest joins the corners
 * into a quad for LassoHitTester, while hitHandle and drawHandles use the delete and rotate
 * corners.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit.view.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体显示的物件
 *
 */
public class StickerItem {
    protected Bitmap image;// 物件本身的bitmap
    protected boolean selected;//是否被选中
    protected Point position = new Point();//位置
    protected float rotation;//旋转角度
    protected float scale = 1.0f;//缩放(贴图是0.4f)
    protected boolean keepScale;// 是否保持固定大小
    protected final int hitRadius = 50;
    protected boolean flipHorizontal;
    protected boolean flipVertical;

    protected Bitmap rotateIcon;
    protected Bitmap deleteIcon;

    Paint paint = new Paint();
    private Canvas drawCanvas = null;
    /**
     * Half the diagonal of the scaled image, and the angle of a corner from the horizontal in
     * degrees; for a 200x100 image at scale 1 these are about 111.8 and 26.57.
     */
    private float diagonal; 
    private float diagonalAngle;
    int layer = 0;

    public StickerItem() {

    }

    public StickerItem(String text) {

    }

    //图片宽度
    public int getImageWidth() {
        return image!=null?image.getWidth():0;
    }

    //图片高度
    public int getImageHeight() {
        return image!=null?image.getHeight():0;
    }

    //移动
    public void move(int dx, int dy) {
        this.position.x += dx;
        this.position.y += dy;
        updateDiagonal();
    }
    
    public void drawItem(Canvas canvas){
    	// The outer save keeps translate and scale from leaking into later items, and the catch
    	// lets the final restore still run if drawing throws.
    	int saveCount = canvas.save();
    	try {
    		//把图片移动到对应位置
	        canvas.translate(this.position.x, this.position.y);
	        //把图片缩放比例不变
	        canvas.scale(this.scale, this.scale);

	        // 旋转画布
	        int count = canvas.save();
	        canvas.rotate(this.rotation);

	        //镜像均为false
	        canvas.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);

	        canvas.drawBitmap(this.image, -getImageWidth() / 2, -getImageHeight() / 2, paint);
	        // 还原画布
	        canvas.restoreToCount(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
        canvas.restoreToCount(saveCount);
    }
    
    //测试某处是否已经点中
    public boolean hitTest(float x, float y) {
        // The points follow the outline in order, top-left, top-right, bottom-right, bottom-left
        // before rotation, so the polygon does not cross itself.
        List<PointF> list = new ArrayList<PointF>();
        list.add(getDeleteHandle());
        list.add(getTopRightCorner());
        list.add(getRotateHandle());
        list.add(getBottomLeftCorner());
        LassoHitTester tester = new LassoHitTester(list);
        return tester.contains(x, y);
    }

    //获得操作删除控制点
    protected PointF getDeleteHandle() {
        return cornerAt(this.diagonalAngle-180);
    }

    //右上角的点
    protected PointF getTopRightCorner() {
        return cornerAt(-this.diagonalAngle);
    }

    //获得图旋转控制点
    protected PointF getRotateHandle() {
        return cornerAt(this.diagonalAngle);
    }

    //左下角的点
    protected PointF getBottomLeftCorner() {
        return cornerAt(-this.diagonalAngle + 180);
    }

    //是否击中删除handle(num为1)或旋转handle(num为3)
    public boolean hitHandle(float x, float y, int num) {
        PointF handle = null;
        if (1 == num)
            handle = getDeleteHandle();
        else if (3 == num)
            handle = getRotateHandle();
        // Distance is measured to the handle point shifted by half the rotate icon's size, and a
        // touch within hitRadius of it counts; only num 1 and 3 pick a handle.
        x = x - (handle.x+rotateIcon.getWidth()/2);
        y = y - (handle.y+rotateIcon.getHeight()/2);
        float d = (float) Math.sqrt(x * x + y * y);
        return Math.abs(d) <= hitRadius;
    }

    //更新对角线信息
    protected void updateDiagonal() {
        double width = getImageWidth() * this.scale / 2.0f;
        double height = getImageHeight() * this.scale / 2.0f;
        this.diagonal = (float) Math.sqrt(width * width + height * height);
        this.diagonalAngle = (float) Math.toDegrees(Math.atan(height / width));
    }

    //得到相应点的坐标
    private PointF cornerAt(float offset) {
        PointF point = new PointF();
        // Turns the corner offset by the item's rotation and places the point diagonal away from
        // the centre; with rotation 0, centre (300,200), diagonal 111.8 and angle 26.57, the
        // rotate handle lands near (400,250).
        double rot = (this.rotation+offset)*Math.PI/180;
        point.x = (float)getCenter().x+(float) (this.diagonal * Math.cos(rot));
        point.y = (float)getCenter().y+(float) (this.diagonal * Math.sin(rot));
        return point;
    }

    public void setScale(float scale) {
        // Scales that would shrink either side below 25 pixels are ignored silently, so for a
        // 100-pixel-wide image anything under 0.25 leaves scale and diagonal as they were.
        if ((getImageWidth() * scale) >= 25 && (getImageHeight() * scale) >= 25) {
           this.scale = scale;
            updateDiagonal();
        }
    }

    //绘制操作控制点（删除和旋转）
    public void drawHandles(Canvas canvas) {
        // Handles are drawn in view coordinates after drawItem restored the canvas, so the icons
        // stay upright and unscaled, centred on the corner points.
        PointF handle = getDeleteHandle();
        canvas.drawBitmap(deleteIcon, handle.x-deleteIcon.getWidth()/2,
        		handle.y-deleteIcon.getHeight()/2, paint);
        handle = getRotateHandle();
        canvas.drawBitmap(rotateIcon, handle.x-rotateIcon.getWidth()/2,
        		handle.y-rotateIcon.getHeight()/2, paint);
    }

	public boolean getSelected() {
		return selected;
	}

	public Point getPosition() {
		return position;
	}

	/**
	 * Returns the same Point object as getPosition, so the centre follows every move.
	 */
	public Point getCenter() {
		return position;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getScale() {
		return scale;
	}
	
	public void setKeepScale(boolean keepScale){
		this.keepScale=keepScale;
	}
	public boolean getKeepScale(){
		return keepScale;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
