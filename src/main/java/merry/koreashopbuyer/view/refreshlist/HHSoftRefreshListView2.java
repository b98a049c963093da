/*
 * Abstract ListView base that registers itself as its own scroll listener, which keeps atTop,
 * atBottom and firstVisibleItem up to date. Each touch event is stored as a Point and handed to
 * one of three subclass hooks before the normal ListView handling runs. Down, move and up or
 * cancel go to onTouchDown, onTouchMove and onTouchUp. A subclass can compare downPoint with
 * movePoint to tell the drag direction, and can use atTop or atBottom to decide whether a pull
 * should start.
 */
package merry.koreashopbuyer.view.refreshlist;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新和上拉加载的基础列表
 */

public abstract class HHSoftRefreshListView2 extends ListView implements AbsListView.OnScrollListener {

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 布局加载器
     */
    protected LayoutInflater inflater;

    /**
     * 是否在列表最顶端
     */
    protected boolean atTop;
    /**
     * 是否在列表最底端
     */
    protected boolean atBottom;

    /**
     * 按下、抬起、移动对应的屏幕坐标点
     * <p>
     * 可被子类用于判断滑动方向
     */
    protected Point downPoint, movePoint, upPoint;
    /**
     * View顶部对应的数据项
     */
    protected int firstVisibleItem;

    public HHSoftRefreshListView2(Context context) {
        super(context);
        initView(context);
    }

    public HHSoftRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // ListView keeps a single scroll listener, so a later setOnScrollListener call replaces
        // this one and the flags stop updating.
        setOnScrollListener(this);
    }

    /**
     * Lets a caller set the value that onScroll otherwise records.
     */
    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Only exact positions are tested: atTop when row 1 is the first visible row, atBottom
        // when the last row is visible. Both are cleared only when neither holds, so setting one
        // leaves the other as it was.
        if (view.getFirstVisiblePosition() == 1) {
            atTop = true;
        } else if (view.getLastVisiblePosition() == view.getCount() - 1) {
            atBottom = true;
        } else {
            atTop = false;
            atBottom = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new Point((int) ev.getX(), (int) ev.getY());
                onTouchDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                movePoint = new Point((int) ev.getX(), (int) ev.getY());

                onTouchMove(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upPoint = new Point((int) ev.getX(), (int) ev.getY());
                onTouchUp(ev);
                break;
        }
        // The hook runs first and the ListView's own handling still runs afterwards, so scrolling
        // keeps working and its return value is what event dispatch receives.
        return super.onTouchEvent(ev);
    }

    /**
     * 按下动作实现
     *
     * @param ev
     */
    public abstract void onTouchDown(MotionEvent ev);

    /**
     * 移动动作实现
     *
     * @param ev
     */
    public abstract void onTouchMove(MotionEvent ev);

    /**
     * 抬起点实现
     *
     * @param ev
     */
    public abstract void onTouchUp(MotionEvent ev);

}
