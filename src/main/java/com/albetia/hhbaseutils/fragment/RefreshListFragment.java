/*
 * Paged list fragment. Subclasses build a Retrofit String call for each page, and each answer is
 * decoded, parsed into items and shown in a pull-to-refresh list behind the load-state view. A
 * first load or a refresh sets pageIndex to 1 and replaces dataList; reaching the bottom after a
 * full page raises pageIndex and appends. The loading flag blocks scroll-triggered loads while a
 * request runs, and requestId drops every answer except the latest one. A footer stays attached
 * while pages come back full and is removed once one comes back short.
 */
package com.albetia.hhbaseutils.fragment;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.hhsoftlib.util.RequestResultHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 列表基类
 */
public abstract class RefreshListFragment<T> extends LoadStateFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {

    /**
     * Rebuilt from dataList on every non-empty first page; later pages only tell it that rows were
     * appended.
     */
    private BaseAdapter adapter;
    /**
     * The last parsed page. Null means the parse failed and FAILED is shown; an empty list means
     * there were no items.
     */
    private List<T> responseList;
    /**
     * All items loaded so far, and the same list the adapter is built on. It is cleared on page 1
     * and appended to on later pages.
     */
    private List<T> dataList;
    private HHRefreshListView listView;
    private View footerView;
    private int pageIndex = 1;
    /**
     * Position just past the last visible data row, with header and footer rows left out; see
     * onScroll.
     */
    private int lastVisibleItemIndex = 0;
    /**
     * Size of the last page received. Only a full page allows another load: with a page size of
     * 20, an answer of 20 items allows one, and an answer of 13 ends paging.
     */
    private int totalCount = 0;
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    /**
     * True from loadPage until the answer or the failure has been handled.
     */
    private boolean loading = false;
    /**
     * Numbers each list request; only the latest one's answer is handled.
     */
    private int requestId = 0;


    protected abstract void initData();

    /**
     * Receives dataList itself, so the adapter must keep reading that list for appended pages to
     * show up.
     */
    protected abstract BaseAdapter createAdapter(List<T> dataList);

    /**
     * Must pass the prepared call to the callback, or null when no call can be built; null shows
     * FAILED.
     */
    protected abstract void requestData(final int pageIndex, Consumer<Call<String>> callback);

    /**
     * Return null for an unusable answer, which leads to FAILED, and an empty list when there are
     * no items, which leads to NODATA.
     */
    protected abstract List<T> parseResponse(String json);

    protected abstract int getPageSize();

    /**
     * Runs after each handled response, including empty or failed parses, but not after a network
     * failure.
     */
    protected void onDataLoaded() {
    }

    // 获取对外的数据列表
    protected List<T> getDataList() {
        return dataList;
    }

    protected HHRefreshListView getListView() {
        return listView;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Returning false makes LoadStateFragment show LOADING right after the view is created.
     */
    @Override
    public boolean initOnCreate() {
        initData();
        return false;
    }

    @Override
    public void onPageLoad() {
        loadPage();
    }

    @Override
    public View initView() {
        View mainView = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
        listView = (HHRefreshListView) ViewFinder.findView(mainView, R.id.hh_lv_base);
        return mainView;
    }

    @Override
    public void initValues() {
        if (getArguments() != null) {
            loadMoreEnabled = getArguments().getBoolean("load_more", true);
            refreshEnabled = getArguments().getBoolean("refresh", true);
        }
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        // With refresh off, no refresh listener is set, so the list never calls onRefresh.
        if (refreshEnabled) {
            listView.setOnRefreshListener(this);
        }
        listView.setOnScrollListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Message 1000 applies the stored responseList again without a new request. Unlike
        // onResponse, it leaves totalCount as it was and does not call onDataLoaded.
        switch (msg.what) {
            case 1000:
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // A page of any size other than getPageSize counts as the last page, so the footer
                // is taken off.
                if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != totalCount) {
                    listView.removeFooterView(footerView);
                }
                if (responseList == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    if (responseList.size() == 0) {
                        // An empty first page clears the old rows and shows NODATA; an empty later
                        // page only shows a toast.
                        if (pageIndex == 1) {
                            if (dataList == null) {
                                dataList = new ArrayList<T>();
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
                    } else {
                        changeLoadState(HHLoadState.SUCCESS);
                        if (pageIndex == 1) {
                            if (dataList == null) {
                                dataList = new ArrayList<T>();
                            } else {
                                dataList.clear();
                            }
                            dataList.addAll(responseList);
                            adapter = createAdapter(dataList);
                            // The footer is added before setAdapter, and only when none is
                            // attached yet, so a full first page shows it once.
                            if (loadMoreEnabled && totalCount == getPageSize()) {
                                if (listView.getFooterViewsCount() == 0) {
                                    if (footerView == null) {
                                        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                                    }
                                    listView.addFooterView(footerView);
                                }
                            }
                            listView.setAdapter(adapter);
                        } else {
                            dataList.addAll(responseList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    private void loadPage() {
        // Set before the request so that scroll events cannot start a second load meanwhile.
        loading = true;
        requestData(pageIndex, this::fetchList);
    }

    /**
     * A null call from requestData ends loading and shows FAILED without any network access.
     */
    private void fetchList(Call call) throws Exception {
        if (call == null) {
            loading = false;
            changeLoadState(HHLoadState.FAILED);
            return;
        }
        addRequest("getListData", call);
        // Each call gets a new number. If page 2 goes out as request 4 and a refresh then sends
        // request 5, the late answer to request 4 finds requestId at 5 and is dropped.
        final int request = ++requestId;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (request != requestId) {
                    return;
                }
                String json = RequestResultHelper.decodeResult(response.body());
                Log.e("dana","onResponse=="+json);
                responseList = parseResponse(json);
                // A null parse counts as zero items, which also stops further page loads.
                totalCount = responseList == null ? 0 : responseList.size();
                loading = false;
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != totalCount) {
                    listView.removeFooterView(footerView);
                }
                if (responseList == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    if (responseList.size() == 0) {
                        if (pageIndex == 1) {
                            if (dataList == null) {
                                dataList = new ArrayList<T>();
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
                    } else {
                        changeLoadState(HHLoadState.SUCCESS);
                        if (pageIndex == 1) {
                            if (dataList == null) {
                                dataList = new ArrayList<T>();
                            } else {
                                dataList.clear();
                            }
                            dataList.addAll(responseList);
                            adapter = createAdapter(dataList);
                            if (loadMoreEnabled && totalCount == getPageSize()) {
                                if (listView.getFooterViewsCount() == 0) {
                                    if (footerView == null) {
                                        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                                    }
                                    listView.addFooterView(footerView);
                                }
                            }
                            listView.setAdapter(adapter);
                        } else {
                            dataList.addAll(responseList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                onDataLoaded();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (request != requestId) {
                    return;
                }
                // A failed first page shows FAILED. A failed later page steps pageIndex back so
                // the next bottom scroll retries it: a failed page 3 leaves pageIndex at 2, and
                // the next scroll requests 3 again.
                if (1 == pageIndex) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    pageIndex--;
                    // A cancelled call shows no toast and only stops the refresh indicator.
                    if (!call.isCanceled()) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    } else {
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }
                }
                loading = false;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is idle, so more is loaded only when scrolling has stopped, nothing is
        // loading, load more is on and the last page was full.
        if (!loading && loadMoreEnabled && totalCount == getPageSize()) {
            // With 1 header, 1 footer, first visible row 12 and 10 rows visible, 12 + 10 - 1 - 1 =
            // 20. That matches an adapter of 20 items, so pageIndex goes from 1 to 2.
            if (lastVisibleItemIndex == adapter.getCount() && scrollState == 0) {
                pageIndex++;
                loadPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        lastVisibleItemIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
                - listView.getHeaderViewsCount();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadPage();
    }

}
