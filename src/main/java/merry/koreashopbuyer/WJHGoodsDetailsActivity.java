/*
 * Shows one goods item fetched from the server and runs every action offered on it: the gallery,
 * prices and specs, collecting, sharing, adding to the cart, the shop address, downloading images
 * and translating the memo. onPageLoad starts loadGoodsDetails, whose result goes to
 * parseGoodsDetails; on success that method stores the model in goodsDetails and calls
 * showGoodsDetails, which fills the views and starts the merchant statistics request, while code
 * 103 switches the page to an error layout instead. Nearly every click handler reads goodsDetails,
 * so each one relies on a successful load having set it first. Network calls share one pattern: a
 * request callback registers the Call under a key, then result and failure callbacks update the
 * views. Image downloads run on worker threads and move forward one image at a time through
 * processHandlerMsg.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.FileDownloader;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.ShareablePageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.albetia.hxhk.constant.HHConstants;
import com.zenvirix.ddm.api.CollectApi;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.api.ShopCartApi;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.util.AppLauncher;
import com.zenvirix.ddm.util.FileUtils;
import com.zenvirix.hhsoftlib.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import merry.koreashopbuyer.adapter.GoodsBuyerShowAdapter;
import merry.koreashopbuyer.adapter.GoodsPartAdapter;
import merry.koreashopbuyer.adapter.GalleryPagerAdapter;
import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.adapter.goods.SelfHelpPhotoAdapter;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.network.RequestParams;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.model.WJHGoodsDetailsModel;
import merry.koreashopbuyer.model.WJHGoodsGalleryModel;
import merry.koreashopbuyer.model.WJhShopAddressModel;
import merry.koreashopbuyer.model.WjhGoodsPartModel;
import merry.koreashopbuyer.model.goods.GoodsDetailsColorModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.HintDialog;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.FlowLayout;
import merry.koreashopbuyer.view.popup.GoodsSpecPopup;

import retrofit2.Call;

public class WJHGoodsDetailsActivity extends ShareablePageActivity implements View.OnClickListener {
    private TextView collectText;
    private TextView addCartText;
    private TextView buyText;
    private TextView goodsClazzText;
    private LinearLayout shopInfoAddressLayout;
    private TextView shopAddressText;
    private TextView shopInfoText;
    private TextView buySuccessRateText;
    private TextView reserveRateText;
    private TextView badRateText;
    private TextView buyerShowText;
    private HHAtMostListView buyerShowListView;
    private LinearLayout buyerShowLayout;
    private TextView leastBuyNumText;
    private TextView shipmentStateText;
    private LinearLayout shipmentDateLayout;
    private TextView shipmentDateText;
    private TextView addTimeText;
    /**
     * Popup built fresh by showChooseSizeWindow each time it opens, for goods whose
     * is_has_attribute is not "1".
     */
    private PopupWindow sizePopupWindow;
    /**
     * Backs the image grid inside sizePopupWindow and is refreshed whenever the selected image
     * changes.
     */
    private SelfHelpPhotoAdapter sizeGalleryAdapter;
    private WebView errorWebView;
    private ImageView errorImageView;
    /**
     * Created in showErrorPage and started once, when the error page finishes loading.
     */
    private Animation fadeAnimation;
    private LinearLayout similarGoodsLayout;
    private HHAtMostListView sameGoodsListView;
    private MainGoodsAdapter goodsListAdapter;
    private GridAdapter sameGoodsAdapter;
    /**
     * Items from the similar-goods response. The grid's click listeners index into it by position,
     * so it must hold the same items the adapter shows.
     */
    private List<MainBaseDataListModel> similarGoodsList;
    /**
     * Read from the "mark" intent extra (default 0) and only passed on to GalleryPagerAdapter.
     */
    private int mark;
    /**
     * Spec popup for goods whose is_has_attribute is "1". The field keeps it so that an image
     * uploaded later can be pushed into it while it is showing.
     */
    private GoodsSpecPopup sizeChooseDialog;
    // 补色选项只添加一次
    private boolean colorAddable = true;

    @Override
    public boolean initOnCreate() {
        // Hides the base page's top bar because both layouts supply their own back image.
        getBaseTopLayout().setVisibility(View.GONE);
        mark = getIntent().getIntExtra("mark", 0);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Only starts the detail request. The views are filled later, from the result callbacks.
        loadGoodsDetails();
    }

    @Override
    public View initView() {
        View view;
        // errorPageShown picks the layout. In the error layout only the back image and the WebView
        // are bound, so every other view field stays null.
        if (errorPageShown) {
            // 显示错误信息页
            view = View.inflate(getPageContext(), R.layout.activity_wjh_goods_details_error_page, null);
            errorImageView = (ImageView) getViewByID(view, R.id.img_wjh_gdep);
            errorWebView = (WebView) getViewByID(view, R.id.wv_wjh_gdep);
        } else {
            // The normal layout binds every view that showGoodsDetails and the click handlers
            // touch.
            view = View.inflate(getPageContext(), R.layout.activity_wjh_goods_details, null);
            shareLayout = (LinearLayout) getViewByID(view, R.id.ll_gd_share);
            collectLayout = (LinearLayout) getViewByID(view, R.id.ll_gd_collect);
            collectText = (TextView) getViewByID(view, R.id.tv_gd_collect);
            addCartText = (TextView) getViewByID(view, R.id.tv_gd_add_shop_car);
            buyText = (TextView) getViewByID(view, R.id.tv_gd_buy);
            backImage = (ImageView) getViewByID(view, R.id.img_gd_back);
            galleryPager = (ViewPager) getViewByID(view, R.id.viewpager);
            circleIndicator = (HHSelectCircleView) getViewByID(view, R.id.scv_view_posi);
            goodsNameText = (TextView) getViewByID(view, R.id.tv_gd_goods_name);
            downText = (TextView) getViewByID(view, R.id.tv_gd_down);
            translateLayout = (LinearLayout) getViewByID(view, R.id.ll_translate);
            translateText = (TextView) getViewByID(view, R.id.tv_gd_translate);
            translateImage = (ImageView) getViewByID(view, R.id.iv_translate);
            rmbPriceText = (TextView) getViewByID(view, R.id.tv_gd_price_rmb);
            hbPriceText = (TextView) getViewByID(view, R.id.tv_gd_price_hb);
            visitCountText = (TextView) getViewByID(view, R.id.tv_gd_visit);
            hxPriceText = (TextView) getViewByID(view, R.id.tv_gd_hx_price);
            hxPriceMinText = (TextView) getViewByID(view, R.id.tv_gd_hx_price_min);
            explainText = (TextView) getViewByID(view, R.id.tv_gd_explain);
            goodsNoText = (TextView) getViewByID(view, R.id.tv_gd_goods_no);
            rateText = (TextView) getViewByID(view, R.id.tv_gd_rate);
            originAddressText = (TextView) getViewByID(view, R.id.tv_gd_origin_address);
            memoText = (TextView) getViewByID(view, R.id.tv_gd_memo);
            sizeLayout = (LinearLayout) getViewByID(view, R.id.ll_gd_size);
            sizeText = (TextView) getViewByID(view, R.id.tv_gd_size);
            shopInfoText = (TextView) getViewByID(view, R.id.tv_gd_shop_info);
            chooseSizeText = (TextView) getViewByID(view, R.id.tv_gd_choose_size);
            seeDetailsText = (TextView) getViewByID(view, R.id.tv_gd_see_goods_details);
            buySuccessRateText = (TextView) getViewByID(view, R.id.tv_gd_buy_rate);
            reserveRateText = (TextView) getViewByID(view, R.id.tv_gd_reserve_rate);
            badRateText = (TextView) getViewByID(view, R.id.tv_gd_bad_rate);
            goodsClazzText = (TextView) getViewByID(view, R.id.tv_gd_goods_clazz);
            shopAddressText = (TextView) getViewByID(view, R.id.tv_gd_shop_address);
            buyerShowText = (TextView) getViewByID(view, R.id.tv_gd_buyer_show);
            buyerShowListView = (HHAtMostListView) getViewByID(view, R.id.lv_wjh_gdcv);
            buyerShowLayout = (LinearLayout) getViewByID(view, R.id.ll_wjh_gdcv_buyer_show);
            partText = (TextView) getViewByID(view, R.id.tv_gd_part);
            shopInfoAddressLayout = (LinearLayout) getViewByID(view, R.id.ll_gd_shop_info_address);
            similarGoodsLayout = (LinearLayout) getViewByID(view, R.id.ll_gd_similar_goods);
            similarGoodsText = (TextView) getViewByID(view, R.id.tv_gd_similar_goods);
            sameGoodsListView = (HHAtMostListView) getViewByID(view, R.id.lv_gd_same_goods);
            leastBuyNumText = (TextView) getViewByID(view, R.id.tv_gd_least_buy_num);
            shipmentStateText = (TextView) getViewByID(view, R.id.tv_gd_shipment_state);
            shipmentDateLayout = (LinearLayout) getViewByID(view, R.id.ll_gd_shipment_date);
            shipmentDateText = (TextView) getViewByID(view, R.id.tv_gd_shipment_date);
            addTimeText = (TextView) getViewByID(view, R.id.tv_gd_add_time);
            goCartLayout = (FrameLayout) getViewByID(view, R.id.fl_go_cart);
        }
        return view;
    }

    @Override
    public void initValues() {
        // shopInfoAddressLayout is null when the error layout was inflated, so this return also
        // skips the goodsDetails reads below.
        if (shopInfoAddressLayout == null) {
            return;
        }
        // A goods_type of "1" hides the shop block here. showGoodsDetails sets it again later from
        // is_hide_merchant alone.
        if ("1".equals(goodsDetails.getGoods_type())) {
            shopInfoAddressLayout.setVisibility(View.GONE);
        } else {
            shopInfoAddressLayout.setVisibility(View.VISIBLE);
        }
        // The merchant's other goods are requested only when is_hide_merchant is not "1", the same
        // rule that showGoodsDetails uses for the similar-goods section.
        if (!"1".equals(goodsDetails.getIs_hide_merchant())) {
            loadMerchantInfo();
        }
    }

    /**
     * Request code for the collect-folder screen. onActivityResult compares against
     * this.requestCode because its parameter of the same name shadows this field.
     */
    private final int requestCode = 10;

    @Override
    public void initListeners() {
        if (errorPageShown) {
            // 错误页面只设置返回按钮监听
            errorImageView.setOnClickListener(this);
            return;
        }
        // On the normal page, every clickable view routes to onClick, which dispatches on the view
        // id.
        backImage.setOnClickListener(this);
        chooseSizeText.setOnClickListener(this);
        seeDetailsText.setOnClickListener(this);
        similarGoodsText.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        addCartText.setOnClickListener(this);
        buyText.setOnClickListener(this);
        shopAddressText.setOnClickListener(this);
        shopInfoText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        buyerShowText.setOnClickListener(this);
        explainText.setOnClickListener(this);
        goodsClazzText.setOnClickListener(this);
        goCartLayout.setOnClickListener(this);
        downText.setOnClickListener(this);
        translateImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips when the details are not loaded yet or the error layout is showing. Otherwise the
        // address is rebuilt each time the page returns, for example after signing in through
        // LoginActivity.
        if (goodsDetails == null || shopAddressText == null) {
            return;
        }
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        // The second test holds whenever the first one does, so this returns only for the id "0".
        // Any other id, "-1" included, gets the address.
        if ("0".equals(userId) && !"-1".equals(userId)) {
            return;
        }
        // The address is the sign text plus the building, then "-layer" and "-door" when each is
        // present. For example, building A, layer 3 and no door give the sign followed by "A-3".
        String address = getString(R.string.shop_address_sign) + goodsDetails.getBuilding_name();
        if (!TextUtils.isEmpty(goodsDetails.getLayer_name())) {
            address = address + "-" + goodsDetails.getLayer_name();
        }
        if (!TextUtils.isEmpty(goodsDetails.getDoor_name())) {
            address = address + "-" + goodsDetails.getDoor_name();
        }
        shopAddressText.setText(address);
    }

    private void showGoodsDetails() {
        // The external buy button shows only when the external goods id parses to a positive int.
        // A missing or non-numeric id falls back to 0 and hides it.
        if (NumberUtils.parseInt(goodsDetails.getHuachat_goods_id(), 0) > 0) {
            buyText.setVisibility(View.VISIBLE);
        } else {
            buyText.setVisibility(View.GONE);
        }
        // 隐藏商户信息时同时隐藏相似商品
        if ("1".equals(goodsDetails.getIs_hide_merchant())) {
            shopInfoAddressLayout.setVisibility(View.GONE);
            similarGoodsLayout.setVisibility(View.GONE);
        } else {
            shopInfoAddressLayout.setVisibility(View.VISIBLE);
            similarGoodsLayout.setVisibility(View.VISIBLE);
            // loadSimilarGoods requests the merchant's buy, reserve and bad rates, which fill the
            // three rate texts in the shop block.
            loadSimilarGoods();
        }
        // The see-details link appears only when the server sends a goods detail URL, which
        // onClick then opens.
        if (TextUtils.isEmpty(goodsDetails.getGoods_detail_url())) {
            seeDetailsText.setVisibility(View.GONE);
        } else {
            seeDetailsText.setVisibility(View.VISIBLE);
        }
        // Sizes the pager and binds the gallery before the text fields are set.
        setupGalleryPager();
        goodsNameText.setText(goodsDetails.getGoods_name());
        rmbPriceText.setText(goodsDetails.getGoods_price_rmb());
        // Both price lines are format strings filled with the raw server values, with no rounding
        // done here.
        String hbPrice = String.format(getString(R.string.pr_format_hb), goodsDetails.getGoods_price());
        hbPriceText.setText(hbPrice);
        visitCountText.setText(goodsDetails.getVisitcount());
        String hxPrice = String.format(getString(R.string.gd_format_price_hx), goodsDetails.getGoods_price_hx());
        hxPriceText.setText(hxPrice);
        String hxPriceMin = String.format(getString(R.string.gd_format_price_hx_min), goodsDetails.getGoods_price_hxmin());
        hxPriceMinText.setText(hxPriceMin);
        // A least_buynum that is missing or not a number parses to -1. The text is then made
        // INVISIBLE, so it keeps its space, while 0 and above show the formatted count.
        if (NumberUtils.parseInt(goodsDetails.getLeast_buynum(), -1) < 0) {
            // 隐藏最少购买
            leastBuyNumText.setVisibility(View.INVISIBLE);
        } else {
            leastBuyNumText.setVisibility(View.VISIBLE);
            // 设置最少可购买数量
            String quantity = String.format(getString(R.string.format_least_buy_num), goodsDetails.getLeast_buynum());
            leastBuyNumText.setText(quantity);
        }
        shipmentDateText.setText(goodsDetails.getShipment_date());
        // Only "0" means the goods cannot be booked. Any other value, empty included, shows the
        // shipment date row.
        if ("0".equals(goodsDetails.getIs_schedule())) {
            // 不可预订
            shipmentDateLayout.setVisibility(View.GONE);
            shipmentStateText.setText(R.string.bill_is_schedule_0);
        } else {
            // 可以预订
            shipmentDateLayout.setVisibility(View.VISIBLE);
            shipmentStateText.setText(R.string.bill_is_schedule_1);
        }
        goodsNoText.setText(goodsDetails.getGoods_sn());
        rateText.setText(goodsDetails.getGoods_exchange_rate());
        originAddressText.setText(goodsDetails.getGoods_origin_address());
        addTimeText.setText(goodsDetails.getAdd_time());
        goodsClazzText.setText(goodsDetails.getGoods_class_name());
        memoText.setText(goodsDetails.getGoods_memo());
        // The size row appears only when a size detail text exists.
        if (TextUtils.isEmpty(goodsDetails.getGoods_size_detail())) {
            sizeLayout.setVisibility(View.GONE);
        } else {
            sizeLayout.setVisibility(View.VISIBLE);
            sizeText.setText(goodsDetails.getGoods_size_detail());
        }
        // Part names are joined with "、". For example, parts named top and belt give "top、belt"
        // before it goes into the gd_format_part string.
        if (goodsDetails.getGoods_part() == null || goodsDetails.getGoods_part().size() == 0) {
            partText.setVisibility(View.GONE);
        } else {
            partText.setVisibility(View.VISIBLE);
            String text = "";
            for (int i = 0; i < goodsDetails.getGoods_part().size(); i++) {
                String name = goodsDetails.getGoods_part().get(i).getGoods_part_name();
                if (TextUtils.isEmpty(text)) {
                    text = name;
                } else {
                    text = text + "、" + name;
                }
            }
            text = String.format(getString(R.string.gd_format_part), text);
            partText.setText(text);
        }
        String shopInfo = String.format(getString(R.string.format_shop_info), goodsDetails.getMerchant_name());
        shopInfoText.setText(shopInfo);
        // Same rule as onResume. For the id "0" the address text keeps whatever the layout sets.
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        if ("0".equals(userId) && !"-1".equals(userId)) {
        } else {
            String address = getString(R.string.shop_address_sign) + goodsDetails.getBuilding_name();
            if (!TextUtils.isEmpty(goodsDetails.getLayer_name())) {
                address = address + "-" + goodsDetails.getLayer_name();
            }
            if (!TextUtils.isEmpty(goodsDetails.getDoor_name())) {
                address = address + "-" + goodsDetails.getDoor_name();
            }
            shopAddressText.setText(address);
        }
        //买家秀
        if (goodsDetails.getUsershow_gallery() == null || goodsDetails.getUsershow_gallery().size() == 0) {
            buyerShowLayout.setVisibility(View.GONE);
        } else {
            buyerShowLayout.setVisibility(View.VISIBLE);
            // The buyer-show list gets a new adapter over the server's gallery each time the
            // details are shown.
            GoodsBuyerShowAdapter adapter = new GoodsBuyerShowAdapter(getPageContext(), goodsDetails.getUsershow_gallery());
            buyerShowListView.setAdapter(adapter);
        }
        // The collect icon reflects is_collect. The un-collect result and onActivityResult keep
        // this field and the icon in step.
        if ("1".equals(goodsDetails.getIs_collect())) {
            collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gd_collect_yes, 0, 0);
        } else {
            collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gd_collect_no, 0, 0);
        }
        // The download button is made visible for any id other than "0". It is never hidden here,
        // so its starting state comes from the layout.
        if (!"0".equals(UserPrefs.getUserId(getPageContext()))) {
            downText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when there are no images, which leaves the pager size and the indicator as the
     * layout defines them.
     */
    private void setupGalleryPager() {
        List<WJHGoodsGalleryModel> goodsGallery = goodsDetails.getGoods_gallery();
        if (goodsGallery == null || goodsGallery.size() <= 0) {
            return;
        }
        int width = ScreenUtils.getScreenWidth(getPageContext());
        // Makes the pager a square as wide as the screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        galleryPager.setLayoutParams(params);
        if (goodsGallery.size() == 0) {
            goodsGallery.add(new WJHGoodsGalleryModel());
        }
        // A single image hides the indicator. Otherwise the old circles are cleared before new
        // ones are added, so a repeated call does not stack them.
        if (goodsGallery.size() == 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
            circleIndicator.clearCircles();
            circleIndicator.addCircles(goodsGallery.size());
        }
        GalleryPagerAdapter galleryAdapter = new GalleryPagerAdapter(getPageContext(), goodsDetails.getGoods_gallery(), mark);
        galleryPager.setAdapter(galleryAdapter);

        // A listener is added each time this runs. Its only job is to move the indicator to the
        // selected page.
        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // 设置当前显示的页数
                circleIndicator.setSelectPosition(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * @param url 错误提示页面的地址
     */
    private void showErrorPage(String url) {
        // Fades from transparent to opaque over 800 ms and, through setFillAfter, stays opaque
        // after it ends.
        fadeAnimation = new AlphaAnimation(0, 1);// 初始化透明度改变动画
        fadeAnimation.setDuration(800);
        fadeAnimation.setFillAfter(true);

        // Turns on JavaScript and single-column layout for the server's error page.
        errorWebView.getSettings().setJavaScriptEnabled(true);
        errorWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        errorWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing the client at once makes the reveal and the fade run only for the first
                // finished load.
                errorWebView.setWebViewClient(null);
                errorWebView.setVisibility(View.VISIBLE);
                errorWebView.setAnimation(fadeAnimation);
                fadeAnimation.start();
            }
        });
        errorWebView.loadUrl(url);
    }

    @Override
    public void onClick(final View v) {
        // Each guarded action below compares this id in the same way: "-1" shows the login prompt
        // dialog, "0" opens LoginActivity, and any other value goes on with the action.
        final String userId = UserPrefs.getUserIdOrZero(getPageContext());
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_gd_shop_address:
                // 查看商户地址，有积分提示时先弹出提示
                if ("-1".equals(userId)) {
                    DialogUtils.showLoginPrompt(getPageContext());
                } else if ("0".equals(userId)) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else if (!TextUtils.isEmpty(goodsDetails.getIntegral_msg())) {
                    String title = getString(R.string.tip);
                    HintDialog.showOptionDialog(getPageContext(), title, goodsDetails.getIntegral_msg(), Gravity.CENTER,
                            new OnOptionDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                    showShopAddress();
                                }
                            }, new OnOptionDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            }, true);
                } else {
                    showShopAddress();
                }
                break;
            case R.id.tv_gd_shop_info:
                // 查看商户信息 ->商户分类
                intent = new Intent(getPageContext(), MainGoodsListActivity.class);
                // Opens MainGoodsListActivity with mark 7, the merchant name as the title and the
                // merchant id.
                intent.putExtra("mark", 7);
                intent.putExtra("title", goodsDetails.getMerchant_name());
                intent.putExtra("merchant_id", goodsDetails.getMerchant_id());
                startActivity(intent);
                break;
            case R.id.ll_gd_share:
                // 分享
                HHShareModel model = new HHShareModel();
                model.setTitle(getString(R.string.app_name));
                model.setDescription(getString(R.string.app_name));
                model.setLinkUrl(goodsDetails.getGoods_share_url());
                // The share image is the first gallery thumbnail. With no gallery, the app logo
                // bitmap is decoded and used instead.
                if (goodsDetails.getGoods_gallery() != null && goodsDetails.getGoods_gallery().size() != 0) {
                    model.setImageUrl(goodsDetails.getGoods_gallery().get(0).getGoods_thumb_img());
                } else {
                    model.setThumpBitmap(BitmapFactory.decodeResource(getPageContext().getResources(),
                            R.mipmap.logo));
                }
                // Two share targets are put in infoMap, each keyed by the same number passed as
                // the item's last two arguments.
                HHShareItemInfo item1 = new HHShareItemInfo(R.drawable.hh_share_wx, R.string.share_wx, 0, 0);
                HHShareItemInfo item2 = new HHShareItemInfo(R.drawable.hh_share_sina, R.string.share_sina, 3, 3);
                HashMap<Integer, HHShareItemInfo> infoMap = new HashMap<>();
                infoMap.put(0, item1);
                infoMap.put(3, item2);
                showShareWindow(model, infoMap, null, false);
                break;
            case R.id.ll_gd_collect:
                // 收藏
                if ("-1".equals(userId)) {
                    DialogUtils.showLoginPrompt(getPageContext());
                } else if ("0".equals(userId)) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else if ("1".equals(goodsDetails.getIs_collect())) {
                    // 取消收藏
                    MessageHelper.getInstance().showDialog(getPageContext(), R.string.discollecting);
                    CollectApi.deleteCollectGoods(UserPrefs.getUserId(getPageContext()),
                            goodsDetails.getGoods_id(),
                            call -> onDisCollectRequest(call),
                            (call, result) -> onDisCollectResult(call, result),
                            (call, error) -> onDisCollectFailure(call, error));
                } else {
                    // 收藏
                    intent = new Intent(getPageContext(), UserGoodsCollectClipListActivity.class);
                    intent.putExtra("id", goodsDetails.getGoods_id());
                    intent.putExtra("goods_thumb_img", goodsDetails.getGoods_gallery() != null && !goodsDetails.getGoods_gallery().isEmpty()
                            ? goodsDetails.getGoods_gallery().get(0).getGoods_thumb_img() : "");
                    // The flag is read under "is_exclusive" and passed on under the key
                    // "is_exclesive".
                    intent.putExtra("is_exclesive", getIntent().getBooleanExtra("is_exclusive", false));
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.tv_gd_add_shop_car:
            case R.id.tv_gd_choose_size:
                Log.e("是否是补色 ", goodsDetails.getIs_add_color() + "");
                // Adds a fill-color option with id "-1" to the color list, at most once per page
                // because colorAddable is cleared. This runs before the login check, so it happens
                // even for signed-out users, and addToShopCart later maps "-1" to "1".
                if ("1".equals(goodsDetails.getIs_add_color()) && colorAddable) {
                    ArrayList<GoodsDetailsColorModel> arrayList = goodsDetails.getGoods_color();
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    GoodsDetailsColorModel modelColor = new GoodsDetailsColorModel();
                    modelColor.setChecked(false);
                    modelColor.setColor_id("-1");
                    modelColor.setColor_img_url("");
                    modelColor.setColor_name(getString(R.string.fill_color));
                    arrayList.add(modelColor);
                    goodsDetails.setGoods_color(arrayList);
                    colorAddable = false;
                }
                if ("-1".equals(userId)) {
                    DialogUtils.showLoginPrompt(getPageContext());
                } else if ("0".equals(userId)) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    // Counts whole days from the add date to today, with integer division dropping
                    // partial days. Goods added 61 days ago give 61, which is over 60 and shows
                    // the warning, while exactly 60 goes straight on.
                    Date startTime = DateUtils.parseDate(goodsDetails.getAdd_time(), "yyyy-MM-dd");
                    Date endTime = DateUtils.getCurrentDate("yyyy-MM-dd");
                    // If either date fails to parse, no warning is shown and the purchase choice
                    // opens directly.
                    if (startTime != null && endTime != null) {
                        long times = (endTime.getTime() - startTime.getTime()) / 1000 / 60 / 60 / 24;
                        // 上架超过60天先提示
                        if (times > 60.0F) {
                            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.
                                            goods_time_over), getString(R.string.tip),
                                    getString(R.string.keep_on),
                                    new OnOptionDialogClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View view) {
                                            dialog.dismiss();
                                            // 进行购物，选择购物属性
                                            if ("1".equals(goodsDetails.getIs_has_attribute())) {
                                                sizeChooseDialog = new GoodsSpecPopup(
                                                        getPageContext());
                                                sizeChooseDialog.bindGoods(goodsDetails, new HHCallBack() {
                                                    @Override
                                                    public void onCallBack(Object object) {
                                                        Bundle bundle = (Bundle) object;
                                                        addToShopCart(bundle.getString("colorId"),
                                                                bundle.getString("sizeId"),
                                                                bundle.getString("num"), "", bundle.getString("colorImg"));
                                                    }
                                                });
                                                sizeChooseDialog.showAtLocation(getWindow().getDecorView(),
                                                        Gravity.BOTTOM, 0, 0);
                                            } else {
                                                showChooseSizeWindow();
                                            }
                                        }
                                    }, new OnOptionDialogClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View view) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                            // This return means the popup opens only from the warning's confirm
                            // button, not also from the code after it.
                            return;
                        }
                    }
                    // GoodsSpecPopup hands back a Bundle holding colorId, sizeId, num and
                    // colorImg. These go to addToShopCart with no part ids, so the ShopCartApi
                    // path is used.
                    if ("1".equals(goodsDetails.getIs_has_attribute())) {
                        // 进行购物，选择购物属性
                        sizeChooseDialog = new GoodsSpecPopup(
                                getPageContext());
                        sizeChooseDialog.bindGoods(goodsDetails, new HHCallBack() {
                            @Override
                            public void onCallBack(Object object) {
                                Bundle bundle = (Bundle) object;
                                addToShopCart(bundle.getString("colorId"),
                                        bundle.getString("sizeId"),
                                        bundle.getString("num"), "", bundle.getString("colorImg"));
                            }
                        });
                        sizeChooseDialog.showAtLocation(getWindow().getDecorView(),
                                Gravity.BOTTOM, 0, 0);
                    } else {
                        showChooseSizeWindow();
                    }
                }
                break;
            case R.id.tv_gd_see_goods_details:
                // Opens the server's detail URL in UsingHelpActivity with mark 2.
                intent = new Intent(getPageContext(), UsingHelpActivity.class);
                intent.putExtra("url", goodsDetails.getGoods_detail_url());
                intent.putExtra("title", getString(R.string.details_goods));
                intent.putExtra("mark", 2);
                startActivity(intent);
                break;
            case R.id.tv_gd_similar_goods:
                intent = new Intent(getPageContext(), WJHSimilarGoodsActivity.class);
                intent.putExtra("merchant_id", goodsDetails.getMerchant_id());
                startActivity(intent);
                break;
            case R.id.img_wjh_gdep:
            case R.id.img_gd_back:
                // 返回
                finish();
                break;
            case R.id.tv_gd_buy:
                // 打开外部应用中的商品详情
                try {
                    // Starts an explicit activity in the package named by HHConstants.Build.
                    // startActivity throws when that app or activity is missing, and the catch
                    // then shows the install prompt.
                    intent = new Intent("android.intent.action.MAIN");
                    ComponentName componentName = new ComponentName(HHConstants.Build.HX_PACKAGE_NAME,
                            "com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("id", goodsDetails.getHuachat_goods_id());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLauncher.showInstallPrompt(getPageContext());
                }
                break;
            case R.id.tv_gd_explain:
                // 说明
                intent = new Intent(getPageContext(), UsingHelpActivity.class);
                intent.putExtra("title", getString(R.string.gd_explain));
                // The explain text opens a fixed help article page.
                intent.putExtra("url", "https://article.shop.example/helper.html?ht=27");
                startActivity(intent);
                break;
            case R.id.tv_gd_goods_clazz:
                // 查看商品分类商品列表
                intent = new Intent(getPageContext(), MainGoodsListActivity.class);
                intent.putExtra("title", goodsDetails.getGoods_class_name());
                intent.putExtra("id", goodsDetails.getGoods_class_id());
                intent.putExtra("mark", 2);
                startActivity(intent);
                break;
            case R.id.tv_gd_buyer_show:
                intent = new Intent(getPageContext(), WjhLookGoodsBuyerShowActivity.class);
                intent.putExtra("goodsId", goodsDetails.getGoods_id());
                startActivity(intent);
                break;
            case R.id.tv_gd_down:
                // Resets both counters, so each tap downloads the whole gallery again starting
                // from the first image.
                downloadTotal = 0;
                downloadedCount = 0;
                downloadAllImages();
                break;
            case R.id.iv_translate:
                translateMemo();
                break;
            case R.id.fl_go_cart://购物车
                if ("-1".equals(userId)) {
                    DialogUtils.showLoginPrompt(getPageContext());
                } else if ("0".equals(userId)) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    Intent intent1 = new Intent(getPageContext(), MainActivity.class);
                    // CLEAR_TOP returns to an existing MainActivity. "posi" 3 selects its cart
                    // tab, and this page finishes.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("posi", 3);
                    startActivity(intent1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the un-collect call under the key "disCollectGoods".
     */
    private void onDisCollectRequest(Call call) throws Exception {
        addRequestCallToMap("disCollectGoods", call);
    }

    /**
     * Shows the server message whatever the code. Only code 100 marks the goods as not collected
     * and swaps the icon.
     */
    private void onDisCollectResult(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            goodsDetails.setIs_collect("0");
            collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gd_collect_no, 0, 0);
        }
    }

    private void onDisCollectFailure(Call call, Throwable error) throws Exception {
        // Any failure of the delete request goes to the base handler.
        defaultFailureCallBack(call);
    }

    /***
     * 将商品详情翻译
     */
    private void translateMemo() {
        // Shows a waiting dialog, which onTranslateResult dismisses.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        // Sends the request's locale language together with the raw memo text.
        HttpApi.translate(RequestParams.getInstance().getLocaleLanguage(), goodsDetails.getGoods_memo(),
                call -> onTranslateRequest(call),
                (call, result) -> onTranslateResult(call, result),
                (call, error) -> onTranslateFailure(call, error));
    }

    private void onTranslateRequest(Call call) throws Exception {
        addRequestCallToMap("translate", call);
    }

    private void onTranslateResult(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(result);
        // On code 100 the translation appears in its own block and the translate button hides.
        // Other codes only close the dialog.
        if (apiResult.code == 100) {
            translateText.setText(apiResult.result);
            translateImage.setVisibility(View.GONE);
            translateLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onTranslateFailure(Call call, Throwable error) throws Exception {
        defaultFailureCallBack(call);
    }


    /**
     * downloadedCount is both the index of the next gallery image and the number finished so far.
     * downloadTotal is the gallery size. Both are written by the worker thread and the main
     * thread.
     */
    private int downloadedCount = 0;
    private int downloadTotal = 0;

    /**
     * One step of the download chain. It fetches the image at downloadedCount, and the worker
     * thread then posts message 6, which calls back here for the next index.
     */
    private void downloadAllImages() {
        ArrayList<WJHGoodsGalleryModel> goodsGallery = goodsDetails.getGoods_gallery();
        Log.e("goodsGallery", new Gson().toJson(goodsGallery));
        if (goodsGallery == null || goodsGallery.isEmpty()) {
            return;
        }
        // The total is read again on every step, so it follows the gallery's current size.
        downloadTotal = goodsGallery.size();
        String goodsImg = goodsGallery.get(downloadedCount).getGoods_big_img();
        if (!TextUtils.isEmpty(goodsImg)) {
            downloadImage(goodsImg);
        } else {
            // An empty big-image URL only moves the count forward. No thread starts, so no message
            // follows this step.
            downloadedCount++;
        }
    }

    private void downloadImage(final String url) {
        // The dialog opens only for the first image. It stays up until processHandlerMsg dismisses
        // it.
        if (downloadedCount == 0) {
            MessageHelper.getInstance().showDialog(getPageContext(), R.string.downloading, false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each image is saved into the download directory. When the download succeeds,
                // that directory is passed to SystemUtils.scanFile.
                String savePath = FileUtils.getDownloadDir();
                boolean isDownloadSuccess = FileDownloader.download(url,
                        savePath);
                Log.e("oneKeyDownImage", "" + downloadedCount + downloadTotal);
                downloadedCount++;
                if (isDownloadSuccess) {
                    SystemUtils.scanFile(WJHGoodsDetailsActivity.this, savePath);
                }
                // After the last image, what is 4 or 5 depending only on whether that image
                // succeeded. Before it, 6 continues the chain. For example, with 3 images, threads
                // 1 and 2 post 6 and thread 3 posts 4 or 5.
                if (downloadedCount >= downloadTotal) {
                    // 下载全部完毕
                    Message msg = getNewHandlerMessage();
                    String messageInfo = getString(R.string.down_finish_save_to) + savePath;
                    if (isDownloadSuccess) {
                        msg.what = 4;
                    } else {
                        msg.what = 5;
                    }
                    msg.obj = messageInfo;
                    sendHandlerMessage(msg);
                } else {
                    sendHandlerMessage(6);
                }
            }
        }).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, for both request codes.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Flips the collect state locally instead of loading the details again.
        if (this.requestCode == requestCode) {
            if ("1".equals(goodsDetails.getIs_collect())) {
                goodsDetails.setIs_collect("0");
                collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gd_collect_no, 0, 0);
            } else {
                goodsDetails.setIs_collect("1");
                collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gd_collect_yes, 0, 0);
            }
        } else if (requestCode == 10000) {
            if (data == null) {
                return;
            }
            ArrayList<String> filePathList = data.getStringArrayListExtra("flag_result");
            if (filePathList == null || filePathList.isEmpty()) {
                return;
            }
            String filePath = filePathList.get(0);
            uploadHeadImage(filePath);
        }
    }

    private void uploadHeadImage(final String filePath) {

        UserPrefs.getValue(getPageContext(), "user_id");
        // Shows a waiting dialog that the upload callback or the failure path closes.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        uploadImageFile(filePath, (object) -> {
            onHeadImageUploaded(object);
        });
    }

    private String uploadedImageUrl = "";

    /**
     * A non-empty URL is stored and pushed into the spec popup if it is showing. An empty one
     * gives the network error toast.
     */
    private void onHeadImageUploaded(Object object) {
        MessageHelper.getInstance().dismissDialog();
        String uploadImage = (String) object;
        if (!TextUtils.isEmpty(uploadImage)) {
            uploadedImageUrl = uploadImage;
            if (sizeChooseDialog != null && sizeChooseDialog.isShowing()) {
                sizeChooseDialog.setColorImage(uploadedImageUrl);
            }
        } else {
            MessageHelper.getInstance().dismissDialog();
            MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
        }
    }

    private void uploadImageFile(final String filePath, final HHCallBack callBack) {
        UserApi2.uploadAvatar(filePath,
                (call) -> onUploadRequest(call),
                (call, result) -> onUploadResult(callBack, call, result),
                (call, error) -> onUploadFailure(call, error));
    }

    private void onUploadRequest(Call call) throws Exception {
        // Registers the upload call under the key "uploadHeadImage".
        addRequestCallToMap("uploadHeadImage", call);
    }

    private void onUploadResult(HHCallBack callBack, Call call, String result) throws Exception {
        ApiResult<String> apiResult = new ApiResult<>(result);
        // On code 100, the "thumb_img" field of the result goes to the callback, and the callback
        // closes the dialog. Other codes close it here and show the server message.
        if (100 == apiResult.code) {
            String imgUrl = ResponseParser.getField(apiResult.result, "thumb_img");
            Log.i("dev_log", "uploadImage==" + imgUrl);
            if (callBack != null) {
                callBack.onCallBack(imgUrl);
            }
        } else {
            MessageHelper.getInstance().dismissDialog();
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onUploadFailure(Call call, Throwable error) throws Exception {
        defaultFailureCallBack(call);
    }

    /**
     * 显示选择码数的弹窗
     */
    private void showChooseSizeWindow() {
        // Builds a full-screen, focusable popup with a transparent background. The root rl_wcs
        // fills it, so a tap outside the panel dismisses it.
        View window = View.inflate(getPageContext(), R.layout.window_wjh_choose_size, null);
        sizePopupWindow = new PopupWindow(getPageContext());
        sizePopupWindow.setContentView(window);
        sizePopupWindow.setFocusable(true);
        sizePopupWindow.setOutsideTouchable(true);
        sizePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sizePopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        sizePopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        sizePopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getPageContext(),
                R.color.transparent)));
        sizePopupWindow.setAnimationStyle(R.style.hh_window_share_anim);
        sizePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        RelativeLayout allLayout = (RelativeLayout) getViewByID(window, R.id.rl_wcs);
        TextView cancelText = (TextView) getViewByID(window, R.id.tv_wcs_cancel);
        HHAtMostGridView sizeListView = (HHAtMostGridView) getViewByID(window, R.id.gv_wcs);

        RadioGroup colorGroup = (RadioGroup) getViewByID(window, R.id.rg_wcs);
        LinearLayout partLayout = (LinearLayout) getViewByID(window, R.id.ll_wcs_part);
        FlowLayout partFlowLayout = (FlowLayout) getViewByID(window, R.id.fl_wcs_part);
        ImageView reduceImage = (ImageView) getViewByID(window, R.id.img_wcs_reduce);
        ImageView addImage = (ImageView) getViewByID(window, R.id.img_wcs_add);
        TextView numText = (TextView) getViewByID(window, R.id.tv_wcs_num);
        TextView sureText = (TextView) ViewFinder.findView(window, R.id.tv_wcs_sure);

        // 设置默认第一张图片为选中
        if (goodsDetails.getGoods_gallery() != null && !goodsDetails.getGoods_gallery().isEmpty()) {
            // Only index 0 is forced on. A selection left on another entry from an earlier open
            // also stays on, and addSelectedGoods takes the last selected entry.
            goodsDetails.getGoods_gallery().get(0).setSelect(true);
        }

        // With no image or just one, the grid is hidden and the cancel text is blanked.
        if (goodsDetails.getGoods_gallery() == null || goodsDetails.getGoods_gallery().size() <= 1) {
            sizeListView.setVisibility(View.GONE);
            cancelText.setText("");
        } else {
            sizeListView.setVisibility(View.VISIBLE);
            sizeGalleryAdapter = new SelfHelpPhotoAdapter(getPageContext(),
                    goodsDetails.getGoods_gallery());
            sizeListView.setAdapter(sizeGalleryAdapter);
            sizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps exactly one gallery entry selected, the tapped one, and redraws the
                    // grid.
                    for (int i = 0; i < goodsDetails.getGoods_gallery().size(); i++) {
                        if (i == position) {
                            goodsDetails.getGoods_gallery().get(i).setSelect(true);
                        } else {
                            goodsDetails.getGoods_gallery().get(i).setSelect(false);
                        }
                    }
                    sizeGalleryAdapter.notifyDataSetChanged();
                }
            });
        }
        // 点击空白区域关闭视窗
        allLayout.setOnClickListener(v -> sizePopupWindow.dismiss());
        // 取消
        cancelText.setOnClickListener(v -> sizePopupWindow.dismiss());
        // 减少数量
        reduceImage.setOnClickListener(v -> {
            // The quantity never goes below 1. Unparsable text counts as 1.
            final int num = NumberUtils.parseInt(numText.getText().toString().trim(), 1);
            if (num > 1) {
                numText.setText("" + (num - 1));
            }
        });
        // 增加数量
        addImage.setOnClickListener(v -> {
            // The quantity has no upper limit here. Each tap adds 1 to the current value.
            numText.setText("" + (NumberUtils.parseInt(numText.getText().toString().trim(), 1) + 1));
        });

        // 显示需要选择的部位类型
        if (goodsDetails.getGoods_part() == null || goodsDetails.getGoods_part().size() == 0) {
            partLayout.setVisibility(View.GONE);
        } else {
            partLayout.setVisibility(View.VISIBLE);
            GoodsPartAdapter adapter = new GoodsPartAdapter(getPageContext(), goodsDetails.getGoods_part());
            partFlowLayout.setAdapter(adapter);
            // Each tap toggles a part between "1" and "0". addSelectedGoods sends only the parts
            // marked "1".
            partFlowLayout.setItemClickListener(posi -> {
                String isChoose = goodsDetails.getGoods_part().get(posi).getIsChooseIgnore();
                goodsDetails.getGoods_part().get(posi).setIsChooseIgnore("1".equals(isChoose) ? "0" : "1");
                adapter.notifyDataSetChanged();
            });
        }
        // Only goods_type "1" together with is_can_shopcart "0" blocks the purchase. The button
        // turns grey, reads can-not-buy and opens WjhBindHxCodeActivity instead of adding to the
        // cart.
        if ("1".equals(goodsDetails.getGoods_type()) && ("0".equals(goodsDetails.getIs_can_shopcart()))) {
            // 不可购买状态
            sureText.setTextColor(Color.parseColor("#a8a8a8"));
            sureText.setBackgroundColor(Color.parseColor("#f5f5f5"));
            sureText.setText(R.string.gd_can_not_buy);
            sureText.setOnClickListener(v -> openBindHxCode(v));
        } else {
            // In every other case the sure button adds the goods using the current quantity text.
            sureText.setOnClickListener(v -> addSelectedGoods(numText, v));
        }
    }
    // 绑定华信

    private void openBindHxCode(View view) {
        startActivity(new Intent(getPageContext(), WjhBindHxCodeActivity.class));
    }

    /***
     * 加入购物车
     *
     * @param numView
     * @param view
     */
    private void addSelectedGoods(TextView numView, View view) {
        String bigImge = "";
        // Takes the big image of the selected gallery entry. For example, with three images and
        // the third one selected, the third big image is used.
        for (int i = 0; goodsDetails.getGoods_gallery() != null && i < goodsDetails.getGoods_gallery().size(); i++) {
            if (goodsDetails.getGoods_gallery().get(i).isSelect()) {
                bigImge = goodsDetails.getGoods_gallery().get(i).getGoods_big_img();
            }
        }
        // A selected image with a big image URL is required before any cart request is made.
        if (TextUtils.isEmpty(bigImge)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.gd_choose_main_gallery);
            return;
        }
        // goods_type "1" needs at least one chosen part. The chosen ids are joined with commas, so
        // parts 12 and 15 give "12,15", and the non-empty string sends addToShopCart down the
        // second endpoint.
        if ("1".equals(goodsDetails.getGoods_type())) {
            String id = "";
            for (int i = 0; goodsDetails.getGoods_part() != null && i < goodsDetails.getGoods_part().size(); i++) {
                WjhGoodsPartModel model = goodsDetails.getGoods_part().get(i);
                if ("1".equals(model.getIsChooseIgnore())) {
                    id = TextUtils.isEmpty(id) ? model.getGoods_part_id() : id + "," + model.getGoods_part_id();
                }
            }
            if (!TextUtils.isEmpty(id)) {
                MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding);
                addToShopCart("1", "1", numView.getText().toString().trim(), id, bigImge);
            } else {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_part);
            }
        } else {
            // Other types send color and size "1" with no parts, which goes through ShopCartApi.
            addToShopCart("1", "1", numView.getText().toString().trim(), "", bigImge);
        }
    }

    /***
     * 加载商品详情信息
     */
    private void loadGoodsDetails() {
        // Takes the goods id and dbIndex from the intent. An empty or missing dbIndex becomes "0".
        String goodsId = getIntent().getStringExtra("id");
        String dbIndex = getIntent().getStringExtra("dbIndex");
        if (TextUtils.isEmpty(dbIndex)) {
            dbIndex = "0";
        }
        String groupId = UserPrefs.getUserGroupIdOrZero(getPageContext());
        String userId = UserPrefs.getUserId(getPageContext());
        // The exclusive endpoint is used when "is_exclusive" is set. It takes no dbIndex.
        if (getIntent().getBooleanExtra("is_exclusive", false)) {
            GoodsApi.getExclusiveGoodsDetail(groupId, goodsId, userId,
                    call -> onGoodsDetailsRequestExclusive(call),
                    (call, result) -> onGoodsDetailsResultExclusive(call, result),
                    (call, error) -> onGoodsDetailsFailureExclusive(call, error));
        } else {
            GoodsApi.getGoodsDetail(
                    groupId, goodsId, userId, dbIndex,
                    call -> onGoodsDetailsRequest(call),
                    (call, result) -> onGoodsDetailsResult(call, result),
                    (call, error) -> onGoodsDetailsFailure(call, error));
        }
    }

    /***
     * 商品详情请求开始
     *
     * @param call
     * @throws Exception
     */
    private void onGoodsDetailsRequest(Call call) throws Exception {
        // Both detail endpoints register their call under the same key, "getGoodsDetails".
        addRequestCallToMap("getGoodsDetails", call);
    }

    /***
     * 商品详情数据成功
     *
     * @param call
     * @param result
     * @throws Exception
     */
    private void onGoodsDetailsResult(Call call, String result) throws Exception {
        // Both detail endpoints share parseGoodsDetails, so their responses are handled the same
        // way.
        parseGoodsDetails(result);
    }

    /**
     * 商品详情数据请求失败
     *
     * @param call
     * @param error
     * @throws Exception
     */
    private void onGoodsDetailsFailure(Call call, Throwable error) throws Exception {
        // A transport failure sets the FAILED load state.
        changeLoadState(HHLoadState.FAILED);
    }


    /***
     * 是否显示错误页面，此时直接将web页面的地址传入，直接在页面上显示。
     */
    private boolean errorPageShown = false;

    /***
     * 商品详情请求开始
     *
     * @param call
     * @throws Exception
     */
    private void onGoodsDetailsRequestExclusive(Call call) throws Exception {
        addRequestCallToMap("getGoodsDetails", call);
    }

    /***
     * 商品详情数据成功
     *
     * @param call
     * @param result
     * @throws Exception
     */
    private void onGoodsDetailsResultExclusive(Call call, String result) throws Exception {
        parseGoodsDetails(result);
    }

    /**
     * 商品详情数据请求失败
     *
     * @param call
     * @param error
     * @throws Exception
     */
    private void onGoodsDetailsFailureExclusive(Call call, Throwable error) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    /**
     * 解析商品详情数据
     *
     * @param result
     */
    private void parseGoodsDetails(String result) {
        // Code 100 parses and shows the details, 103 switches to the error page, 101 sets NODATA,
        // and any other code sets FAILED.
        int code = ResponseParser.getCode(result);
        if (100 == code) {
            // goodsDetails is set before the state change and before showGoodsDetails, which reads
            // it throughout.
            goodsDetails = ModelParser.parseResultModel(WJHGoodsDetailsModel.class, result);
            LogUtils.log("commonRequestResult", new Gson().toJson(goodsDetails));
            changeLoadState(HHLoadState.SUCCESS);
            showGoodsDetails();
        } else if (103 == code) {
            // 错误页面的显示
            errorPageShown = true;
            changeLoadState(HHLoadState.SUCCESS);
            showErrorPage("https://article.shop.example/error.html?eid=1");
        } else if (101 == code) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    /***
     * 商品详情相关变量
     ***/
    // 商品详情
    private WJHGoodsDetailsModel goodsDetails;
    /**
     * Set when the address request succeeds, and read by handler message 2.
     */
    private WJhShopAddressModel shopAddressModel;
    // 头部
    private ViewPager galleryPager;
    private HHSelectCircleView circleIndicator;
    private ImageView backImage;
    // 商品信息
    private TextView goodsNameText;
    private TextView rmbPriceText;
    private TextView hbPriceText;
    private TextView visitCountText;
    private TextView hxPriceText;
    private TextView hxPriceMinText;
    private TextView explainText;
    private TextView goodsNoText;
    private TextView rateText;
    private TextView originAddressText;
    private TextView memoText;
    private LinearLayout sizeLayout;
    private TextView sizeText;
    private TextView partText;
    // 底部
    private TextView chooseSizeText;
    private TextView seeDetailsText;
    private TextView similarGoodsText;
    private LinearLayout shareLayout;
    private LinearLayout collectLayout;
    private FrameLayout goCartLayout;
    private TextView downText;
    // 翻译
    private LinearLayout translateLayout;
    private ImageView translateImage;
    private TextView translateText;

    /***
     * 加载同商家的相似商品
     */
    private void loadMerchantInfo() {
        // Sends ImageLoader.getUserId and the merchant id. Failures are dropped by
        // ignoreFailureAlt, which leaves the similar-goods grid empty.
        GoodsApi.getSimilarGoodsList(
                ImageLoader.getUserId(getPageContext()),
                goodsDetails.getMerchant_id(),
                call -> onSimilarGoodsRequest(call),
                (call, result) -> onSimilarGoodsResult(call, result),
                (call, error) -> ignoreFailureAlt(call, error));
    }

    private void onSimilarGoodsRequest(Call call) throws Exception {
        addRequestCallToMap("getSimilarGoodsList", call);
    }

    /***
     * @param result
     * @throws Exception
     */
    private void onSimilarGoodsResult(final Call call, final String result) throws Exception {
        // When the list is missing or empty, no adapter is set. Otherwise the grid shows 2 columns
        // with 10 dp spacing converted to pixels.
        similarGoodsList = ModelParser.parseResultList(MainBaseDataListModel.class, result);
        if (similarGoodsList != null && similarGoodsList.size() > 0) {
            goodsListAdapter = new MainGoodsAdapter(getPageContext(), similarGoodsList);
            sameGoodsAdapter = new GridAdapter(getPageContext(), goodsListAdapter, 2,
                    DensityUtils.dip2px(getPageContext(), 10), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tapped item opens another instance of this activity with that item's id
                    // and dbIndex, and always as non-exclusive.
                    Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                    intent.putExtra("id", similarGoodsList.get(position).getGoodsID());
                    intent.putExtra("dbIndex", similarGoodsList.get(position).getDb_index());
                    intent.putExtra("is_exclusive", false);
                    getPageContext().startActivity(intent);
                }
            });
            sameGoodsListView.setAdapter(sameGoodsAdapter);
        }
    }

    /***
     * 将商品加入购物车
     *
     * @param colorId
     * @param sizeId
     * @param num
     */
    private void addToShopCart(String colorId, String sizeId, String num, String partStrings, String imgUrl) {
        // Reads the user id from prefs and shows a blocking adding dialog, which both result
        // handlers dismiss.
        String userId = UserPrefs.getUserId(getPageContext());
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding, false);
        if (TextUtils.isEmpty(partStrings)) {
            // Maps the fill-color option "-1" to the color id "1" before sending.
            String colorIdNew = "-1".equals(colorId) ? "1" : colorId;
            ShopCartApi.addGoodsShopCar(goodsDetails.getDb_index(), userId, colorIdNew, sizeId, num,
                    goodsDetails.getGoods_id(), imgUrl,
                    call -> onAddCartRequest(call),
                    (call, result) -> onAddCartResult(call, result),
                    (call, error) -> onAddCartFailure(call, error));
        } else {
            // Goods with parts use the second endpoint, which takes no color or size id.
            GoodsApi.addDdmGoodsShopCart(userId, num, partStrings, imgUrl,
                    call -> onAddCartRequestAlt(call),
                    (call, result) -> onAddCartResultAlt(call, result),
                    (call, error) -> onAddCartFailureAlt(call, error));
        }
    }

    private void onAddCartRequest(Call call) throws Exception {
        addRequestCallToMap("addShopCar", call);
    }

    private void onAddCartResult(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        // After a successful add, a local "refresh_car_list" broadcast tells any listening cart
        // list to reload.
        if (100 == apiResult.code) {
            Intent intent = new Intent();
            intent.setAction("refresh_car_list");
            LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
        }
    }

    private void onAddCartFailure(Call call, Throwable error) throws Exception {
        defaultFailureCallBack(call);
    }

    private void onAddCartRequestAlt(Call call) throws Exception {
        addRequestCallToMap("addShopCar", call);
    }

    private void onAddCartResultAlt(Call call, String result) throws Exception {
        // Same handling as onAddCartResult: close the dialog, show the server message, and
        // broadcast the cart refresh on code 100.
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            Intent intent = new Intent();
            intent.setAction("refresh_car_list");
            LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
        }
    }

    private void onAddCartFailureAlt(Call call, Throwable error) throws Exception {
        defaultFailureCallBack(call);
    }

    private void showShopAddress() {
        // Reads "user_id" directly from prefs. The click handler only calls this method once that
        // id is neither "-1" nor "0".
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        String mid = goodsDetails.getMerchant_id();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting);
        MerchantApi.getMerchantAddress(userId, mid,
                call -> onShopAddressRequest(call),
                (call, result) -> onShopAddressResult(call, result),
                (call, error) -> onShopAddressFailure(call, error));
    }

    private void onShopAddressRequest(Call call) throws Exception {
        addRequestCallToMap("seeShopAddress", call);
    }

    private void onShopAddressResult(Call call, String result) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult<String> apiResult = new ApiResult<>(result);
        if (100 == apiResult.code) {
            // On success, the address model is parsed and handed to WJHShopAddressActivity as a
            // Serializable extra. Other codes only show the server message.
            shopAddressModel = ModelParser.parseModelIfCode("code", "result",
                    WJhShopAddressModel.class, result, true);
            Intent intent = new Intent(getPageContext(), WJHShopAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", shopAddressModel);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onShopAddressFailure(Call call, Throwable error) throws Exception {
        defaultFailureCallBack(call);
    }

    /***
     * 加载商家统计信息 - 显示购买率、预定率、差评率
     */
    private void loadSimilarGoods() {
        // Sends only the merchant id. Failures are dropped, so the rate texts keep their layout
        // defaults.
        OrderApi.getMerchantStatistics(goodsDetails.getMerchant_id(),
                call -> onMerchantInfoRequest(call),
                (call, result) -> onMerchantInfoResult(call, result),
                (call, error) -> ignoreFailure(call, error));
    }

    /**
     * Neither the statistics request nor the similar-goods request shows a dialog, so dropping
     * their failures leaves nothing open.
     */
    private static void ignoreFailure(Call call, Throwable error) throws Exception {

    }

    private static void ignoreFailureAlt(Call call, Throwable error) throws Exception {

    }

    private void onMerchantInfoRequest(Call call) throws Exception {
        addRequestCallToMap("getMerchantCountInfo", call);
    }

    private void onMerchantInfoResult(Call call, String result) throws Exception {
        ApiResult<String> apiResult = new ApiResult<>(result);
        if (100 == apiResult.code) {
            // Each rate is read as a field of the result and formatted as a whole percentage after
            // its label.
            String buySuccessRate = ResponseParser.getField(apiResult.result, "merchant_buy_rate");
            String reserveRate = ResponseParser.getField(apiResult.result, "merchant_schedule_rate");
            String badRate = ResponseParser.getField(apiResult.result, "merchant_adverse_rate");
            buySuccessRateText.setText(
                    getString(R.string.goods_buy_success_rate) + formatRate(buySuccessRate));
            reserveRateText.setText(getString(R.string.goods_reserve_rate) + formatRate(reserveRate));
            badRateText.setText(getString(R.string.goods_bad_rate) + formatRate(badRate));
        }
    }

    private String formatRate(String rate) {
        // A fraction is turned into a rounded percent. For example, "0.125" becomes 12.5, which
        // rounds to 13 and gives "13%". Text that does not parse falls back to 0.0F and gives
        // "0%".
        float numberRate = NumberUtils.parseFloat(rate, 0.0F);
        return Math.round(numberRate * 100) + "%";
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed at the start of every message, including message 6, which is
        // sent between two image downloads.
        MessageHelper.getInstance().dismissDialog();
        int tip;
        String messageInfo;
        switch (msg.what) {
            case 0:
                // 更新商品的信息
                if (msg.arg1 == -1) {
                    changeLoadState(HHLoadState.FAILED);
                    return;
                }
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showGoodsDetails();
                        break;
                    case 103:
                        // 错误页面的显示
                        errorPageShown = true;
                        changeLoadState(HHLoadState.SUCCESS);
                        showErrorPage("https://article.shop.example/error.html?eid=1");
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 1:
                // 成功将商品加到购物车
                String message = (String) msg.obj;
                MessageHelper.getInstance().showToast(getPageContext(), message);
                Intent intent = new Intent();
                intent.setAction("refresh_car_list");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case 2:
                // Message 2 opens the address screen with the stored shopAddressModel.
                intent = new Intent(getPageContext(), WJHShopAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", shopAddressModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 3:

                // Message 3 builds the same two-column similar-goods grid as onSimilarGoodsResult,
                // over similarGoodsList.
                goodsListAdapter = new MainGoodsAdapter(getPageContext(), similarGoodsList);
                sameGoodsAdapter = new GridAdapter(getPageContext(), goodsListAdapter, 2,
                        DensityUtils.dip2px(getPageContext(), 10), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                        intent.putExtra("id", similarGoodsList.get(position).getGoodsID());
                        intent.putExtra("dbIndex", similarGoodsList.get(position).getDb_index());

                        intent.putExtra("is_exclusive", false);
                        getPageContext().startActivity(intent);
                    }
                });
                sameGoodsListView.setAdapter(sameGoodsAdapter);
                break;
            case 4:
                // The finish toast names AppConstants.savePath, not the text the worker put in
                // obj.
                messageInfo = getString(R.string.down_finish_save_to) + AppConstants.savePath;
                MessageHelper.getInstance().showToast(getPageContext(), messageInfo);
                MessageHelper.getInstance().dismissDialog();
                break;
            case 5:
                // Sent when the last image failed to download.
                tip = R.string.down_image_failed;
                MessageHelper.getInstance().showToast(getPageContext(), tip);
                MessageHelper.getInstance().dismissDialog();
                break;
            case 6:
                // Moves the download chain on to the next image, back on the main thread.
                downloadAllImages();
                break;
            case 100:
                // Message 100: arg1 -1 shows the generic network error. Otherwise obj holds the
                // error text to show.
                if (msg.arg1 == -1) {
                    tip = R.string.hh_net_error;
                    MessageHelper.getInstance().showToast(getPageContext(), tip);
                } else {
                    String errorMessage = (String) msg.obj;
                    MessageHelper.getInstance().showToast(getPageContext(), errorMessage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Share results need no handling on this page.
     */
    @Override
    protected void onShareResult(int result, int scene) {
    }

    /**
     * Photos picked through the base class are not handled here. Picker results reach
     * onActivityResult under request code 10000.
     */
    @Override
    protected void onPhotosSelected(ArrayList<String> info) {
    }
}
