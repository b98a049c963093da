/*
 * Base activity for a paged list with pull-to-refresh and load-more. onCreate places a full-size
 * list in the base container and wires the refresh, scroll and click listeners. onPageLoad asks
 * the subclass's loadData for the page in pageNumber. onDataLoaded then merges the result into
 * dataList, rebuilding the adapter for page 1 and appending for later pages. The loading flag
 * allows one request at a time, and a refresh asked for during a load is stored in refreshPending
 * and replayed afterwards. A page holding exactly getTotalCount() items is taken to mean more may
 * follow.
 */
package merry.koreashopbuyer.view.refreshlist;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;

/**
 * 带下拉刷新和上拉加载更多的分页列表页面
 */
public abstract class RefreshListPage<T> extends BaseLoadActivity {

    /**
     * 列表视图
     */
    private HHSoftRefreshListView listView;
    /**
     * 数据展示适配器
     */
    protected BaseAdapter adapter;
    /**
     * 所显示全部的数据
     */
    protected List<T> dataList;
    /**
     * 新请求到的分页加载的数据
     */
    private List<T> loadedData;

    /**
     * 是否实在加载中的标志，按照顺序加载的条件
     */
    protected boolean loading = false;
    /**
     * 是否进行上拉加载更多的状态
     */
    protected boolean loadMoreEnabled = true;
    /**
     * 是否允许下拉刷新
     */
    protected boolean refreshEnabled = true;
    /**
     * 页码
     */
    protected int pageNumber = 1;
    /**
     * 当前显示最后一行
     */
    protected int lastVisibleItem = 0;
    /**
     * 请求回来的数据数量
     */
    protected int dataCount = 0;
    /**
     * 加载中时下拉刷新，等当前请求返回后再从第一页刷新
     */
    private boolean refreshPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new HHSoftRefreshListView(getPageContext());
        listView.setDividerHeight(0);
        // 设置拉动列表的时候显示的渐变颜色
        listView.setFadingEdgeLength(0);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0x00000000);
        listView.setSelector(android.R.color.transparent);
        listView.setBackgroundColor(ContextCompat
                .getColor(getPageContext(), android.R.color.white));
        getBaseContainerLayout().addView(listView,
                new FrameLayout.LayoutParams(-1, -1));

        // The subclass switches are read only once, here; with refresh disabled, no refresh
        // listener is registered at all.
        loadMoreEnabled = isLoadMoreEnabled();
        refreshEnabled = isRefreshEnabled();
        if (refreshEnabled) {
            listView.setOnRefreshListener(() -> reloadFirstPage());
        }
        // listView 滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int newState) {

                // 未在加载中且允许上拉加载更多
                if (!loading && loadMoreEnabled) {
                    // 请求数量和返回数量相等且当前显示最后一行
                    if (dataCount == getTotalCount() && lastVisibleItem == adapter.getCount()) {
                        //滚动停下
                        if (newState == SCROLL_STATE_IDLE) {
                            // The next page is fetched only when scrolling comes to rest with the
                            // last data row on screen, nothing is loading and the last page was
                            // full; for example, with getTotalCount 20 a page of 20 qualifies and
                            // a page of 7 does not.
                            pageNumber++;
                            onPageLoad();
                        }
                    }
                }
                // 额外扩展方法
                onScrollStateChange(absListView, newState);
            }

            // lastVisibleItem counts data rows down to the bottom of the screen: with one header
            // and one footer, first 5 and 10 visible gives 5 + 10 - 1 - 1 = 13, which matches
            // adapter.getCount() when there are 13 data rows.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 保存当前显示第一行
                listView.setFirstVisibleItem(firstVisibleItem);

                // 绘制的时候最后一行数+底部分割headview
                lastVisibleItem = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();

                // 额外扩展方法
                onScrollChange(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        listView.setOnItemClickListener((adapterView, view, position, id) -> onItemClick(adapterView, view, position, id));
    }

    /**
     * A refresh during a running load is deferred instead of dropped; otherwise paging restarts at
     * page 1.
     */
    private void reloadFirstPage() {
        if (loading) {
            refreshPending = true;
            return;
        }
        pageNumber = 1;
        onPageLoad();
    }

    private void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // 点击位置为headView之前
        if (position < listView.getHeaderViewsCount()) {
            // A tap on a header row ends the refresh state instead of selecting an item.
            listView.onRefreshComplete();
            return;
        }

        // 点击位置在FooterView之后
        if (position > listView.getHeaderViewsCount() + dataList.size() - 1) {
            // Taps past the data rows, such as on the load-more footer, are ignored; with one
            // header and 10 items, positions 1 to 10 map to items 0 to 9, and position 11 returns
            // here.
            return;
        }

        // 计算添加headView后数据项位置
        int dataItemLocation = position - listView.getHeaderViewsCount();
        onItemSelected(dataItemLocation);
    }

    @Override
    public void onPageLoad() {
        // Blocks overlapping requests. loading stays true until onDataLoaded runs, so loadData
        // must call the callback even on failure, or every later load is refused.
        if (loading) {
            return;
        }
        // 获取数据
        loading = true;
        loadData(data -> onDataLoaded(data));
    }

    /**
     * 数据加载完成
     *
     * @param data
     */
    private void onDataLoaded(Object data) {
        // The callback must pass a List of T or null; null counts as a failed request and gives
        // dataCount 0.
        loadedData = (List<T>) data;
        // 判断数据加载数量
        dataCount = loadedData == null ? 0 : loadedData.size();
        // 加载结束
        loading = false;
        // A refresh asked for during this load drops this page and reloads from page 1.
        if (refreshPending) {
            refreshPending = false;
            // The page just loaded is discarded and page 1 is requested; loading was cleared
            // above, so this call is not deferred again.
            reloadFirstPage();
            return;
        }
        // listview 结束刷新状态
        if (listView != null) {
            listView.onRefreshComplete();
        }
        // 已有上拉加载view且返回数量不等于每页数量时
        if (listView != null && listView.getFooterViewsCount() > 0 && getTotalCount() != dataCount) {
            // A short page means there is no more data, so the load-more footer is removed; for
            // example, 7 items against getTotalCount 20.
            listView.removeLoadMoreView();
        }

        // 根据数据加载结果 修改状态(分页加载
        if (loadedData == null) {
            // 第一页加载失败
            if (1 == pageNumber) {
                // A failed later page leaves the shown list unchanged.
                changeLoadState(HHLoadState.FAILED);
            }
        } else if (loadedData.size() == 0) {
            if (pageNumber == 1) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                } else {
                    dataList.clear();
                    if (adapter != null) {
                        // An empty first page clears the rows already shown before the no-data
                        // state is set.
                        adapter.notifyDataSetChanged();
                    }
                }
                // 设置没数据
                changeLoadState(HHLoadState.NODATA);
            } else {
                // An empty later page keeps the list and only shows a toast.
                MessageHelper.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
            }

        } else {
            // 获取数据成功
            changeLoadState(HHLoadState.SUCCESS);
            // 加载第一页 刷新
            if (pageNumber == 1) {
                // 清理数据再添加进去
                if (dataList == null) {
                    dataList = new ArrayList<T>();
                } else {
                    dataList.clear();
                }
                dataList.addAll(loadedData);
                // 刷新列表
                adapter = createAdapter(dataList);
                // A new adapter is built on every first-page load, and the footer is added before
                // setAdapter, at most once and only when the page is full.
                if (loadMoreEnabled && dataCount == getTotalCount() && listView.getFooterViewsCount() == 0) {
                    // 上拉加载更多view添加到footerview
                    listView.addLoadMoreView();
                }
                // 给listview设置Adapter
                listView.setAdapter(adapter);
            } else {
                // 分页获取数据
                // 添加子集数据到全部数据集
                dataList.addAll(loadedData);
                // Later pages are added to dataList, the list that was passed to createAdapter,
                // and the existing adapter is notified.
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    /**
     * 获取总条数，依据此条数量和已获取条数量的关系判断是否显示加载更多
     *
     * @return 数据总条数
     */
    protected abstract int getTotalCount();

    /**
     * 创建适配器
     *
     * @param dataList
     * @return
     */
    protected abstract BaseAdapter createAdapter(List<T> dataList);

    /**
     * 数据项点击时实现
     *
     * @param itemLocation
     */
    protected abstract void onItemSelected(int itemLocation);

    /**
     * 滚动状态变化时，额外的扩展方法实现
     *
     * @param view
     * @param scrollState
     */
    protected void onScrollStateChange(AbsListView view, int scrollState) {
    }

    /**
     * 滚动事件监听，额外的扩展方法实现
     *
     * @param absListView
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    protected void onScrollChange(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    /**
     * 获取数据的回调接口实现
     *
     * @param callback
     */
    protected abstract void loadData(DataCallback callback);

    /**
     * 是否在加载更多时显示加载更多提示，默认true
     *
     * @return 是否在加载更多时显示加载更多提示
     */
    protected boolean isLoadMoreEnabled() {
        // Returning false keeps the load-more footer off and stops scrolling from fetching further
        // pages.
        return true;
    }

    /**
     * 是否允许下拉刷新，默认true
     *
     * @return 是否允许下拉刷新
     */
    protected boolean isRefreshEnabled() {
        // Returning false means onCreate registers no refresh listener.
        return true;
    }

}
