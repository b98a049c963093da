/*
 * Paged list fragment that hands all paging work to a ListPager and only supplies it with hooks.
 * The anonymous Page forwards the context, list view, page size, adapter creation, state changes
 * and the per-page fetch to this fragment's own methods. Its deliver step wraps a fetched list in
 * a GET_LIST_DATA message, so processHandlerMsg can pass it back to pager.onListResponse. Scroll,
 * refresh and load-more events from the SwipeRefreshListView are likewise forwarded to the pager.
 */
package com.albetia.hhbaseutils.frag;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.ListPager;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.List;

/**
 * 分页列表Fragment基类（旧版）：每一页的数据在子线程里用getListDataInThread同步获取，
 * 取到后发what为1000的消息，在processHandlerMsg里显示（子类重写processHandlerMsg时先调super）。
 * 第1页替换数据，后面的页追加数据；返回满页时滑到底部加载下一页。
 *
 * @param <T> 列表数据类型
 */
public abstract class HHBaseListViewFragement<T> extends LoadStateFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {
    //一页数据取到后发送的消息
    private static final int GET_LIST_DATA = 1000;
    /**
     * Created in initView and null until then.
     */
    private SwipeRefreshListView listView;
    /**
     * Built with the fragment, before initView runs; the Page reads listView through getListView
     * on each call, so the pager sees the list that is created later.
     */
    private final ListPager<T> pager = new ListPager<>(new ListPager.Page<T>() {
        @Override
        public Context getContext() {
            return getPageContext();
        }

        @Override
        public SwipeRefreshListView getListView() {
            return listView;
        }

        @Override
        public List<T> getListDataInThread(int pageIndex) {
            return HHBaseListViewFragement.this.getListDataInThread(pageIndex);
        }

        @Override
        public BaseAdapter instanceAdapter(List<T> list) {
            return HHBaseListViewFragement.this.instanceAdapter(list);
        }

        @Override
        public int getPageSize() {
            return HHBaseListViewFragement.this.getPageSize();
        }

        @Override
        public void changeLoadState(HHLoadState state) {
            HHBaseListViewFragement.this.changeLoadState(state);
        }

        @Override
        public void deliver(List<T> list) {
            // The list goes into msg.obj as it is, including null for a failed fetch, and comes
            // back out in processHandlerMsg.
            Message msg = obtainPageMessage();
            msg.what = GET_LIST_DATA;
            msg.obj = list;
            sendPageMessage(msg);
        }
    });

    /**
     * 页面创建视图时调用，设置标题等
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
        return pager.getDataList();
    }

    protected SwipeRefreshListView getPageListView() {
        return listView;
    }

    @Override
    public boolean initOnCreate() {
        loadActivityInfo();
        // Returning false makes the page open in the loading state, whose onPageLoad starts the
        // first fetch.
        return false;
    }

    @Override
    public void onPageLoad() {
        pager.loadPage();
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
        // Must run after initView has created listView, or these calls dereference null.
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnLoadMoreListener(pager::loadNextPage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == GET_LIST_DATA) {
            // The cast holds because deliver, the sender of this what, always puts a List<T> or
            // null in obj.
            pager.onListResponse((List<T>) msg.obj);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        pager.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        pager.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes to pager.refresh; this class keeps no page index of its own.
        pager.refresh();
    }
}
