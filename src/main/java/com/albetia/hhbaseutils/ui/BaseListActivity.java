/*
 * Activity base for a paged list that keeps its own paging state. loadPage marks loading and asks
 * the subclass's requestData for a Retrofit call. fetchList registers that call for cancellation,
 * gives it a request number and enqueues it. A reply is decoded, parsed by parseList and handed to
 * onListResponse, which replaces the rows on page 1, appends them on later pages, manages the
 * footer and switches the load state. Load-more, an idle stop at the bottom and refresh all lead
 * back to loadPage, with loading and totalCount deciding whether another page is requested.
 */
package com.albetia.hhbaseutils.ui;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.zenvirix.hhsoftlib.util.RequestResultHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分页列表Activity基类
 * 第1页替换数据，后面的页追加数据；返回满页时滑到底部加载下一页
 *
 * @param <T> 列表数据类型
 */
public abstract class BaseListActivity<T> extends BaseLoadActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {
    /**
     * Recreated on every non-empty first page and null until then, which blocks load-more.
     */
    private BaseAdapter adapter;
    /**
     * On page 1 the same ArrayList is cleared and refilled rather than replaced.
     */
    private List<T> dataList;
    private SwipeRefreshListView listView;
    /**
     * Inflated on the first full first page and reused after that.
     */
    private View footerView;
    //页码，从1开始
    private int pageIndex = 1;
    /**
     * Number of data rows from the top of the list to the bottom of the screen, set in onScroll
     * and compared with the adapter count.
     */
    private int lastVisibleItemIndex = 0;
    //最后一次返回的数据条数，等于getPageSize时可能还有下一页
    private int totalCount = 0;
    //正在请求时不再加载下一页
    private boolean loading = false;
    //每次请求的序号，只处理最新一次请求的结果
    private int requestId = 0;

    /**
     * 设置页面标题
     */
    protected abstract void initTitle();

    /**
     * 每页的数据条数
     */
    protected abstract int getPageSize();

    /**
     * 发起第page页的请求，把请求交给callback
     */
    protected abstract void requestData(int page, Consumer<Call<String>> callback);

    /**
     * 解析返回的数据，解析失败返回null
     */
    protected abstract List<T> parseList(String result);

    /**
     * 创建列表的适配器
     */
    protected abstract BaseAdapter createAdapter(List<T> list);

    protected List<T> getDataList() {
        return dataList;
    }

    protected SwipeRefreshListView getListView() {
        return listView;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 设置为1时下次返回的数据替换列表，其他值追加
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public boolean initOnCreate() {
        initTitle();
        // Returning false starts the page in the loading state, whose onPageLoad requests page
        // pageIndex.
        return false;
    }

    @Override
    public void onPageLoad() {
        loadPage();
    }

    @Override
    public View initView() {
        listView = new SwipeRefreshListView(getPageContext());
        return listView;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnLoadMoreListener(this::loadNextPage);
    }

    /**
     * 上一页是满页并且没有正在请求时加载下一页
     */
    private void loadNextPage() {
        // Example with a page size of 20: a 20-row reply sets totalCount to 20 and allows page 2,
        // while a 13-row reply sets 13 and stops further pages; loading blocks a second request
        // while one is running.
        if (!loading && adapter != null && totalCount == getPageSize()) {
            pageIndex++;
            loadPage();
        }
    }

    private void loadPage() {
        // Set before requestData, so a load-more during the request is ignored.
        loading = true;
        requestData(pageIndex, this::fetchList);
    }

    private void fetchList(Call<String> call) {
        // A null call means no request could be built, so the failed state shows at once.
        if (call == null) {
            loading = false;
            changeLoadState(HHLoadState.FAILED);
            return;
        }
        // With a fixed tag, each new call replaces the previous one in the map, so only the latest
        // call is cancelled on pause.
        addRequestCallToMap("getListData", call);
        // Example: a page-3 request gets number 3 and a refresh then gets 4; when page 3's reply
        // arrives, 3 differs from 4 and the reply is dropped.
        final int request = ++requestId;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (request != requestId) {
                    return;
                }
                String json = RequestResultHelper.decodeResult(response.body());
                // A null result from parseList leads onListResponse to the failed state;
                // checkEmptyState runs after every reply handled here.
                onListResponse(parseList(json));
                checkEmptyState();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (request != requestId) {
                    return;
                }
                loading = false;
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // The first page shows the failed view; later pages keep the rows already loaded.
                if (1 == pageIndex) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    // Undoes the increment from loadNextPage, so the next load-more asks for the
                    // same page again.
                    pageIndex--;
                    if (!call.isCanceled()) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
                }
            }
        });
    }

    private void onListResponse(List<T> responseList) {
        // A null reply counts as zero rows, so no further page is requested after a failure.
        totalCount = responseList == null ? 0 : responseList.size();
        loading = false;
        if (listView != null) {
            listView.onRefreshComplete();
        }
        // A short page means there is no next page, so the footer goes.
        if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != totalCount) {
            listView.removeFooterView(footerView);
        }
        if (responseList == null) {
            changeLoadState(HHLoadState.FAILED);
            return;
        }
        if (responseList.size() == 0) {
            // On page 1 an empty reply clears the old rows before showing NODATA; on later pages
            // the rows stay and only a toast shows.
            if (pageIndex == 1) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                } else {
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                changeLoadState(HHLoadState.NODATA);
            } else {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
            }
            return;
        }
        changeLoadState(HHLoadState.SUCCESS);
        if (pageIndex == 1) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            } else {
                dataList.clear();
            }
            dataList.addAll(responseList);
            // A fresh adapter is built over dataList for every first page.
            adapter = createAdapter(dataList);
            // The footer is added before the adapter, and only for a full page.
            if (totalCount == getPageSize() && listView.getFooterViewsCount() == 0) {
                if (footerView == null) {
                    footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                }
                listView.addFooterView(footerView);
            }
            listView.setAdapter(adapter);
        } else {
            // Later pages reuse dataList and the adapter built for page 1.
            dataList.addAll(responseList);
            adapter.notifyDataSetChanged();
        }
        onListLoaded();
    }

    /**
     * 每次请求返回并处理完后调用（包括解析失败和空数据），子类需要时在这里改页面状态
     */
    protected void checkEmptyState() {
    }

    /**
     * 一页数据加载完并显示到列表后调用，子类需要时重写
     */
    protected void onListLoaded() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page when the list stops at the last row after a full page.
        if (lastVisibleItemIndex == getDataCount() && scrollState == SCROLL_STATE_IDLE) {
            loadNextPage();
        }
    }

    private int getDataCount() {
        // Returns -1 when there is no adapter, so a lastVisibleItemIndex of 0 cannot match before
        // any page has loaded.
        return adapter == null ? -1 : adapter.getCount();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Example: with 20 data rows, first visible 12, 9 visible counting the footer, 1 footer
        // and no headers, this gives 12+9-1-0 = 20, which equals the adapter count, so stopping
        // there loads more.
        lastVisibleItemIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
                - listView.getHeaderViewsCount();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the reply replace the rows, and the newer request number
        // causes any reply still in flight to be ignored.
        pageIndex = 1;
        loadPage();
    }
}
