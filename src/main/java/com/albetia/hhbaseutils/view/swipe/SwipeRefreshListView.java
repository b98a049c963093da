/*
 * Extends the pull-to-refresh list so each row can slide left to reveal buttons. setAdapter wraps
 * the given adapter in SwipeMenuAdapter, which puts every row inside a SwipeRow and asks
 * SwipeMenuCreator for that position's menu. onInterceptTouchEvent records the down and takes over
 * a clearly horizontal move. onTouchEvent then scrolls the touched row, and on release snaps it
 * open or closed at half the menu width. touchRow and openedRow are shared between these
 * callbacks, and at most one row stays open.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

/**
 * 可以下拉刷新、条目可以左滑显示菜单的ListView
 * 菜单由SwipeMenuCreator创建，点击菜单项回调OnMenuItemClickListener
 */
public class SwipeRefreshListView extends HHRefreshListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private boolean swipeEnable = true;
    /**
     * Minimum horizontal travel before a move counts as a swipe rather than a tap or a vertical
     * scroll.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping = false;
    /**
     * Row scroll at the down event, so a swipe that starts on an open row continues from its open
     * position.
     */
    private int startScrollX;
    //正在滑动的条目
    private SwipeRow touchRow;
    //已经打开菜单的条目
    private SwipeRow openedRow;

    public SwipeRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 菜单项点击回调
     */
    public interface OnMenuItemClickListener {
        /**
         * @param position 条目的数据位置
         * @param menu     条目的菜单
         * @param index    菜单项的下标
         * @return false：点击后关闭菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 设置条目是否可以侧滑
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped; any other adapter is wrapped, so the list always
        // receives SwipeRow views.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here because a child may consume it, and then onTouchEvent would
        // not see it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && swipeEnable && touchRow != null) {
            float dx = Math.abs(ev.getX() - downX);
            // Example: with a slop of 16, a move of 20 across and 5 down is intercepted, so the
            // child gets a cancel and the rest of the gesture comes to onTouchEvent.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchRow = null;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition also counts header and footer rows; only a SwipeRow with a non-empty
        // menu becomes the touched row.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeRow && ((SwipeRow) child).hasMenu()) {
            touchRow = (SwipeRow) child;
            // 0 for a closed row, the menu width for an open one.
            startScrollX = touchRow.getScrollX();
        }
        // Touching any other row closes the open menu.
        if (openedRow != null && openedRow != touchRow) {
            openedRow.close();
            openedRow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down that onInterceptTouchEvent already recorded with a row is not recorded
                // again; otherwise it is recorded here.
                if (touchRow == null) {
                    onDown(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && swipeEnable && touchRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // The list stops its own scroll and click handling for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // dx is negative when dragging left, which raises the scroll and reveals more
                    // menu. Example: an open row starting at 160 dragged right by 60 goes to 100;
                    // scrollMenu clamps to 0..menu width.
                    touchRow.scrollMenu(startScrollX - (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Example: with a 160 px menu, a release at 90 opens it and a release at 80
                    // closes it, because the test is strictly greater than 80.
                    if (touchRow.getScrollX() > touchRow.getMenuWidth() / 2) {
                        touchRow.open();
                        openedRow = touchRow;
                    } else {
                        touchRow.close();
                        openedRow = null;
                    }
                    touchRow = null;
                    // The up is not passed to ListView, which already got a cancel when the swipe
                    // began.
                    return true;
                }
                // Without a swipe, the gesture ends in ListView's own handling, so taps and flings
                // still work.
                touchRow = null;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 条目的布局：内容占满宽度，菜单在内容右边，通过滚动显示菜单
     */
    private class SwipeRow extends ViewGroup {
        private View contentView;
        private ViewGroup menuView;
        private SwipeMenu menu;
        /**
         * The data position and menu are read when a button is clicked, so the click reports the
         * row's current binding after recycling.
         */
        private int position;

        SwipeRow(Context context) {
            super(context);
            menuView = new android.widget.LinearLayout(context);
            addView(menuView);
        }

        void bind(View content, SwipeMenu swipeMenu, int dataPosition) {
            // Content is swapped only when the adapter returns a different view; inserting it at
            // index 0 keeps the menu container as the second child.
            if (contentView != content) {
                if (contentView != null) {
                    removeView(contentView);
                }
                contentView = content;
                addView(content, 0);
            }
            this.menu = swipeMenu;
            this.position = dataPosition;
            // A recycled row may have been scrolled open, so every bind resets it to closed.
            scrollTo(0, 0);
            // Buttons are rebuilt on every bind because each getView gives this row a new
            // SwipeMenu.
            menuView.removeAllViews();
            if (swipeMenu == null) {
                return;
            }
            for (int i = 0; i < swipeMenu.getMenuItems().size(); i++) {
                SwipeMenuItem item = swipeMenu.getMenuItem(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    itemView.setTextSize(item.getTitleSize());
                }
                itemView.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    itemView.setBackground(item.getBackground());
                }
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            // A listener returning true keeps the menu open; with no listener the
                            // menu closes.
                            close();
                        }
                    }
                });
                menuView.addView(itemView, new android.widget.LinearLayout.LayoutParams(item.getWidth(),
                        LayoutParams.MATCH_PARENT));
            }
        }

        View getContentView() {
            return contentView;
        }

        boolean hasMenu() {
            // A menu whose item widths sum to 0 cannot be swiped.
            return menu != null && getMenuWidth() > 0;
        }

        int getMenuWidth() {
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    width += item.getWidth();
                }
            }
            return width;
        }

        void scrollMenu(int x) {
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
        }

        void open() {
            scrollTo(getMenuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content takes the full row width and sets the row height; the menu is sized exactly
            // to its summed width and to that height.
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            int height = contentView.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
            // The menu is laid out just past the right edge, so it shows only when the row's
            // scrollX is positive.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    /**
     * 把原适配器的每个条目包进SwipeRow
     */
    private class SwipeMenuAdapter implements ListAdapter {
        private ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            // The previous content view is handed back as convertView, so the wrapped adapter
            // recycles its own views inside the row.
            View content = adapter.getView(position, row.getContentView(), row);
            SwipeMenu menu = null;
            if (menuCreator != null) {
                SwipeMenu newMenu = new SwipeMenu();
                // A menu is kept only when the creator returns true; otherwise the row is bound
                // with null and cannot be swiped.
                if (menuCreator.create(newMenu, position)) {
                    menu = newMenu;
                }
            }
            row.bind(content, menu, position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so that adapter's notifyDataSetChanged
            // refreshes this list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through, so the list recycles rows only among rows whose
            // content has the same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
