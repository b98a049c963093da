/*
 * Drives a user-center screen. It has a header filled from stored preferences or from a server
 * LoginModel, count badges for the order sections, two icon grids (message center and finance),
 * and a purchase-center block whose visibility follows a stored apply state. refreshUserInfo is
 * the hub: it starts the order-count request, fills the header, and ends with loadMenus, which
 * rebuilds both grids from the login and audit flags. Without a model it also calls loadUserData,
 * whose success saves the fetched LoginModel and calls refreshUserInfo again with it. Taps are
 * routed by view id in onClick and by each grid item's drawable id in onItemClick.
 */
package merry.koreashopbuyer.frag;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.fragment.BaseViewFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.module.user.activity.LiveHelpActivity;
import com.zenvirix.module.user.activity.UserWithdrawExplainActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.AccountChangeActivity;
import merry.koreashopbuyer.ChooseLanguageActivity;
import merry.koreashopbuyer.JieSuanActivity;
import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UserArticleListActivity;
import merry.koreashopbuyer.UserCustomServiceActivity;
import merry.koreashopbuyer.UserDataActivity;
import merry.koreashopbuyer.UserGoodsClipActivity;
import merry.koreashopbuyer.UserNoticeListActivity;
import merry.koreashopbuyer.UserNotificationListActivity;
import merry.koreashopbuyer.UserReserveListActivity;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WJHMyReturnGoodsActivity;
import merry.koreashopbuyer.WjhAgentApplyListActivity;
import merry.koreashopbuyer.WjhAlreadyDealGoodsActivity;
import merry.koreashopbuyer.WjhAlreadyPublishGoodsActivity;
import merry.koreashopbuyer.WjhApplyAgentAcitivity;
import merry.koreashopbuyer.WjhApplyPurchaseActivity;
import merry.koreashopbuyer.WjhBindHxCodeActivity;
import merry.koreashopbuyer.WjhHxReturnListActivity;
import merry.koreashopbuyer.WjhPublishPurchaseGoodsActivity;
import merry.koreashopbuyer.WjhReturnMoneyListActivity;
import merry.koreashopbuyer.WjhReturnMoneyTizXianListActivity;
import merry.koreashopbuyer.WjhShopCollectActivity;
import merry.koreashopbuyer.WjhZeroPurchaseFeeActivity;
import merry.koreashopbuyer.adapter.UserCenterDrawableAdapter;
import merry.koreashopbuyer.activity.RechargeActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.activity.index.TransferCenterActivity;
import merry.koreashopbuyer.activity.order.OrderBillOfflineBillListActivity;
import merry.koreashopbuyer.activity.order.OrderListActivity;
import merry.koreashopbuyer.activity.order.OrderMyBadListActivity;
import merry.koreashopbuyer.activity.order.OrderPackageListActivity;
import merry.koreashopbuyer.activity.user.UserAboutUsActivity;
import merry.koreashopbuyer.activity.user.UserBrandPlanListActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.utils.ClearUtils;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.model.WjhUserCenterDrawableModel;
import merry.koreashopbuyer.model.order.OrderCenterCountInfo;

import retrofit2.Call;

/**
 * 个人中心页面
 */
public class PersonalCenterFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 头布局——未登录
     */
    private LinearLayout notLoginHeadLayout;
    /**
     * 头布局——登录
     */
    private LinearLayout loginHeadLayout;
    /**
     * 新手手册
     */
    private ImageView handBookImage;
    /**
     * 头布局——登录
     */
    private LinearLayout headLayout;
    /**
     * 头像
     */
    private CircleImageView headImage;
    /**
     * 头像(大图)
     */
    private ImageView headerImage;
    /**
     * vip状态文字
     */
    private TextView vipStateText;
    /**
     * 去续费文字
     */
    private TextView renewText;
    /**
     * 余额文字
     */
    private TextView balanceText;
    /**
     * 姓名文字
     */
    private TextView nameText;
    /**
     * 魅力文字
     */
    private TextView charmText;
    /**
     * userid文字
     */
    private TextView idText;
    /**
     * 认证状态文字
     */
    private TextView checkStateText;
    /**
     * 等级文字
     */
    private TextView levelText;
    /**
     * 采买文字
     */
    private TextView buyText;
    /**
     * 游戏文字
     */
    private TextView gameText;
    /**
     * 登录布局
     */
    private LinearLayout loginLayout;
    /**
     * 文章文字
     */
    private TextView articleText;
    /**
     * 关于我们文字
     */
    private TextView aboutUsText;
    /**
     * 帮助文字
     */
    private TextView helpText;
    /**
     * 消息文字
     */
    private TextView msgText;
    /**
     * 点击放大查看我的支付码和id
     */
    private TextView enlargeText;
    /**
     * 复制userid
     */
    private TextView copyText;
    /**
     * 提现说明布局
     */
    private LinearLayout withdrawExplainLayout;
    /**
     * 充值布局
     */
    private LinearLayout rechargeLayout;
    /**
     * 我的订单文字
     */
    private TextView myOrderText;
    /**
     * 我的预约文字
     */
    private TextView myReserveText;
    /**
     * 我的包裹文字
     */
    private TextView myPackageText;
    /**
     * 我的退货文字
     */
    private TextView myReturnText;
    /**
     * 我的不良品
     */
    private TextView myBadText;
    /**
     * 线下对账文字
     */
    private TextView offlineBillText;
    /**
     * 我的订单布局
     */
    private LinearLayout myOrderLayout;
    /**
     * 我的预约布局
     */
    private LinearLayout myReserveLayout;
    /**
     * 我的包裹布局
     */
    private LinearLayout myPackageLayout;
    /**
     * 我的退货布局
     */
    private LinearLayout myReturnLayout;
    /**
     * 线下对账布局
     */
    private LinearLayout offlineBillLayout;
    /**
     * 采买进度表文字
     */
    private TextView buyProgressText;
    /**
     * 用户中心图标
     */
    private List<WjhUserCenterDrawableModel> msgCenterItems;
    /**
     * 消息中心网格listview
     */
    private HHAtMostGridView msgCenterGrid;
    /**
     * 申请采买
     */
    private TextView applyPurchaseText;
    /**
     * 申请采买状态红点
     */
    private ImageView applyPurchasePoint;
    /**
     * 发布需求
     */
    private TextView publishPurchaseText;
    /**
     * 已发布的商品
     */
    private TextView alreadyPublishText;
    /**
     * 已处理的需求
     */
    private TextView alreadyDealText;
    /**
     * 采买中心
     */
    private LinearLayout purchaseCenterLayout;
    /**
     * 财务项
     */
    private List<WjhUserCenterDrawableModel> financeItems;
    /**
     * 财务网格
     */
    private HHAtMostGridView financeGrid;
    /**
     * 消息布局
     */
    private LinearLayout msgLayout;
    /**
     * 清除缓存
     */
    private TextView clearCacheText;
    /**
     * 切换语言
     */
    private TextView languageText;
    /**
     * Live-help entry image. initValues sets its height to a fifth of the screen width less 30 dp,
     * and onClick opens LiveHelpActivity when it is tapped.
     */
    private ImageView liveImage;

    /**
     * True until the first onResume has run. It lets onResume skip one refresh, because initValues
     * makes its own refreshUserInfo(null) call.
     */
    private boolean isFirstResume = true;

    @Override
    public View initView() {
        // Every later method reaches its views through the fields set below, so a field left
        // unassigned here would throw a NullPointerException at its first use.
        View view = View.inflate(getContext(), R.layout.frag_personal_center, null);
        notLoginHeadLayout = findView(view, R.id.ll_per_head_not_login);
        loginHeadLayout = findView(view, R.id.ll_per_head_login);
        handBookImage = findView(view, R.id.img_per_novice_hand_book);
        headImage = findView(view, R.id.iv_per_head);
        headerImage = findView(view, R.id.iv_header);
        vipStateText = findView(view, R.id.tv_per_vip_state);
        renewText = findView(view, R.id.tv_per_go_renew);
        balanceText = findView(view, R.id.tv_per_balance);
        // ll_per_head is only the tap target that opens UserDataActivity; loadMenus switches
        // visibility on ll_per_head_login and ll_per_head_not_login instead.
        headLayout = findView(view, R.id.ll_per_head);
        nameText = findView(view, R.id.tv_per_name);
        charmText = findView(view, R.id.tv_per_charm);
        idText = findView(view, R.id.tv_per_id);
        checkStateText = findView(view, R.id.tv_per_check_state);
        levelText = findView(view, R.id.tv_per_lv);
        buyText = findView(view, R.id.tv_per_buy);
        gameText = findView(view, R.id.tv_per_game);
        loginLayout = findView(view, R.id.ll_per_login);
        articleText = findView(view, R.id.tv_per_article);
        aboutUsText = findView(view, R.id.tv_per_about_us);
        helpText = findView(view, R.id.tv_per_help);
        msgText = findView(view, R.id.tv_per_msg);
        enlargeText = findView(view, R.id.tv_per_enlarge);
        copyText = findView(view, R.id.tv_per_copy);
        withdrawExplainLayout = findView(view, R.id.ll_per_withdraw_explain);
        rechargeLayout = findView(view, R.id.ll_per_recharge);
        myOrderText = findView(view, R.id.tv_per_my_order);
        myReserveText = findView(view, R.id.tv_per_my_reserve);
        myPackageText = findView(view, R.id.tv_per_my_package);
        myReturnText = findView(view, R.id.tv_per_my_return);
        myBadText = findView(view, R.id.tv_per_my_bad);
        offlineBillText = findView(view, R.id.tv_per_offline_bill);
        myOrderLayout = findView(view, R.id.ll_per_my_order);
        myReserveLayout = findView(view, R.id.ll_per_my_reserve);
        myPackageLayout = findView(view, R.id.ll_per_my_package);
        myReturnLayout = findView(view, R.id.ll_per_my_return);
        offlineBillLayout = findView(view, R.id.ll_per_offline_bill);
        buyProgressText = findView(view, R.id.tv_fpc_buy_progress);
        msgCenterGrid = findView(view, R.id.gv_per_msg_center);
        applyPurchaseText = findView(view, R.id.tv_per_apply_purchase);
        applyPurchasePoint = findView(view, R.id.img_per_apply_purchase_point);
        publishPurchaseText = findView(view, R.id.tv_per_publish_purchase);
        alreadyPublishText = findView(view, R.id.tv_per_already_publish_goods);
        alreadyDealText = findView(view, R.id.tv_per_already_deal_goods);
        purchaseCenterLayout = findView(view, R.id.ll_per_purchase_center);
        financeGrid = findView(view, R.id.gv_per_finance);
        msgLayout = findView(view, R.id.ll_per_msg);
        clearCacheText = findView(view, R.id.tv_per_clear_cache);
        languageText = findView(view, R.id.tv_lange);
        liveImage = findView(view, R.id.iv_user_live);
        return view;
    }

    @Override
    public void initValues() {
        // Empties the top container supplied by BaseViewFragment, so nothing the base class placed
        // there stays above this page.
        getTopContainer().removeAllViews();
        // dp2 holds 30 dp converted to pixels. Subtracting it from the screen width and dividing
        // by 5 gives the live image height: a 1080 px screen at density 3 gives 90 px, so the
        // height is (1080 - 90) / 5 = 198 px.
        int dp2 = DensityUtils.dip2px(getPageContext(), 30.0f);
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext()) - dp2;
        liveImage.getLayoutParams().height = screenWidth / 5;
        // 添加下划线
        renewText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Passing null takes the preference branch, so the header shows stored values at once and
        // loadUserData then fetches fresh ones from the server.
        refreshUserInfo(null);
    }

    @Override
    public void initListeners() {
        // Every clickable view and both grids share this fragment as listener; onClick tells the
        // views apart by id and onItemClick tells the grids apart by reference.
        handBookImage.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        notLoginHeadLayout.setOnClickListener(this);
        enlargeText.setOnClickListener(this);
        copyText.setOnClickListener(this);
        renewText.setOnClickListener(this);
        articleText.setOnClickListener(this);
        aboutUsText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myReserveLayout.setOnClickListener(this);
        myPackageLayout.setOnClickListener(this);
        myReturnLayout.setOnClickListener(this);
        myBadText.setOnClickListener(this);
        offlineBillLayout.setOnClickListener(this);
        msgText.setOnClickListener(this);
        withdrawExplainLayout.setOnClickListener(this);
        buyProgressText.setOnClickListener(this);
        msgCenterGrid.setOnItemClickListener(this);
        financeGrid.setOnItemClickListener(this);
        applyPurchaseText.setOnClickListener(this);
        publishPurchaseText.setOnClickListener(this);
        alreadyPublishText.setOnClickListener(this);
        alreadyDealText.setOnClickListener(this);
        clearCacheText.setOnClickListener(this);
        liveImage.setOnClickListener(this);
        languageText.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initValues already refreshed. Each later resume
        // reloads the counts, the header and both menus, so data changed on other screens shows up
        // on return.
        if (!isFirstResume) {
            refreshUserInfo(null);
        }
        isFirstResume = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUserInfo(null);
        }
    }

    private void loadOrderCount() {
        // The arguments are the user id, a callback that receives the Call, a success handler and
        // an error handler. Failures go to ignoreError, so badges keep whatever they showed
        // before.
        OrderApi.getOrderCenterCount(UserPrefs.getUserId(getPageContext()),
                this::requestOrderCount,
                this::handleOrderCount,
                PersonalCenterFragment::ignoreError);
    }

    private void requestOrderCount(Call call) throws Exception {
        // Hands the call to the base fragment's addRequest under this tag; each request in this
        // class uses its own tag string.
        addRequest("getOrderCenterCountInfo", call);
    }

    private void handleOrderCount(Call call, com.zenvirix.hhsoftlib.net.ResponseResult response) throws Exception {
        int responseCode = response.code;
        // Only code 100 touches the badges; any other code leaves each badge as it was.
        if (100 == responseCode) {
            // response.object is cast directly, so for code 100 the API layer must have put an
            // OrderCenterCountInfo there.
            OrderCenterCountInfo info = (OrderCenterCountInfo) response.object;
            // Each count string is parsed with 0 as the default. A positive count shows the badge
            // with the server's own string, so "3" shows "3", while a count of 0 hides the badge
            // with GONE so it takes no space. The bad-goods text is not among the badges set here.
            if (NumberUtils.parseInt(info.getOrderCount(), 0) > 0) {
                myOrderText.setVisibility(View.VISIBLE);
                myOrderText.setText(info.getOrderCount());
            } else {
                myOrderText.setVisibility(View.GONE);
            }

            if (NumberUtils.parseInt(info.getScheduleCount(), 0) > 0) {
                myReserveText.setVisibility(View.VISIBLE);
                myReserveText.setText(info.getScheduleCount());
            } else {
                myReserveText.setVisibility(View.GONE);
            }

            if (NumberUtils.parseInt(info.getPacakgeCount(), 0) > 0) {
                myPackageText.setVisibility(View.VISIBLE);
                myPackageText.setText(info.getPacakgeCount());
            } else {
                myPackageText.setVisibility(View.GONE);
            }

            if (NumberUtils.parseInt(info.getReturnCount(), 0) > 0) {
                myReturnText.setVisibility(View.VISIBLE);
                myReturnText.setText(info.getReturnCount());
            } else {
                myReturnText.setVisibility(View.GONE);
            }
            // Same rule for the offline-bill badge as for the four counts above.
            if (NumberUtils.parseInt(info.getOfflineCount(), 0) > 0) {
                offlineBillText.setVisibility(View.VISIBLE);
                offlineBillText.setText(info.getOfflineCount());
            } else {
                offlineBillText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 功能菜单
     */
    private void loadMenus() {
        // 消息中心项
        WjhUserCenterDrawableModel noticeItem = new WjhUserCenterDrawableModel(R.drawable.ucf_notice_msg,
                getString(R.string.notice_msg), false);
        WjhUserCenterDrawableModel serviceCenterItem = new WjhUserCenterDrawableModel(R.drawable.ucf_service_center,
                getString(R.string.service_center), false);
        WjhUserCenterDrawableModel receiveAddressItem = new WjhUserCenterDrawableModel(R.drawable.ucf_receive_address,
                getString(R.string.receive_address), false);
        WjhUserCenterDrawableModel goodCollectItem = new WjhUserCenterDrawableModel(R.drawable.ucf_good_collect,
                getString(R.string.good_collect), false);
        WjhUserCenterDrawableModel shopCollectItem = new WjhUserCenterDrawableModel(R.drawable.ucf_shop_collect,
                getString(R.string.shop_collect), false);
        WjhUserCenterDrawableModel bindHxItem = new WjhUserCenterDrawableModel(R.drawable.ucf_bind_hx,
                getString(R.string.huaxin_interconnect), false);
        WjhUserCenterDrawableModel brandPlanItem = new WjhUserCenterDrawableModel(R.drawable.ucf_brand_plan,
                getString(R.string.ucf_brand_plan), false);

        // Both lists are built anew on every call and the adapters are replaced at the end, so
        // repeated refreshes don't pile up items.
        msgCenterItems = new ArrayList<>();
        // A purchasing_apply_state of "0" hides the purchase center. Any other value, a missing
        // one included, shows it, and "3" also shows the red point beside the apply entry.
        if ("0".equals(UserPrefs.getValue(getPageContext(), "purchasing_apply_state"))) {
            purchaseCenterLayout.setVisibility(View.GONE);
        } else {
            purchaseCenterLayout.setVisibility(View.VISIBLE);
            if ("3".equals(UserPrefs.getValue(getPageContext(), "purchasing_apply_state"))) {
                applyPurchasePoint.setVisibility(View.VISIBLE);
            } else {
                applyPurchasePoint.setVisibility(View.INVISIBLE);
            }
        }

        // 财务
        WjhUserCenterDrawableModel accountChangeItem = new WjhUserCenterDrawableModel(R.drawable.ucf_account_change,
                getString(R.string.account), false);
        WjhUserCenterDrawableModel mySettlementItem = new WjhUserCenterDrawableModel(R.drawable.ucf_my_settlement,
                getString(R.string.settlement), false);
        WjhUserCenterDrawableModel transferCenterItem = new WjhUserCenterDrawableModel(R.drawable.icon_mine_bill_center,
                getString(R.string.transfer_center), false);
        WjhUserCenterDrawableModel pointTransferItem = new WjhUserCenterDrawableModel(R.drawable.ucf_point_transfer,
                getString(R.string.point_transfer), false);
        WjhUserCenterDrawableModel moneyTakeItem = new WjhUserCenterDrawableModel(R.drawable.ucf_return_money_take,
                getString(R.string.return_money_ti_xian), false);
        WjhUserCenterDrawableModel buyerShowItem = new WjhUserCenterDrawableModel(R.drawable.ucf_buyer_show_return,
                getString(R.string.buyer_show_return_money), false);
        WjhUserCenterDrawableModel purchaseReturnMoneyItem = new WjhUserCenterDrawableModel(R.drawable.ucf_purchase_return_money,
                getString(R.string.purchase_return_money), false);
        WjhUserCenterDrawableModel hxReturnMoneyItem = new WjhUserCenterDrawableModel(R.drawable.ucf_hx_return_money,
                getString(R.string.hx_return_money), false);

        financeItems = new ArrayList<>();

        String userId = UserPrefs.getUserId(getPageContext());
        // Ids "-1" and "0" both mean logged out. The not-logged-in header shows, the logged-in
        // blocks hide, the balance reads "0.00" and both lists stay empty, so padMenuItems returns
        // them with no fillers.
        if ("-1".equals(userId) || "0".equals(userId)) {
            loginHeadLayout.setVisibility(View.GONE);
            notLoginHeadLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            msgLayout.setVisibility(View.GONE);
            // 默认余额为0
            balanceText.setText("0.00");
        } else {
            notLoginHeadLayout.setVisibility(View.GONE);
            loginHeadLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            // The message layout stays hidden in both branches.
            msgLayout.setVisibility(View.GONE);

            // Logged in, the message grid gets five items and the finance grid three. Order here
            // is display order, but taps match by drawable id, so reordering does not change which
            // screen an icon opens.
            msgCenterItems.add(noticeItem);
            msgCenterItems.add(serviceCenterItem);
            msgCenterItems.add(receiveAddressItem);
            msgCenterItems.add(goodCollectItem);
            msgCenterItems.add(shopCollectItem);

            financeItems.add(mySettlementItem);
            financeItems.add(accountChangeItem);
            financeItems.add(transferCenterItem);

            // With is_audit "1" the bind entry is added as a sixth message item.
            if ("1".equals(UserPrefs.getValue(getPageContext(), "is_audit"))) {
                NumberUtils.parseInt(UserPrefs.getValue(getPageContext(), "user_group_id"), 0);
                msgCenterItems.add(bindHxItem);
            }
        }

        // 装载消息中心gridview
        UserCenterDrawableAdapter msgCenterAdapter = new UserCenterDrawableAdapter(getPageContext(), padMenuItems(msgCenterItems));
        msgCenterGrid.setAdapter(msgCenterAdapter);

        // 装载财务网格
        UserCenterDrawableAdapter financeAdapter = new UserCenterDrawableAdapter(getPageContext(), padMenuItems(financeItems));
        financeGrid.setAdapter(financeAdapter);
    }

    private void refreshUserInfo(LoginModel model) {
        // The order-count request runs on every refresh, whichever branch follows.
        loadOrderCount();
        // Null means "use stored preferences". A non-null model comes from the server response and
        // fills the same fields from the model instead.
        if (model == null) {
            nameText.setText(UserPrefs.getValue(getPageContext(), "user_login_name"));
            //合计魅力
            String charm = String.format(getString(R.string.ucf_format_charm),
                    UserPrefs.getValue(getContext(), "payment_fees_count"));
            charmText.setText(charm);
            // id
            idText.setText("다온AB" + UserPrefs.getUserId(getContext()));
            levelText.setText(getString(R.string.level) + UserPrefs.getValue(getPageContext(), "user_group_name"));
            // group_rate is placed through the format string, and then a literal percent sign is
            // appended after it.
            buyText.setText(String.format(getString(R.string.format_user_buy), UserPrefs.getValue(getPageContext(), "group_rate")) + "%");
            gameText.setText(getString(R.string.user_game) + UserPrefs.getValue(getPageContext(), "user_point"));
            balanceText.setText(UserPrefs.getValue(getPageContext(), "user_fees"));
            // Only this branch fetches from the server. The model branch is reached from that
            // fetch's success and does not call loadUserData, so the two calls don't repeat each
            // other.
            loadUserData();
        } else {
            Log.e("model header", new Gson().toJson(model));
            nameText.setText(model.getUser_login_name());
            //合计魅力
            String charm = String.format(getString(R.string.ucf_format_charm),
                    model.getPayment_fees_count());
            charmText.setText(charm);
            // id
            idText.setText("다온AB" + model.getUser_id());
            levelText.setText(getString(R.string.level) + model.getUser_group_name());
            buyText.setText(String.format(getString(R.string.format_user_buy), model.getGroup_rate()) + "%");
            gameText.setText(getString(R.string.user_game) + model.getUser_point());
            balanceText.setText(model.getUser_fees());
            // 加载头像
            ImageLoader.display(getPageContext(), R.drawable.default_head, model.getUser_photo(), headerImage);

            // is_payment "1" shows the expiry time through the format string; any other value,
            // null included, shows the expired text.
            if ("1".equals(model.getIs_payment())) {
                String dateStr = String.format(getString(R.string.foramt_expire_time), model.getExpire_time());
                vipStateText.setText(dateStr);
            } else {
                vipStateText.setText(R.string.account_expire);
            }
        }

        // The audit label is read from preferences in both branches. For a model from
        // handleUserData, saveLoginModel has already run before this point.
        if ("1".equals(UserPrefs.getValue(getPageContext(), "is_audit"))) {
            checkStateText.setText(R.string.already_check);
        } else {
            checkStateText.setText(R.string.not_check);
        }
        // loadMenus runs last and re-reads the login, audit and purchase states from preferences.
        loadMenus();
    }


    /**
     * 检测区分采买批准状态
     */
    private void checkPurchaseState() {
        // Called by the three purchase-list buttons only when the stored state isn't "1". State
        // "4" blocks with a toast. States "0", "2" and "3" each pick a dialog message. Any other
        // value, a missing one included, leaves tip empty and returns without a dialog.
        final String getPurchaseState = UserPrefs.getValue(getPageContext(), "purchasing_apply_state"), tip;
        if ("4".equals(getPurchaseState)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.can_not_use_purchase);
            return;
        } else if ("0".equals(getPurchaseState)) {
            tip = getString(R.string.purchase_auditing);
        } else if ("2".equals(getPurchaseState)) {
            tip = getString(R.string.purchase_audit_not_pass);
        } else if ("3".equals(getPurchaseState)) {
            tip = getString(R.string.purchase_audit_not_apply);
        } else {
            tip = "";
        }
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // Confirm reopens the apply screen and passes the state read again at tap time; the second
        // listener only dismisses.
        DialogUtils.showOptionDialog(getPageContext(), tip, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                Intent intent = new Intent(getPageContext(), WjhApplyPurchaseActivity.class);
                intent.putExtra("state", UserPrefs.getValue(getPageContext(), "purchasing_apply_state"));
                startActivity(intent);
            }
        }, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 填充菜单到凑齐4个得倍数
     *
     * @param oldItems 要填充的集合
     */
    private List<WjhUserCenterDrawableModel> padMenuItems(List<WjhUserCenterDrawableModel> oldItems) {
        // 当集合不为4的倍数时，添加空的项
        int i4 = oldItems.size() % 4;
        // Pads the given list in place and returns the same object. With 5 items, 5 % 4 = 1, so 4
        // - 1 = 3 fillers make 8; a size already a multiple of 4, including 0, comes back
        // unchanged.
        if (i4 > 0) {
            for (int i = 0; i < 4 - i4; i++) {
                // Fillers carry drawable id 0 and empty text. No case in onItemClick matches 0, so
                // tapping one does nothing.
                oldItems.add(new WjhUserCenterDrawableModel(0, "", false));
            }
        }
        return oldItems;
    }

    /**
     * 显示放大的对话框
     */
    private void showEnlargeDialog() {
        // Built anew on each tap with the hh_dialog style; nothing keeps a reference after show().
        Dialog enlargeDialog = new Dialog(getPageContext(), R.style.hh_dialog);
        View contentView = View.inflate(getPageContext(), R.layout.basic_include_user_center_enlarge, null);
        enlargeDialog.setContentView(contentView);
        WindowManager.LayoutParams attributes = enlargeDialog.getWindow().getAttributes();
        // Width is four fifths of the screen, e.g. 864 px on a 1080 px screen. The attributes are
        // written back so the window uses the new width.
        attributes.width = ScreenUtils.getScreenWidth(getContext()) * 4 / 5;
        enlargeDialog.getWindow().setAttributes(attributes);
        enlargeDialog.show();
        // The text views are filled after show(); they belong to the dialog's content view, so the
        // new text still appears.
        TextView enlargeCharmText=findView(contentView,R.id.tv_biuce_charm);
        TextView enlargeIdText=findView(contentView,R.id.tv_biuce_id);
        String payment_fees_count = UserPrefs.getValue(getContext(), "payment_fees_count");
        // A missing or empty charm count shows "0" rather than a blank.
        if (TextUtils.isEmpty(payment_fees_count)){
            enlargeCharmText.setText("0");
        }else {
            enlargeCharmText.setText(payment_fees_count);
        }
        // Shows the same prefixed id as the header, placed after a fixed label.
        enlargeIdText.setText("상호:"+"다온AB"+ UserPrefs.getUserId(getContext()));
    }

    // 财务项和消息中心项的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String state = UserPrefs.getValue(getPageContext(), "purchasing_apply_state");

        // The grid is identified by reference, and the item at position comes from the same list
        // object its adapter was given.
        if (parent == msgCenterGrid) {
            // Dispatch is on the item's drawable id rather than its position, so an icon opens the
            // same screen wherever it sits; an id with no case falls through to default.
            switch (msgCenterItems.get(position).getDrawableId()) {
                case R.drawable.ucf_notice_msg:
                    Intent noticeIntent = new Intent(getPageContext(), UserNotificationListActivity.class);
                    startActivity(noticeIntent);
                    break;
                case R.drawable.ucf_service_center:
                    Intent customIntent = new Intent(getPageContext(), UserCustomServiceActivity.class);
                    startActivity(customIntent);
                    break;
                case R.drawable.ucf_sign:
                    signIn();
                    break;
                case R.drawable.ucf_good_collect:
                    Intent goodIntent = new Intent(getPageContext(), UserGoodsClipActivity.class);
                    // Opens the goods collection with load_more set to false.
                    goodIntent.putExtra("load_more", false);
                    startActivity(goodIntent);
                    break;
                case R.drawable.ucf_shop_collect:
                    Intent shopIntent = new Intent(getPageContext(), WjhShopCollectActivity.class);
                    startActivity(shopIntent);
                    break;
                case R.drawable.ucf_receive_address:
                    Intent addressIntent = new Intent(getPageContext(), BasicUserAddressListActivity.class);
                    // Opens the address list with type 1.
                    addressIntent.putExtra("type", 1);
                    startActivity(addressIntent);
                    break;
                case R.drawable.ucf_bind_hx:
                    Intent intent = new Intent(getPageContext(), WjhBindHxCodeActivity.class);
                    startActivity(intent);
                    break;
                case R.drawable.ucf_brand_plan:
                    Intent brandPlanIntent = new Intent(getPageContext(), UserBrandPlanListActivity.class);
                    startActivity(brandPlanIntent);
                    break;
                case R.drawable.apply_agent:
                    startActivity(new Intent(getPageContext(), WjhApplyAgentAcitivity.class));
                    break;
                case R.drawable.agent_apply_list:
                    startActivity(new Intent(getPageContext(), WjhAgentApplyListActivity.class));
                    break;
                case R.drawable.zero_purchase:
                    startActivity(new Intent(getPageContext(), WjhZeroPurchaseFeeActivity.class));
                    break;
                default:
                    break;
            }
        } else if (parent == financeGrid) {//财务
            switch (financeItems.get(position).getDrawableId()) {
                case R.drawable.icon_mine_bill_center:
                    startActivity(new Intent(getPageContext(), TransferCenterActivity.class));
                    break;
                case R.drawable.ucf_account_change:
                    startActivity(new Intent(getPageContext(), AccountChangeActivity.class));
                    break;
                case R.drawable.ucf_my_settlement:
                    startActivity(new Intent(getPageContext(), JieSuanActivity.class));
                    break;
                case R.drawable.ucf_buyer_show_return:
                    Intent buyerShowIntent = new Intent(getPageContext(), WjhReturnMoneyListActivity.class);
                    // The returnType values "1", "2" and "3" all open WjhReturnMoneyListActivity;
                    // only this extra tells the lists apart.
                    buyerShowIntent.putExtra("returnType", "1");
                    startActivity(buyerShowIntent);
                    break;
                case R.drawable.ucf_purchase_return_money:
                    Intent purchaseReturnIntent = new Intent(getPageContext(), WjhReturnMoneyListActivity.class);
                    purchaseReturnIntent.putExtra("returnType", "2");
                    startActivity(purchaseReturnIntent);
                    break;
                case R.drawable.ucf_hx_return_money:
                    startActivity(new Intent(getPageContext(), WjhHxReturnListActivity.class));
                    break;
                case R.drawable.ucf_return_money_take:
                    startActivity(new Intent(getPageContext(), WjhReturnMoneyTizXianListActivity.class));
                    break;
                case R.drawable.agent_return_money: {
                    Intent intentReturn = new Intent(getPageContext(), WjhReturnMoneyListActivity.class);
                    intentReturn.putExtra("returnType", "3");
                    startActivity(intentReturn);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        final String state = UserPrefs.getValue(getPageContext(), "purchasing_apply_state");
        // Each case opens a screen or runs an action; the purchase cases also check the state read
        // just above.
        switch (v.getId()) {
            // 点击新手手册
            case R.id.img_per_novice_hand_book:
                Intent intent4 = new Intent(getPageContext(), UsingHelpActivity.class);
                intent4.putExtra("title", getString(R.string.bhd_novice_handbook));
                intent4.putExtra("url", "https://article.buyer.example/helper.html?ht=31");
                startActivity(intent4);
                break;
            case R.id.iv_user_live:
                startActivity(new Intent(getPageContext(), LiveHelpActivity.class));
                break;
            // 点击头像信息，跳转到个人资料界面
            case R.id.ll_per_head:
                startActivity(new Intent(getPageContext(), UserDataActivity.class));
                break;
            // 未登录，跳转到登录界面
            case R.id.ll_per_head_not_login:
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                break;
            // 放大查看
            case R.id.tv_per_enlarge:
                showEnlargeDialog();
                break;
            // 复制
            case R.id.tv_per_copy:
                //复制内容
                String content = "다온AB" + UserPrefs.getUserId(getContext());
                // ClipData gets a null label; its text is the same prefixed id the header shows.
                ClipboardManager cm = (ClipboardManager) getPageContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText(null, content);
                cm.setPrimaryClip(cd);
                // hasPrimaryClip, checked right after setting the clip, decides between the
                // success and failure toasts.
                if (cm.hasPrimaryClip()) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_su);
                    cm.getPrimaryClip().getItemAt(0).getText();
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_fa);
                }
                break;
            // 去续费
            case R.id.tv_per_go_renew:
                Intent intent2 = new Intent(getPageContext(), BasicUserAccountPackageInfoActivity.class);
                startActivity(intent2);
                break;
            // 文章
            case R.id.tv_per_article:
                Intent intent3 = new Intent(getPageContext(), UserArticleListActivity.class);
                startActivity(intent3);
                break;
            // 关于我们
            case R.id.tv_per_about_us:
                startActivity(new Intent(getPageContext(), UserAboutUsActivity.class));
                break;
            // 帮助
            case R.id.tv_per_help:
                Intent intent1 = new Intent(getPageContext(), UserCustomServiceActivity.class);
                intent1.putExtra("title", getResources().getString(R.string.use_help));
                intent1.putExtra("url", "https://article.buyer.example/helper.html?ht=22");
                startActivity(intent1);
                break;
            // 消息
            case R.id.tv_per_msg:
                startActivity(new Intent(getPageContext(), UserNoticeListActivity.class));
                break;
            // 充值
            case R.id.ll_per_recharge: {
                startActivity(new Intent(getPageContext(), RechargeActivity.class));
                break;
            }
            // 我的订单
            case R.id.ll_per_my_order:
                startActivity(new Intent(getPageContext(), OrderListActivity.class));
                break;
            // 我的预约
            case R.id.ll_per_my_reserve:
                startActivity(new Intent(getPageContext(), UserReserveListActivity.class));
                break;
            // 我的包裹
            case R.id.ll_per_my_package:
                // My package opens only when is_audit is "1"; otherwise a toast explains that the
                // account is not audited.
                if (UserPrefs.getValue(getPageContext(), "is_audit").equals("1")) {
                    startActivity(new Intent(getPageContext(), OrderPackageListActivity.class));
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.account_not_audited);
                }
                break;
            // 我的退货
            case R.id.ll_per_my_return:
                startActivity(new Intent(getPageContext(), WJHMyReturnGoodsActivity.class));
                break;
            // 我的不良品
            case R.id.tv_per_my_bad:
                startActivity(new Intent(getPageContext(), OrderMyBadListActivity.class));
                break;
            // 线下对账
            case R.id.ll_per_offline_bill:
                startActivity(new Intent(getPageContext(), OrderBillOfflineBillListActivity.class));
                break;
            // 提现说明
            case R.id.ll_per_withdraw_explain:
                startActivity(new Intent(getPageContext(), UserWithdrawExplainActivity.class));
                break;
            // 采买进度表
            case R.id.tv_fpc_buy_progress:
                Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
                intent.putExtra("title", getString(R.string.ucf_buy_progress_table));
                intent.putExtra("url", "http://article.buyer.example/process.html");
                startActivity(intent);
                break;
            // 检测采买 申请采买
            case R.id.tv_per_apply_purchase: {
                // State "4" blocks with a toast. Otherwise is_nonnecthx "1" goes straight to the
                // apply screen with the current state. Any other value shows a dialog whose
                // confirm opens WjhBindHxCodeActivity. processHandlerMsg sets is_nonnecthx to "1"
                // after a bind result of 100, which moves later taps onto the direct path.
                if ("4".equals(state)) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.can_not_use_purchase);
                    return;
                } else if ("1".equals(UserPrefs.getValue(getPageContext(), "is_nonnecthx"))) {// 已绑定
                    Intent intent5 = new Intent(getPageContext(), WjhApplyPurchaseActivity.class);
                    intent5.putExtra("state", UserPrefs.getValue(getPageContext(), "purchasing_apply_state"));
                    startActivity(intent5);
                } else {// 未绑定
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.purchase_not_bind_hx), new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            Intent intent7 = new Intent(getPageContext(), WjhBindHxCodeActivity.class);
                            startActivity(intent7);
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, true);
                }
            }
            break;
            // 检测采买  发布需求
            case R.id.tv_per_publish_purchase: {
                // The three purchase-list buttons open their screens only for state "1"; every
                // other state goes through checkPurchaseState for a toast or a dialog.
                if ("1".equals(state)) {
                    Intent publishIntent = new Intent(getPageContext(), WjhPublishPurchaseGoodsActivity.class);
                    startActivity(publishIntent);
                } else {
                    checkPurchaseState();
                }
            }
            break;
            // 检测采买 已发布的商品
            case R.id.tv_per_already_publish_goods: {
                if ("1".equals(state)) {
                    Intent alreadyPublishIntent = new Intent(getPageContext(), WjhAlreadyPublishGoodsActivity.class);
                    startActivity(alreadyPublishIntent);
                } else {
                    checkPurchaseState();
                }
            }
            break;
            // 检测采买 已处理需求
            case R.id.tv_per_already_deal_goods: {
                if ("1".equals(state)) {
                    Intent alreadyDealIntent = new Intent(getPageContext(), WjhAlreadyDealGoodsActivity.class);
                    startActivity(alreadyDealIntent);
                } else {
                    checkPurchaseState();
                }
            }
            break;
            // 清除缓存
            case R.id.tv_per_clear_cache: {
                // A throwaway TextView is passed to clear to meet its signature. No visible
                // view is updated.
                ClearUtils.getInstance().clear(getContext().getCacheDir().getPath(), new TextView(getPageContext()), getPageContext(), true);
            }
            break;
            // 切换语言
            case R.id.tv_lange:
                // Opens the language picker; the choice is handled by that activity.
                Intent languageIntent = new Intent(getPageContext(), ChooseLanguageActivity.class);
                startActivity(languageIntent);
                break;
        }
    }

    /**
     * 加载用户数据
     */
    private void loadUserData() {
        String userId = UserPrefs.getUserId(getPageContext());
        // An empty id or "0" skips the request, and the header keeps the values just read from
        // preferences.
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            return;
        }
        // Fetches the user-center data with the same four-part callback pattern as the order-count
        // request.
        UserApi2.getUserCenterIndex(userId,
                this::requestUserData,
                this::handleUserData,
                this::handleUserDataError);
    }

    private void requestUserData(Call call) throws Exception {
        addRequest("getUserData", call);
    }

    private void handleUserData(Call call, String ret) throws Exception {

        // ApiResult reads code and message from the raw response string; the LoginModel is then
        // parsed from that same string.
        com.zenvirix.ddm.model.ApiResult<String> apiResult = new com.zenvirix.ddm.model.ApiResult<>(ret);
        if (100 == apiResult.code) {
            LoginModel loginModel = ModelParser.parseResultModel(LoginModel.class, ret);
            // Saving before refreshUserInfo means later refreshes from preferences start from
            // these fresh values.
            UserPrefs.saveLoginModel(getPageContext(), loginModel);
            refreshUserInfo(loginModel);
        } else {
            // For any code but 100 the server message is shown and the header keeps the preference
            // values.
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void handleUserDataError(Call call, Throwable throwable) throws Exception {
        // Hands the failed call to the base fragment's onRequestFailed; the header keeps what it
        // showed.
        onRequestFailed(call);
    }

    /**
     * 签到
     */
    private void signIn() {
        String userId = UserPrefs.getUserId(getPageContext());
        // A progress dialog shows before the request; handleSignIn dismisses it before doing
        // anything else.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.signing);

        com.zenvirix.ddm.api.UserApi.signIn(userId,
                this::requestSignIn,
                this::handleSignIn,
                this::handleSignInError);

    }

    private void requestSignIn(Call call) throws Exception {
        // Tag string used as written, separate from the other request tags.
        addRequest("singIn", call);
    }

    private void handleSignIn(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        com.zenvirix.ddm.model.ApiResult<String> apiResult = new com.zenvirix.ddm.model.ApiResult<>(response);
        // The server message is shown whatever the code.
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        if (100 == apiResult.code) {
            // On code 100 the label shows the stored user_point plus point_count from the result.
            // For example, 120 stored and 5 earned shows 125. Only the label changes; the
            // preference still holds 120.
            int oldCount = NumberUtils.parseInt(UserPrefs.getValue(getPageContext(), "user_point"), 0);
            int addGameCount = NumberUtils.parseInt(ResponseParser.getJsonString(apiResult.result, "point_count"), 0);
            gameText.setText(getString(R.string.user_game) + (oldCount + addGameCount));
        }
    }

    private void handleSignInError(Call call, Throwable throwable) throws Exception {
        onRequestFailed(call);
    }

    /**
     * Empty: a failed order-count request changes nothing on screen.
     */
    private static void ignoreError(Call call, Throwable ex) throws Exception {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed first, for every message kind.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                // For what 0, arg1 carries the result code of the bind request and picks the
                // toast.
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.open_su);
                        // 修改绑定状态
                        UserPrefs.putValue(getPageContext(), "is_nonnecthx", "1");
                        break;
                    case 104:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_error);
                        break;
                    case 106:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_is_used);
                        break;
                    // An arg1 of -1 means the request did not reach the server, so the generic
                    // network-error text is shown.
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.open_fa);
                        break;
                }
                break;
            case 1:
                // what 1 carries a Bundle with hint and point_count. The label gets the same sum
                // as in handleSignIn, and the preference is not written.
                Bundle data = (Bundle) msg.obj;
                String hint = data.getString("hint");
                MessageHelper.getInstance().showToast(getPageContext(), hint);
                int oldCount = NumberUtils.parseInt(UserPrefs.getValue(getPageContext(), "user_point"), 0);
                int addGameCount = NumberUtils.parseInt(data.getString("point_count"), 0);
                gameText.setText(getString(R.string.user_game) + (oldCount + addGameCount));
                break;
            case 100:
                // arg1 -1 means a network error; otherwise obj is taken as the message string to
                // show.
                if (msg.arg1 != -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            case 111:
                // what 111 mirrors handleUserData: arg1 100 saves and shows the LoginModel in obj,
                // -1 shows a network error, and any other code does nothing.
                if (msg.arg1 == 100) {
                    LoginModel loginModel = (LoginModel) msg.obj;
                    UserPrefs.saveLoginModel(getPageContext(), loginModel);
                    refreshUserInfo(loginModel);
                } else if (msg.arg1 == -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;
        }
    }
}
