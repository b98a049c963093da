/*
 * Shows a paged two-column grid of goods. The integer "mark" intent extra picks the data source,
 * and mark 7 also adds a merchant header with follow, contact and statistics. loadGoods sends one
 * request per mark, and each source's callbacks lead into handleGoodsResult or
 * handleRequestFailure. Those two share pageIndex, isLoading, reloadPending, lastPageCount,
 * goodsList and the adapters. Pages hold up to 30 items: a full page keeps the footer and lets an
 * idle scroll at the bottom fetch the next page, while pull-to-refresh and sort changes restart at
 * page 1. A top-bar popup switches the sort order or starts a batch mode in which up to 20 goods
 * are ticked and sent, as comma-joined ids, to a collect screen started for result.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.net.RequestErrorUtils;
import com.zenvirix.ddm.api.CollectApi;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.model.WJHShopCollectModel;
import merry.koreashopbuyer.model.WjhMerchantGoodsInfoModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * Acts as its own click, scroll, refresh and adapter-child listener. One onClick switch serves the
 * header, top-bar and batch buttons, and adapterViewClick serves the per-item select icon.
 */
public class MainGoodsListActivity extends BaseLoadActivity implements View.OnClickListener, AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener, AdapterViewClickListener {
    /**
     * collectButton and cancelButton are created in initValues and are visible only in batch mode,
     * while moreButton and searchButton are hidden; applyButton comes from the inflated base
     * layout.
     */
    private TextView collectButton, cancelButton, searchButton, moreButton, applyButton;
    private View noDataView;
    private HHRefreshListView listView;
    /**
     * Loading footer, attached only while the last page came back full with 30 items and detached
     * as soon as a short page arrives.
     */
    private View footerView;
    /**
     * goodsAdapter renders single items and carries the batch-select state. baseAdapter wraps it
     * into two-column rows and is what the list actually shows, so select-state changes notify
     * both.
     */
    private MainGoodsAdapter goodsAdapter;
    private GridAdapter baseAdapter;
    /**
     * goodsList is the list both adapters display: it is replaced on page 1 and appended on later
     * pages. fetchedList holds only the most recently parsed page, or null when parsing failed.
     */
    private List<MainBaseDataListModel> goodsList, fetchedList;
    /**
     * Set when a follow or unfollow request starts and cleared in each of their callbacks, so
     * repeated taps while one request is in flight are ignored.
     */
    private boolean isCollecting = false;
    /**
     * 1-based page number sent with each request. onScrollStateChanged bumps it before a next-page
     * load, and handleRequestFailure steps it back if that load fails.
     */
    private int pageIndex = 1;
    /**
     * Item count of the last parsed page, with a null parse counted as 0. Only the value 30, a
     * full page, allows another page to load and keeps the footer attached.
     */
    private int lastPageCount = 0;
    /**
     * Index just past the last visible data row, with header and footer views subtracted,
     * recomputed on every scroll callback.
     */
    private int lastVisibleIndex = 0;
    /**
     * Selects the data source and extra features: 7 adds the merchant header, 12 marks goods as
     * exclusive, 13 adds the search button, and 15 passes mark 1 to the detail screen.
     */
    private int pageMark = 0;
    //0最新；1最热
    private String sortType = "0";
    /**
     * True from the start of loadGoods until its response or failure is handled. It blocks
     * overlapping loads, refreshes and next-page requests.
     */
    private boolean isLoading = false;
    /**
     * Set when the sort order changes while a load is running. That load's result is then dropped
     * and a fresh page-1 load with the new order runs in its place.
     */
    private boolean reloadPending = false;
    /**
     * Number of goods ticked in batch mode. adapterViewClick keeps it between 0 and 20, and it is
     * reset to 0 whenever batch mode ends or the list refreshes.
     */
    private int chosenCount = 0;

    private View headerView;
    /**
     * Merchant page model parsed from page 1 of mark 7. Its is_collect field is "0" when the shop
     * is not followed; otherwise it holds the collect id that an unfollow request sends back.
     */
    private WjhMerchantGoodsInfoModel goodsInfo;
    private ImageView backButton, shopImage;
    private TextView attentionView, businessNameView, goodsCountView, addressView, buyRateView, reserveRateView, badRateView, contactWayView;
    /**
     * Merchant details taken from goodsInfo on page 1. They supply the header image, name, goods
     * count, address parts and the four contact fields.
     */
    private WJHShopCollectModel shopInfo;
    /**
     * Created on first use and reused afterwards. Its content is replaced by a freshly inflated
     * view each time it is shown.
     */
    private PopupWindow sortPopup;

    @Override
    public boolean initOnCreate() {
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            getString(R.string.main_goods_list);
        }
        setPageTitle(getIntent().getStringExtra("title"));
        // Stored so that initView, initValues, initListeners and loadGoods can branch on it; 0 is
        // used when the extra is missing.
        pageMark = getIntent().getIntExtra("mark", 0);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Initial load hook; it goes through the same isLoading guard as every other load path.
        loadGoods();
    }

    @Override
    public View initView() {
        // activity_base_listview supplies both the refresh list and the apply button used by the
        // merchant page.
        View view = View.inflate(this, R.layout.activity_base_listview, null);
        listView = (HHRefreshListView) getViewByID(view, R.id.lv_goods_list);
        applyButton = (TextView) getViewByID(view, R.id.tv_apply_upload_new);
        // Inflated once and later only attached or detached, so the same footer instance is reused
        // across pages and refreshes.
        footerView = View.inflate(this, R.layout.hh_include_footer, null);
        // Only the merchant page builds the header, so these views stay null for every other mark.
        // The listeners that reach them are registered only for mark 7 in initListeners.
        if (pageMark == 7) {
            headerView = View.inflate(getPageContext(), R.layout.header_wjh_main_goods_list, null);
            backButton = (ImageView) getViewByID(headerView, R.id.img_wjh_back);
            shopImage = (ImageView) getViewByID(headerView, R.id.img_wjh_hmgl);
            attentionView = (TextView) getViewByID(headerView, R.id.tv_hmgl_collect);
            businessNameView = (TextView) getViewByID(headerView, R.id.tv_wjh_hmgl_business_name);
            goodsCountView = (TextView) getViewByID(headerView, R.id.tv_wjh_hmgl_goods_count);
            addressView = (TextView) getViewByID(headerView, R.id.tv_wjh_hmgl_address);
            buyRateView = (TextView) getViewByID(headerView, R.id.tv_gd_buy_rate);
            reserveRateView = (TextView) getViewByID(headerView, R.id.tv_gd_reserve_rate);
            badRateView = (TextView) getViewByID(headerView, R.id.tv_gd_bad_rate);
            contactWayView = (TextView) getViewByID(headerView, R.id.tv_merchant_contact_way);
        }
        return view;
    }

    @Override
    public void initValues() {
        listView.setBackgroundResource(R.color.background);
        listView.setDivider(null);
        // 10dp converted to pixels, used as padding for the text buttons injected into the top
        // bar.
        int padding = DensityUtils.dip2px(getPageContext(), 10);
        // The top bar is cast to DefaultTopView to reach its more icon and the container that
        // receives the extra buttons.
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        moreButton = topView.getMoreView();
        moreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_more_white, 0, 0, 0);
        // Clicks on the whole more container are routed to this activity's onClick.
        topView.getMoreContainer().setOnClickListener(this);
        collectButton = new TextView(getPageContext());
        collectButton.setTextSize(14);
        collectButton.setText(R.string.mgl_collect);
        collectButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        collectButton.setPadding(padding, padding, padding, padding);
        // Ids 3 and 4 are set by hand so that onClick's switch can tell these two generated
        // buttons apart. They must stay distinct from the resource ids in that switch.
        collectButton.setId(3);
        collectButton.setVisibility(View.GONE);
        // Inserted at index 0 and then 1, so the collect and cancel buttons sit ahead of the
        // container's existing more view. Both start hidden until batch mode begins.
        topView.getMoreContainer().addView(collectButton, 0);
        collectButton.setOnClickListener(this);
        cancelButton = new TextView(getPageContext());
        cancelButton.setTextSize(14);
        cancelButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        cancelButton.setText(R.string.mgl_cancel);
        cancelButton.setPadding(0, padding, padding, padding);
        cancelButton.setId(4);
        cancelButton.setVisibility(View.GONE);
        topView.getMoreContainer().addView(cancelButton, 1);
        cancelButton.setOnClickListener(this);

        // Only mark 13 gets this extra button. It opens UsingHelpActivity with a fixed brand-list
        // page address and a title, and it is hidden and shown together with batch mode.
        if (pageMark == 13) {
            searchButton = new TextView(getPageContext());
            searchButton.setPadding(0, padding, padding, padding);
            searchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_top_search, 0, 0, 0);
            searchButton.setVisibility(View.VISIBLE);
            topView.getMoreContainer().addView(searchButton, 2);
            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getPageContext(),
                            UsingHelpActivity.class);
                    intent.putExtra(
                            "url",
                            "http://www1.brand-site.example/" + "brandlist.html");
                    intent.putExtra("title",
                            getString(R.string.mgl_official_website_style));
                    startActivity(intent);

                }
            });
        }

        // On the merchant page the base top bar is emptied and replaced by the merchant header.
        // Its image, name, count and follow state are read from shopInfo and goodsInfo, so both
        // must already hold the merchant data at this point.
        if (pageMark == 7) {
            getBaseTopLayout().removeAllViews();
            addTopView(headerView);
            // The shop image is loaded at an 80dp target size with a round placeholder.
            ImageLoader.loadImage(R.drawable.default_image_circle_1_1, shopInfo.getRoom_img(), shopImage, DensityUtils.dip2px(getPageContext(), 80));
            businessNameView.setText(shopInfo.getMerchant_name());
            goodsCountView.setText(getString(R.string.adbsug_num) + shopInfo.getGoods_total_count());

            refreshCollectState();
        }
    }

    @Override
    public void initListeners() {
        // Pull-to-refresh and scroll paging are wired for every mark. Header, contact and
        // apply-button clicks are wired only for the merchant page.
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        if (pageMark == 7) {
            attentionView.setOnClickListener(this);
            backButton.setOnClickListener(this);
            contactWayView.setOnClickListener(this);
            applyButton.setOnClickListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running, so a pull during paging cannot reset pageIndex under a
        // request that is still in flight.
        if (!isLoading) {
            pageIndex = 1;
            // A refresh also leaves batch mode: the selection count and the top-bar buttons are
            // reset. The page-1 response then rebuilds goodsList, so the old is_choose flags go
            // with it.
            chosenCount = 0;
            collectButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            if (searchButton != null) {
                searchButton.setVisibility(View.VISIBLE);
            }
            loadGoods();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next-page check runs only when no load is in flight.
        if (!isLoading) {
            int goodsCount = goodsAdapter.getCount();
            int visibleCount;
            // Rows in the two-column grid, rounded up: 30 goods give 15 rows and 31 give 16.
            if (goodsCount % 2 == 0) {
                visibleCount = goodsAdapter.getCount() / 2;
            } else {
                visibleCount = (goodsAdapter.getCount() / 2) + 1;
            }
            // Needs a full last page, the final row on screen and a resting scroll. For example,
            // 30 goods make 15 rows, and once lastVisibleIndex reaches 15 while idle, pageIndex
            // becomes 2 and the next page loads.
            if (lastPageCount == 30 && lastVisibleIndex == visibleCount
                    && scrollState == SCROLL_STATE_IDLE) {
                pageIndex++;
                loadGoods();
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwards the first visible position to the refresh list on every scroll.
        listView.setFirstVisibleItem(firstVisibleItem);
        // Position after the last visible item, less the header and footer views. For example,
        // first 5 with 8 visible, one header and one footer gives 11.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    /**
     * 给base_top_layout布局添加子View
     */
    private void addTopView(View topView) {
        // Switched to vertical so that views added to the base top layout stack below each other.
        LinearLayout baseTopLayout = getBaseTopLayout();
        baseTopLayout.setOrientation(LinearLayout.VERTICAL);
        baseTopLayout.addView(topView);
    }

    /**
     * Styles the follow button and address from goodsInfo.is_collect. "0" gives the add-follow
     * style with just the building name; any other value gives the followed style with the
     * building, layer and door formatted together.
     */
    private void refreshCollectState() {
        String addressText;
        if ("0".equals(goodsInfo.getIs_collect())) {
            attentionView.setBackgroundResource(R.drawable.shape_merchant_bg_1);
            attentionView.setText(R.string.add_attention);
            attentionView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_white));
            addressText = shopInfo.getBuilding_name();
        } else {
            attentionView.setBackgroundResource(R.drawable.shape_merchant_bg_2);
            attentionView.setText(R.string.attention_yes);
            attentionView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black_little));
            addressText = String.format(getString(R.string.format_merchant_address), shopInfo.getBuilding_name(), shopInfo.getLayer_name(), shopInfo.getDoor_name());
        }
        addressView.setText(addressText);
    }


    /**
     * 展示排序popupWindow
     */
    private void showSortPopup() {
        // A new content view is inflated on every call, so the listeners bound below always belong
        // to the buttons of the view currently shown.
        View popupView = View.inflate(getPageContext(), R.layout.wjh_window_main_goods_list, null);
        if (sortPopup == null) {
            sortPopup = new PopupWindow(popupView);
        }
        sortPopup.setContentView(popupView);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sortPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background is set along with focusable and outside-touchable, so taps
        // outside the content can dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x000000);
        sortPopup.setBackgroundDrawable(dw);
        // Below API 24 the popup keeps its full-height setting. From 24 the height is set to the
        // screen height minus 48dp and the status bar before it drops down under the base top
        // layout.
        if (Build.VERSION.SDK_INT < 24) {
            sortPopup.showAsDropDown(getBaseTopLayout(), 0, 0);
        } else {
            sortPopup.setHeight(ScreenUtils.getScreenHeight(getPageContext())
                    - DensityUtils.dip2px(getPageContext(), 48)
                    - ScreenUtils.getStatusBarHeight(getPageContext()));
            sortPopup.showAsDropDown(getBaseTopLayout(), 0, 0);
        }
        sortPopup.setAnimationStyle(R.style.anim_window_select);
        TextView newestButton = (TextView) getViewByID(popupView, R.id.tv_wmgl_newest);
        TextView hottestButton = (TextView) getViewByID(popupView, R.id.tv_wmgl_hottest);
        TextView batchCollection = (TextView) getViewByID(popupView, R.id.tv_wmgl_batch_collection);

        // Tapping the popup's root view outside its buttons closes it.
        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
            }
        });
        // Acts only when the order actually changes. It resets to page 1 and clears the shown
        // list, and if a load is running it sets reloadPending so that the stale response starts a
        // reload with the new order.
        newestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
                if ("1".equals(sortType)) {
                    sortType = "0";
                    pageIndex = 1;
                    reloadPending = isLoading;
                    if (goodsList != null && baseAdapter != null) {
                        goodsList.clear();
                        baseAdapter.notifyDataSetChanged();
                    }
                    // Only the load state is changed here; loadGoods is not called directly from
                    // this handler.
                    changeLoadState(HHLoadState.LOADING);
                }
            }
        });
        // Same steps as the newest handler, switching to the hottest order "1" only when "0" is
        // active.
        hottestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
                if ("0".equals(sortType)) {
                    sortType = "1";
                    pageIndex = 1;
                    reloadPending = isLoading;
                    if (goodsList != null && baseAdapter != null) {
                        goodsList.clear();
                        baseAdapter.notifyDataSetChanged();
                    }
                    changeLoadState(HHLoadState.LOADING);
                }
            }
        });
        // Batch mode needs loaded goods and a logged-in user. "-1" from getUserIdOrZero shows the
        // login dialog and "0" opens LoginActivity. Any other id swaps the top bar to collect and
        // cancel and sets goodsAdapter's select state to "1".
        batchCollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
                if (null == goodsList || goodsList.size() == 0) {
                    return;
                }
                String userId = UserPrefs.getUserIdOrZero(getPageContext());
                if ("-1".equals(userId)) {
                    DialogUtils.showLoginDialog(getPageContext());
                } else if ("0".equals(userId)) {
                    Intent intent = new Intent(getPageContext(),
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    collectButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                    if (searchButton != null) {
                        searchButton.setVisibility(View.GONE);
                    }
                    // Both adapters are notified because baseAdapter builds its rows from
                    // goodsAdapter's items.
                    if (goodsList != null && baseAdapter != null) {
                        goodsAdapter.setCollectState("1");
                        goodsAdapter.notifyDataSetChanged();
                        baseAdapter.notifyDataSetChanged();
                    }

                }

            }
        });
    }

    /**
     * Handles taps on an item's select icon, where posTag is the index into goodsList. The tick is
     * stored in the model's is_choose flag and also shown by swapping the image on the tapped
     * view, without a full adapter refresh.
     */
    @Override
    public void adapterViewClick(int posTag, View view) {
        if (view.getId() == R.id.img_iml_collect) {
            if (null == goodsList || goodsList.size() == 0) {
                return;
            }
            if ("1".equals(goodsList.get(posTag).getIs_choose())) {
                chosenCount--;
                ((ImageView) view).setImageResource(R.drawable.mgl_choose_no);
                goodsList.get(posTag).setIs_choose("0");
            } else {
                // The 21st tick is refused: with chosenCount already at 20, only a toast is shown
                // and the item's flag stays "0".
                if (chosenCount >= 20) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.mgl_max_choose_20);
                    return;
                }
                chosenCount++;
                ((ImageView) view).setImageResource(R.drawable.mgl_choose_yes);
                goodsList.get(posTag).setIs_choose("1");
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the batch collect screen started from onClick. Only a successful
        // result leaves batch mode and clears every is_choose flag and the count; a cancelled
        // result keeps the current selection.
        if (resultCode == RESULT_OK && requestCode == 5) {
            collectButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            if (searchButton != null) {
                searchButton.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < goodsList.size(); i++) {
                goodsList.get(i).setIs_choose("0");
            }
            chosenCount = 0;
            goodsAdapter.setCollectState("0");
            goodsAdapter.notifyDataSetChanged();
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // One switch serves the header, the top bar and the generated buttons. Cases 3 and 4 match
        // the ids set by hand in initValues.
        switch (v.getId()) {
            case R.id.img_wjh_back://返回
                finish();
                break;
            case R.id.tv_hmgl_collect://添加关注
                // Follow toggle. It uses the same login checks as batch mode, then isCollecting
                // blocks a second request until a callback clears it. is_collect "0" means follow;
                // anything else means unfollow.
                String userId = UserPrefs.getUserIdOrZero(getPageContext());
                if ("-1".equals(userId)) {
                    DialogUtils.showLoginDialog(getPageContext());
                } else if ("0".equals(userId)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (isCollecting) {
                        return;
                    }
                    isCollecting = true;//当前正在收藏
                    if ("0".equals(goodsInfo.getIs_collect())) {
                        collectShop();
                    } else {
                        cancelCollectShop();
                    }
                }
                break;
            case R.id.tv_apply_upload_new://申请上新
                applyUpload();
                break;
            case R.id.tv_merchant_contact_way:
                // The contact dialog opens only for a logged-in user whose payment flag is "1";
                // canContactMerchant shows the matching prompt otherwise.
                if (canContactMerchant()) {
                    showContactDialog();
                }
                break;
            case R.id.hh_ll_top_more:
                //查看二级菜单（商品排序与收藏）
                showSortPopup();

                break;
            case 3:
                // 收藏
                if (chosenCount == 0) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.mgl_please_choose_goods);
                    return;
                }
                // Builds a comma-separated id list in goodsList order. For example, ticked goods
                // with ids 12 and 45 give "12,45".
                String ids = "";
                for (int i = 0; i < goodsList.size(); i++) {
                    if ("1".equals(goodsList.get(i).getIs_choose())) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = goodsList.get(i).getGoods_id();
                        } else {
                            ids = ids + "," + goodsList.get(i).getGoods_id();
                        }
                    }
                }

                Intent intent = new Intent(this, UserGoodsCollectClipListActivity.class);
                intent.putExtra("id", ids);
                intent.putExtra("is_batch_collect", true);
                // is_exclesive is true only for mark 12, matching the exclusive flag the item
                // click passes to the detail screen.
                if (pageMark == 12) {
                    intent.putExtra("is_exclesive", true);
                } else {
                    intent.putExtra("is_exclesive", false);
                }
                // Started with request code 5, which onActivityResult checks before leaving batch
                // mode.
                startActivityForResult(intent, 5);
                break;
            case 4://取消

                // Leaves batch mode without sending anything. It restores the normal top bar,
                // clears every is_choose flag and the count, and switches the adapter's select
                // state back to "0".
                collectButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
                if (searchButton != null) {
                    searchButton.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setIs_choose("0");
                }
                chosenCount = 0;
                goodsAdapter.setCollectState("0");
                goodsAdapter.notifyDataSetChanged();
                baseAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Returns true only when the user id is neither "-1" nor "0" and the payment flag is "1". Each
     * failing check shows its own login dialog, login screen or payment dialog before returning
     * false.
     */
    private boolean canContactMerchant() {
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        if ("-1".equals(userId)) {
            DialogUtils.showLoginDialog(getPageContext());
            return false;
        } else if ("0".equals(userId)) {
            Intent intent = new Intent(getPageContext(), LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            String is_payment = UserPrefs.getIsPaymentOrZero(getPageContext());
            if (!"1".equals(is_payment)) {
                DialogUtils.showPaymentDialog(getPageContext());
                return false;
            }
        }
        return true;
    }

    private void showContactDialog() {
        // When all four contact fields are empty, only a toast is shown and no dialog is built.
        if (TextUtils.isEmpty(shopInfo.getMerchant_tel())
                && TextUtils.isEmpty(shopInfo.getHx_code())
                && TextUtils.isEmpty(shopInfo.getWechat_id())
                && TextUtils.isEmpty(shopInfo.getPhone_number())
        ) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.contact_way_none);
            return;
        }
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.goods_dialog_merchant_contact_way, null);
        LinearLayout hxCodeLayout = (LinearLayout) getViewByID(view, R.id.ll_contact_way_hxcode);
        LinearLayout phoneLayout = (LinearLayout) getViewByID(view, R.id.ll_contact_way_phone);
        LinearLayout wechatLayout = (LinearLayout) getViewByID(view, R.id.ll_contact_way_wechat);
        LinearLayout landlineLayout = (LinearLayout) getViewByID(view, R.id.ll_contact_way_landline);

        TextView hxCodeView = (TextView) getViewByID(view, R.id.tv_contact_way_hxcode);
        TextView hxCodeCopyView = (TextView) getViewByID(view, R.id.tv_contact_way_hxcode_copy);
        TextView phoneNumView = (TextView) getViewByID(view, R.id.tv_contact_way_phone);
        TextView callPhoneView = (TextView) getViewByID(view, R.id.tv_contact_way_phone_call);
        TextView wechatNumView = (TextView) getViewByID(view, R.id.tv_contact_way_wechat);
        TextView wechatCopyView = (TextView) getViewByID(view, R.id.tv_contact_way_wechat_copy);
        TextView landlineView = (TextView) getViewByID(view, R.id.tv_contact_way_landline);
        TextView callLandlineView = (TextView) getViewByID(view, R.id.tv_contact_way_landline_call);

        // Each contact row is shown only when its field is non-empty. The two id rows copy their
        // value to the clipboard, and the two number rows open the dialer.
        if (TextUtils.isEmpty(shopInfo.getHx_code())) {
            hxCodeLayout.setVisibility(View.GONE);
        } else {
            hxCodeLayout.setVisibility(View.VISIBLE);
            hxCodeView.setText(String.format(getString(R.string.formate_hx_code), shopInfo.getHx_code()));
            hxCodeCopyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the value as plain text with no label, then reports success only if
                    // the clipboard holds a clip afterwards.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, shopInfo.getHx_code()));
                    if (cmb.hasPrimaryClip()) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_su);
                        cmb.getPrimaryClip().getItemAt(0).getText();
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_fa);
                    }
                }
            });
        }
        if (TextUtils.isEmpty(shopInfo.getMerchant_tel())) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneNumView.setText(getString(R.string.tel_number_sign) + shopInfo.getMerchant_tel());
            callPhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call by
                    // itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + shopInfo.getMerchant_tel()));
                    startActivity(intent);
                }
            });
        }
        if (TextUtils.isEmpty(shopInfo.getWechat_id())) {
            wechatLayout.setVisibility(View.GONE);
        } else {
            wechatLayout.setVisibility(View.VISIBLE);
            wechatNumView.setText(String.format(getString(R.string.format_wechat_code), shopInfo.getWechat_id()));
            wechatCopyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same copy-and-report steps as the first id row, applied to the second
                    // copyable id.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, shopInfo.getWechat_id()));
                    if (cmb.hasPrimaryClip()) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_su);
                        cmb.getPrimaryClip().getItemAt(0).getText();
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_fa);
                    }
                }
            });
        }
        if (TextUtils.isEmpty(shopInfo.getPhone_number())) {
            landlineLayout.setVisibility(View.GONE);
        } else {
            landlineLayout.setVisibility(View.VISIBLE);
            landlineView.setText(getString(R.string.landline_code_hint) + shopInfo.getPhone_number());
            callLandlineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the landline field the same way as the mobile number above.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + shopInfo.getPhone_number()));
                    startActivity(intent);
                }
            });
        }

        // This button is the only way to close the dialog, because back presses and outside taps
        // are disabled below.
        TextView sureButton = (TextView) ViewFinder.findView(view, R.id.tv_order_sure);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不关闭Dialog
        dialog.setCancelable(false);//设置按返回键不关闭Dialog
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Dialog width is the screen width less 30dp. For example, a 1080px screen at density 3
        // gives 1080 - 90 = 990px.
        attributes.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(attributes);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 加载列表数据
     */
    private void loadGoods() {
        // Returns at once while a load is running. Otherwise it sets isLoading and picks the
        // request by pageMark, each request with its own start, success and failure callbacks.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Group id and user id are read afresh on every load rather than cached.
        String groupID = UserPrefs.getUserGroupIdOrZero(getPageContext());
        String userID = UserPrefs.getUserId(getPageContext());
        switch (pageMark) {
            // Marks 0 and 2 both load the special list by the "id" extra with type "0". Marks 3
            // and 13 use the "time" extra with types "3" and "4", and mark 11 uses "id" with type
            // "2".
            case 0:
            case 2:
                GoodsApi.getSpecialGoodsList(getIntent().getStringExtra("id"), userID, groupID, sortType, pageIndex, "0", this::onCategoryGoodsStart, this::onCategoryGoodsSuccess, this::onCategoryGoodsFailure);
                break;
            case 1:
                // getCommonGoodsList takes an explicit page size of 30, the size the paging checks
                // compare against. Marks 1, 9, 10, 14, 15 and 16 differ only in the first
                // argument.
                GoodsApi.getCommonGoodsList("0", sortType, userID, pageIndex, 30, this::onHomeGoodsStart, this::onHomeGoodsSuccess, this::onHomeGoodsFailure);
                break;
            case 3:
                GoodsApi.getSpecialGoodsList(getIntent().getStringExtra("time"), userID, groupID, sortType, pageIndex, "3", this::onLimitGoodsStart, this::onLimitGoodsSuccess, this::onLimitGoodsFailure);
                break;
            case 4:
                // The brand and search requests send no sort order, so the sort popup does not
                // change what marks 4 and 6 return.
                GoodsApi.getGoodsListByBrand(getIntent().getStringExtra("brand_id"), groupID, pageIndex, this::onBrandGoodsStart, this::onBrandGoodsSuccess, this::onBrandGoodsFailure);
                break;
            case 6:
                GoodsApi.searchGoods(UserPrefs.getUserId(getPageContext()), getIntent().getStringExtra("key_words"), pageIndex, this::onSearchGoodsStart, this::onSearchGoodsSuccess, this::onSearchGoodsFailure);
                break;
            case 7://商铺商品
                // Merchant page request. Its success callback also fetches the merchant statistics
                // when it handles page 1.
                GoodsApi.getGoodsListByMerchant(userID, getIntent().getStringExtra("merchant_id"), sortType, pageIndex, this::onMerchantGoodsStart, this::onMerchantGoodsSuccess, this::onMerchantGoodsFailure);
                break;
            case 9:
                GoodsApi.getCommonGoodsList("1", sortType, userID, pageIndex, 30, this::onNewGoodsStart, this::onNewGoodsSuccess, this::onNewGoodsFailure);
                break;
            case 10:
                GoodsApi.getCommonGoodsList("2", sortType, userID, pageIndex, 30, this::onHotSaleGoodsStart, this::onHotSaleGoodsSuccess, this::onHotSaleGoodsFailure);
                break;
            case 11:
                GoodsApi.getSpecialGoodsList(getIntent().getStringExtra("id"), userID, groupID, sortType, pageIndex, "2", this::onBrandGoodsStart, this::onBrandGoodsSuccess, this::onBrandGoodsFailure);
                break;
            case 12:
                GoodsApi.collectedMerchantsGoodsList(userID, sortType, pageIndex, this::onCollectGoodsStart, this::onCollectGoodsSuccess, this::onCollectGoodsFailure);
                break;
            case 13:
                GoodsApi.getSpecialGoodsList(getIntent().getStringExtra("time"), userID, groupID, sortType, pageIndex, "4", this::onHotRecommendGoodsStart, this::onHotRecommendGoodsSuccess, this::onHotRecommendGoodsFailure);
                break;
            case 14:
                GoodsApi.getCommonGoodsList("7", sortType, userID, pageIndex, 30, this::onGroupBuyGoodsStart, this::onGroupBuyGoodsSuccess, this::onGroupBuyGoodsFailure);
                break;
            case 15:
                GoodsApi.getCommonGoodsList("8", sortType, userID, pageIndex, 30, this::onNewBrandGoodsStart, this::onNewBrandGoodsSuccess, this::onNewBrandGoodsFailure);
                break;
            case 16:
                GoodsApi.getCommonGoodsList("9", sortType, userID, pageIndex, 30, this::onNyBrandGoodsStart, this::onNyBrandGoodsSuccess, this::onNyBrandGoodsFailure);
                break;
        }
    }

    /**
     * Every goods-list start callback registers its call with the base activity under the same key
     * "getGoodsList". isLoading keeps only one such load running at a time.
     */
    private void onCollectGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    /**
     * The success callbacks for every mark except 7 go straight to handleGoodsResult, and every
     * failure callback goes to handleRequestFailure.
     */
    private void onCollectGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onCollectGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onBrandGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onBrandGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onBrandGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onMerchantGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    /**
     * Clears any earlier no-data view and re-enables pull-to-refresh before parsing, so an empty
     * result can add a fresh no-data view afterwards.
     */
    private void onMerchantGoodsSuccess(Call call, String json) throws Exception {
        enableRefreshAndClearEmpty();
        handleGoodsResult(json);
        // Statistics are fetched only with the first page, so paging further does not repeat the
        // request.
        if (1 == pageIndex) {
            loadMerchantCount();
        }
    }

    private void onMerchantGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onSearchGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onSearchGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onSearchGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onLimitGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onLimitGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onLimitGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onHotRecommendGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onHotRecommendGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onHotRecommendGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onGroupBuyGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onGroupBuyGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onGroupBuyGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onHotSaleGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onHotSaleGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onHotSaleGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onNewGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onNewGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onNewGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onHomeGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onHomeGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onHomeGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onNyBrandGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onNyBrandGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onNyBrandGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onNewBrandGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onNewBrandGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onNewBrandGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void onCategoryGoodsStart(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    private void onCategoryGoodsSuccess(Call call, String json) throws Exception {
        handleGoodsResult(json);
    }

    private void onCategoryGoodsFailure(Call call, Throwable ex) throws Exception {
        handleRequestFailure(call);
    }

    private void loadMerchantCount() {
        // Uses the same merchant_id extra as the merchant goods request.
        OrderApi.getMerchantStatistics(getIntent().getStringExtra("merchant_id"), this::onMerchantCountStart, this::onMerchantCountSuccess, this::onMerchantCountFailure);
    }

    private void onMerchantCountStart(Call call) throws Exception {
        addRequestCallToMap("getMerchantCountInfo", call);
    }

    private void onMerchantCountSuccess(Call call, String json) throws Exception {
        // Only code 100 fills the three rate views; other codes, and the silent failure callback,
        // leave them as inflated.
        ApiResult apiResult = new ApiResult(json);
        if (100 == apiResult.code) {
            String buyRate = ResponseParser.getStringField(apiResult.result, "merchant_buy_rate");
            String reserveRate = ResponseParser.getStringField(apiResult.result, "merchant_schedule_rate");
            String badRate = ResponseParser.getStringField(apiResult.result, "merchant_adverse_rate");

            Log.i("dev_log", "getMerchantCountInfo==" + formatRate(buyRate));
            buyRateView.setText(getString(R.string.goods_buy_success_rate) + formatRate(buyRate));
            reserveRateView.setText(getString(R.string.goods_reserve_rate) + formatRate(reserveRate));
            badRateView.setText(getString(R.string.goods_bad_rate) + formatRate(badRate));
        }
    }

    private String formatRate(String rate) {
        // Scales a fraction to a rounded percentage, using 0 when the text does not parse. For
        // example, "0.856" becomes 85.6, rounds to 86 and gives "86%".
        return Math.round(NumberUtils.parseFloat(rate, 0f) * 100) + "%";
    }

    private void onMerchantCountFailure(Call call, Throwable ex) throws Exception {
        //统计信息加载失败时不做处理
    }

    /**
     * Removes any previous no-data view before adding a new one, so repeated empty results never
     * stack copies in the container.
     */
    private void showNoDataView() {
        if (null != noDataView && -1 != getBaseContainerLayout().indexOfChild(noDataView)) {
            getBaseContainerLayout().removeView(noDataView);
        }
        noDataView = View.inflate(getPageContext(), R.layout.store_no_data_view, null);
        TextView applyButton = (TextView) getViewByID(noDataView, R.id.tv_apply_upload_new);
        // The no-data view carries its own apply button, wired to the same request as the list's
        // apply button.
        applyButton.setOnClickListener(v -> applyUpload());
        getBaseContainerLayout().addView(noDataView);
        // 延迟0.5秒关闭刷新
        new Handler().postDelayed(() -> {
            if (listView != null) {
                listView.setRefreshEnable(false);
            }
        }, 500);
    }

    //重置状态
    private void enableRefreshAndClearEmpty() {
        // Undoes showNoDataView: it removes the no-data view only if it is still in the container
        // and turns pull-to-refresh back on.
        if (null != noDataView && -1 != getBaseContainerLayout().indexOfChild(noDataView)) {
            getBaseContainerLayout().removeView(noDataView);
        }
        if (listView != null) {
            listView.setRefreshEnable(true);
        }

    }

    private void handleGoodsResult(String json) {
        // A pending reload wins over everything. The response is dropped, isLoading is cleared
        // first so that loadGoods passes its guard, and a new request starts with the current sort
        // and page.
        if (reloadPending) {
            reloadPending = false;
            isLoading = false;
            loadGoods();
            return;
        }
        if (pageMark == 7) {
            // Page 1 of the merchant page carries a model with both the goods list and the
            // merchant info. Later merchant pages and every other mark carry a plain list. A null
            // parse leaves shopInfo unchanged.
            if (pageIndex == 1) {
                goodsInfo = ModelParser.parseModelIfCode("code", "result", WjhMerchantGoodsInfoModel.class, json, true);
                if (goodsInfo != null) {
                    fetchedList = goodsInfo.getGoodslist();
                    shopInfo = goodsInfo.getMerchantinfo();
                } else {
                    fetchedList = null;
                }
                // An empty first merchant page shows the no-data view and hides the list's apply
                // button. A non-empty one shows that button after 500ms.
                if (fetchedList == null || fetchedList.isEmpty()) {
                    showNoDataView();
                    if (null != applyButton) {
                        applyButton.setVisibility(View.GONE);
                    }
                } else {
                    /*第一页有数据则延迟0.5秒后显示底部上传按钮*/
                    new Handler().postDelayed(this::showApplyButton, 500);
                }
            } else {
                fetchedList = ModelParser.parseModelListIfCode("code", "result", MainBaseDataListModel.class, json, true);
            }
        } else {
            fetchedList = ModelParser.parseModelListIfCode("code", "result", MainBaseDataListModel.class, json, true);
        }
        // The response code is read only for an empty page, where code 103 swaps in a dedicated
        // no-data message.
        int responseCode = 0;
        if (fetchedList != null && fetchedList.size() == 0) {
            responseCode = ResponseParser.parseCode(json);
        }
        // A null parse counts as 0, so it also removes the footer and stops further paging.
        lastPageCount = fetchedList == null ? 0 : fetchedList.size();
        if (listView != null) {
            listView.onRefreshComplete();
            // The footer comes off whenever a page is short. For example, 12 items on page 3 means
            // there are no more pages to request.
            if (lastPageCount < 30 && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        }
        Log.i("dev_log", "tempList==" + (fetchedList == null ? 0 : fetchedList.size()));
        // Three outcomes follow. Null means the parse failed: a failed page on page 1, a toast
        // later. Empty means no data. Anything else is shown or appended.
        if (fetchedList == null) {
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.FAILED);
            } else {
                MessageHelper.getInstance().showToast(MainGoodsListActivity.this, R.string.net_error);
            }
        } else if (fetchedList.size() == 0) {
            if (pageIndex == 1) {
                if (responseCode == 103) {
                    getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data, getString(R.string.main_goods_103));
                }
                if (pageMark == 7) {
                    changeLoadState(HHLoadState.SUCCESS);
                    // The merchant page stays in success state with an empty MainGoodsAdapter set
                    // directly, while the no-data view added earlier shows the empty result.
                    goodsAdapter = new MainGoodsAdapter(MainGoodsListActivity.this, new ArrayList<>());
                    listView.setAdapter(goodsAdapter);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
            } else {
                MessageHelper.getInstance().showToast(MainGoodsListActivity.this, R.string.no_more_data);
            }
        } else {
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.SUCCESS);
                // Page 1 builds a fresh goodsList and new adapters, so no items or selections from
                // an earlier sort or refresh survive.
                goodsList = new ArrayList<>();
                goodsList.addAll(fetchedList);
                goodsAdapter = new MainGoodsAdapter(MainGoodsListActivity.this, goodsList);
                // The footer is added only for a full first page, and only once, as checked
                // through the footer count.
                if (lastPageCount == 30 && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                // GridAdapter lays goodsAdapter's items two per row with 10dp spacing. The
                // position its click listener receives is used directly as an index into
                // goodsList.
                baseAdapter = new GridAdapter(getPageContext(), goodsAdapter, 2, DensityUtils.dip2px(getPageContext(), 10), new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                        // The detail screen gets is_exclusive true only for mark 12, and for mark
                        // 15 it also gets mark 1.
                        boolean isExclusive = pageMark == 12;
                        Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                        intent.putExtra("id", goodsList.get(pos).getGoodsID());
                        intent.putExtra("dbIndex", goodsList.get(pos).getDb_index());
                        intent.putExtra("is_exclusive", isExclusive);
                        if (15 == pageMark) {
                            intent.putExtra("mark", 1);
                        }
                        startActivity(intent);
                    }
                });
                listView.setAdapter(baseAdapter);
            } else {
                // Later pages append to the same goodsList and notify the grid adapter, so the new
                // rows appear below the existing ones.
                goodsList.addAll(fetchedList);
                baseAdapter.notifyDataSetChanged();
            }
        }
        // Cleared once the list reflects the new page, which lets the next idle scroll or refresh
        // start another load.
        isLoading = false;
    }

    /**
     * Posted 500ms after a non-empty first merchant page arrives.
     */
    private void showApplyButton() {
        if (null != applyButton) {
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isLoading is cleared first so that a pending reload can pass loadGoods' guard. Without a
     * pending reload, page 1 shows the failed state.
     */
    private void handleRequestFailure(Call call) {
        isLoading = false;
        if (reloadPending) {
            reloadPending = false;
            loadGoods();
            return;
        }
        if (pageIndex == 1) {
            changeLoadState(HHLoadState.FAILED);
        } else {
            // Steps back the page bumped by onScrollStateChanged, so the next idle scroll retries
            // the same page. For example, a failed page 3 leaves pageIndex at 2.
            pageIndex--;
            // A cancelled call shows no network-error toast.
            if (null != call && !call.isCanceled()) {
                MessageHelper.getInstance().showToast(MainGoodsListActivity.this, R.string.net_error);
            }
        }
    }

    /**
     * 取消收藏商家
     */
    private void cancelCollectShop() {
        // Sends goodsInfo.is_collect as the collect id. onClick reaches this only when that value
        // is not "0".
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        String collectID = goodsInfo.getIs_collect();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.discollecting);
        CollectApi.deleteCollectMerchant(userId, collectID, this::onDisCollectShopStart, this::onDisCollectShopSuccess, this::onDisCollectShopFailure);
    }

    private void onDisCollectShopStart(Call call) throws Exception {
        addRequestCallToMap("disCollectShop", call);
    }

    /**
     * Clears isCollecting and the progress dialog first, so the button works again even when the
     * server rejects the request. The server message is toasted either way, and only code 100
     * resets is_collect to "0".
     */
    private void onDisCollectShopSuccess(Call call, String json) throws Exception {
        isCollecting = false;
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(json);
        MessageHelper.getInstance().showToast(getPageContext(), result.message);
        if (100 == result.code) {
            goodsInfo.setIs_collect("0");
            attentionView.setBackgroundResource(R.drawable.shape_merchant_bg_1);
            attentionView.setText(R.string.add_attention);
            attentionView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_white));
            // refreshCollectState reapplies the style from the new is_collect value and also
            // updates the address text.
            refreshCollectState();
        }
    }

    private void onDisCollectShopFailure(Call call, Throwable ex) throws Exception {
        isCollecting = false;
        defaultFailureCallBack(call);
    }

    /**
     * Follows the merchant by shopInfo's merchant id, showing a progress dialog until a callback
     * dismisses it.
     */
    private void collectShop() {
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        String shopId = shopInfo.getMerchant_id();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.collect);
        CollectApi.addCollectMerchant(userId, shopId, this::onCollectShopStart, this::onCollectShopSuccess, this::onCollectShopFailure);
    }

    private void onCollectShopStart(Call call) throws Exception {
        addRequestCallToMap("collectShop", call);
    }

    private void onCollectShopSuccess(Call call, String json) throws Exception {
        isCollecting = false;
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(json);
        MessageHelper.getInstance().showToast(getPageContext(), result.message);
        if (100 == result.code) {
            // The returned collect_id replaces "0" in is_collect. This marks the shop as followed
            // and supplies the id that a later unfollow sends.
            String collectID = ResponseParser.getStringField(result.result, "collect_id");
            goodsInfo.setIs_collect(collectID);
            attentionView.setBackgroundResource(R.drawable.shape_merchant_bg_1);
            attentionView.setText(R.string.attention_yes);
            attentionView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black_little));
            refreshCollectState();
        }
    }

    /**
     * Clears isCollecting before the default failure handling, so the follow button can be tapped
     * again.
     */
    private void onCollectShopFailure(Call call, Throwable ex) throws Exception {
        isCollecting = false;
        defaultFailureCallBack(call);
    }

    /**
     * Handles handler messages, dismissing any progress dialog first. what 0 renders fetchedList
     * with arg1 as the response code, using the same three outcomes as handleGoodsResult. what 1
     * and 2 report follow and unfollow results by the code in arg1 and then clear isCollecting.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                if (listView != null) {
                    listView.onRefreshComplete();
                    if (lastPageCount < 30 && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
                if (fetchedList == null) {
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        MessageHelper.getInstance().showToast(MainGoodsListActivity.this, R.string.net_error);
                    }
                } else if (fetchedList.size() == 0) {
                    if (pageIndex == 1) {
                        if (msg.arg1 == 103) {
                            getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data, getString(R.string.main_goods_103));
                        }
                        if (pageMark == 7) {
                            changeLoadState(HHLoadState.SUCCESS);
                            goodsAdapter = new MainGoodsAdapter(MainGoodsListActivity.this, new ArrayList<>());
                            listView.setAdapter(goodsAdapter);
                        } else {
                            changeLoadState(HHLoadState.NODATA);
                        }
                    } else {
                        MessageHelper.getInstance().showToast(MainGoodsListActivity.this, R.string.no_more_data);
                    }
                } else {
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.SUCCESS);
                        goodsList = new ArrayList<>();
                        goodsList.addAll(fetchedList);
                        goodsAdapter = new MainGoodsAdapter(MainGoodsListActivity.this, goodsList);
                        if (lastPageCount == 30 && listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                        }
                        baseAdapter = new GridAdapter(getPageContext(), goodsAdapter, 2, DensityUtils.dip2px(getPageContext(), 10), new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                                boolean isExclusive = pageMark == 12;
                                Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                                intent.putExtra("id", goodsList.get(pos).getGoodsID());
                                intent.putExtra("dbIndex", goodsList.get(pos).getDb_index());
                                intent.putExtra("is_exclusive", isExclusive);
                                if (15 == pageMark) {
                                    intent.putExtra("mark", 1);
                                }
                                startActivity(intent);
                            }
                        });
                        listView.setAdapter(baseAdapter);
                    } else {
                        goodsList.addAll(fetchedList);
                        baseAdapter.notifyDataSetChanged();
                    }
                }
                isLoading = false;
                break;
            case 1:
                // For a follow, arg1 100 updates the follow state and -1 reports a network error.
                // 104 and 105 show their own messages, and any other code shows a generic failure
                // toast.
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.collect_success);
                        // On a successful follow, msg.obj carries the collect id, which is stored
                        // in is_collect.
                        goodsInfo.setIs_collect((String) msg.obj);
                        attentionView.setBackgroundResource(R.drawable.shape_merchant_bg_1);
                        attentionView.setText(R.string.attention_yes);
                        attentionView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black_little));
                        refreshCollectState();
                        break;
                    case -1:
                        // 代表用户网络出现错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    case 104:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.already_collect);
                        break;
                    case 105:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.integral_less_charge);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.collect_failed);
                        break;
                }
                isCollecting = false;
                break;
            case 2:
                // For an unfollow, 100 resets is_collect to "0", -1 reports a network error, and
                // any other code shows a failure toast.
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.discollect_success);
                        goodsInfo.setIs_collect("0");
                        attentionView.setBackgroundResource(R.drawable.shape_merchant_bg_1);
                        attentionView.setText(R.string.add_attention);
                        attentionView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_white));
                        refreshCollectState();
                        break;
                    case -1:
                        // 代表用户网络出现错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.discollect_failed);
                        break;
                }
                isCollecting = false;
                break;
        }
    }

    /**申请上新*/
    private void applyUpload() {
        // The waiting dialog is dismissed in the success and failure callbacks.
        PermissionTipHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        // Sends the logged-in user id and the merchant_id extra. The list's apply button and the
        // no-data view's apply button both reach this request.
        HttpApi.getMerchantApplyNewRecord(UserPrefs.getUserId(getPageContext()), getIntent().getStringExtra("merchant_id"),
                this::onApplyUploadStart, this::onApplyUploadSuccess, this::onApplyUploadFailure);
    }

    private void onApplyUploadStart(Call call) throws Exception {
        addRequestCallToMap("apply_up_new", call);
    }

    /**
     * Toasts whatever message the server returns, without checking the result code.
     */
    private void onApplyUploadSuccess(Call call, String json) throws Exception {
        PermissionTipHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(json);
        PermissionTipHelper.getInstance().showToast(getPageContext(), result.message);
    }

    /**
     * Error display is left to RequestErrorUtils, given the failed call.
     */
    private void onApplyUploadFailure(Call call, Throwable t) throws Exception {
        PermissionTipHelper.getInstance().dismissDialog();
        RequestErrorUtils.handleError(getPageContext(), call);
    }
}
