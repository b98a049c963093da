/*
 * Renders the personal-centre page from the user fields stored in UserInfoUtils, refreshes it from
 * the server, and sends each tap to its own screen. setUserData(null) first fills the header from
 * stored values and then starts getUserData. getUserData reads the user info on a background
 * thread and posts a GET_DATA message. processHandlerMsg then saves the model and calls
 * setUserData(model), which never fetches again, so the refresh cannot loop. Each setUserData call
 * ends in setShowView, which rebuilds both icon grids and the lists that onItemClick indexes into,
 * so taps and the grids always read the same list.
 */
package merry.koreashopbuyer.frag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.fragment.BaseViewFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.AccountChangeActivity;
import merry.koreashopbuyer.JieSuanActivity;
import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.ShopOrderListActivity;
import merry.koreashopbuyer.TrunsPointsActivity;
import merry.koreashopbuyer.UserArticleListActivity;
import merry.koreashopbuyer.UserCustomServiceActivity;
import merry.koreashopbuyer.UserDataActivity;
import merry.koreashopbuyer.UserGoodsClipActivity;
import merry.koreashopbuyer.UserNoticeListActivity;
import merry.koreashopbuyer.UserNotificationListActivity;
import merry.koreashopbuyer.UserReserveListActivity;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WJHMyBadActivity;
import merry.koreashopbuyer.WJHMyReturnGoodsActivity;
import merry.koreashopbuyer.WjhAgentApplyListActivity;
import merry.koreashopbuyer.WjhAlreadyDealGoodsActivity;
import merry.koreashopbuyer.WjhAlreadyPublishGoodsActivity;
import merry.koreashopbuyer.WjhApplyAgentAcitivity;
import merry.koreashopbuyer.WjhApplyPurchaseActivity;
import merry.koreashopbuyer.WjhBindHxCodeActivity;
import merry.koreashopbuyer.WjhHxReturnListActivity;
import merry.koreashopbuyer.WjhMyPackageListActivity;
import merry.koreashopbuyer.WjhPayRechargeActivity;
import merry.koreashopbuyer.WjhPublishPurchaseGoodsActivity;
import merry.koreashopbuyer.WjhReceiveAddressActivity;
import merry.koreashopbuyer.WjhReturnMoneyListActivity;
import merry.koreashopbuyer.WjhReturnMoneyTizXianListActivity;
import merry.koreashopbuyer.WjhShopCollectActivity;
import merry.koreashopbuyer.WjhZeroPurchaseFeeActivity;
import merry.koreashopbuyer.activity.user.UserBrandPlanListActivity;
import merry.koreashopbuyer.adapter.WjhUserCenterDrawableAdapter;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.model.WjhUserCenterDrawableModel;
import merry.koreashopbuyer.utils.ClearUtils;
import merry.koreashopbuyer.utils.DialogUtils;
import merry.koreashopbuyer.utils.TurnsUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;
import merry.koreashopbuyer.utils.version.VersionUtils;

/**
 * 描述：首页个人中心
 */
public class UserCenterFragment extends BaseViewFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Values for Message.what handled in processHandlerMsg. They must stay distinct so a GET_DATA
	 * reply is never taken for an account-opening reply.
	 */
	private static final int OPEN_HX_ACCOUNT = 0x00, GET_DATA = 111;
	/** 需要登录的提示文字 */
	private TextView loginText, lvText, buyRateTextView, gameText, nameText,
			idText, checkStatextView,alreadyPublishTextView,alreadyDelTextView,rechargeTextView;
	/**
	 * layout holds the logged-in content and purchaseCenterLayout holds the purchase section.
	 * setShowView toggles the first by login state and the second by purchasing_apply_state.
	 */
	private LinearLayout layout,purchaseCenterLayout;
	/** 资讯中心 */
	private TextView articleText;
	/** 站内通知 */
	private TextView noticeText;
	/** 帮助 */
	private TextView helpText;
	private TextView msgText;
	/** 订单 */
	private TextView orderText;
	/** 显示用户头像 */
	private CircleImageView headerImageView;
	/** 信息中心item */
	private HHAtMostGridView msgCenterGridView;
	/** 财务中心item */
	private HHAtMostGridView financeGridView;
	/**
	 * Rebuilt by every setShowView call and padded in place by getFillDrawableList, so it holds
	 * the same entries, blanks included, as the grid's adapter. onItemClick looks up the tapped
	 * position here.
	 */
	private List<WjhUserCenterDrawableModel> msgCenterList;
	/** 申请采购 */
	private TextView applyPurchaseTextView, publishPurchaseTextView;
	/** 申请采购小红点 */
	private ImageView applyPurchasePointImageView;
	/**
	 * Same life cycle as msgCenterList, but backs financeGridView. It is also padded in place so
	 * grid positions map straight to list indexes.
	 */
	private List<WjhUserCenterDrawableModel> financeList;
	/** 预约记录 */
	private TextView reserveText;
	/** 我的包裹 */
	private TextView packText;
	/**
	 * balanceRechargeLayout and msgLayout are shown only while a user is logged in; setShowView
	 * hides them otherwise.
	 */
	private LinearLayout balanceRechargeLayout,msgLayout;
	/** 我的退货记录 */
	private TextView backText;
	/** 我的坏货记录 */
	private TextView badText;
	private TextView balanceText;
	/** 第一次打开不刷新 */
	private boolean first = true;
	/**
	 * Tapping the header opens the user-data screen; the header is hidden when logged out.
	 */
	private RelativeLayout headLayout;
	
	/**
	 * Version check and cache clearing run directly from onClick and need no login.
	 */
	private TextView versionUpdaTextView,clearCacheTextView;


	@Override
	public View initView() {
		// The layout is inflated with no parent, so the base fragment takes the returned root as
		// its content.
		View view = View.inflate(getContext(), R.layout.frag_personal_center,
				null);

		loginText = (TextView) findView(view, R.id.tv_per_not_login);
		headerImageView = (CircleImageView) findView(view, R.id.iv_per_head);
		balanceText = (TextView) findView(view, R.id.tv_per_balance);
		headLayout = (RelativeLayout) findView(view, R.id.rl_per_head);
		balanceRechargeLayout = (LinearLayout) findView(view, R.id.ll_per_balance_recharge);
		nameText = (TextView) findView(view, R.id.tv_per_name);
		idText = (TextView) findView(view, R.id.tv_per_id);
		checkStatextView = (TextView) findView(view, R.id.tv_per_check_state);
		lvText = (TextView) findView(view, R.id.tv_per_lv);
		buyRateTextView = (TextView) findView(view, R.id.tv_per_buy);
		gameText = (TextView) findView(view, R.id.tv_per_game);
		layout = (LinearLayout) findView(view, R.id.ll_per_login);
		articleText = (TextView) findView(view, R.id.tv_per_article);
		noticeText = (TextView) findView(view, R.id.tv_per_notice);
		helpText = (TextView) findView(view, R.id.tv_per_help);
		msgText = (TextView) findView(view, R.id.tv_per_msg);
		rechargeTextView = (TextView) findView(view, R.id.tv_per_recharge);
		orderText = (TextView) findView(view, R.id.tv_per_my_order);
		reserveText = (TextView) findView(view, R.id.tv_per_my_reserve);
		packText = (TextView) findView(view, R.id.tv_per_my_package);
		backText = (TextView) findView(view, R.id.tv_per_my_return);
		badText = (TextView) findView(view, R.id.tv_per_my_bad);
		msgCenterGridView = (HHAtMostGridView) findView(view, R.id.gv_per_msg_center);
		applyPurchaseTextView = (TextView) findView(view, R.id.tv_per_apply_purchase);
		applyPurchasePointImageView = (ImageView) findView(view, R.id.img_per_apply_purchase_point);
		publishPurchaseTextView = (TextView) findView(view, R.id.tv_per_publish_purchase);
		alreadyPublishTextView = (TextView) findView(view, R.id.tv_per_already_publish_goods);
		alreadyDelTextView = (TextView) findView(view, R.id.tv_per_already_deal_goods);
		purchaseCenterLayout = (LinearLayout) findView(view, R.id.ll_per_purchase_center);
		financeGridView = (HHAtMostGridView) findView(view, R.id.gv_per_finance);
		versionUpdaTextView = (TextView) findView(view, R.id.tv_per_version_update);
		msgLayout = (LinearLayout) findView(view, R.id.ll_per_msg);
		clearCacheTextView = (TextView) findView(view, R.id.tv_per_clear_cache);


		return view;
	}

	@Override
	public void initValues() {
		// setUserData(null) shows the stored values at once and also starts the server refresh, so
		// the page is never blank while the request runs.
		setTopTitleById(R.string.personal_center);
		setUserData(null);
	}

	@Override
	public void initListeners() {
		// Every clickable view shares this fragment's onClick, which tells them apart by view id.
		// Both grids share onItemClick, which tells them apart by the parent view.
		headLayout.setOnClickListener(this);
		loginText.setOnClickListener(this);
		articleText.setOnClickListener(this);
		noticeText.setOnClickListener(this);
		helpText.setOnClickListener(this);
		rechargeTextView.setOnClickListener(this);
		orderText.setOnClickListener(this);
		reserveText.setOnClickListener(this);
		packText.setOnClickListener(this);
		backText.setOnClickListener(this);
		badText.setOnClickListener(this);
		msgText.setOnClickListener(this);
		msgCenterGridView.setOnItemClickListener(this);
		financeGridView.setOnItemClickListener(this);
		applyPurchaseTextView.setOnClickListener(this);
		publishPurchaseTextView.setOnClickListener(this);
		alreadyPublishTextView.setOnClickListener(this);
		alreadyDelTextView.setOnClickListener(this);
		versionUpdaTextView.setOnClickListener(this);
		clearCacheTextView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// first is still true on the first resume, so that resume does no refresh. Each later
		// return to the page reloads the stored values and fetches fresh data.
		if (!first) {
			setUserData(null);
		}
		first = false;
	}

	private void setShowView() {
		// All models are built up front; only those whose conditions pass below are added to a
		// list. The drawable id is also the key onItemClick switches on, so every id used here
		// needs a matching case there.
		WjhUserCenterDrawableModel aboutusModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_about_us, getString(R.string.about_us), false);
		WjhUserCenterDrawableModel serviceCenterModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_service_center,
				getString(R.string.service_center), false);
		WjhUserCenterDrawableModel receiveAddressModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_receive_address,
				getString(R.string.receive_address), false);
		WjhUserCenterDrawableModel goodsCollectModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_good_collect, getString(R.string.good_collect),
				false);
		WjhUserCenterDrawableModel shopCollectModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_shop_collect, getString(R.string.shop_collect),
				false);
		WjhUserCenterDrawableModel hxInterconnectModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_bind_hx, getString(R.string.huaxin_interconnect), false);
		WjhUserCenterDrawableModel brandPlanModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_brand_plan, getString(R.string.ucf_brand_plan), false);

		// A new list every call, so rows from an earlier call never pile up when the page
		// refreshes.
		msgCenterList = new ArrayList<WjhUserCenterDrawableModel>();

		// The purchase section's visibility depends only on purchasing_apply_state, not on login.
		// "0" hides it; any other value, including a missing one, shows it. "3" also shows the red
		// dot on the apply entry.
		if ("0".equals(UserInfoUtils.getUserInfo(getPageContext(), "purchasing_apply_state"))) {
			purchaseCenterLayout.setVisibility(View.GONE);
		} else {
			purchaseCenterLayout.setVisibility(View.VISIBLE);
			if ("3".equals(UserInfoUtils.getUserInfo(getPageContext(), "purchasing_apply_state"))) {
				applyPurchasePointImageView.setVisibility(View.VISIBLE);
			} else {
				applyPurchasePointImageView.setVisibility(View.INVISIBLE);
			}
		}
		
		WjhUserCenterDrawableModel accountChangeModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_account_change, getString(R.string.account), false);
		WjhUserCenterDrawableModel mySettlementModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_my_settlement, getString(R.string.settlement), false);
		WjhUserCenterDrawableModel integralTurnModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_point_transfer, getString(R.string.point_transfer), false);
		WjhUserCenterDrawableModel returnMoneyModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_return_money_take, getString(R.string.return_money_ti_xian), false);
		WjhUserCenterDrawableModel buyerShowReturnMoneyModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_buyer_show_return, getString(R.string.buyer_show_return_money), false); 
		WjhUserCenterDrawableModel purchaseReturnMoneyModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_purchase_return_money, getString(R.string.purchase_return_money), false); 
		WjhUserCenterDrawableModel hxReturnMoneyModel = new WjhUserCenterDrawableModel(
				R.drawable.ucf_hx_return_money, getString(R.string.hx_return_money), false); 
		
		financeList = new ArrayList<WjhUserCenterDrawableModel>();
		// Logged in: the header, balance and menus are shown and both lists are filled. Logged
		// out: both lists stay empty, so getFillDrawableList adds no blanks and the grids show
		// nothing.
		if (UserInfoUtils.isLogin(getPageContext())) {
			loginText.setVisibility(View.GONE);
			headLayout.setVisibility(View.VISIBLE);
			balanceRechargeLayout.setVisibility(View.VISIBLE);
			layout.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.VISIBLE);
			
			msgCenterList.add(aboutusModel);
			msgCenterList.add(serviceCenterModel);
			msgCenterList.add(receiveAddressModel);
			msgCenterList.add(goodsCollectModel);
			msgCenterList.add(shopCollectModel);
			
			financeList.add(accountChangeModel);
			financeList.add(mySettlementModel);
			financeList.add(integralTurnModel);
			financeList.add(returnMoneyModel);
			financeList.add(buyerShowReturnMoneyModel);
			// The purchase refund entry appears only for state "1", the same state onClick needs
			// before opening the purchase screens.
			if ("1".equals(UserInfoUtils.getUserInfo(getPageContext(), "purchasing_apply_state"))) {
				financeList.add(purchaseReturnMoneyModel);
			}
			
			// is_audit "1" adds the hx binding entry to the message-centre grid.
			if ("1".equals(UserInfoUtils.getUserInfo(getPageContext(),
					"is_audit"))) {
				TurnsUtils.getInt(
						UserInfoUtils.getUserInfo(getPageContext(),
								"user_group_id"), 0);
				msgCenterList.add(hxInterconnectModel);
			}
			
			// is_ddmstyle "1" adds the brand-plan entry.
			if ("1".equals(UserInfoUtils.getUserInfo(getPageContext(), "is_ddmstyle"))) {
				msgCenterList.add(brandPlanModel);
			}
			
			// Any non-empty msg_no adds the hx refund entry to the finance grid. For example, five
			// base entries plus this one and the purchase entry give seven, which padding raises
			// to eight.
			if (!TextUtils.isEmpty(UserInfoUtils.getUserInfo(getPageContext(), "msg_no"))) {
				 // 华信账号绑定
				financeList.add(hxReturnMoneyModel);
			}
		} else {
			layout.setVisibility(View.GONE);
			headLayout.setVisibility(View.GONE);
			balanceRechargeLayout.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.GONE);
			
			// When logged out the balance line shows the label followed by 0, because the stored
			// amount is not shown.
			balanceText.setText(getString(R.string.balance_korea)+"0");
		}

		// Each grid gets a new adapter over the padded list, so the old adapter is dropped on
		// every refresh.
		WjhUserCenterDrawableAdapter adapter = new WjhUserCenterDrawableAdapter(
				getPageContext(), getFillDrawableList(msgCenterList));
		msgCenterGridView.setAdapter(adapter);
		
		WjhUserCenterDrawableAdapter financeAdapter = new WjhUserCenterDrawableAdapter(
				getPageContext(), getFillDrawableList(financeList));
		financeGridView.setAdapter(financeAdapter);
		
	}

	

	/**
	 * A null model means render from the stored user info and then fetch from the server. A
	 * non-null model, coming from a GET_DATA reply, is rendered directly, adds the head photo, and
	 * starts no fetch. That split keeps the reply from starting another request.
	 */
	private void setUserData(LoginModel model) {
		if (model == null) {
			nameText.setText(UserInfoUtils.getUserInfo(getPageContext(),
					"user_login_name"));
			idText.setText("ID" + UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
			lvText.setText(getString(R.string.level)
					+ UserInfoUtils
							.getUserInfo(getPageContext(), "user_group_name"));
			// format_user_buy receives the group rate and a literal % is appended after
			// formatting. For example, a rate of 5 ends in "5%".
			buyRateTextView.setText(String.format(
					getString(R.string.format_user_buy),
					UserInfoUtils.getUserInfo(getPageContext(), "group_rate"))
					+ "%");
			gameText.setText(getString(R.string.user_game)
					+ UserInfoUtils
							.getUserInfo(getPageContext(), "user_point"));
			balanceText.setText(getString(R.string.balance_korea)
					+ UserInfoUtils
					.getUserInfo(getPageContext(), "user_fees"));
			getUserData();
		} else {
			nameText.setText(model.getUser_login_name());
			idText.setText("ID" + model.getUser_id());
			lvText.setText(getString(R.string.level)
					+ model.getUser_group_name());
			buyRateTextView.setText(String.format(
					getString(R.string.format_user_buy), model.getGroup_rate())
					+ "%");					
			gameText.setText(getString(R.string.user_game)
					+ model.getUser_point());
			balanceText.setText(getString(R.string.balance_korea)
					+ model.getUser_fees());

			// The head photo is only loaded from a server model. default_head is the image used
			// until the load finishes or if it fails.
			ImageLoader.loadImage(R.drawable.default_head, model.getUser_photo(),
							headerImageView);
		}
		
		// The audit label comes from the stored flag, not from the model. In the GET_DATA path the
		// model is saved just before this method runs.
		if ("1".equals(UserInfoUtils.getUserInfo(getPageContext(),
				"is_audit"))) {
			checkStatextView.setText(R.string.already_check);
		}else {
			checkStatextView.setText(R.string.not_check);
		}
		// Runs last so the grids and section visibility match the user info just shown.
		setShowView();
	}

	private void getUserData() {
		// The network call runs on a worker thread. It must not touch views there; the result
		// reaches the UI only through sendPageMessage and processHandlerMsg.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String uid = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String result = BasicDataManager.getUserInfo(uid);
				// The model and the response code are both read from the same result string.
				// processHandlerMsg trusts the model only when the code is 100.
				LoginModel ifcsModel = ModelParser.parseModelIfCode("code", "result",
						LoginModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				// arg1 carries the response code and obj the parsed model. processHandlerMsg
				// relies on this layout.
				Message msg = obtainPageMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				msg.obj = ifcsModel;
				sendPageMessage(msg);
			}
		}).start();
	}

	/**
	 * Handles a tap on a purchase action when the state is not "1". State "4" only gets a toast.
	 * States "0", "2" and "3" each get their own message and a dialog whose confirm button opens
	 * the apply screen. Any other state leaves msg empty and shows nothing.
	 */
	private void otherPurchaseApplyStateDeal() {
		String purchaseApplyState = UserInfoUtils.getUserInfo(getPageContext(), "purchasing_apply_state");
		if ("4".equals(purchaseApplyState)) {
			MessageHelper.getInstance().showToast(getPageContext(),R.string.can_not_use_purchase);
		}else {
			String msg = "";
			if ("0".equals(purchaseApplyState)) {
				msg = getString(R.string.purchase_auditing);
			}else if ("2".equals(purchaseApplyState)) {
				msg = getString(R.string.purchase_audit_not_pass);
			}else if ("3".equals(purchaseApplyState)) {
				msg = getString(R.string.purchase_audit_not_apply);
			}
			
			if (!TextUtils.isEmpty(msg)) {
				DialogUtils.showOptionDialog(
						getPageContext(), msg,
						new OnOptionDialogClickListener() {
							
							@Override
							public void onClick(Dialog paramDialog,
									View paramView) {
								paramDialog.dismiss();
								Intent intent = new Intent(getPageContext(),WjhApplyPurchaseActivity.class);
								// The state is read again when the button is pressed and passed as
								// the "state" extra, so the apply screen gets the value current at
								// that moment.
								intent.putExtra("state", UserInfoUtils.getUserInfo(getPageContext(), "purchasing_apply_state"));
								startActivity(intent);
							}
						}, new OnOptionDialogClickListener() {
							
							@Override
							public void onClick(Dialog paramDialog,
									View paramView) {
								paramDialog.dismiss();
								
							}
						}, true);
			}
		}
	}
	
	/** 用空项补齐列表，使条目数为4的倍数 */
	private List<WjhUserCenterDrawableModel> getFillDrawableList(List<WjhUserCenterDrawableModel> list) {
		// Pads the list in place with empty models, using drawable id 0, until its size is a
		// multiple of 4, and returns the same list. For example, a size of 6 gives remainder 2, so
		// 2 blanks are added for 8. A size of 8 or 0 gets nothing. The blanks match no case in
		// onItemClick, so tapping them does nothing.
		int remainder = list.size()%4;
		if (remainder>0) {
			for (int i = 0; i < 4 - remainder; i++) {
				list.add(new WjhUserCenterDrawableModel(0, "", false));
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		// Read once per tap and shared by the purchase cases below.
		String purchaseApplyState = UserInfoUtils.getUserInfo(getPageContext(), "purchasing_apply_state");
		switch (v.getId()) {
		case R.id.tv_per_not_login:
			Intent intent = new Intent(getPageContext(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_per_head:
			 intent = new Intent(getPageContext(),UserDataActivity.class);
			startActivity(intent);
		
			break;
		case R.id.tv_per_recharge:
			intent = new Intent(getPageContext(),WjhPayRechargeActivity.class);
			startActivity(intent);
		
			break;
		case R.id.tv_per_my_order:// 我的订单
			intent = new Intent(getPageContext(), ShopOrderListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_per_my_reserve:// 我的预约
			intent = new Intent(getPageContext(), UserReserveListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_per_my_package:// 我的包裹申请
			// The package list opens only for audited accounts (is_audit "1"); others get a toast.
			if (UserInfoUtils.getUserInfo(getPageContext(), "is_audit")
					.equals("1")) {
				intent = new Intent(getPageContext(), WjhMyPackageListActivity.class);
				startActivity(intent);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.account_not_audited);
			}
			break;
		case R.id.tv_per_my_return:// 我的退货
			intent = new Intent(getPageContext(), WJHMyReturnGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_per_my_bad:// 我的坏货
			intent = new Intent(getPageContext(), WJHMyBadActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_per_apply_purchase:// 申请采购权限
			// State "4" blocks purchasing. Otherwise the apply screen opens only if is_nonnecthx
			// is "1". If not, a dialog offers to open the hx binding screen first.
			if ("4".equals(purchaseApplyState)) {
				MessageHelper.getInstance().showToast(getPageContext(),R.string.can_not_use_purchase);
			} else {
				String isOPen = UserInfoUtils.getUserInfo(getPageContext(),
						"is_nonnecthx");
				if ("1".equals(isOPen)) {
					intent = new Intent(getPageContext(), WjhApplyPurchaseActivity.class);
					intent.putExtra("state", UserInfoUtils.getUserInfo(getPageContext(), "purchasing_apply_state"));
					startActivity(intent);
				} else {
					DialogUtils.showNewOptionDialog(getPageContext(),
							getString(R.string.purchase_not_bind_hx),
							new HHDialogListener() {

								@Override
								public void onClick(Dialog paramDialog,
										View paramView) {
									paramDialog.dismiss();
									Intent intent = new Intent(
											getPageContext(),
											WjhBindHxCodeActivity.class);
									startActivity(intent);
								}
							}, new HHDialogListener() {

								@Override
								public void onClick(Dialog paramDialog,
										View paramView) {
									paramDialog.dismiss();
								}
							}, true);
				}
			}
			break;
		case R.id.tv_per_publish_purchase://发布采购内容
			// The three purchase actions below all need state "1". Any other state goes to
			// otherPurchaseApplyStateDeal for the right message.
			if ("1".equals(purchaseApplyState)) {
				intent = new Intent(getPageContext(), WjhPublishPurchaseGoodsActivity.class);
				startActivity(intent);
			} else {
				otherPurchaseApplyStateDeal();
			}
			break;
		case R.id.tv_per_already_publish_goods://已发布商品
			if ("1".equals(purchaseApplyState)) {
				intent = new Intent(getPageContext(), WjhAlreadyPublishGoodsActivity.class);
				startActivity(intent);
			} else {
				otherPurchaseApplyStateDeal();
			}
			break;
		case R.id.tv_per_already_deal_goods://已交易商品
			if ("1".equals(purchaseApplyState)) {
				intent = new Intent(getPageContext(), WjhAlreadyDealGoodsActivity.class);
				startActivity(intent);
			} else {
				otherPurchaseApplyStateDeal();
			}
			break;
		case R.id.tv_per_article:
			 intent = new Intent(getPageContext(),UserArticleListActivity.class);
			startActivity(intent);
		
			break;
		case R.id.tv_per_notice:// 站内通知
			intent = new Intent(getPageContext(),UserNotificationListActivity.class);
			startActivity(intent);
		
			break;
		case R.id.tv_per_help:// 帮助
			intent = new Intent(getPageContext(), UserCustomServiceActivity.class);
			// The help page is opened with a title and a page address as extras.
			intent.putExtra("title", getResources().getString(R.string.use_help));
			intent.putExtra("url", "http://article.shop.example/commoncontent/0.html");
			startActivity(intent);
			break;
		case R.id.tv_per_version_update:
			VersionUtils.getInstence().updateNewVersion(getPageContext(), true);
			break;
		case R.id.tv_per_msg:
			intent = new Intent(getPageContext(), UserNoticeListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_per_clear_cache:
			// Clears the app's cache directory through ClearUtils.
			ClearUtils.getInstance().clear(getContext().getCacheDir().getPath(), new TextView(getPageContext()), getPageContext(), true);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserInfoUtils.getUserInfo(getPageContext(), "purchasing_apply_state");
		
		Intent intent;
		// The parent tells which grid was tapped. The tapped item's drawable id, not its position,
		// picks the target, so the order of entries in setShowView can change freely.
		if (parent == msgCenterGridView) {
			switch (msgCenterList.get(position).getDrawableId()) {
			case R.drawable.ucf_good_collect:// 商品收藏
				intent = new Intent(getPageContext(), UserGoodsClipActivity.class);
				// load_more is passed as false to the goods list screen.
				intent.putExtra("load_more", false);
				startActivity(intent);
				break;
			case R.drawable.ucf_receive_address:// 收货地址
				intent = new Intent(getPageContext(), WjhReceiveAddressActivity.class);
				startActivity(intent);
				break;
			case R.drawable.ucf_about_us:// 关于
				intent = new Intent(getPageContext(), UsingHelpActivity.class);
				intent.putExtra("title", getString(R.string.about_us));
				intent.putExtra("url", "http://article.shop.example/aboutus");
				startActivity(intent);
				break;
			case R.drawable.ucf_service_center:// 客服中心
				intent = new Intent(getPageContext(), UserCustomServiceActivity.class);
				startActivity(intent);
				break;
			case R.drawable.ucf_shop_collect:// 店铺收藏
				intent = new Intent(getPageContext(), WjhShopCollectActivity.class);
				startActivity(intent);
				break;
			case R.drawable.zero_purchase:
				intent = new Intent(getPageContext(), WjhZeroPurchaseFeeActivity.class);
				startActivity(intent);
				break;
			case R.drawable.agent_apply_list:
				intent = new Intent(getPageContext(), WjhAgentApplyListActivity.class);
				startActivity(intent);
				break;
			case R.drawable.apply_agent:
				intent = new Intent(getPageContext(), WjhApplyAgentAcitivity.class);
				startActivity(intent);
				break;
			case R.drawable.ucf_bind_hx:
				intent = new Intent(getPageContext(), WjhBindHxCodeActivity.class);
				startActivity(intent);
				break;
			case R.drawable.ucf_brand_plan:
				intent = new Intent(getPageContext(), UserBrandPlanListActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}else if (parent==financeGridView) {
			switch (financeList.get(position).getDrawableId()) {
			case R.drawable.ucf_account_change://账户资金明细 
				intent = new Intent(getPageContext(), AccountChangeActivity.class);
				startActivity(intent);
				break;
			case R.drawable.ucf_my_settlement://我的结算
				intent = new Intent(getPageContext(), JieSuanActivity.class);
				startActivity(intent);
				break;
			case R.drawable.ucf_point_transfer://积分转化
				intent = new Intent(getPageContext(), TrunsPointsActivity.class);
				startActivity(intent);
				break;
			case R.drawable.ucf_return_money_take://退款提现
				intent = new Intent(getPageContext(), WjhReturnMoneyTizXianListActivity.class);
				startActivity(intent);
				break;
			case R.drawable.ucf_buyer_show_return:// 买家秀退钱
				intent = new Intent(getPageContext(), WjhReturnMoneyListActivity.class);
				// The three refund lists share one screen. The returnType extra picks the list:
				// "1" buyer show, "2" purchase, "3" shopping-agent transfer.
				intent.putExtra("returnType", "1");  
				startActivity(intent);
				break;
			case R.drawable.ucf_purchase_return_money://采购事务退钱
				intent = new Intent(getPageContext(), WjhReturnMoneyListActivity.class);
				intent.putExtra("returnType", "2");
				startActivity(intent);
				break;
			case R.drawable.ucf_hx_return_money://华信账号
				intent = new Intent(getPageContext(), WjhHxReturnListActivity.class);
				startActivity(intent);
				break;
			case R.drawable.agent_return_money://代购转运退钱
				intent = new Intent(getPageContext(), WjhReturnMoneyListActivity.class);
				intent.putExtra("returnType", "3");
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any loading dialog is dismissed before each message is handled, whatever its outcome.
		MessageHelper.getInstance().dismissDialog();

		switch (msg.what) {
		// arg1 is the result code. 100 means success and stores is_nonnecthx as "1", so a later
		// apply-purchase tap goes straight to the apply screen. 106 and 104 are phone errors, -1
		// is a network error, and any other code gets the generic failure toast.
		case OPEN_HX_ACCOUNT:
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.open_su);
				UserInfoUtils.saveUserInfo(getPageContext(), "is_nonnecthx", "1");
				break;
			case 106:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_is_used);
				break;
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.tel_error);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.open_fa);
				break;
			}
			break;
		case GET_DATA:
			// Only code 100 saves the model and re-renders. -1 shows a network error. Any other
			// code is ignored, so the stored values shown earlier stay on screen.
			if (msg.arg1 == 100) {
				LoginModel model = (LoginModel) msg.obj;
				UserInfoUtils.saveUserInfo(getPageContext(), model);
				setUserData(model);
			} else if (msg.arg1 == -1) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
			}
			break;
		}
	}


}
