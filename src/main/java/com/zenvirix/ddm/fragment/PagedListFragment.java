/*
 * Shows a pull-to-refresh list that loads its data page by page. A subclass builds a Retrofit call
 * for a page number in requestPage, executeCall enqueues it, and the callback parses the body with
 * parseResponse, then replaces the items on page 1 or appends them on later pages. Scrolling to
 * the bottom while idle requests the next page, but only if the last page came back full and no
 * load-more is pending. Loading runs through onLoad only once the view exists and the fragment is
 * visible, and requestId makes sure only the newest answer is applied.
 */
package com.zenvirix.ddm.fragment;

import io.reactivex.functions.Consumer;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.hhsoftlib.net.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazy paged list fragment.
 */
public abstract class PagedListFragment<T> extends LoadStateFragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        HHRefreshListView.OnRefreshListener {
    /**
     * One-based number of the page requested last; 1 means the answer replaces the list and a
     * higher value means it is appended.
     */
    private int pageIndex = 1;
    private HHRefreshListView listView;
    /**
     * All loaded rows backing the adapter; stays null until the first non-empty page 1 arrives,
     * then is cleared and refilled on every refresh.
     */
    private List<T> items;
    /** Items of the most recently loaded page. */
    private List<T> pageItems;
    private BaseAdapter adapter;
    /**
     * Inflated once on the first full page 1 and reused each time the footer is added again.
     */
    private View footerView;
    /**
     * Count of data rows up to the last visible one, without header and footer rows; compared with
     * the adapter count to detect the bottom of the list.
     */
    private int lastVisibleCount = 0;
    /**
     * Size of the last parsed page, 0 when parsing failed; equal to getPageSize() means more pages
     * may exist, e.g. with a page size of 20 a page of 20 keeps load-more on, while a page of 13
     * ends it.
     */
    private int lastPageSize = 0;
    /**
     * Both flags come from the "load_more" and "refresh" arguments and default to true.
     */
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    /** True while a load-more request is pending. */
    private boolean loadingMore = false;
    /**
     * Numbers each list request; only the latest one's answer is handled.
     */
    private int requestId = 0;

    /**
     * 是否已经创建view
     */
    protected boolean m_bView = false;
    /**
     * 是否已经加载数据
     */
    protected boolean m_bData = false;

    /**
     * Becoming visible only shows the LOADING state, and only when a load view manager exists;
     * becoming hidden goes through onLoad, which with the hint false just calls onUnload if data
     * was loaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getLoadViewManager() != null) {
                changeLoadState(HHLoadState.LOADING);
            }
        } else {
            onLoad();
        }
    }

    @Override
    public boolean initOnCreate() {
        initData();
        return false;
    }

    @Override
    public void onPageLoad() {
        onLoad();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
        listView = (HHRefreshListView) ViewFinder.findView(view, R.id.hh_lv_base);
        return view;
    }

    @Override
    public void initValues() {
        if (getArguments() != null) {
            loadMoreEnabled = getArguments().getBoolean("load_more", true);
            refreshEnabled = getArguments().getBoolean("refresh", true);
        }
    }

    /**
     * Marks the view as created before the base class builds it, so onLoad can start loading;
     * onDestroyView clears the flag again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_bView = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * refreshEnabled is read here, so the refresh listener is registered only if initValues has
     * already set the flag to true.
     */
    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        if (refreshEnabled) {
            listView.setOnRefreshListener(this);
        }
        listView.setOnScrollListener(this);
    }

    /**
     * Does nothing without a view. When visible it requests the current page and sets m_bData
     * right after the request is sent, not when the data arrives; when hidden after a load it
     * calls the onUnload hook.
     */
    private void onLoad() {
        if (!m_bView) {
            return;
        }
        if (getUserVisibleHint()) {
            loadPage();
            m_bData = true;
        } else if (m_bData) {
            onUnload();
        }
    }

    /**
     * Message 1000 applies the current pageItems to the list with the same steps as onResponse,
     * but without parsing or updating lastPageSize and loadingMore; other message codes are
     * ignored.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 1000:
                // 设置加载完成之后需要刷新顶部布局栏
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // A page shorter than getPageSize() means no more pages, so the load-more footer
                // is taken off.
                if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != lastPageSize) {
                    listView.removeFooterView(footerView);
                }
                // Null means failure, an empty first page means no data, and an empty later page
                // only shows a toast while the rows already loaded stay.
                if (pageItems == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (pageItems.size() == 0) {
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                    }
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    if (pageIndex == 1) {
                        if (items == null) {
                            items = new ArrayList<T>();
                        } else {
                            items.clear();
                        }
                        items.addAll(pageItems);
                        adapter = createAdapter(items);
                        // The footer is added before setAdapter, since older ListView versions
                        // only show footers added before the adapter is set.
                        if (loadMoreEnabled && lastPageSize == getPageSize() && listView.getFooterViewsCount() == 0) {
                            if (footerView == null) {
                                footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                            }
                            listView.addFooterView(footerView);
                        }
                        listView.setAdapter(adapter);
                    } else {
                        // Later pages append to the same list given to createAdapter, so a notify
                        // is enough to show them.
                        items.addAll(pageItems);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void loadPage() {
        // Consumer.accept may throw, which is why executeCall can declare Exception.
        requestPage(pageIndex, call -> executeCall(call));
    }

    private void executeCall(Call call) throws Exception {
        // A subclass that passes a null call puts the page into the FAILED state.
        if (call == null) {
            changeLoadState(HHLoadState.FAILED);
            return;
        }
        addRequest("getListData", call);
        // Each request takes a new number, and the callback keeps its own. For example, if a
        // refresh (request 6) starts while page 3 (request 5) is loading, page 3's answer finds 5
        // != 6 and is dropped.
        final int request = ++requestId;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (request != requestId) {
                    return;
                }
                // Cleared so the next idle scroll at the bottom may request another page.
                loadingMore = false;
                pageItems = parseResponse(ResponseUtils.decodeResponse(response.body()));
                // A failed parse counts as an empty page here, so the checks below remove the
                // footer and block load-more.
                lastPageSize = pageItems == null ? 0 : pageItems.size();
                // 设置加载完成之后需要刷新顶部布局栏
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != lastPageSize) {
                    listView.removeFooterView(footerView);
                }
                if (pageItems == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (pageItems.size() == 0) {
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                    }
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    if (pageIndex == 1) {
                        if (items == null) {
                            items = new ArrayList<T>();
                        } else {
                            items.clear();
                        }
                        items.addAll(pageItems);
                        adapter = createAdapter(items);
                        if (loadMoreEnabled && lastPageSize == getPageSize() && listView.getFooterViewsCount() == 0) {
                            if (footerView == null) {
                                footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                            }
                            listView.addFooterView(footerView);
                        }
                        listView.setAdapter(adapter);
                    } else {
                        items.addAll(pageItems);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (request != requestId) {
                    return;
                }
                loadingMore = false;
                // A failed first page shows the FAILED state. A failed later page lowers pageIndex
                // so the next scroll asks for the same page again. It shows a network error toast,
                // or, if the call was cancelled, only closes the refresh header.
                if (1 == pageIndex) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    // The page was not loaded, so the next load-more requests it again.
                    pageIndex--;
                    if (!call.isCanceled()) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    } else {
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }

                }
            }
        });
    }

    /**
     * Fires only when scrolling stops (state 0 is SCROLL_STATE_IDLE) with the last row visible.
     * For example, with a page size of 20 and 40 rows loaded, reaching row 40 requests page 3.
     */
    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
        // 滑动到底部时进行下一页数据的加载
        if (!loadingMore && loadMoreEnabled && lastPageSize == getPageSize() && lastVisibleCount == adapter.getCount() && scrollState == 0) {
            // Set before the request so further idle events cannot send a second one while it is
            // pending.
            loadingMore = true;
            pageIndex++;
            loadPage();
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // 可见的最后一条是要减去可见的FootView
        lastVisibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    /**
     * Resets to page 1 so the answer replaces all rows.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadPage();
    }

    /**
     * Called when the fragment is hidden after a load; the default does nothing.
     */
    protected void onUnload() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row only closes the refresh header.
        if (position < listView.getHeaderViewsCount()) {
            listView.onRefreshComplete();
            return;
        }
        // 底部文件点击的时候不会执行
        if (position > listView.getHeaderViewsCount() + items.size() - 1) {
            return;
        }
        onItemSelected(position - listView.getHeaderViewsCount());
    }

    protected List<T> getItems() {
        return items;
    }

    protected HHRefreshListView getListView() {
        return listView;
    }

    @Override
    public void onDestroyView() {
        // Clearing both flags makes a new view load again once visible.
        super.onDestroyView();
        m_bView = false;
        m_bData = false;
    }

    /**
     * Must pass the page's call to the consumer; passing null shows the FAILED state.
     */
    protected abstract void requestPage(int page, Consumer<Call<String>> consumer);

    /**
     * Return null for a failed response and an empty list for a page with no rows.
     */
    protected abstract List<T> parseResponse(String responseJson);

    /**
     * Gets the list that later pages are appended to, so the adapter should show that same list.
     */
    protected abstract BaseAdapter createAdapter(List<T> list);

    protected abstract void initData();

    /**
     * Full page size; only a page of exactly this size lets the list load more.
     */
    protected abstract int getPageSize();

    /**
     * Receives an index into getItems() with header rows already subtracted.
     */
    protected abstract void onItemSelected(int position);

}
