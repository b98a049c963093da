package com.albetia.hhbaseutils.ui;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表Activity基类（旧版）：每一页的数据在子线程里用getListDataInThread同步获取，
 * 取到后发what为1000的消息，在processHandlerMsg里显示（子类重写processHandlerMsg时先调super）。
 * 第1页替换数据，后面的页追加数据；返回满页时滑到底部加载下一页。
 *
 * @param <T> 列表数据类型
 */
public abstract class HHBaseListViewActivity<T> extends BaseLoadActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {
    //一页数据取到后发送的消息
    private static final int GET_LIST_DATA = 1000;
    private BaseAdapter adapter;
    private List<T> dataList;
    private SwipeRefreshListView listView;
    private View footerView;
    //页码，从1开始
    private int pageIndex = 1;
    private int lastVisibleItemIndex = 0;
    //最后一次返回的数据条数，等于getPageSize时可能还有下一页
    private int totalCount = 0;
    //正在请求时不再加载下一页
    private boolean loading = false;

    /**
     * 页面创建时调用，设置标题等
     */
    protected abstract void loadActivityInfo();

    /**
     * 在子线程里获取第pageIndex页的数据，失败返回null
     */
    protected abstract List<T> getListDataInThread(int pageIndex);

    /**
     * 创建列表的适配器
     */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /**
     * 每页的数据条数
     */
    protected abstract int getPageSize();

    protected List<T> getPageDataList() {
        return dataList;
    }

    protected SwipeRefreshListView getPageListView() {
        return listView;
    }

    @Override
    public boolean initOnCreate() {
        loadActivityInfo();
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
        if (!loading && adapter != null && totalCount == getPageSize()) {
            pageIndex++;
            loadPage();
        }
    }

    private void loadPage() {
        loading = true;
        final int page = pageIndex;
        new Thread() {
            @Override
            public void run() {
                List<T> list = getListDataInThread(page);
                Message msg = getNewHandlerMessage();
                msg.what = GET_LIST_DATA;
                msg.obj = list;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == GET_LIST_DATA) {
            onListResponse((List<T>) msg.obj);
        }
    }

    private void onListResponse(List<T> responseList) {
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
            // The first page shows the failed view; later pages keep the rows already loaded.
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.FAILED);
            } else {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            }
            return;
        }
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
            adapter = instanceAdapter(dataList);
            // The footer is added before the adapter, and only for a full page.
            if (totalCount == getPageSize() && listView.getFooterViewsCount() == 0) {
                if (footerView == null) {
                    footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                }
                listView.addFooterView(footerView);
            }
            listView.setAdapter(adapter);
        } else {
            dataList.addAll(responseList);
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
