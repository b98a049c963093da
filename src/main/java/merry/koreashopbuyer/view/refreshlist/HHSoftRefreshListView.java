/*
 * Shows a pull-to-refresh header above the list and an optional "load more" footer below it. The
 * touch hooks it overrides from HHSoftRefreshListView2 share pulling, startY and releaseShown:
 * onTouchDown or onTouchMove starts a pull once firstVisibleItem is 0, onTouchMove sizes the
 * header from the finger distance, and onTouchUp either starts a refresh or collapses the header.
 * While refreshing is true, touches do nothing until the caller invokes onRefreshComplete.
 */
package merry.koreashopbuyer.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新的ListView：列表在顶部时下拉露出刷新头，拉过一定高度松手后开始刷新；
 * 底部可加一个“加载更多”的视图。
 */
public class HHSoftRefreshListView extends HHSoftRefreshListView2 {

    /**
     * 刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Finger travel is halved, so the header follows the finger at half speed.
     */
    private static final int PULL_RATIO = 2;

    /**
     * Attached as a header in init and only resized afterwards; height 0 keeps it out of sight.
     */
    private RefreshHeaderView headerView;
    /**
     * Built once in init, but only added to the list by addLoadMoreView.
     */
    private RefreshFooterView footerView;
    private OnRefreshListener onRefreshListener;

    /**
     * 松手即可刷新的高度（像素）
     */
    private int refreshHeight;
    private boolean pulling;
    private boolean refreshing;
    private int startY;
    /**
     * 是否正显示“松开刷新”，只在状态变化时切换提示，箭头动画不会被反复重启
     */
    private boolean releaseShown;

    public HHSoftRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public HHSoftRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 60 dp converted to pixels; at density 2.0 this gives 120 px, so a finger travel of 240
        // px is needed to reach it.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new RefreshHeaderView(context);
        // Added as a non-selectable header, so tapping it raises no item click.
        addHeaderView(headerView, null, false);
        headerView.setHeaderHeight(0);
        footerView = new RefreshFooterView(context);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        // The done state is shown first; the header then collapses and resetToPull readies it for
        // the next pull.
        headerView.showRefreshDone();
        headerView.setHeaderHeight(0);
        headerView.resetToPull();
    }

    /**
     * 在底部显示加载更多
     */
    public void addLoadMoreView() {
        // The footer is added only when the list has no footer views at all, so repeated calls
        // never attach it twice.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        footerView.startLoading();
    }

    public void removeLoadMoreView() {
        footerView.stopLoading();
        removeFooterView(footerView);
    }

    @Override
    public void onTouchDown(MotionEvent ev) {
        startY = (int) ev.getY();
        // A pull can start on touch-down only when no refresh is running and the first row is on
        // screen.
        pulling = !refreshing && firstVisibleItem == 0;
    }

    @Override
    public void onTouchMove(MotionEvent ev) {
        if (refreshing) {
            return;
        }
        if (!pulling && firstVisibleItem == 0) {
            // The list reached the top during this gesture: the pull starts from here.
            pulling = true;
            startY = (int) ev.getY();
        }
        if (!pulling) {
            return;
        }
        // With startY 100 and the finger at 350, height is (350 - 100) / 2 = 125, which passes a
        // 120 px refreshHeight.
        int height = ((int) ev.getY() - startY) / PULL_RATIO;
        if (height <= 0) {
            headerView.setHeaderHeight(0);
            return;
        }
        headerView.setHeaderHeight(height);
        // Each state call happens only when the threshold is crossed, so moves that stay on one
        // side change nothing.
        if (height >= refreshHeight && !releaseShown) {
            releaseShown = true;
            headerView.showReleaseState();
        } else if (height < refreshHeight && releaseShown) {
            releaseShown = false;
            headerView.resetToPull();
        }
    }

    @Override
    public void onTouchUp(MotionEvent ev) {
        if (refreshing || !pulling) {
            return;
        }
        pulling = false;
        releaseShown = false;
        // The release point decides, not the deepest point of the gesture: a finger pulled past
        // the threshold and then moved back below it does not refresh.
        int height = ((int) ev.getY() - startY) / PULL_RATIO;
        if (height >= refreshHeight) {
            refreshing = true;
            // The header is held at the threshold height while refreshing and stays there until
            // onRefreshComplete collapses it.
            headerView.setHeaderHeight(refreshHeight);
            headerView.showRefreshing();
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            headerView.setHeaderHeight(0);
            headerView.resetToPull();
        }
    }
}
