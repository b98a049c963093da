/*
 * Draws a vertical column of the adapter's items with the current one on the centre row, and turns
 * drags and flings into item changes. Finger moves and the Scroller both feed pixel deltas into
 * doScroll. doScroll keeps scrollOffset within one item height and moves currentItem through
 * setCurrentItem each time a whole item passes. When a slow drag ends, or a fling runs out in
 * computeScroll, justify snaps to the nearest item and finishScrolling reports the end.
 * startScrolling and finishScrolling use the scrolling flag so that each scroll reports its start
 * and its end once.
 */
package merry.koreashopbuyer.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示 WheelAdapter 的各项，中间一行为选中项。
 * 手指拖动或快速滑动后停在最近的一项；选中项改变时回调 OnWheelChangedListener，
 * 滚动开始和结束时回调 OnWheelScrollListener。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * Index into the adapter; setCurrentItem keeps it within 0..count-1, and setAdapter resets it
     * to 0.
     */
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * When true, index arithmetic in setCurrentItem, onDraw and doScroll wraps modulo the item
     * count instead of stopping at the ends.
     */
    private boolean cyclic = false;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels, fixed in the constructor at 2.5 times the text size.
     */
    private int itemHeight;

    /**
     * 当前滚动偏移（像素），向上为正，不到一项的部分
     */
    private int scrollOffset = 0;
    private float lastY;
    /**
     * True from the first drag move or fling until justify finishes; it keeps the started and
     * finished callbacks paired.
     */
    private boolean scrolling = false;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    /**
     * Last Scroller position already applied; every fling starts at 0, so this is reset before
     * each fling.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 sp in pixels: with a font scale of 2.0 this is 32 px, which makes itemHeight 80 px
        // below.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        // The selected row's text is drawn 10% larger and in black.
        selectedPaint.setTextSize(textSize * 1.1f);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemHeight = (int) (textSize * 2.5f);
        scroller = new Scroller(context);
        // In pixels per second, compared with the release velocity to choose between fling and
        // snap.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The old index may not exist in the new adapter, so the wheel restarts at 0; no change
        // listener is called for this reset.
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置选中项，选中项改变时回调 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are ignored unless the wheel is cyclic; then they wrap, so -1 with
        // 10 items becomes ((-1 % 10) + 10) % 10 = 9.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes and get both the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, currentItem);
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * 同时显示的项数，取奇数时选中项正好在中间
     */
    public void setVisibleItems(int count) {
        this.visibleItems = count;
        // Only the measured height and the number of rows drawn depend on this, so a new layout
        // pass is enough.
        requestLayout();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * 是否循环：到最后一项后接着显示第一项
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no scroll was running, so a position that justify just snapped is
        // shown.
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An adapter's width is at least one character; with no adapter the width comes from the
        // padding and two characters only.
        int maxLength = adapter == null ? 0 : Math.max(adapter.getMaximumLength(), 1);
        // Width is the width of one "0" times (longest item + 2): with items up to 4 characters,
        // six digit widths plus horizontal padding.
        int desiredWidth = (int) (itemPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
        // Five visible rows of 80 px want 400 px plus vertical padding; resolveSize then fits this
        // to the parent's constraint.
        int desiredHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two divider lines frame the centre row and are drawn even with an empty adapter.
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        if (count == 0) {
            return;
        }
        // Draws one extra row above and below the visible ones: with 5 visible, half is 3 and rows
        // -3..3 are drawn, so rows sliding in at the edges are not blank.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i row heights from the centre; a positive scrollOffset shifts every row
            // up.
            float y = centerY + i * itemHeight - scrollOffset;
            // The centre row counts as selected only while it is less than half a row off centre;
            // past that it is drawn like the others.
            Paint paint = (i == 0 && Math.abs(scrollOffset) < itemHeight / 2) ? selectedPaint : itemPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // down by half the text height and centres the glyphs on y.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches to the parent while the wheel is disabled or has nothing
        // to scroll.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is recorded so the velocity covers the whole gesture; the tracker is
        // obtained on demand and recycled on up or cancel.
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops a running fling, so the finger catches the wheel where it is.
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                float y = event.getY();
                // lastY minus the current y is positive when the finger moves up, which scrolls
                // towards later items.
                doScroll((int) (lastY - y));
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the same unit as minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    startScrolling();
                    lastScrollerY = 0;
                    // The velocity is negated so the Scroller's y grows when the finger moved up,
                    // matching the sign doScroll expects; travel is limited to the height of all
                    // items in either direction.
                    scroller.fling(0, 0, 0, (int) -velocity, 0, 0, -itemHeight * getItemsCount(), itemHeight * getItemsCount());
                } else {
                    // A slow release snaps at once, without any animation.
                    justify();
                }
                // The redraw leads to computeScroll, which drives the fling one frame at a time.
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 滚动 delta 像素（向上为正），满一项时选中项随之改变；不循环时到头停住
     */
    private void doScroll(int delta) {
        scrollOffset += delta;
        int count = getItemsCount();
        // Integer division truncates towards zero: an offset of 130 with 80 px rows moves one item
        // and leaves 50; -100 also counts as one item, upward.
        int itemsMoved = scrollOffset / itemHeight;
        int target = currentItem + itemsMoved;
        if (!cyclic) {
            if (target < 0) {
                itemsMoved = -currentItem;
                target = 0;
                // At the first item the wheel stops and may overshoot by at most half a row: at
                // item 0 an offset of -100 becomes max(-100, -40) = -40.
                scrollOffset = Math.max(scrollOffset - itemsMoved * itemHeight, -itemHeight / 2);
            } else if (target >= count) {
                itemsMoved = count - 1 - currentItem;
                target = count - 1;
                // The same clamp at the last item, allowing at most half a row past it.
                scrollOffset = Math.min(scrollOffset - itemsMoved * itemHeight, itemHeight / 2);
            } else {
                // Only the part below one row stays in the offset; the whole rows went into the
                // index.
                scrollOffset -= itemsMoved * itemHeight;
            }
        } else {
            scrollOffset -= itemsMoved * itemHeight;
        }
        if (itemsMoved != 0) {
            // In cyclic mode target can be out of range, and setCurrentItem wraps it.
            setCurrentItem(target);
        }
        invalidate();
    }

    /**
     * 停在最近的一项上
     */
    private void justify() {
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            // Past half a row, the scroll finishes the row: an offset of 50 of 80 scrolls 30 more
            // and moves to the next item, while -50 scrolls -30 and moves to the previous item; at
            // 40 or less the wheel just settles back.
            doScroll(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
        }
        // Clears the rest, including the up-to-half-row overshoot that doScroll allows at the
        // ends.
        scrollOffset = 0;
        finishScrolling();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller reports an absolute position, so only the difference from the last
            // frame is applied.
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // The fling has ended somewhere between items, so the wheel snaps and reports that
                // scrolling finished.
                justify();
            } else {
                // Requests another frame, which calls computeScroll again until the fling ends.
                postInvalidateOnAnimation();
            }
        }
    }

}
