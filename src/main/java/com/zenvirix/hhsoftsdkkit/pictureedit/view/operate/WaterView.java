/*
 * Shows a picture with a list of StickerItems drawn over it, and turns touches into selecting,
 * moving, deleting, scaling and rotating those items. onMeasure fits the picture into the given
 * space by setting fitScale and scaleMatrix, and onDraw then builds displayBitmap once per
 * picture, draws it, draws the items clipped to the canvas, and draws handles for the selected
 * item on top. Single-finger gestures go through handleSingleTouch and two-finger pinches through
 * handleMultiTouch, which share the start values of the current gesture. getImageBitmap renders
 * the whole view into displayBitmap for export.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit.view.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片及其上所有贴图的view
 */
public class WaterView extends View{

    //是否可编辑（是否有选中的items）
    private boolean editable = true;
 
    //所有的items
    private List<StickerItem> items = new ArrayList<StickerItem>();

    private Paint paint = new Paint();

    /**
     * Scale given by addItem to items that do not keep their own scale.
     */
    private float picScale = 0.4f;// 贴图缩放比例，在addItem时使用
    /**
     * Factor the picture is shrunk by to fit the view; 0 means it is drawn at its own size and
     * touch coordinates are used as they are.
     */
    private float fitScale = 0;
	float angle;
	float distance;
    /**
     * When false, addItem removes all earlier items before adding, so only one is shown.
     */
    private boolean multiAdd;
    private Bitmap sourceBitmap;
    private Bitmap displayBitmap;
    private Rect bounds;
	
    /**
     * Set by setImageBitmap so the next onDraw rebuilds displayBitmap from sourceBitmap.
     */
    private boolean needsLayout = true;

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	//获取测试模式，分为三种：  
        //UNSPECIFIED(未指定),父元素部队自元素施加任何束缚，子元素可以得到任意想要的大小;         AT_MOST(最大),与EXACTLY(精准)相似，子元素的sdk不可以超过父元素的大小;  
        //EXACTLY(精准),父元素决定自元素的确切大小，子元素必须限制在给定的边界里，而忽略它本身想要设置的大小; 
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //图片不为空的情况下，进行测量
        if (null != displayBitmap) {
        	// The superclass call is overridden by setMeasuredDimension below, so only the
        	// picture's size and the specs decide the result.
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        	int new_w = widthSpecSize;
        	int new_h;

        	// A zero height, as an unbounded spec can give, is treated as the picture's height so
        	// it never forces shrinking.
        	if (heightSpecSize == 0) {
                heightSpecSize = displayBitmap.getHeight();
            }

        	float new_wf, new_hf;

        	// Each axis gets a factor only if the picture is larger than the space, with infinity
        	// marking an axis that already fits; the smaller factor wins so both sides fit. A
        	// 2000x1000 picture in 1000x800 gives 0.5 and infinity, so fitScale is 0.5 and the
        	// content size 1000x500.
        	if (widthSpecSize < displayBitmap.getWidth())
        		new_wf = (float) widthSpecSize / (float) displayBitmap.getWidth();
        	else
        		new_wf = Float.POSITIVE_INFINITY;

        	if (heightSpecSize < displayBitmap.getHeight())
        		new_hf = (float) heightSpecSize / (float) displayBitmap.getHeight();
        	else
        		new_hf = Float.POSITIVE_INFINITY;

        	if (new_wf == Float.POSITIVE_INFINITY && new_hf == Float.POSITIVE_INFINITY) {
                fitScale = 0;
                new_w = displayBitmap.getWidth();
                new_h = displayBitmap.getHeight();
            } else if (new_wf <= new_hf) {
                fitScale = new_wf;
                scaleMatrix.reset();
                scaleMatrix.postScale(new_wf, new_wf);
                new_w = widthSpecSize;
                new_h = (int) (displayBitmap.getHeight() * new_wf);
            } else {
                fitScale = new_hf;
                scaleMatrix.reset();
                scaleMatrix.postScale(new_hf, new_hf);
                new_w = (int) (displayBitmap.getWidth() * new_hf);
                new_h = heightSpecSize;
            }
            setMeasuredDimension(resolveSize(widthSpecMode, widthSpecSize, new_w),		            
            resolveSize(heightSpecMode, heightSpecSize, new_h));    
        } else { //图片不存在的情况下，设置控件大小    
        	fitScale = 0;
        	setMeasuredDimension(widthSpecSize, heightSpecSize);    
        }

    }
    /**
     * Chooses the measured size from the spec mode; an unknown mode falls through to UNSPECIFIED
     * and uses the content size.
     */
    private static int resolveSize(int specMode, int specSize, int contentSize) {
		int result;
		switch (specMode) {
		default:
		case MeasureSpec.UNSPECIFIED:
			result = contentSize;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(contentSize, specSize);
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
		}
		return result;
	}
    /**
     * Holds the fit scaling from onMeasure and is only reset when a new nonzero factor is found.
     */
    private Matrix scaleMatrix = new Matrix();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setImageBitmap gives a picture.
        if (null == sourceBitmap) {
            return;
        }
        // The display bitmap is rebuilt on the first draw after each setImageBitmap.
        if (needsLayout) {
            if (fitScale != 0) {
            	// scaled mode.
            	displayBitmap = scaleBitmap(sourceBitmap, Math.round(sourceBitmap.getWidth() * fitScale),
            			Math.round(sourceBitmap.getHeight() * fitScale), false);
            	// If the scaled copy differs in width from the source, the bitmap was really
            	// resampled at fitScale. fitScale is then cleared so it is drawn 1:1 instead of
            	// being scaled a second time.
            	if (sourceBitmap.getWidth() != displayBitmap.getWidth()) {
            		fitScale = 0;
            	}
            } else {
            	// A mutable ARGB_8888 copy, so getImageBitmap can draw onto it without painting
            	// over the caller's bitmap.
            	displayBitmap = copyBitmap(displayBitmap, sourceBitmap);
            }

            needsLayout = false;
        }
        
        // The picture goes through scaleMatrix only while fitScale is still set, which also covers
        // a failed resample where scaleBitmap handed back the source at its full width.
        int count = canvas.save();
        if (fitScale != 0) {
    		canvas.drawBitmap(displayBitmap, scaleMatrix, paint);
        } else {
        	canvas.drawBitmap(displayBitmap, 0, 0, paint);
        }

        // bounds is refreshed on every draw and also limits dragging in handleSingleTouch;
        // restoring before drawControls leaves the handles outside this clip.
        bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
    	canvas.clipRect(bounds);

        //绘制items
        drawItems(canvas);
        canvas.restoreToCount(count);

        //绘制控制台
        drawControls(canvas);
    }

    /**
     * Every event is handled and the view redrawn; returning true keeps the following events of
     * the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            handleSingleTouch(event);
        } else {
            handleMultiTouch(event);
        }
        invalidate();
        super.onTouchEvent(event);
        return true;
    }

    private void drawItems(Canvas canvas) {
        for (StickerItem item : this.items) {
            if (item != null) {
                item.drawItem(canvas);
            }
        }
    }

    private void drawControls(Canvas canvas) {
        for (StickerItem item : this.items) {
            if (null != item && item.getSelected()) {
                item.drawHandles(canvas);
            }
        }
    }
	/**
	 * On OutOfMemoryError the heap is collected and the scaling tried once more; if that also
	 * fails the input bitmap is returned unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h, boolean filter) {
		try {
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, filter);
		} catch (OutOfMemoryError e) {
	        System.gc();
	        try {
	            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, filter);
			} catch (OutOfMemoryError e1) {
			}
		}
		
		return bitmap;
	}
	/**
	 * Same retry as scaleBitmap, but on a second failure the first argument comes back, which may
	 * be the old display bitmap or null.
	 */
	public static Bitmap copyBitmap(Bitmap bitmap, Bitmap src) {
		try {
			bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		} catch (OutOfMemoryError e) {
	        System.gc();
	        try {
	            bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
			} catch (OutOfMemoryError e1) {
			}
		}
		
		return bitmap;
	}
	/**
	 * Dropping all items and flagging needsLayout means the next measure finds a new fitScale and
	 * the next draw builds a fresh display bitmap to match it.
	 */
	public void setImageBitmap(Bitmap bmp) {
		if (null != items && items.size() > 0) {
			items.clear();
		}
		
		sourceBitmap = bmp;
		displayBitmap = bmp;
		needsLayout = true;
		requestLayout();
		invalidate();
	}
	public Bitmap getImageBitmap() {
		// Deselecting first keeps handles out of the export; it also sets editable to false, so
		// touches select nothing until addItem runs again.
		deselectAll();// 取消徽标编辑状态
		
		if (null == displayBitmap) {
			displayBitmap = copyBitmap(displayBitmap, sourceBitmap);
		}
		if (null != displayBitmap) {
			Log.i("xiao", "getImageBitmap=="+displayBitmap.getWidth()+"=="+displayBitmap.getHeight());
			// draw runs onDraw into a canvas backed by displayBitmap, so the returned bitmap
			// carries the picture with all items painted in.
			Canvas cv = new Canvas(displayBitmap);
			draw(cv);
		}
		return null != displayBitmap ? displayBitmap : sourceBitmap;
	}

    public void deselectAll() {
    	editable = false;
        // Only the first selected item is cleared; the touch and add paths keep at most one item
        // selected.
        StickerItem s = this.getSelected();
        if (null != s) {
			s.setSelected(false);
		}
        invalidate();
    }

    public void setPicScale(float picScale) {
    	this.picScale = picScale;
    }

    public void setMultiAdd(boolean multiAdd) {
    	this.multiAdd = multiAdd;
    }
    
    public interface ItemDoubleTapListener{
    	void onDoubleTap(TextItem item);
    }
    ItemDoubleTapListener listener;
    public void setOnListener(ItemDoubleTapListener listener){
    	this.listener=listener;
    }
    
    /**
     * The new item ends up last and is the only one selected, so it is drawn on top and hit first;
     * its setScale(picScale) call is refused if it would make the item smaller than 25 pixels.
     */
    public void addItem(StickerItem item) {
    	if (null == item) {
			return ;
		}
    	
    	if (!multiAdd) {
    		if (null != items) {
    			items.clear();
    		}
		}
    	item.setSelected(true);
    	if (!item.keepScale) {
			item.setScale(picScale);
		}
        for (int n = 0; n < items.size(); n++) {
            items.get(n).setSelected(false);
        }
        items.add(item);
        editable = true;
        invalidate();
    }

	/**
	 * 得到选中的item
	 */
    private StickerItem getSelected() {
        for (StickerItem item : this.items) {
            if ( item.getSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * State of the current gesture, set on touch-down and read by later move events;
     * startDistance, startAngle, startScale and startRotation are shared with handleMultiTouch.
     */
    private long lastTapTime = 0;
    private boolean dragging = false;
    private boolean scaling = false;
    private float startDistance = 0;
    private float startScale = 0;
    private float startRotation = 0;
    private float startAngle = 0;
    private Point lastTouch = new Point(0, 0);

    private void handleSingleTouch(MotionEvent event) {
    	float x = 0.0f, y = 0.0f;
    	// Touches are mapped into picture coordinates while the picture is drawn shrunk: with
    	// fitScale 0.5 a touch at (100,40) becomes (200,80).
    	if (fitScale != 0) {
    		x = event.getX() / fitScale;    		
            y = event.getY() / fitScale;
    	} else {
    		x = event.getX();
    		y = event.getY();
    	}
        int action = event.getAction();
        switch (action) {
            //手指标志  单点开始
        	case MotionEvent.ACTION_DOWN:
                dragging = false;
                scaling = false;
                // While not editable a touch-down only ends any drag or scale.
                if (!editable) {
                    return;
                }
                int selectedIndex = -1;
                // 3 为旋转控制点, 1 为删除控制点
                for (int n = this.items.size() - 1; n >= 0; n--) {
                	StickerItem item = this.items.get(n);
                    if (item.hitTest(x, y) || item.hitHandle(x, y, 3) ||
                            item.hitHandle(x, y, 1)
                            ) {
                        item.setSelected(true);
                        this.items.remove(n);
                        this.items.add(item);
                        selectedIndex = this.items.size() - 1;
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastTapTime < 300) {
                        	if(listener!=null&&this.getSelected().getKeepScale()){
                        		listener.onDoubleTap((TextItem)this.getSelected());
                        	}
                        }

                        lastTapTime = curTime;
                        break;
                    }
                }
                if (selectedIndex < 0) {
                    for (int n = this.items.size() - 1; n >= 0; n--) {
                    	StickerItem item = this.items.get(n);
                        if (item.hitTest(x, y) || item.hitHandle(x, y, 3) || item.hitHandle(x, y, 1)) {
                            item.setSelected(true);
                            this.items.remove(n);
                            this.items.add(item);
                            selectedIndex = this.items.size() - 1;
                            break;
                        }
                    }
                }
                // Every item but the hit one is deselected; with no hit, selectedIndex stays -1
                // and all are deselected.
                for (int n = 0; n < this.items.size(); n++) {
                	StickerItem item = this.items.get(n);
                    if (n != selectedIndex) {
                        item.setSelected(false);
                    }
                }

                StickerItem selected = getSelected();
                if (selected != null) {
                    // The delete handle wins over the rotate handle, which wins over the body,
                    // since their areas can overlap.
                    if (selected.hitHandle(x, y, 1)) {
                        //现在处于贴图编辑模式,将贴图删除即可
                        items.remove(selected);
                    } else if (selected.hitHandle(x, y, 3)) {
                        scaling = true;
                        float w = x - selected.getCenter().x;
                        float h = y - selected.getCenter().y;
                        startDistance = distance = (float) Math.sqrt(w * w + h * h);
                        // atan2 takes x first, so the angle is measured from the downward y axis;
                        // a finger moving from straight below the centre to straight left goes
                        // from 0 to -90 degrees, and the move code turns the item 90 degrees
                        // clockwise.
                        startAngle = (float) Math.toDegrees(Math.atan2(w, h));
                        startScale = selected.getScale();
                        startRotation = selected.getRotation();
                    } else if (selected.hitTest(x, y)) {
                        dragging = true;
                        lastTouch.x = (int) x;
                        lastTouch.y = (int) y;
                    }
                }
                break;

            //手指标志  单点终止
        	case MotionEvent.ACTION_UP:
                dragging = false;
                scaling = false;
                break;
            //手指标志  单点移动
        	case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int curx = (int) x;
                    int cury = (int) y;
                    int dx = curx - lastTouch.x;
                    int dy = cury - lastTouch.y;
                    lastTouch.x = curx;
                    lastTouch.y = cury;
                    StickerItem item = getSelected();
                    Point point = item.getPosition();
                    // The move is applied only if the new centre stays inside the last drawn
                    // canvas, so an item cannot be dragged off the view.
                    if(point.x + dx >= bounds.left &&
					point.x + dx <= bounds.right &&
					point.y + dy >= bounds.top &&
					point.y + dy <= bounds.bottom){
                    	item.move(dx, dy);
                    }
                }
                if (scaling) {
                    StickerItem item = getSelected();
                    float w = x - item.getCenter().x;
                    float h = y - item.getCenter().y;
                    distance = (float) Math.sqrt(w * w + h * h);
                    // Scale follows the finger's distance from the centre relative to the start:
                    // 100 pixels at scale 1 growing to 150 gives 1.5.
                    float scale = distance / startDistance;
                    scale *= startScale;
                    angle = (float) Math.toDegrees(Math.atan2(w, h));
                    float deltaAngle = startAngle - angle;
                    // Results outside 0.1 to 10 are dropped. Otherwise only the larger change is
                    // applied, comparing twice the scale change with the change in degrees: scale
                    // 1.0 to 1.5 against a 3-degree turn gives 1.0 against 3, so the rotation is
                    // set, kept between -359 and 359 by the modulo.
                    if (scale < 10 && scale > 0.1f) {
                        int rot = Math.round(deltaAngle + startRotation);
                        int degrees = 1;
                        rot = Math.round(rot / degrees) * degrees;
                        if (Math.abs((scale - item.getScale()) * 2) > Math.abs(rot - item.getRotation())) {
                            item.setScale(scale);
                        } else {
                            item.setRotation(rot % 360);
                        }
                    }
                }
                break;
        }
        cancelLongPress();
    }

    /**
     * Uses only the vector from the first to the second pointer, so further fingers are ignored,
     * and takes start values from the first selected item. If startDistance is 0 the scale becomes
     * infinite or NaN, which the range check rejects.
     */
    private void handleMultiTouch(MotionEvent event) {
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                float x = event.getX(1) - event.getX(0);
                float y = event.getY(1) - event.getY(0);
                startDistance = distance = (float) Math.sqrt(x * x + y * y);
                startAngle = (float) Math.toDegrees(Math.atan2(x, y));
                for (StickerItem item:this.items) {
                    if (item.getSelected()) {
                        startScale = item.getScale();
                        startRotation = item.getRotation();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX(1) - event.getX(0);
                y = event.getY(1) - event.getY(0);
                distance = (float) Math.sqrt(x * x + y * y);
                float scale = distance / startDistance;
                scale *= startScale;
                angle = (float) Math.toDegrees(Math.atan2(x, y));
                float deltaAngle = startAngle - angle;
                for (StickerItem item : this.items) {
                    if (item.getSelected()) {
                        // Same rule as the single-finger handle drag: per event either scale or
                        // rotation changes, never both, and only within the 0.1 to 10 range.
                        if (scale < 10 && scale > 0.1f) {
                            int rot = Math.round(deltaAngle + startRotation);
                            int degrees = 1;
                            rot = Math.round(rot / degrees) * degrees;
                            if (Math.abs((scale - item.getScale()) * 2) > Math.abs(rot - item.getRotation())) {
                                item.setScale(scale);
                            } else {
                                item.setRotation(rot % 360);
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }
}
