/*
 * Abstract ListView adapter base that holds a context and a data list, and answers count, item and
 * id queries from that list while subclasses build the row views.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 描述：要使用adapter的基类，这样子提取这些重复的代码。
 **/
public abstract class BaseListAdapter<T> extends BaseAdapter {
    //上下文
    private Context context;
    //数据集合
    private List<T> list;


    /**
     * ListView的适配器
     *
     * @param context 上下文
     * @param list    传入的数据集合
     */
    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    protected Context getContext() {
        return context;
    }

    /**
     * 获取数据集
     */
    public List<T> getList() {
        return list;
    }

    /**
     * 获取数据集（子类使用的名字）
     */
    protected List<T> getItems() {
        return list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so ids shift when items are inserted or removed.
        return position;
    }
}
