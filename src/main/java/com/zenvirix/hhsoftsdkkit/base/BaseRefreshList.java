/*
 * Drives a paged list inside a loading fragment. initView inflates a layout with a
 * SmartRefreshLayout around a RecyclerView and a scroll view holding a status text, then wires up
 * pull-to-refresh, load-more and a retry click. Refresh resets pageIndex to 1 and load-more
 * increments it. Both then go through loadData, which asks the subclass's requestData for one page
 * and receives it in onDataLoaded. onDataLoaded either replaces or extends the shared items list
 * behind the adapter, or swaps the list for the status panel when a first page is null or empty.
 */
package com.zenvirix.hhsoftsdkkit.base;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.contract.Callback2;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新和上拉加载更多的列表基类
 */
public abstract class BaseRefreshList<T> extends BaseLoadingFragment {
    /**
     * Rows gathered across pages. The same list object is passed to createAdapter and is later
     * cleared and refilled, never replaced, so notifyDataSetChanged sees the changes.
     */
    private List<T> items;
    private List<T> pageList;
    /**
     * 1 means the first page. onDataLoaded uses it to choose finishRefresh or finishLoadMore, and
     * to choose between replacing and appending.
     */
    private int pageIndex = 1;
    private RecyclerView.Adapter adapter;
    protected RecyclerView recyclerView;

    protected SmartRefreshLayout refreshLayout;

    protected boolean loading = false;

    protected boolean refreshEnabled = true;
    protected boolean loadMoreEnabled = true;
    protected   NestedScrollView nestedScrollView;
    private TextView statusText;
    @Override
    protected void initView() {

        // Must run first, because it assigns refreshLayout, recyclerView, nestedScrollView and
        // statusText, which are used below.
        initView2();
        // The hooks are read once here, and the stored flags are checked later by the boundary
        // decider.
        refreshLayout.setEnableLoadMore(loadMoreEnabled =  isLoadMoreEnabled());
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnableRefresh(refreshEnabled =  isRefreshEnabled());
        if (refreshEnabled) {
            refreshLayout.setOnRefreshListener((OnRefreshListener) this::refresh);
        }
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::loadMore);
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return refreshEnabled && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean canLoadMore(View content) {
                // Load-more is allowed only when the last page's size equals onRetry() and no
                // request is running. For example, if onRetry() returns 10, a 7-item page blocks
                // further loading.
                return loadMoreEnabled && loadedCount == onRetry() && !loading;
            }
        });
        statusText.setOnClickListener(this::onRetryClick);
    }
    private void refresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData();
    }

    private void loadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so loadData runs with the next page number.
        pageIndex++;
        loadData();
    }
    private void onRetryClick(View view) {
        pageIndex = 1;
        refreshLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        // Hides both content views and puts the loading view back to LOADING; no request is
        // started here.
        getLoadingView().setLoadState(LoadState.LOADING);
    }
    @Override
    protected void loadData() {
        // Calls are ignored while a request is outstanding; onDataLoaded clears the flag.
        if (loading) {
            return;
        }

        loading = true;
        requestData(this::onDataLoaded);
    }
    private int totalCount = 0;
    private int loadedCount = 0;
    @SuppressWarnings("unchecked")
    private void onDataLoaded(Object data) {
        loading = false;
        pageList = (List<T>) data;
        // Feeds the canLoadMore check; a null page counts as 0.
        loadedCount = null == pageList ? 0 : pageList.size();
        // Stops whichever spinner started this load.
        if (1 != pageIndex) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        // A null page is treated as a failed request. On the first page the status panel shows the
        // network error; on later pages only a toast appears.
        if (null == pageList) {
            if (1 == pageIndex) {
                refreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                statusText.setText(R.string.zenvirix_net_error);
                getLoadingView().setLoadState(LoadState.SUCCESS);
            } else {
                PermissionTipHelper.getInstance().showToast(getHostContext(), R.string.zenvirix_net_error);
            }
        } else if (pageList.size() == 0) {
            if (pageIndex == 1) {
                // Drops the old rows, so a later non-empty first page starts fresh.
                if (null == items) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }
                refreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                statusText.setText(R.string.zenvirix_load_state_no_data);
                getLoadingView().setLoadState(LoadState.SUCCESS);
            } else {
                PermissionTipHelper.getInstance().showToast(getHostContext(), R.string.zenvirix_load_state_no_more_data);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
            
            if (1 == pageIndex) {
                if (null == items) {
                    items = new ArrayList<>();

                } else {
                    items.clear();
                }
                items.addAll(pageList);
                // The adapter is created once, on the first non-empty first page, and reused after
                // that.
                if (null == adapter) {
                    adapter = createAdapter(items);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Appends the next page. This relies on items and adapter already existing from an
                // earlier first page.
                items.addAll(pageList);
                adapter.notifyDataSetChanged();
            }
            getLoadingView().setLoadState(LoadState.SUCCESS);
        }
    }

    protected abstract void requestData(Callback2 callback);
    protected abstract RecyclerView.Adapter createAdapter(List<T> items);
    public void setPageIndex(int value) {
        pageIndex = value;
    }
    protected int getPageIndex() {
        return pageIndex;
    }
    /**
     * The page size compared with loadedCount in canLoadMore.
     */
    protected abstract int onRetry();

    private void initView2() {
        View view = View.inflate(getHostContext(), R.layout.ui_activity_base_list_recycle_view, null);
        refreshLayout = findView(view, R.id.refresh_layout);
        recyclerView = findView(view, R.id.recycler_view);
        nestedScrollView = findView(view,R.id.nsv_present_load);
        statusText = findView(view,R.id.tv_load_status);
        // The inflated layout is added to the body frame supplied by BaseLoadingFragment.
        getBodyFrame().addView(view);
    }

    protected boolean isRefreshEnabled() {
        return true;

    }

    protected boolean isLoadMoreEnabled() {
        return true;

    }


}
