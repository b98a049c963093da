/*
 * Shows the goods that match a keyword from the launching intent as a three-column grid, loading
 * them from the search API in pages of 30. initOnCreate reads the keyword and onPageLoad starts
 * the first load. Pull-to-refresh resets pageIndex to 1, and stopping a scroll at the end of the
 * grid requests the next page. Every entry point checks loadFlag, so only one request runs at a
 * time; loadGoods sets the flag and either callback clears it. Page one rebuilds goodsList and
 * both adapters, while later pages are appended to goodsList and gridAdapter is notified.
 * processHandlerMsg repeats the same success handling for a message whose what is 0, reading the
 * shared fetchedGoods and pageIndex fields.
 */
package merry.koreashopbuyer.activity.goods;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.adapter.goods.GoodsSearchImageAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.goods.GoodsSearchGoodsByKeywordsModel;

/**
 * 描述：搜索页面 根据条件显示的商品列表界面
 */
public class GoodsSearchGoodsByKeywordsListActivity extends BaseLoadActivity implements AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener {

    private HHRefreshListView listView;
    /**
     * Inflated once and kept, so the same view can be added below the grid after a full page and
     * removed after a short one.
     */
    private View footerView;
    /**
     * goodsList holds every item shown so far and is what the click handler indexes. fetchedGoods
     * holds only the latest page; null is handled below as a network error.
     */
    private List<GoodsSearchGoodsByKeywordsModel> goodsList, fetchedGoods;
    private GoodsSearchImageAdapter goodsAdapter;
    /**
     * Wraps goodsAdapter into rows of three. It stays null until a first page has loaded with
     * items.
     */
    private GridAdapter gridAdapter;
    // 获取商品列表的页码
    private int pageIndex = 1;
    /**
     * totalCount is the size of the latest page, or 0 if it was null; a value of exactly 30 means
     * another page may follow. potFirstVisibleItem is the count of rows up to the last visible
     * one, not counting header and footer views.
     */
    private int totalCount = 0, potFirstVisibleItem = 0;
    /**
     * True from the start of loadGoods until a callback finishes. Refresh, scroll and loadGoods
     * all check it, so requests never overlap.
     */
    private boolean loadFlag = false;
    private String keywords;

    @Override
    public boolean initOnCreate() {
        // May be null if the extra is absent. The value is used unchanged both as the page title
        // and as the search keyword.
        keywords = getIntent().getStringExtra("keywords");
        setPageTitle(keywords);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadGoods();
    }

    @Override
    public View initView() {
        View view = View.inflate(this, R.layout.activity_base_listview, null);
        listView = (HHRefreshListView) getViewByID(view, R.id.lv_goods_list);
        footerView = View.inflate(this, R.layout.hh_include_footer, null);
        return view;
    }

    @Override
    public void initValues() {
        listView.setBackgroundResource(R.color.background);
        listView.setDivider(null);
    }

    @Override
    public void initListeners() {
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives during a load is dropped. Otherwise the grid restarts at page
        // one, and that page replaces goodsList instead of being appended.
        if (!loadFlag) {
            pageIndex = 1;
            loadGoods();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!loadFlag) {
            // The grid adapter's count is its row count: the items over its three columns, rounded up.
            int rowCount = gridAdapter.getCount();
            // The next page loads only when the last page was full (30 items), the last visible
            // row reaches rowCount, and scrolling has stopped. gridAdapter is null until the
            // first page succeeds, so a scroll event before that would throw.
            if (totalCount == 30 && potFirstVisibleItem == rowCount && scrollState == SCROLL_STATE_IDLE) {
                // Advanced before the request is sent, so loadGoods asks for the following page.
                pageIndex++;
                loadGoods();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Example: firstVisibleItem 8, 5 visible views, one header and one footer give 8 + 5 - 1 -
        // 1 = 11. This matches a grid of 11 rows, which means the last row is on screen.
        potFirstVisibleItem = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    /**
     * 加载商品数据
     */
    private void loadGoods() {
        // Drops a second call, for example when a refresh and a scroll fire close together.
        if (loadFlag) {
            return;
        }
        loadFlag = true;

        // The first lambda hands the call to the base activity under a key. The second handles a
        // response body, and the third handles a failed request.
        GoodsApi.searchGoods(UserPrefs.getUserId(getPageContext()), keywords, pageIndex,
                call -> addRequestCallToMap("getSearchGoodsList", call),
                (call, result) -> {
                    fetchedGoods = ModelParser.parseResultList(GoodsSearchGoodsByKeywordsModel.class, result);
                    totalCount = fetchedGoods == null ? 0 : fetchedGoods.size();
                    // A page with fewer than 30 items, including a null or empty one, removes the
                    // footer because no further page is expected.
                    if (listView != null) {
                        listView.onRefreshComplete();
                        if (totalCount < 30) {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }
                        }
                    }
                    // Errors and empty results on page one change the whole page's load state. On
                    // later pages the items already shown stay, and only a toast appears.
                    if (fetchedGoods == null) {
                        if (pageIndex == 1) {
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            MessageHelper.getInstance().showToast(this, R.string.net_error);
                        }
                    } else if (fetchedGoods.size() == 0) {
                        if (pageIndex == 1) {
                            changeLoadState(HHLoadState.NODATA);
                        } else {
                            MessageHelper.getInstance().showToast(this, R.string.no_more_data);
                        }
                    } else if (pageIndex == 1) {
                        changeLoadState(HHLoadState.SUCCESS);
                        // A fresh list is built, so a refresh discards the items of earlier pages.
                        goodsList = new ArrayList<>();
                        goodsList.addAll(fetchedGoods);
                        goodsAdapter = new GoodsSearchImageAdapter(this, goodsList);
                        // The footer is added before setAdapter is called, which older ListView
                        // versions require for footers.
                        if (totalCount == 30) {
                            if (listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(footerView);
                            }
                        }
                        // Three columns with a gap of 10 dp, converted to pixels. The click
                        // listener indexes goodsList by the position it receives.
                        gridAdapter = new GridAdapter(getPageContext(), goodsAdapter, 3,
                                DensityUtils.dip2px(getPageContext(), 10.0f),
                                (parent, view, position, id) -> {
                                    Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                                    intent.putExtra("id", goodsList.get(position).getGoods_id());
                                    intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
                                    // Search results always open the details screen with
                                    // is_exclusive set to false.
                                    intent.putExtra("is_exclusive", false);
                                    startActivity(intent);
                                });
                        listView.setAdapter(gridAdapter);
                    } else {
                        // 追加下一页数据
                        goodsList.addAll(fetchedGoods);
                        gridAdapter.notifyDataSetChanged();
                    }
                    loadFlag = false;
                },
                (call, param) -> {
                    // After a failure on a later page, pageIndex is stepped back. A later scroll
                    // therefore retries the page that failed rather than skipping it.
                    loadFlag = false;
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        pageIndex--;
                        // A cancelled call shows no toast; only other failures are reported.
                        if (null != call && !call.isCanceled()) {
                            MessageHelper.getInstance().showToast(this, R.string.net_error);
                        }
                    }
                });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Case 0 repeats the success callback's handling, using fetchedGoods and pageIndex as they
        // stand at that moment. Other message codes are ignored.
        switch (msg.what) {
            case 0:
                if (listView != null) {
                    listView.onRefreshComplete();
                    if (totalCount < 30 && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
                if (fetchedGoods == null) {
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        MessageHelper.getInstance().showToast(this, R.string.net_error);
                    }
                } else {
                    if (fetchedGoods.size() == 0) {
                        if (pageIndex == 1) {
                            changeLoadState(HHLoadState.NODATA);
                        } else {
                            MessageHelper.getInstance().showToast(this, R.string.no_more_data);
                        }
                    } else {
                        if (pageIndex == 1) {
                            changeLoadState(HHLoadState.SUCCESS);
                            goodsList = new ArrayList<>();
                            goodsList.addAll(fetchedGoods);
                            goodsAdapter = new GoodsSearchImageAdapter(this, goodsList);
                            if (totalCount == 30) {
                                if (listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(footerView);
                                }
                            }
                            gridAdapter = new GridAdapter(getPageContext(), goodsAdapter, 3,
                                    DensityUtils.dip2px(getPageContext(), 10.0f),
                                    (parent, view, position, id) -> {
                                        Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                                        intent.putExtra("id", goodsList.get(position).getGoods_id());
                                        intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
                                        intent.putExtra("is_exclusive", false);
                                        startActivity(intent);
                                    });
                            listView.setAdapter(gridAdapter);
                        } else {
                            goodsList.addAll(fetchedGoods);
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Releases the load guard, as the success callback does.
                loadFlag = false;
                break;
        }
    }
}
