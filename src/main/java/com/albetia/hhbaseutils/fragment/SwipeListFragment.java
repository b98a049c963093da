/*
 * Pages a list into a SwipeRefreshListView behind the load-state view. Subclasses supply each
 * page's Retrofit String call, the parser, the page size and the adapter. Page 1, from the first
 * load or a swipe refresh, replaces dataList; each later page, requested when an idle scroll
 * reaches the bottom after a full page, is appended. The loading flag stops scroll loads during a
 * request, and requestId ignores answers to any call but the newest. The footer shows while the
 * last page was full.
 */
package com.albetia.hhbaseutils.fragment;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.zenvirix.hhsoftlib.util.RequestResultHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SwipeListFragment<T> extends LoadStateFragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {

    /**
     * Created anew on each non-empty page 1; appended pages only notify it.
     */
    private BaseAdapter adapter;
    /**
     * The latest parsed page. Null leads to FAILED, and an empty list to NODATA or a toast.
     */
    private List<T> responseList;
    /**
     * Every item shown so far. The adapter is built on this very list, so it is cleared or
     * appended to rather than replaced.
     */
    private List<T> dataList;
    private SwipeRefreshListView listView;
    private View footerView;
    private int pageIndex = 1;
    /**
     * Index just past the last visible data row, headers and footers excluded; updated in
     * onScroll.
     */
    private int lastVisibleItemIndex = 0;
    /**
     * Item count of the latest page. Equal to getPageSize means more may follow: page size 10 with
     * 10 items allows another load, and 7 items stops it.
     */
    private int totalCount = 0;
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    /**
     * Set in loadPage and cleared once the answer or the failure is handled.
     */
    private boolean loading = false;
    /**
     * Numbers each list request; only the latest one's answer is handled.
     */
    private int requestId = 0;

    protected abstract void initData();

    /**
     * Gets dataList itself; later pages change that list and call notifyDataSetChanged.
     */
    protected abstract BaseAdapter createAdapter(List<T> list);
    /**
     * Pass the built call to the callback, or null to show FAILED at once.
     */
    protected abstract void requestData(int pageIndex, Consumer<Call<String>> callback);
    /**
     * Null marks a bad answer (FAILED); an empty list marks no items.
     */
    protected abstract List<T> parseResponse(String json);
    protected abstract int getPageSize();
    /**
     * Called after every handled response, but not on network failure or from processHandlerMsg.
     */
    protected void onDataLoaded() {
    }


    // 对外的数据列表
    protected List<T> getDataList() {
        return dataList;
    }

    protected SwipeRefreshListView getListView() {
        return listView;
    }

    /**
     * Returning false makes LoadStateFragment start in LOADING.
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
        View listView = View.inflate(getPageContext(), R.layout.hh_activity_listview, null);
        this.listView = (SwipeRefreshListView) ViewFinder.findView(listView, R.id.hh_lv_base);
        return listView;
    }

    @Override
    public void initValues() {
        // Both flags stay true when no arguments were given.
        if (getArguments() != null) {
            this.loadMoreEnabled = getArguments().getBoolean("load_more", true);
            this.refreshEnabled = getArguments().getBoolean("refresh", true);
        }
    }

    @Override
    public void initListeners() {
        this.listView.setOnItemClickListener(this);
        // No refresh listener is set when refresh is turned off.
        if (refreshEnabled) {
            this.listView.setOnRefreshListener(this);
        }
        this.listView.setOnScrollListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Message 1000 applies the last stored page again. It neither updates totalCount nor calls
        // onDataLoaded.
        switch (msg.what) {
            case 1000:
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // A short or oversized page means there are no more pages, so the footer is
                // removed.
                if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != totalCount) {
                    listView.removeFooterView(footerView);
                }
                if (responseList == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    if (responseList.size() == 0) {
                        // An empty page 1 empties the list and shows NODATA; an empty later page
                        // only toasts.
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
                    } else {
                        changeLoadState(HHLoadState.SUCCESS);
                        if (pageIndex == 1) {
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            } else {
                                dataList.clear();
                            }
                            dataList.addAll(responseList);
                            adapter = createAdapter(dataList);
                            // The footer is attached before setAdapter, at most once, when page 1
                            // came back full.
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
        // Raised before the request goes out so that onScrollStateChanged cannot fire a second
        // one.
        loading = true;
        requestData(pageIndex, this::fetchList);
    }

    private void fetchList(Call call) throws Exception {
        // No call means no request: loading is cleared and FAILED is shown.
        if (call == null) {
            loading = false;
            changeLoadState(HHLoadState.FAILED);
            return;
        }
        addRequest("getListData", call);
        // Answers are matched to this number. Once a newer call raises requestId from 7 to 8, the
        // answer to call 7 returns early.
        final int request = ++requestId;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (request != requestId) {
                    return;
                }
                String json = RequestResultHelper.decodeResult(response.body());
                responseList = parseResponse(json);
                // A null parse counts as zero items, so no further page is requested.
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
                    } else {
                        changeLoadState(HHLoadState.SUCCESS);
                        if (pageIndex == 1) {
                            if (dataList == null) {
                                dataList = new ArrayList<>();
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
                // Failure on page 1 shows FAILED. Failure on a later page lowers pageIndex, so a
                // failed page 4 is requested again as 4 on the next bottom scroll.
                if (1 == pageIndex) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    pageIndex--;
                    // Cancelled calls skip the toast and only end the refresh animation.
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
        // Loads more only when scrolling is idle (state 0), no request is pending, load more is on
        // and the last page was full.
        if (!loading && loadMoreEnabled && totalCount == getPageSize()) {
            // With no header, 1 footer, first visible row 5 and 6 visible rows, 5 + 6 - 1 - 0 =
            // 10. That equals an adapter holding 10 items, which counts as the bottom.
            if (lastVisibleItemIndex == adapter.getCount() && scrollState == 0) {
                pageIndex++;
                loadPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        lastVisibleItemIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadPage();
    }

}
