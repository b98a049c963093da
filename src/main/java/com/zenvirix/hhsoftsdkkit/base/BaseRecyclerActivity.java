/*
 * Paged list screen built on the loading activity. It inflates a SmartRefreshLayout around a
 * RecyclerView, plus a NestedScrollView holding a status TextView, into the body frame.
 * Pull-to-refresh resets pageIndex to 1, load-more increments it, and both go through loadData.
 * loadData asks the subclass for data via setLoadState and handles the result in onDataLoaded.
 * There page 1 replaces the list and later pages append. A failed or empty first page switches to
 * the status text, while later pages only show a toast. Load-more is offered only after a full
 * page, measured against getPageSize.
 */
package com.zenvirix.hhsoftsdkkit.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.contract.Callback2;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerActivity<T> extends BaseLoadingActivity {

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected NestedScrollView nestedScrollView;
    private TextView statusText;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * created from it keeps seeing the current items.
     */
    private List<T> dataList;
    private List<T> newDataList;

    private RecyclerView.Adapter adapter;

    // 加载更多
    protected boolean isLoading = false;
    protected boolean loadMoreEnabled = true;
    protected boolean refreshEnabled = true;

    /**
     * Pages are 1-based; page 1 means replace, any other value means append.
     */
    private int pageIndex = 1;
    private int itemCount = 0;
    /**
     * Size of the last delivered page, 0 when the request failed; the load-more decider compares
     * it with getPageSize.
     */
    private int currentCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建 以及主要参数设置
        initViews();

        // Copied into fields because the scroll boundary decider reads them on every gesture.
        loadMoreEnabled = isLoadMoreEnabled();
        refreshLayout.setEnableLoadMore(loadMoreEnabled);
        refreshLayout.setEnableHeaderTranslationContent(false);

        refreshEnabled = isRefreshEnabled();
        refreshLayout.setEnableRefresh(refreshEnabled);
        if (refreshEnabled) {
            refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) f ->
                    refresh(f)
            );
        }
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) f ->
                loadMore(f)
        );

        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View view) {
                // Refresh is offered only when the RecyclerView cannot scroll further up, that is,
                // when it shows its first item.
                return refreshEnabled && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean canLoadMore(View view) {
                // With a page size of 20, a last page of 20 items allows load-more, a last page of
                // 13 does not, and nothing is allowed while a request is in flight.
                return loadMoreEnabled && currentCount == getPageSize() && !isLoading;
            }
        });

        // 加载状态
        statusText.setOnClickListener(v -> onStatusClick(v));
    }

    private void refresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // Resetting to 1 makes onDataLoaded replace the list and finish the refresh indicator
        // rather than the load-more one.
        pageIndex = 1;
        loadData();
    }

    private void loadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // Incremented before the request, so onDataLoaded sees the number of the page just asked
        // for.
        pageIndex++;
        loadData();
    }

    private void onStatusClick(View v) {
        // 重新刷新第一页
        pageIndex = 1;
        //显示加载中
        refreshLayout.setVisibility(View.GONE);
        // Both the list and the status view are hidden so only the loading view remains visible.
        nestedScrollView.setVisibility(View.GONE);
        getLoadingView().changeLoadState(LoadState.LOADING);
    }

    // 加载数据列表 item 异步请求接口/直接 抽象定义
    @Override
    protected void loadData() {
        // A request made while one is in flight is dropped; isLoading is cleared only in
        // onDataLoaded, so the subclass must invoke the callback on failure too or later loads
        // never start.
        if (isLoading) return;
        //加载标识
        isLoading = true;
        //统一数据加载-回调-处理-刷新页面
        setLoadState(( o) -> onDataLoaded(o));
    }

    private void onDataLoaded(Object o) {
        isLoading = false;
        // The callback value must be a List of items or null; null marks a failed request, and a
        // value that is not a List throws ClassCastException here.
        newDataList = (List<T>) o;

        currentCount = newDataList == null ? 0 : newDataList.size();

        // 结束加载更多或刷新
        if (1 != pageIndex) {
            refreshLayout.finishLoadMore();
        }else{
            refreshLayout.finishRefresh();
        }

        // 请求失败
        if (null == newDataList) {
            // A failed first page shows the error text in the status view; a failed later page
            // keeps the current list and only shows a toast.
            if (1 == pageIndex) {
                refreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                statusText.setText(R.string.zenvirix_net_error);
                getLoadingView().changeLoadState(LoadState.SUCCESS);
            } else {
                PermissionTipHelper.getInstance().showToast(getContext(), R.string.zenvirix_net_error);
            }
        } else {
            if (newDataList.size() == 0) {
                if (pageIndex == 1) {
                    // An empty first page still empties the backing list, so stale items are gone
                    // if the list is shown again.
                    if (null == dataList) {
                        dataList = new ArrayList<>();
                    } else {
                        dataList.clear();
                    }
                    refreshLayout.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.zenvirix_load_state_no_data);
                    getLoadingView().changeLoadState(LoadState.SUCCESS);
                } else {
                    // An empty later page means the end of the data; currentCount is 0, so the
                    // decider also stops offering load-more.
                    PermissionTipHelper.getInstance().showToast(getContext(), R.string.zenvirix_load_state_no_more_data);
                }
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                if (1 == pageIndex) {
                    if (null == dataList) {
                        dataList = new ArrayList<>();
                    } else {
                        dataList.clear();
                    }
                    dataList.addAll(newDataList);
                    // The adapter is created once, on the first non-empty page 1, and only
                    // notified afterwards.
                    if (null == adapter) {
                        adapter = createAdapter(dataList);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Later pages append: page 1 with 20 items then page 2 with 5 gives 25 items,
                    // and currentCount 5 ends load-more for a page size of 20.
                    dataList.addAll(newDataList);
                    adapter.notifyDataSetChanged();
                }
                getLoadingView().changeLoadState(LoadState.SUCCESS);
            }
        }
    }

    public void setPageIndex(int pageIndex) {
        // Takes effect on the next loadData; a refresh still resets it to 1.
        this.pageIndex = pageIndex;
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    protected List<T> getDataList() {
        return dataList;
    }

    private void initViews() {
        // Inflated without a parent and then added to the body frame, so the body frame's layout
        // rules apply to it.
        View rootView = View.inflate(getContext(), R.layout.ui_activity_base_list_recycle_view, null);

        refreshLayout = findView(rootView, R.id.refresh_layout);
        recyclerView = findView(rootView, R.id.recycler_view);
        nestedScrollView = findView(rootView, R.id.nsv_present_load);
        statusText = findView(rootView, R.id.tv_load_status);
        getBodyFrame().addView(rootView);
    }

    // 创建 列表项 的Adpter
    protected abstract RecyclerView.Adapter createAdapter(List<T> dataList);

    // 由页面实现 Callback2
    protected abstract void setLoadState(Callback2 callback);

    // 每页数据条数，由页面实现
    protected abstract int getPageSize();

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }
}
