/*
 * Adapts an item adapter into rows for a list view. getCount and getItem turn row numbers into
 * item indices. getView fills a horizontal LinearLayout with numColumns cells, asking the wrapped
 * adapter for each item view and adding invisible placeholders past the last item. An observer
 * registered in the constructor forwards the wrapped adapter's change and invalidation notices, so
 * callers notify only the wrapped adapter.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把一个列表适配器按列数排成网格显示在ListView中：每一行是一个横向的LinearLayout，放numColumns个条目
 * 点击条目时回调的position是条目在原适配器中的位置，不是行号
 */
public class GridAdapter extends BaseAdapter {
    //空位占位视图的标记，复用时不交给原适配器
    private static final Object PLACEHOLDER = new Object();
    private Context context;
    //原适配器，提供每个条目的视图
    private BaseAdapter adapter;
    //列数
    private int numColumns;
    //条目之间以及两边的间距(px)
    private int spacing;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * @param context             上下文
     * @param adapter             原适配器
     * @param numColumns          每行的条目数
     * @param spacing             条目间距(px)
     * @param onItemClickListener 条目点击，position是原适配器中的位置
     */
    public GridAdapter(Context context, BaseAdapter adapter, int numColumns, int spacing,
                       AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.numColumns = numColumns;
        this.spacing = spacing;
        this.onItemClickListener = onItemClickListener;
        //原适配器的数据变化时网格跟着刷新
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * 行数：条目数除以列数，向上取整
     */
    @Override
    public int getCount() {
        int count = adapter.getCount();
        // Rounds up: 7 items in 3 columns give (7+2)/3 = 3 rows, and 0 items give 0 rows;
        // numColumns must be at least 1 because it divides here.
        return (count + numColumns - 1) / numColumns;
    }

    /**
     * 返回这一行第一个条目
     */
    @Override
    public Object getItem(int position) {
        // Example: row 2 with 3 columns returns item 6.
        return adapter.getItem(position * numColumns);
    }

    @Override
    public long getItemId(int position) {
        // The row number is the id, so ids are not tied to items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LinearLayout rowLayout;
        // A recycled row is reused only when it has exactly numColumns children; otherwise a new
        // row is built.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == numColumns) {
            rowLayout = (LinearLayout) convertView;
        } else {
            rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Top and right padding plus each cell's left margin give equal gaps between cells, at
            // both row edges and between rows.
            rowLayout.setPadding(0, spacing, spacing, 0);
        }
        int count = adapter.getCount();
        for (int i = 0; i < numColumns; i++) {
            // Example: row 2, column 1, with 3 columns gives item 7.
            final int index = position * numColumns + i;
            View oldView = i < rowLayout.getChildCount() ? rowLayout.getChildAt(i) : null;
            View itemView;
            if (index < count) {
                //占位视图不能交给原适配器复用
                View reuseView = (oldView == null || oldView.getTag() == PLACEHOLDER) ? null : oldView;
                // The wrapped adapter may return the passed view or a new one; the swap below
                // handles both.
                itemView = adapter.getView(index, reuseView, rowLayout);
                itemView.setVisibility(View.VISIBLE);
                // A fresh listener on every bind keeps index current, and it replaces any click
                // listener the wrapped adapter set on the view.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The adapter view is passed only when the row's parent is one,
                            // otherwise null; position and id come from the wrapped adapter.
                            AdapterView<?> adapterView = parent instanceof AdapterView ? (AdapterView<?>) parent : null;
                            onItemClickListener.onItemClick(adapterView, v, index, adapter.getItemId(index));
                        }
                    }
                });
            } else {
                //最后一行不满时用看不见的视图占位，保持每列宽度一致
                if (oldView != null && oldView.getTag() == PLACEHOLDER) {
                    itemView = oldView;
                } else {
                    itemView = new View(context);
                    itemView.setTag(PLACEHOLDER);
                }
                // INVISIBLE, unlike GONE, keeps the cell's weight, so every column stays the same
                // width.
                itemView.setVisibility(View.INVISIBLE);
            }
            // Children change only when the view differs: the old one is removed and the new one
            // is inserted at the same index with zero width and weight 1. On a new row, each
            // insert simply appends in column order.
            if (itemView != oldView) {
                if (oldView != null) {
                    rowLayout.removeViewAt(i);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                params.leftMargin = spacing;
                rowLayout.addView(itemView, i, params);
            }
        }
        return rowLayout;
    }
}
