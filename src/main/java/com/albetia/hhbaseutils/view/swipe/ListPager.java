/*
 * Loads list pages on a new thread per request and applies each result on the main thread through
 * onListResponse. Page supplies the data, adapter, list view and load-state changes. refresh
 * restarts at page 1, and loadNextPage, triggered from onScrollStateChanged, advances only after a
 * full page. requestId lets only the newest request's result reach Page.deliver, and loading
 * blocks further next-page loads until a response is applied.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版分页列表（ui.HHBaseListViewActivity、frag.HHBaseListViewFragement）的分页：每一页在子线程里取，
 * 第1页替换数据，后面的页追加数据；返回满页时滑到底部加载下一页。
 *
 * @param <T> 列表数据类型
 */
public class ListPager<T> implements AbsListView.OnScrollListener {

    /** 持有列表的页面为分页做的事 */
    public interface Page<T> {
        Context getContext();

        /** 列表控件；页面第一次显示成功前为null */
        SwipeRefreshListView getListView();

        /** 在子线程里获取第pageIndex页的数据，失败返回null */
        List<T> getListDataInThread(int pageIndex);

        BaseAdapter instanceAdapter(List<T> list);

        int getPageSize();

        void changeLoadState(HHLoadState state);

        /** 把子线程取到的一页交给主线程，由主线程调用onListResponse */
        void deliver(List<T> list);
    }

    private final Page<T> page;
    private BaseAdapter adapter;
    private List<T> dataList;
    private View footerView;
    //页码，从1开始
    private int pageIndex = 1;
    private int lastVisibleItemIndex = 0;
    //最后一次返回的数据条数，等于getPageSize时可能还有下一页
    private int totalCount = 0;
    //正在请求时不再加载下一页
    private boolean loading = false;
    //每次请求的序号，只有最新一次请求的结果才交给主线程
    private volatile int requestId = 0;

    public ListPager(Page<T> page) {
        this.page = page;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 上一页是满页并且没有正在请求时加载下一页
     */
    public void loadNextPage() {
        // Example: with page size 20, a last page of 20 rows may have more, while 13 rows, or a
        // failure counted as 0, stops paging.
        if (!loading && adapter != null && totalCount == page.getPageSize()) {
            pageIndex++;
            loadPage();
        }
    }

    public void refresh() {
        pageIndex = 1;
        loadPage();
    }

    public void loadPage() {
        loading = true;
        final int index = pageIndex;
        // The id is bumped on the thread that calls loadPage before the worker starts; the worker
        // compares it after the fetch, so an older request that finishes late is dropped.
        final int request = ++requestId;
        new Thread() {
            @Override
            public void run() {
                List<T> list = page.getListDataInThread(index);
                if (request == requestId) {
                    page.deliver(list);
                }
            }
        }.start();
    }

    public void onListResponse(List<T> responseList) {
        SwipeRefreshListView listView = page.getListView();
        // Null counts as 0 rows, so a failure also ends paging and removes the footer below.
        totalCount = responseList == null ? 0 : responseList.size();
        loading = false;
        if (listView != null) {
            // The pull-to-refresh header is reset for every response, failures included.
            listView.onRefreshComplete();
        }
        // A short page means there is no next page, so the footer goes.
        if (footerView != null && listView.getFooterViewsCount() > 0 && page.getPageSize() != totalCount) {
            listView.removeFooterView(footerView);
        }
        if (responseList == null) {
            // The first page shows the failed view; later pages keep the rows already loaded.
            if (pageIndex == 1) {
                page.changeLoadState(HHLoadState.FAILED);
            } else {
                MessageHelper.getInstance().showToast(page.getContext(), R.string.hh_net_error);
            }
            return;
        }
        if (responseList.size() == 0) {
            if (pageIndex == 1) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                } else {
                    // An empty first page on refresh clears the rows already shown before the
                    // empty state is set.
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                page.changeLoadState(HHLoadState.NODATA);
            } else {
                MessageHelper.getInstance().showToast(page.getContext(), R.string.hh_no_data);
            }
            return;
        }
        page.changeLoadState(HHLoadState.SUCCESS);
        // The first success builds the page, and with it the list view.
        listView = page.getListView();
        if (pageIndex == 1) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            } else {
                dataList.clear();
            }
            dataList.addAll(responseList);
            // Page 1 always gets a new adapter over the same dataList, so the list is rebuilt
            // rather than notified.
            adapter = page.instanceAdapter(dataList);
            // The footer is added before the adapter, and only for a full page.
            if (totalCount == page.getPageSize() && listView.getFooterViewsCount() == 0) {
                if (footerView == null) {
                    footerView = View.inflate(page.getContext(), R.layout.hh_include_footer, null);
                }
                listView.addFooterView(footerView);
            }
            listView.setAdapter(adapter);
        } else {
            dataList.addAll(responseList);
            // Later pages append to the list that the current adapter shows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page when the list stops at the last row after a full page.
        if (adapter != null && lastVisibleItemIndex == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        SwipeRefreshListView listView = page.getListView();
        // Also passes the first visible position to the list's pull-to-refresh, which only allows
        // pulling at 0.
        listView.setFirstVisibleItem(firstVisibleItem);
        // Header and footer rows are subtracted so only data rows are counted. Example: one
        // header, one footer and 20 rows, with first 12 and 10 visible, gives 22 - 1 - 1 = 20,
        // which equals the adapter count.
        lastVisibleItemIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
                - listView.getHeaderViewsCount();
    }
}
