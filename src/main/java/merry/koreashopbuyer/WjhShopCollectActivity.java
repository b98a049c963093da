/*
 * Shows the user's collected shops in a left list and, in a two-column grid on the right, the
 * goods of the shop chosen there. Shops and goods are fetched page by page. The first shop page
 * replaces the list, marks its first shop as chosen and loads that shop's goods. Clicking a shop,
 * pulling to refresh or scrolling to the end of a full page requests goods again. The shared
 * loading flag lets only one goods request run at a time. Cancelling a collection posts a handler
 * message, and processHandlerMsg then removes the shop and selects a neighbour; collecting a shop
 * named by the "id" intent extra is offered once, after the first goods response.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.ddm.api.CollectApi;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.goods.ShopCollectGoodsAdapter;
import merry.koreashopbuyer.adapter2.ShopCollectAdapter;
import merry.koreashopbuyer.util.HintDialog;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WJHShopCollectModel;
import merry.koreashopbuyer.model.goods.GoodsShopCollectGoodsModel;

import retrofit2.Call;

/**
 * Screen state is kept in fields that both the network callbacks and processHandlerMsg read, so
 * the two paths must keep these fields consistent.
 */
public class WjhShopCollectActivity extends BaseLoadActivity implements View.OnClickListener, AdapterViewClickListener {

    // 顶部
    private View topView;
    private TextView backView;
    // 搜索更多
    private TextView searchMoreView;
    private EditText searchEdit;

    /**
     * Left list of collected shops; its header and footer views are subtracted from every position
     * before indexing shopList.
     */
    private HHRefreshListView leftListView;
    // 底部视图
    private View leftFooterView;
    // 适配器
    private ShopCollectAdapter leftAdapter;
    // 列表数据
    private List<WJHShopCollectModel> shopList;
    // 当前获取到的数据
    private List<WJHShopCollectModel> modelList;
    // 当前的页数
    private int shopPage = 1;
    // 左侧视图显示的最后一个条目索引
    private int leftVisibleCount = 0;
    //左侧listView获取的模型个数
    private int shopCount = 0;

    /**
     * Right list whose adapter is either gridAdapter, with two goods per row, or the bare goods
     * adapter when there is nothing to show.
     */
    private HHRefreshListView rightListView;
    /**
     * Paging footer, created on first need and reused; it is shown only while the last goods page
     * was full.
     */
    private View rightFooterView;
    private ShopCollectGoodsAdapter rightAdapter;
    /**
     * Wraps rightAdapter into rows of 2 with 10dp spacing; the positions of its item clicks are
     * used as indexes into goodsList.
     */
    private GridAdapter gridAdapter;
    /**
     * 1-based goods page for merchantId; it is reset to 1 whenever the shop, the keyword or the
     * refresh changes the result set.
     */
    private int goodsPage = 1;
    // 列表数据
    private List<GoodsShopCollectGoodsModel> goodsList;
    //当前获取到数据
    private List<GoodsShopCollectGoodsModel> goodsModelList;
    // 右侧列表获取到的模型个数
    private int goodsCount = 0;
    /**
     * Counted in grid rows, not goods, because the right list's adapter shows two goods per row;
     * it is compared with the row count in the scroll listener.
     */
    private int rightVisibleCount = 0;
    /**
     * True while a goods request is in flight. Both the success and the failure callback clear it,
     * and a second loadGoods call made meanwhile is dropped, not queued.
     */
    private boolean loading = false;
    /**
     * Shop whose goods are requested; it is always taken from an entry of shopList.
     */
    private String merchantId;
    /**
     * Trimmed search text sent with every shop page request; it stays empty until the user
     * searches.
     */
    private String keyword = "";
    /**
     * Makes the collect prompt for the "id" extra run at most once. It is cleared on the first
     * successful goods response, even when the extra is absent.
     */
    private boolean isFirst = true;

    /**
     * Replaces the base top bar with the search bar layout, fixed at 48dp high, and wires its back
     * and search-more buttons.
     */
    @Override
    public boolean initOnCreate() {
        // 初始化布局
        topView = View.inflate(getPageContext(), R.layout.basic_include_shop_collect_top, null);
        backView = getViewByID(topView, R.id.tv_bisct_back);
        searchEdit = getViewByID(topView, R.id.et_bisct_search);
        searchMoreView = getViewByID(topView, R.id.tv_bisct_search_more);
        // 设置布局，将头布局加载到顶部
        getBaseTopLayout().removeAllViews();
        // 顶部布局参数
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48F));
        getBaseTopLayout().addView(topView, topParams);

        searchMoreView.setOnClickListener(this);
        backView.setOnClickListener(this);
        return false;
    }

    /**
     * Only shops are requested here; goods follow once the first shop page arrives and picks a
     * merchant.
     */
    @Override
    public void onPageLoad() {
        loadShops();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.basic_activity_shop_collect, null);
        leftListView = getViewByID(view, R.id.hlv_sc_left);
        rightListView = getViewByID(view, R.id.hlv_sc_right);
        return view;
    }

    @Override
    public void initValues() {
        // The goods list gets the page background and no dividers, so grid rows are separated only
        // by the grid spacing.
        rightListView.setBackgroundResource(R.color.background);
        rightListView.setDivider(null);

    }

    @Override
    public void initListeners() {
        // 搜索
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of enter is handled, so one press does not run the search twice
                // for down and up; returning false lets the field still see the event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // Both pages restart at 1, so results for the new keyword do not continue from
                    // the old paging.
                    shopPage = 1;
                    goodsPage = 1;
                    keyword = searchEdit.getText().toString().trim();
                    InputMethodManager manager = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    changeLoadState(HHLoadState.LOADING);
                }
                return false;
            }
        });
        // 列表点击事件
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Shop clicks are ignored while goods load, so merchantId does not change under a
                // request that loadGoods would refuse anyway.
                if (loading) {
                    return;
                }
                // Rejects positions outside the data rows. Example: with 1 header and 5 shops,
                // only i = 1..5 pass; i = 0 or i = 6 (the footer) stop the refresh indicator and
                // return.
                if (i < leftListView.getHeaderViewsCount() || i > shopList.size() - 1 + leftListView.getHeaderViewsCount()) {
                    leftListView.onRefreshComplete();
                    return;
                }
                // 获取数据的索引
                int index = i - leftListView.getHeaderViewsCount();
                // 判断是否是点击过的
                if (!"1".equals(shopList.get(index).getIsChooseIgnore())) {
                    for (int j = 0; j < shopList.size(); j++) {
                        if (j == index) {
                            shopList.get(j).setIsChooseIgnore("1");
                        } else {
                            shopList.get(j).setIsChooseIgnore("0");
                        }
                    }
                    leftAdapter.notifyDataSetChanged();
                }
                // 点击之后去加载商品列表
                merchantId = shopList.get(index).getMerchant_id();
                goodsPage = 1;
                loadGoods();
            }
        });
        // 滚动监听
        leftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 如果最后一个可见的与最后的视图索引相同，并且滚到停止状态
                if (shopCount == 10 && leftVisibleCount == leftAdapter.getCount() && i == SCROLL_STATE_IDLE) {
                    shopPage += 1;
                    loadShops();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                leftListView.setFirstVisibleItem(firstVisibleItem);
                // Headers and footers are subtracted, so the value counts data rows and can be
                // compared with the adapter count.
                leftVisibleCount = firstVisibleItem + visibleItemCount - leftListView.getHeaderViewsCount() - leftListView.getFooterViewsCount();
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 计算两列显示时的行数
                int showCount = (rightAdapter.getCount() % 2 == 0) ? (rightAdapter.getCount() / 2) : (rightAdapter.getCount() / 2 + 1);
                // 如果本页获取满30条，已滚动到最后一行，并且已经停止滚动
                if (goodsCount == 30 && rightVisibleCount == showCount && i == SCROLL_STATE_IDLE && !loading) {
                    goodsPage += 1;
                    loadGoods();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                rightListView.setFirstVisibleItem(firstVisibleItem);
                // Measured in rows, because this list's adapter is the two-column grid.
                rightVisibleCount = firstVisibleItem + visibleItemCount - rightListView.getFooterViewsCount() - rightListView.getHeaderViewsCount();
            }
        });
        //下拉刷新
        rightListView.setOnRefreshListener(new HHRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                goodsPage = 1;
                loadGoods();
            }
        });
    }

    /**
     * Called from the shop adapter's row buttons; position is used directly as an index into
     * shopList.
     */
    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()){
            case R.id.ll_bisc_delete:
                //取消收藏
                cancelCollect(position);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bisct_back:
                // 返回
                SystemUtils.hideKeyboard(getPageContext(), view);
                finish();
                break;
            case R.id.tv_bisct_search_more:
                // 搜索更多
                Intent intent = new Intent(getPageContext(), WJHShopSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取店铺数据
     */
    private void loadShops() {
        String userId = UserPrefs.getUserId(getPageContext());
        CollectApi.getCollectMerchantList(userId, shopPage, keyword, call -> {
            addRequestCallToMap("getCollectShopList", call);
        }, (call, response) -> {
            modelList = ModelParser.parseResultList(WJHShopCollectModel.class, response);
            // A null parse counts as 0 shops, which also removes the paging footer below.
            shopCount = (modelList==null)?0:modelList.size();
            if (leftListView != null) {
                leftListView.onRefreshComplete();
            }
            // Fewer than 10 shops means the last page was reached, so the footer goes. Example:
            // page 2 returns 4 shops and the footer is removed.
            if (leftFooterView != null && leftListView.getFooterViewsCount() > 0 && 10 != shopCount) {
                leftListView.removeFooterView(leftFooterView);
            }
            if (modelList == null) {
                // 加载失败
                changeLoadState(HHLoadState.FAILED);
            } else if (modelList.size() == 0) {
                // An empty first page shows the no-data state; an empty later page only shows a
                // toast and keeps the list.
                if (shopPage == 1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                }
            } else {
                // Page 1 replaces the list contents and builds a new adapter, so a search or
                // reload starts from a fresh list.
                if (shopPage == 1) {
                    if (shopList == null) {
                        shopList = new ArrayList<>();
                    } else {
                        shopList.clear();
                    }
                    shopList.addAll(modelList);
                    changeLoadState(HHLoadState.SUCCESS);
                    leftAdapter = new ShopCollectAdapter(getPageContext(), shopList);
                    // The footer is added before setAdapter below, so the list shows it together
                    // with the new adapter.
                    if (shopCount == 10 && leftListView.getFooterViewsCount() == 0) {
                        if (leftFooterView == null) {
                            leftFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                        }
                        leftListView.addFooterView(leftFooterView);
                    }
                    // The first shop is marked chosen, matching the goods that are loaded for it
                    // just below.
                    shopList.get(0).setIsChooseIgnore("1");
                    leftListView.setAdapter(leftAdapter);
                    // 加载成功后，默认加载第一个的商品数据
                    merchantId = shopList.get(0).getMerchant_id();
                    loadGoods();
                } else {
                    // Later pages are appended; the current selection and goods stay as they are.
                    shopList.addAll(modelList);
                    // 加载更多
                    leftAdapter.notifyDataSetChanged();
                }
            }
        }, (call, throwable) -> {
            // A transport failure puts the whole page into the failed state, even when it happened
            // while loading a later page.
            changeLoadState(HHLoadState.FAILED);
        });
    }

    /**
     * 获取商品数据
     */
    private void loadGoods() {
        if (loading) {
            return;
        }
        loading = true;
        String userId = UserPrefs.getUserId(getPageContext());
        GoodsApi.collectMerchantGoodsList(userId, merchantId, goodsPage, call -> {
            addRequestCallToMap("getShopCollectGoodsList", call);
        }, (call, response) -> {
            goodsModelList = ModelParser.parseResultList(GoodsShopCollectGoodsModel.class, response);
            goodsCount = (goodsModelList==null)?0:goodsModelList.size();
            // The flag is cleared before the result is handled, so reloads started from this
            // response are not blocked.
            loading = false;
            if (rightListView != null) {
                rightListView.onRefreshComplete();
            }
            // The footer is removed when the page held fewer than 30 goods, because no further
            // page is expected.
            if (rightFooterView != null && rightListView.getFooterViewsCount() > 0 && 30 != goodsCount ) {
                rightListView.removeFooterView(rightFooterView);
            }
            // A failed parse shows an empty list through the bare goods adapter, clearing the
            // goods of the previous shop.
            if (goodsModelList == null) {
                goodsList = new ArrayList<>();
                rightAdapter = new ShopCollectGoodsAdapter(this, goodsList);
                rightListView.setAdapter(rightAdapter);
            } else if (goodsModelList.size() == 0) {
                // An empty first page clears the grid; an empty later page keeps what is shown and
                // only shows a toast.
                if (goodsPage == 1) {
                    goodsList = new ArrayList<>();
                    rightAdapter = new ShopCollectGoodsAdapter(this, goodsList);
                    rightListView.setAdapter(rightAdapter);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                }
            } else {
                // Page 1 gets a new list, a new goods adapter and a new grid wrapper.
                if (goodsPage == 1) {
                    goodsList = new ArrayList<>();
                    goodsList.addAll(goodsModelList);
                    rightAdapter = new ShopCollectGoodsAdapter(this, goodsList);
                    if (goodsCount == 30 && rightListView.getFooterViewsCount() == 0) {
                        if (rightFooterView == null) {
                            rightFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                        }
                        rightListView.addFooterView(rightFooterView);
                    }

                    gridAdapter = new GridAdapter(getPageContext(), rightAdapter, 2, DensityUtils.dip2px(getPageContext(), 10F), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                            intent.putExtra("id", goodsList.get(position).getGoodsID());
                            intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
                            intent.putExtra("is_exclusive", false);
                            getPageContext().startActivity(intent);
                        }
                    });
                    rightListView.setAdapter(gridAdapter);
                } else {
                    //加载更多
                    goodsList.addAll(goodsModelList);
                    gridAdapter.notifyDataSetChanged();
                }
            }
            // Runs only after a successful goods response, not in the failure callback. When the
            // screen was opened with an "id" extra, it offers to collect that shop.
            if (isFirst) {
                isFirst = false;
                if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                    String collect = getString(R.string.qr_code_hint);
                    // Confirming collects the shop from the extra; the other button only dismisses
                    // the dialog.
                    HintDialog.showOptionDialog(getPageContext(), getString(R.string.tip), collect, Gravity.CENTER, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            //收藏店铺
                            collectShop(getIntent().getStringExtra("id"));
                        }
                    }, new OnOptionDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();

                        }
                    }, true);
                }
            }
        }, (call, throwable) -> {
            // On failure the flag is cleared and the grid is reset to an empty bare adapter.
            loading = false;
            if(rightListView != null) {
                rightListView.onRefreshComplete();
            }
            // goodsCount still holds the size of the previous response here, since a failure does
            // not update it.
            if (rightFooterView != null && rightListView.getFooterViewsCount() > 0 && 30 != goodsCount) {
                rightListView.removeFooterView(rightFooterView);
            }
            goodsList = new ArrayList<>();
            rightAdapter = new ShopCollectGoodsAdapter(this, goodsList);
            rightListView.setAdapter(rightAdapter);
        });
    }


    /**
     * 取消收藏
     */
    private void cancelCollect(final int position) {
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        String collectId = shopList.get(position).getCollect_id();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.discollecting);
        // On a failure no message is posted; the base class failure handler is called instead.
        CollectApi.deleteCollectMerchant(userId, collectId, call -> addRequestCallToMap("cancelCollect", call), (call, response) -> {
            Message message = getNewHandlerMessage();
            message.what = 3;
            message.arg1 = new ApiResult<>(response).code;
            message.arg2 = position;
            sendHandlerMessage(message);
        }, (call, throwable) -> defaultFailureCallBack(call));
    }

    //收藏店铺
    private void collectShop(String store_id) {
        String userId = UserPrefs.getUserId(getPageContext());
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.collecting);
        CollectApi.addCollectMerchant(userId, store_id, call -> {
            addRequestCallToMap("collectShop", call);
        }, (call, response) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult<?> result = new ApiResult<>(response);
            MessageHelper.getInstance().showToast(getPageContext(), result.message);
            if (100 == result.code) {
                //刷新数据
                shopPage = 1;
                goodsPage = 1;
                changeLoadState(HHLoadState.LOADING);
            }

        }, (call, throwable) -> {
            defaultFailureCallBack(call);
        });
    }

    /**
     * Dismisses any progress dialog first, then branches on what: 0 and 1 apply shop and goods
     * results from the fields, 2 reports a collect result code and 3 applies a cancel result.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            // Works from the modelList and shopCount fields, not from the message, with the same
            // steps as the loadShops success callback.
            case 0:
                if (leftListView != null) {
                    leftListView.onRefreshComplete();
                }
                if (leftFooterView != null && leftListView.getFooterViewsCount() > 0 && 10 != shopCount) {
                    leftListView.removeFooterView(leftFooterView);
                }
                if (modelList == null) {
                    // 加载失败
                    changeLoadState(HHLoadState.FAILED);
                } else if (modelList.size() == 0) {
                    if (shopPage == 1) {
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                    }
                } else {
                    if (shopPage == 1) {
                        if (shopList == null) {
                            shopList = new ArrayList<>();
                        } else {
                            shopList.clear();
                        }
                        shopList.addAll(modelList);
                        changeLoadState(HHLoadState.SUCCESS);
                        leftAdapter = new ShopCollectAdapter(getPageContext(), shopList);
                        if (shopCount == 10 && leftListView.getFooterViewsCount() == 0) {
                            if (leftFooterView == null) {
                                leftFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                            }
                            leftListView.addFooterView(leftFooterView);
                        }
                        shopList.get(0).setIsChooseIgnore("1");
                        leftListView.setAdapter(leftAdapter);
                        // 加载成功后，默认加载第一个的商品数据
                        merchantId = shopList.get(0).getMerchant_id();
                        loadGoods();
                    } else {
                        shopList.addAll(modelList);
                        // 加载更多
                        leftAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Same handling as the loadGoods success callback, using the goodsModelList and
            // goodsCount fields.
            case 1:
                loading = false;
                if (rightListView != null) {
                    rightListView.onRefreshComplete();
                }
                if (rightFooterView != null && rightListView.getFooterViewsCount() > 0 && 30 != goodsCount) {
                    rightListView.removeFooterView(rightFooterView);
                }
                if (goodsModelList == null) {
                    goodsList = new ArrayList<>();
                    rightAdapter = new ShopCollectGoodsAdapter(this, goodsList);
                    rightListView.setAdapter(rightAdapter);
                } else if (goodsModelList.size() == 0) {
                    if (goodsPage == 1) {
                        goodsList = new ArrayList<>();
                        rightAdapter = new ShopCollectGoodsAdapter(this, goodsList);
                        rightListView.setAdapter(rightAdapter);
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                    }
                } else {
                    if (goodsPage == 1) {
                        goodsList = new ArrayList<>();
                        goodsList.addAll(goodsModelList);
                        rightAdapter = new ShopCollectGoodsAdapter(this, goodsList);
                        if (goodsCount == 30 && rightListView.getFooterViewsCount() == 0) {
                            if (rightFooterView == null) {
                                rightFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                            }
                            rightListView.addFooterView(rightFooterView);
                        }

                        gridAdapter = new GridAdapter(getPageContext(), rightAdapter, 2, DensityUtils.dip2px(getPageContext(), 10F), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                                intent.putExtra("id", goodsList.get(position).getGoodsID());
                                intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
                                intent.putExtra("is_exclusive", false);
                                getPageContext().startActivity(intent);
                            }
                        });
                        rightListView.setAdapter(gridAdapter);
                    } else {
                        //加载更多
                        goodsList.addAll(goodsModelList);
                        gridAdapter.notifyDataSetChanged();
                    }
                }
                if (isFirst) {
                    isFirst = false;
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                        String collect = getString(R.string.qr_code_hint);
                        HintDialog.showOptionDialog(getPageContext(), getString(R.string.tip), collect, Gravity.CENTER, new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                //收藏店铺
                                collectShop(getIntent().getStringExtra("id"));
                            }
                        }, new OnOptionDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();

                            }
                        }, true);
                    }
                }
                break;
            // Maps the collect result code in arg1 to a toast; only 100 reloads the page.
            case 2:
                switch (msg.arg1) {
                    case 100:
                        // 收藏成功
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.collect_success);
                        //刷新数据
                        shopPage = 1;
                        goodsPage = 1;
                        changeLoadState(HHLoadState.LOADING);
                        break;
                    case 104:
                        // 已经收藏过
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.already_collect);
                        break;
                    case 105:
                        //余额不足
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.integral_less_charge);
                        break;
                    // -1 is reported as a network error.
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.collect_failed);
                        break;
                }
                break;
            // Applies a cancel result; arg2 is the shopList index of the removed shop.
            case 3:
                switch (msg.arg1) {
                    case 100:
                        //取消收藏成功
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.discollect_success);
                        // 删除后选中前一个店铺
                        int position = 0;
                        // Selects the shop before the deleted one, or index 0 when the first was
                        // deleted. Example: deleting index 2 of 5 selects index 1, which is
                        // unchanged by the removal; deleting index 0 selects the former second
                        // shop, now at 0.
                        if (msg.arg2 != 0) {
                            position = msg.arg2 - 1;
                        }
                        // The selection index is computed before removal, because items before the
                        // removed one keep their indexes.
                        shopList.remove(msg.arg2);
                        if (shopList.size() > 0) {
                            for (int j = 0; j < shopList.size(); j++) {
                                shopList.get(j).setIsChooseIgnore(j == position ? "1" : "0");
                            }
                            leftAdapter.notifyDataSetChanged();
                            // Goods for the newly selected shop are loaded from page 1.
                            merchantId = shopList.get(position).getMerchant_id();
                            goodsPage = 1;
                            loadGoods();
                        } else {
                            // When the last shop is removed, the list is redrawn empty and the
                            // page shows the no-data state.
                            leftAdapter.notifyDataSetChanged();
                            changeLoadState(HHLoadState.NODATA);
                        }
                        break;
                    // A network error leaves the list unchanged; any other code shows the
                    // cancel-failed toast.
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.discollect_failed);
                }
                break;
        }
    }
}
