/*
 * Adds a text header above the list that is hidden by a negative top padding and revealed by
 * pulling down while the first row is at the top. onTouchEvent turns the drag into header padding
 * and a PULL or RELEASE state. Releasing in RELEASE switches to REFRESHING and calls
 * OnRefreshListener, and the caller must then call onRefreshComplete to hide the header. The
 * top-of-list check relies on setFirstVisibleItem being fed from a scroll listener, because this
 * class does not track the position itself.
 */
package com.albetia.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.R;

/**
 * 下拉刷新的ListView
 * 列表在顶部时下拉超过头部高度后松开开始刷新，刷新结束后调用onRefreshComplete
 */
public class HHRefreshListView extends ListView {
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    //下拉距离与头部显示高度的比例
    private static final float PULL_RATIO = 2.5f;

    private TextView headerView;
    private int headerHeight;
    private int state = STATE_DONE;
    /**
     * Starts at 0, so pulling is allowed until a scroll listener reports another position.
     */
    private int firstVisibleItem = 0;
    private float startY;
    /**
     * True while a pull gesture is being measured from startY.
     */
    private boolean recording = false;
    private boolean refreshEnable = true;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public HHRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public HHRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HHRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        headerHeight = DensityUtils.dip2px(context, 50);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        // Hidden above the list until pulled.
        headerView.setPadding(0, -headerHeight, 0, 0);
        // Registered as not selectable; it counts in getHeaderViewsCount, which ListPager
        // subtracts when it finds the last row.
        addHeaderView(headerView, null, false);
    }

    /**
     * 下拉刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 加载更多的回调（点击底部视图时）
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 设置是否可以下拉刷新
     */
    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    /**
     * 由滚动监听传入第一个可见条目，只有在顶部时才能下拉
     */
    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 显示刷新状态并回调刷新
     */
    public void refresh() {
        if (onRefreshListener == null || state == STATE_REFRESHING) {
            return;
        }
        changeState(STATE_REFRESHING);
        // Scrolls to the first position so the fully shown header is visible while refreshing.
        setSelection(0);
        onRefreshListener.onRefresh();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 点击了头部或底部视图：头部刷新，底部加载更多
     */
    public void handleFooterClick() {
        loadMore();
    }

    /**
     * 刷新完成，隐藏头部
     */
    public void onRefreshComplete() {
        changeState(STATE_DONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With refresh disabled, no listener set or a refresh running, there is no pull handling
        // and the event goes straight to ListView.
        if (refreshEnable && onRefreshListener != null && state != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (firstVisibleItem == 0) {
                        recording = true;
                        startY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the drag began lower in the list and reaches the top mid-gesture, the
                    // pull is measured from this point instead.
                    if (!recording && firstVisibleItem == 0) {
                        recording = true;
                        startY = ev.getY();
                    }
                    if (recording) {
                        // Example: a 200 px drag gives offset 80; with a 100 px header the top
                        // padding becomes -20 and the state is PULL, while a 250 px drag gives
                        // offset 100 and reaches RELEASE.
                        int offset = (int) ((ev.getY() - startY) / PULL_RATIO);
                        if (offset > 0) {
                            headerView.setPadding(0, offset - headerHeight, 0, 0);
                            changeState(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
                            setSelection(0);
                            // Consuming the move keeps ListView from scrolling while the header is
                            // being pulled.
                            return true;
                        } else if (state != STATE_DONE) {
                            // Dragging back above the start point hides the header again and lets
                            // the list scroll normally.
                            changeState(STATE_DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recording = false;
                    // Only RELEASE starts a refresh; a release before the header was fully
                    // revealed just hides it.
                    if (state == STATE_RELEASE) {
                        changeState(STATE_REFRESHING);
                        onRefreshListener.onRefresh();
                    } else if (state == STATE_PULL) {
                        changeState(STATE_DONE);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void changeState(int newState) {
        state = newState;
        switch (newState) {
            case STATE_DONE:
                headerView.setPadding(0, -headerHeight, 0, 0);
                headerView.setText("");
                break;
            // PULL and RELEASE keep the padding set during the move; only DONE and REFRESHING
            // reset it, to fully hidden and fully shown.
            case STATE_PULL:
                headerView.setText(R.string.hh_pull_to_refresh);
                break;
            case STATE_RELEASE:
                headerView.setText(R.string.hh_release_to_refresh);
                break;
            case STATE_REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                headerView.setText(R.string.hh_loading);
                break;
        }
    }
}
