/*
 * Shows a paged two-column grid of goods that the user can re-sort, filter by class and price, and
 * pick from for batch collecting. onPageLoad fetches the goods class list once, then loadGoodsList
 * requests a page. showGoodsList rebuilds the adapters on page 1 and appends on later pages. The
 * loading flag blocks overlapping requests, and requestSerial tags each request so that a response
 * from a request superseded by a sort or filter change is dropped. Batch selection is kept in each
 * item's is_choose flag plus selectedCount, and the top bar swaps more/filter for collect/cancel
 * while batch mode is on.
 */
package com.zenvirix.module.goods.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.DataApi;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.module.goods.window.GoodsFilterPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UserGoodsCollectClipListActivity;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListModel;

import retrofit2.Call;

/**
 * 最新商品列表
 */
public class IndexDailyNewGoodsListActivity extends BaseLoadActivity implements AdapterViewClickListener {
    /**
     * 根据什么排序 0：最新 1：最热
     */
    private String sortType = "0";
    /**
     * 商品类型  1：默认 2：isSouthGate为true时
     */
    private String goodsType = "1";
    /**
     * 分类id
     */
    private String classId = "0";
    /**
     * 最小价格
     */
    private String minPrice = "0";
    /**
     * 最大价格
     */
    private String maxPrice = "0";
    private HHRefreshListView refreshListView;
    private View footerView;
    private PopupWindow sortPopup;
    private MainGoodsAdapter goodsAdapter;
    private GridAdapter gridAdapter;
    /**
     * Backs goodsAdapter. It stays null until the first page arrives, is replaced on each page-1
     * success, and later pages append to it.
     */
    private List<MainBaseDataListModel> goodsList;
    /**
     * Holds the most recently parsed page, whatever its page number.
     */
    private List<MainBaseDataListModel> loadedGoodsList;
    /**
     * 当页获取数量
     */
    private int loadedCount = 0;
    /**
     * Set in onScroll. It is compared with the grid row count to detect that the bottom has been
     * reached.
     */
    private int lastVisibleIndex = 0;
    /**
     * Page numbers start at 1. Infinite scroll increments this value before requesting, and
     * onGoodsListError steps it back when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * True from the start of a goods request until its response or error is handled. While it is
     * set, new loads, refreshes and scroll paging are skipped.
     */
    private boolean loading = false;
    /**
     * Bumped for every request and on each sort or filter change. A response is applied only if
     * its captured serial still equals this value.
     */
    private int requestSerial = 0;
    /**
     * Stays null until the class request returns. Once it is set, onPageLoad skips that request
     * and loads goods directly.
     */
    private List<BasicGoodsClassifyListModel> classifyList;
    private GoodsFilterPopup filterPopup;
    private TextView moreView, collectButton, cancelButton, filterButton;
    /**
     * Counts the items whose is_choose is "1". adapterViewClick caps it at 20.
     */
    private int selectedCount = 0;

    @Override
    public boolean initOnCreate() {
        setPageTitle(getIntent().getStringExtra("title"));
        return false;
    }

    @Override
    public void onPageLoad() {
        // Any caller passing isSouthGate=true switches both the class list and the goods list to
        // type "2".
        if (getIntent().getBooleanExtra("isSouthGate", false)) {
            goodsType = "2";
        }
        if (classifyList == null) {
            DataApi.getGoodsClassAllList(goodsType, call -> addRequestCallToMap("getGoodsClassAllList", call),
                    (call, json) -> {
                        BasicGoodsClassifyListModel model = new BasicGoodsClassifyListModel(json);
                        classifyList = model.obtainList();
                        // Removing through the iterator rather than the list avoids
                        // ConcurrentModificationException. Classes of type "1" and "2" are dropped
                        // from the filter choices.
                        if (classifyList != null && classifyList.size() > 0) {
                            for (Iterator<BasicGoodsClassifyListModel> iterator
                                 = classifyList.iterator(); iterator.hasNext(); ) {
                                BasicGoodsClassifyListModel clazz = iterator.next();
                                if ("1".equals(clazz.getGoodsClassType())
                                        || "2".equals(clazz.getGoodsClassType())) {
                                    iterator.remove();
                                }
                            }
                        }
                        // Only code 100 moves on to the goods request. Codes -1 and 100001 show
                        // the failed state, and every other code shows no data.
                        if (100 == model.getCode()) {
                            loadGoodsList();
                        } else if (-1 == model.getCode() || 100001 == model.getCode()) {
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            changeLoadState(HHLoadState.NODATA);
                        }
                    }, (call, throwable) -> {
                        changeLoadState(HHLoadState.FAILED);
                    });
        } else {
            loadGoodsList();
        }
    }

    private void loadGoodsList() {
        // A page already in flight wins, so a second call does nothing until loading is cleared.
        if (loading) {
            return;
        }
        loading = true;
        // The serial is captured per request. For example, if a sort change moves requestSerial
        // from 3 to 4 while request 3 is pending, request 3's reply sees 3 != 4 and is ignored.
        int serial = ++requestSerial;
        String user_id = UserPrefs.getUserId(getPageContext());
        // The "time" extra from the launching intent is passed through unchanged, null included.
        String time = getIntent().getStringExtra("time");
        GoodsApi.getGoodsList(user_id, sortType, goodsType, time, classId, minPrice, maxPrice, pageIndex,
                call -> addRequestCallToMap("getGoodsList", call), (call, json) -> {
                    if (serial == requestSerial) {
                        showGoodsList(json);
                    }
                }, (call, throwable) -> {
                    if (serial == requestSerial) {
                        onGoodsListError(call);
                    }
                });
    }

    @Override
    public View initView() {
        View view = View.inflate(this, R.layout.activity_base_listview, null);
        refreshListView = (HHRefreshListView) getViewByID(view, R.id.lv_goods_list);
        // The footer is inflated here but only attached once a full page of 30 items arrives.
        footerView = View.inflate(this, R.layout.hh_include_footer, null);
        return view;
    }

    @Override
    public void initValues() {
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        moreView = topView.getMoreView();
        moreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_more_white, 0, 0, 0);
        topView.getMoreContainer().setOnClickListener(this::onMoreClick);

        // A 10dp padding is converted to pixels once and shared by the three added buttons.
        int padding = DensityUtils.dip2px(getPageContext(), 10);
        collectButton = new TextView(getPageContext());
        collectButton.setTextSize(14);
        collectButton.setText(R.string.mgl_collect);
        collectButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        collectButton.setPadding(padding, padding, padding, padding);
        collectButton.setVisibility(View.GONE);
        // Collect and cancel go in front of the existing more view at indexes 0 and 1 and start
        // hidden. The collect entry of the sort popup shows them.
        topView.getMoreContainer().addView(collectButton, 0);
        collectButton.setOnClickListener(this::onBatchCollectClick);

        cancelButton = new TextView(getPageContext());
        cancelButton.setTextSize(14);
        cancelButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        cancelButton.setText(R.string.mgl_cancel);
        cancelButton.setPadding(0, padding, padding, padding);
        cancelButton.setVisibility(View.GONE);
        topView.getMoreContainer().addView(cancelButton, 1);
        cancelButton.setOnClickListener(this::onCancelBatchClick);

        filterButton = new TextView(getPageContext());
        filterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.goods_filter, 0, 0, 0);
        filterButton.setPadding(padding, 0, padding, 0);
        filterButton.setOnClickListener(this::onFilterClick);
        topView.getMoreContainer().addView(filterButton, 2);
    }

    private void onMoreClick(View view) {
        showSortPopup();
    }

    private void onBatchCollectClick(View view) {
        // With nothing chosen the user gets a toast and no screen opens.
        if (selectedCount == 0) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.mgl_please_choose_goods);
        } else {
            // Chosen ids are joined with commas. For example, picks with ids 12, 15 and 40 give
            // "12,15,40".
            String goods_id = "";
            for (int i = 0; i < goodsList.size(); i++) {
                if ("1".equals(goodsList.get(i).getIs_choose())) {
                    if (TextUtils.isEmpty(goods_id)) {
                        goods_id = goodsList.get(i).getGoods_id();
                    } else {
                        goods_id = goods_id + "," + goodsList.get(i).getGoods_id();
                    }
                }
            }
            Intent intent = new Intent(this, UserGoodsCollectClipListActivity.class);
            intent.putExtra("id", goods_id);
            intent.putExtra("is_batch_collect", true);
            intent.putExtra("is_exclesive", false);
            // Request code 10 is matched in onActivityResult, which leaves batch mode after a
            // successful collect.
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Leaves batch mode: it restores the normal top bar, clears every item's chosen flag and
     * resets the counter. Notifying both adapters redraws the grid without the collect icons.
     */
    private void onCancelBatchClick(View view) {
        collectButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setIs_choose("0");
        }
        selectedCount = 0;
        goodsAdapter.setCollectState("0");
        goodsAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    private void onFilterClick(View view) {
        showFilterPopup((BasicGoodsClassifyListModel) null);
    }

    @Override
    public void initListeners() {
        refreshListView.setOnRefreshListener(this::refreshGoodsList);
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No paging is attempted while a request is in flight.
                if (loading) {
                    return;
                }
                /**
                 * 获取每一行显示的item数量
                 */
                int m = 2;
                /**
                 * 如果除以m 有余数表示 没有填满一行
                 */
                int n = goodsAdapter.getCount() % m == 0 ? goodsAdapter.getCount() / m : goodsAdapter.getCount() / m + 1;
                // A last page with exactly 30 items suggests more exist. Matching the row count
                // means the final row is visible, and the next page is requested only once
                // scrolling stops.
                if (loadedCount == 30 && lastVisibleIndex == n) {
                    //代表当前滑动到底部,状态空闲
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        //加载更多数据
                        pageIndex++;
                        loadGoodsList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshListView.setFirstVisibleItem(firstVisibleItem);
                /**
                 * firstVisibleItem为当前第一个可见的item在整个adapter中的位置。
                 * visibleItemCount为当前一个屏幕所看到的items数量
                 * 减去footerView和headView的数量，得到最后一个可见内容行的位置
                 */
                lastVisibleIndex = (firstVisibleItem + visibleItemCount) - refreshListView.getFooterViewsCount() - refreshListView.getHeaderViewsCount();
            }
        });
    }

    private void refreshGoodsList() {
        // A pull-to-refresh that arrives while loading is ignored. Otherwise it reloads page 1 and
        // leaves batch mode in the top bar.
        if (!loading) {
            pageIndex = 1;
            selectedCount = 0;
            moreView.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            loadGoodsList();
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // Only taps on an item's collect image are handled here. The icon is swapped directly on
        // the tapped view instead of through a notify.
        if (view.getId() == R.id.img_iml_collect) {
            if (goodsList == null || goodsList.size() == 0) {
                return;
            }
            if ("1".equals(goodsList.get(position).getIs_choose())) {
                selectedCount -= 1;
                ((ImageView) view).setImageResource(R.drawable.mgl_choose_no);
                goodsList.get(position).setIs_choose("0");
            } else {
                // The 21st pick is refused with a toast and the item stays unchosen.
                if (selectedCount >= 20) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.mgl_max_choose_20);
                } else {
                    selectedCount += 1;
                    ((ImageView) view).setImageResource(R.drawable.mgl_choose_yes);
                    goodsList.get(position).setIs_choose("1");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the collect screen started with code 10 clears the
        // selection, using the same reset as the cancel button.
        if (resultCode == RESULT_OK && requestCode == 10) {
            collectButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < goodsList.size(); i++) {
                goodsList.get(i).setIs_choose("0");
            }
            selectedCount = 0;
            goodsAdapter.setCollectState("0");
            goodsAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 筛选界面
     */
    private void showFilterPopup(BasicGoodsClassifyListModel classify) {
        // The filter popup is built once and reused. Each show passes it the current classId and
        // the filtered class list.
        if (filterPopup == null) {
            filterPopup = new GoodsFilterPopup(getPageContext());
        }
        filterPopup.setFilterData(classId, classifyList, this::onFilterApplied);
        filterPopup.showAtLocation(getBaseParentLayout(), Gravity.CENTER, 0, 0);
    }

    /**
     * The Bundle keys "clazzID", "minPrice" and "maxPrice" come back from the filter popup.
     */
    private void onFilterApplied(Object data) {
        filterPopup.dismiss();
        Bundle bundle = (Bundle) data;
        classId = bundle.getString("clazzID");
        minPrice = bundle.getString("minPrice");
        maxPrice = bundle.getString("maxPrice");
        pageIndex = 1;
        // Bumping the serial drops any in-flight reply, and clearing loading lets the reload
        // triggered by the LOADING state start at once.
        requestSerial++;
        loading = false;
        changeLoadState(HHLoadState.LOADING);
    }

    /**
     * 打开对应的排序Popupwindow
     */
    private void showSortPopup() {
        // A new content view is inflated on every open and set on the reused popup, so the
        // listeners below always bind to the views now shown.
        View view = View.inflate(getPageContext(), R.layout.wjh_window_main_goods_list, null);
        if (sortPopup == null) {
            sortPopup = new PopupWindow(view);
        }
        sortPopup.setContentView(view);
        sortPopup.setFocusable(true);
        // 设置允许在外点击消失
        sortPopup.setOutsideTouchable(true);
        // 设置弹出窗体的宽和高
        sortPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sortPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        sortPopup.setBackgroundDrawable(dw);
        /**
         * Android7.0以及以上版本，PopupWindow的高度设置为屏幕高度减去48dp和状态栏的高度。
         */
        if (Build.VERSION.SDK_INT < 24) {
            // Below API 24 the MATCH_PARENT height is kept and the popup drops down from the top
            // bar.
            sortPopup.showAsDropDown(getBaseTopLayout(), 0, 0);
        } else {
            // For example, a 2000px screen at density 3 with a 72px status bar gives 2000 - 144 -
            // 72 = 1784px.
            sortPopup.setHeight(ScreenUtils.getScreenHeight(getPageContext()) - DensityUtils.dip2px
                    (getPageContext(), 48) - ScreenUtils.getStatusBarHeight(getPageContext()));
            sortPopup.showAsDropDown(getBaseTopLayout(), 0, 0);
        }
        sortPopup.setAnimationStyle(R.style.anim_window_fade);
        TextView newest_tv = (TextView) getViewByID(view, R.id.tv_wmgl_newest);
        TextView hottest_tv = (TextView) getViewByID(view, R.id.tv_wmgl_hottest);
        TextView collectionTv = (TextView) getViewByID(view, R.id.tv_wmgl_batch_collection);
        // Tapping the dimmed area outside the menu items closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
            }
        });
        newest_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
                // Picking the sort already in use only closes the popup. A real switch resets to
                // page 1 and invalidates the pending reply.
                if ("1".equals(sortType)) {
                    sortType = "0";
                    pageIndex = 1;
                    requestSerial++;
                    loading = false;
                    // Clearing the list blanks the grid right away, before the new sort's first
                    // page arrives.
                    if (goodsList != null && gridAdapter != null) {
                        goodsList.clear();
                        gridAdapter.notifyDataSetChanged();
                    }
                    changeLoadState(HHLoadState.LOADING);
                }
            }
        });
        hottest_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
                // Mirrors the newest option and switches sortType from "0" to "1".
                if ("0".equals(sortType)) {
                    sortType = "1";
                    pageIndex = 1;
                    requestSerial++;
                    loading = false;
                    if (goodsList != null && gridAdapter != null) {
                        goodsList.clear();
                        gridAdapter.notifyDataSetChanged();
                    }
                    changeLoadState(HHLoadState.LOADING);
                }
            }
        });
        collectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
                // Batch mode is offered only when there are goods to pick.
                if (goodsList == null || goodsList.size() == 0) {
                    return;
                }
                String user_id = UserPrefs.getUserIdOrZero(getPageContext());
                // A "-1" user id shows the login dialog, "0" opens the login screen, and any other
                // id enters batch mode.
                if ("-1".equals(user_id)) {
                    DialogUtils.showLoginDialog(getPageContext());
                } else if ("0".equals(user_id)) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    collectButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    moreView.setVisibility(View.GONE);
                    filterButton.setVisibility(View.GONE);
                    //收藏状态 0：不显示收藏 1：显示收藏
                    if (goodsList != null && gridAdapter != null) {
                        // Collect state "1" makes the adapter draw a collect image on each item.
                        // Taps on that image reach adapterViewClick.
                        goodsAdapter.setCollectState("1");
                        goodsAdapter.notifyDataSetChanged();
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void showGoodsList(String json) {
        // A null result is treated below as a failed request. An empty list is read as "no data",
        // and only then is the error code fetched from the same JSON.
        loadedGoodsList = ModelParser.parseModelListIfCode("code", "result",
                MainBaseDataListModel.class, json, true);
        int code = 0;
        if (loadedGoodsList != null && loadedGoodsList.size() == 0) {
            code = ResponseParser.getErrorCode(json);
        }
        // The page size drives both the footer and infinite scroll, where exactly 30 means a full
        // page.
        loadedCount = loadedGoodsList == null ? 0 : loadedGoodsList.size();
        if (refreshListView != null) {
            //刷新完成
            refreshListView.onRefreshComplete();
            // A short page is taken as the last one, so the loading footer is removed.
            if (loadedCount < 30) {
                if (refreshListView.getFooterViewsCount() > 0) {
                    refreshListView.removeFooterView(footerView);
                }
            }
        }
        if (loadedGoodsList == null) {
            // On page 1 a failure replaces the whole screen with the failed state, while a later
            // page only shows a toast.
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.FAILED);
            } else {
                MessageHelper.getInstance().showToast(this, R.string.net_error);
            }
        } else if (loadedGoodsList.size() == 0) {
            if (pageIndex == 1) {
                // Code 103 gets its own no-data text before the state is switched.
                if (code == 103) {
                    getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data,
                            getString(R.string.main_goods_103));
                }
                changeLoadState(HHLoadState.NODATA);
            } else {
                MessageHelper.getInstance().showToast(this, R.string.no_more_data);
            }
        } else {
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.SUCCESS);
                // Page 1 always builds a fresh list and new adapters, which drops any earlier
                // selection and collect state.
                goodsList = new ArrayList<>();
                goodsList.addAll(loadedGoodsList);
                goodsAdapter = new MainGoodsAdapter(this, goodsList);
                //每页30个数据
                if (loadedCount == 30 && refreshListView.getFooterViewsCount() == 0) {
                    refreshListView.addFooterView(footerView);
                }
                // The column count of 2 must stay equal to m in onScrollStateChanged, or the
                // bottom check there will miscount rows.
                gridAdapter = new GridAdapter(getPageContext(), goodsAdapter, 2, DensityUtils.dip2px(getPageContext(), 10), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                        // The click position indexes goodsList directly.
                        intent.putExtra("id", goodsList.get(position).getGoodsID());
                        intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
                        intent.putExtra("is_exclusive", false);
                        startActivity(intent);
                    }
                });
                refreshListView.setAdapter(gridAdapter);
            } else {
                // Later pages append to the same list, and the grid adapter is notified so the new
                // rows are laid out.
                goodsList.addAll(loadedGoodsList);
                gridAdapter.notifyDataSetChanged();
            }
        }
        // Cleared after every outcome, so the next scroll or refresh can load again.
        loading = false;
    }

    /**
     * Clearing loading here lets the user retry. Stepping pageIndex back after a later-page
     * failure makes the next scroll ask for the same page again.
     */
    private void onGoodsListError(Call<String> call) {
        loading = false;
        if (pageIndex == 1) {
            changeLoadState(HHLoadState.FAILED);
        } else {
            pageIndex--;
            // No toast is shown for a call that was canceled.
            if (call != null && !call.isCanceled()) {
                MessageHelper.getInstance().showToast(this, R.string.net_error);
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
