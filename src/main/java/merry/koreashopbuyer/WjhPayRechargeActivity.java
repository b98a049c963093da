/*
 * Runs a recharge page that loads the user's balance and exchange rates, takes an amount and a pay
 * method, fetches an order for that method and hands it to the matching pay tool. Each network
 * call runs on a new worker thread. The worker stores its parsed data in fields (model, aliResult,
 * wxModel, hxResult) and then posts a handler message carrying the response code.
 * processHandlerMsg reads those fields back on the handler side. Pay outcomes arrive either as
 * handler message 10000 or as broadcasts to PayReceiver. Either path finishes the activity on
 * success. The receiver is registered in initValues and unregistered in onDestroy.
 */
package merry.koreashopbuyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import merry.koreashopbuyer.view.NestRadioGroup;
import merry.koreashopbuyer.view.NestRadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.model.WXRechargeModel;
import merry.koreashopbuyer.model.WjhRechargeModel;
import merry.koreashopbuyer.utils.AlipayTools;
import merry.koreashopbuyer.utils.CommonUtils;
import merry.koreashopbuyer.utils.HHPayTools;
import merry.koreashopbuyer.utils.TurnsUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;

import net.sourceforge.gallarel.WXPayTools;

/**
 * 充值页面
 *
 */
public class WjhPayRechargeActivity extends BaseLoadActivity implements OnClickListener, TextWatcher,
		OnCheckedChangeListener {

	/**
	 * 获取充值页面信息标致
	 */
	private static final int GET_RECHARGE_INFO = 0;
	/**
	 * 获取充值订单信息标致
	 */
	private static final int GET_ORDER_INFO = 1;

	// ------------------成员变量----------------------------

	private TextView balanceTextView, rechargeCardTextView, sureRechargeTextView, warmingTipTextView, tipsTextView;

	/**
	 * Amount typed by the user; onTextChanged keeps it to at most two digits after the decimal
	 * point, and afterTextChanged shows its converted value.
	 */
	private EditText rechargeEditText;

	private RadioButton aliRadioButton, wxRadioButton, hxRadioButton;

	// activity_wjh_recharge (shared with the newer recharge page) holds the pay choice in a NestRadioGroup
	private NestRadioGroup radioGroup;

	private PopupWindow popupWindow;

	/**
	 * Written by the worker in getRechargePageInfo; setPageInfo only reads it after that load
	 * reported code 100, and afterTextChanged reads its two exchange rates.
	 */
	private WjhRechargeModel model;

	private TextView moneySignTextView;

	private TextView transformHbTextView;
	/**
	 * Parsed order for the wx path, written by the order worker and passed to WXPayTools on code
	 * 100.
	 */
	private WXRechargeModel wxModel;

	private PayReceiver receiver;

	/**
	 * Order payloads for the ali and hx paths, written only when the order call returns code 100
	 * for that type; they start empty.
	 */
	private String aliResult = "", hxResult = "";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHBaseActivity#initOnCreate()
	 */
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.recharge);
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHBaseDataActivity#onPageLoad()
	 */
	@Override
	public void onPageLoad() {
		// Starts the page fetch; its outcome is applied in processHandlerMsg under
		// GET_RECHARGE_INFO.
		getRechargePageInfo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHBaseActivity#initView()
	 */
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_recharge, null);
		balanceTextView = (TextView) getViewByID(view, R.id.tv_wjh_recharge_balance);
		rechargeEditText = (EditText) getViewByID(view, R.id.et_wjh_recharge_count);
		warmingTipTextView = (TextView) getViewByID(view, R.id.tv_recharge_warming_tips);
		tipsTextView = (TextView) getViewByID(view, R.id.tv_wjh_recharge_tips);
		rechargeCardTextView = (TextView) getViewByID(view, R.id.tv_wjh_recharge_card);
		sureRechargeTextView = (TextView) getViewByID(view, R.id.tv_wjh_sure_recharge);
		radioGroup = (NestRadioGroup) getViewByID(view, R.id.rg_recharge);
		aliRadioButton = (RadioButton) getViewByID(view, R.id.rb_recharge_alipay);// 支付宝
		wxRadioButton = (RadioButton) getViewByID(view, R.id.rb_recharge_wx);// 微信
		hxRadioButton = (RadioButton) getViewByID(view, R.id.rb_recharge_hx);// HX支付
		moneySignTextView = (TextView) getViewByID(view, R.id.tv_recharge_money_sign);
		transformHbTextView = (TextView) getViewByID(view, R.id.tv_trantransform_hb);
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHBaseActivity#initValues()
	 */
	@Override
	public void initValues() {
		HHTopViewManagerImp avalibleManager = getTopManager().getTopViewManager();
		if (avalibleManager instanceof DefaultTopView) {
			DefaultTopView defaultTopViewManager = (DefaultTopView) avalibleManager;
			// 需要把右上角的“...”变成“+”,因此设置一下新的imageView
			defaultTopViewManager.getMoreView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.add, 0);
			// 设置padding
			int padding = DensityUtils.dip2px(getPageContext(), 10);
			defaultTopViewManager.getMoreView().setPadding(padding, padding, padding, padding);
			// Clicks on the top-right container go to onClick, where the hh_ll_top_more case opens
			// the add popup.
			defaultTopViewManager.getMoreContainer().setOnClickListener(this);
		}

		// 获取广播
		receiver = new PayReceiver();
		// Two sets of success, cancel and failed actions are accepted; PayReceiver maps the plain
		// and ddm-prefixed forms to the same toasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("pay_state_success");// 支付成功
		filter.addAction("pay_state_cancel");// 支付取消
		filter.addAction("pay_state_failed");// 支付失败
		filter.addAction("ddm_pay_state_success");// 支付成功
		filter.addAction("ddm_pay_state_cancel");// 支付取消
		filter.addAction("ddm_pay_state_failed");// 支付失败
		// Paired with unregisterReceiver in onDestroy; registering twice without that call would
		// leak a receiver.
		registerReceiver(receiver, filter);
		// hx is the preselected pay method, so afterTextChanged and getRechargeOrderInfo see a
		// checked button before the user picks one.
		hxRadioButton.setChecked(true);// 默认HX支付
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHBaseActivity#initListeners()
	 */
	@Override
	public void initListeners() {
		rechargeCardTextView.setOnClickListener(this);
		rechargeEditText.addTextChangedListener(this);
		sureRechargeTextView.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterLocalBroadcastReceiver();
	}

	/**
	 * 注销广播
	 */
	private void unRegisterLocalBroadcastReceiver() {
		// The null check covers a teardown where initValues never ran and no receiver was created.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	// -----------------内部调用方法------------------------------------------

	private void showAddPopupWindow() {
		// A fresh content view is inflated on each call, while the PopupWindow itself is created
		// once and reused; setContentView below swaps in the new view.
		View view = View.inflate(getPageContext(), R.layout.window_wjh_recharge_add, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view);
		}
		TextView rechargeRecordTextView = (TextView) getViewByID(view, R.id.tv_wjh_wmr_recharge_record);
		rechargeRecordTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu entry closes the popup before starting its page, so returning to this
				// screen does not show it still open.
				popupWindow.dismiss();// 关闭弹窗
				Intent intent = new Intent(getPageContext(), WjhMyRechargeRecordActivity.class);
				startActivity(intent);
			}
		});
		TextView buyCardTextView = (TextView) getViewByID(view, R.id.tv_wjh_wmr_tv_wjh_wmr_buy_card);
		buyCardTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();// 关闭弹窗
				Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
				intent.putExtra("url", "http://article.shop.example/helper.html?ht=08");
				intent.putExtra("title", getString(R.string.buy_recharge_card));// 购买充值卡
				startActivity(intent);
			}
		});
		TextView receivePointsTextView = (TextView) getViewByID(view, R.id.tv_wjh_wmr_receive_points);
		receivePointsTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();// 关闭弹窗
				Intent intent = new Intent(getPageContext(), WjhReceivePointsActivity.class);
				startActivity(intent);
			}
		});
		// 设置背景点击关闭屏幕
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// Color 0 gives a fully transparent background, so the full-screen popup shows only its
		// own layout over the page.
		ColorDrawable colorDrawable = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(colorDrawable);
		// Below API 24 the popup is anchored directly under the top layout. From 24 on, its y is
		// computed as the top layout's screen top plus its height; for example, a top layout at
		// y=60 with height 140 places the popup at y=200.
		if (Build.VERSION.SDK_INT < 24) {
			popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
		} else {
			int[] location = new int[2];
			getBaseTopLayout().getLocationOnScreen(location);
			popupWindow.showAtLocation(getBaseTopLayout(), Gravity.NO_GRAVITY, 0,
					location[1] + getBaseTopLayout().getHeight());
		}
		popupWindow.setAnimationStyle(R.style.anim_window_select);
	}

	/**
	 * 获取充值页面的数据
	 */
	private void getRechargePageInfo() {
		// Read on the calling thread and captured as final, so the worker does not touch user
		// info.
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = BasicDataManager.getRechargePageInfo(userId);
				model = ModelParser.parseModelIfCode("code", "result", WjhRechargeModel.class, result, true);
				// The code is read from the same raw response, independently of whether the model
				// parsed.
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_RECHARGE_INFO;
				// arg1 carries the server code; processHandlerMsg treats only 100 as a successful
				// load.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置页面信息
	 */
	private void setPageInfo() {
		// Fills the balance from user_fees; the warning and tips are reset here and set again when
		// the pay method changes.
		balanceTextView.setText(String.format(getString(R.string.format_current_balance), model.getUser_fees()));
		warmingTipTextView.setVisibility(View.GONE);
		tipsTextView.setText("");
	}

	// -------------TextWatch-------------------

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Cuts everything past two decimals. For example, "12.345" has its dot at index 2, and
		// 2+3=5 is less than 6, so the text becomes "12.34" with the cursor at the end. The
		// setText call re-enters this watcher, but "12.34" gives 5, which is not less than 5, so
		// it stops there.
		String text = s.toString();
		if (text.contains(".")) {
			int index = text.indexOf(".");
			if (index + 3 < text.length()) {
				text = text.substring(0, index + 3);
				rechargeEditText.setText(text);
				rechargeEditText.setSelection(text.length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the amount times the rate of the checked method, with 0 as the fallback for both.
		// For example, "10" with exchange_rate "6.5" gives 65 before rounding to two decimals.
		// With wx checked, the label is made visible but its text is left as it was.
		String content = s.toString();
		if (TextUtils.isEmpty(content)) {
			transformHbTextView.setVisibility(View.GONE);
		} else {
			transformHbTextView.setVisibility(View.VISIBLE);
			if (aliRadioButton.isChecked()) {
				double hbMoney = TurnsUtils.getDouble(content, 0) * TurnsUtils.getDouble(model.getExchange_rate(), 0);
				transformHbTextView.setText(String.format(getString(R.string.pr_format_transform_hb),
						CommonUtils.setDecimalCount(hbMoney, 2) + ""));
			} else if (hxRadioButton.isChecked()) {
				double hbMoney = TurnsUtils.getDouble(content, 0)
						* TurnsUtils.getDouble(model.getHxcoin_exchange_rate(), 0);
				transformHbTextView.setText(String.format(getString(R.string.pr_format_transform_hb),
						CommonUtils.setDecimalCount(hbMoney, 2) + ""));
			}
		}
	}

	/**
	 * 获取充值订单信息
	 */
	private void getRechargeOrderInfo() {
		// Clicking confirm with an empty or blank amount stops here with a toast, and no request
		// is made.
		final String rechargeAmount = rechargeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(rechargeAmount)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_recharge_money);
			return;
		}
		// Pay types sent to the server: 1 for ali, 2 for wx, 3 for hx, and 0 when no button is
		// checked.
		int type = 0;
		if (aliRadioButton.isChecked())
			type = 1;
		else if (wxRadioButton.isChecked())
			type = 2;
		else if (hxRadioButton.isChecked())
			type = 3;
		final int payType = type;
		if (payType == 0) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_pay_way);
			return;
		}
		final String userId = UserInfoUtils.getUserId(getPageContext());
		// The progress dialog is closed at the start of processHandlerMsg or in PayReceiver.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting_order_info);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = BasicDataManager.getRechargeOrderInfo(payType + "", rechargeAmount, userId);
				int code = JsonParse.getResponceCode(result);
				// Only a code of 100 updates the stored payload; other codes leave the fields as
				// they were, and the handler does not use them then.
				if (code == 100) {
					if (payType == 1) {// 支付宝
						aliResult = JsonParse.getResult(result, "result", "alipay_result");
					} else if (payType == 2) {
						wxModel = ModelParser.parseModelIfCode("code", "result", WXRechargeModel.class, result, true);
					} else if (payType == 3) {//HX支付
						hxResult = JsonParse.getResult(result, "result", "hxpay_result");
					}
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_ORDER_INFO;
				msg.arg1 = code;
				// arg2 carries the pay type so the handler can pick the pay tool without rereading
				// the radio buttons.
				msg.arg2 = payType;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// --------onCheckedChanged----------------
	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		// hx shows the warning, switches the money sign to the hx-coin label, and picks a tip by
		// the is_nonnecthx flag. When that flag is "1", recharge_back_rate is scaled by 100, so
		// "0.05" becomes 5 before it is formatted as a percentage. wx changes only the tip, so the
		// warning and money sign stay as the last choice left them.
		switch (checkedId) {
		case R.id.rb_recharge_hx:
			String isOpen = UserInfoUtils.getUserInfo(getPageContext(), "is_nonnecthx");
			warmingTipTextView.setVisibility(View.VISIBLE);
			moneySignTextView.setText(R.string.recharge_money_sign_hx_coin);
			if("1".equals(isOpen)){
				float rate = TurnsUtils.getFloat(UserInfoUtils.getUserInfo(getPageContext(), "recharge_back_rate"), 0)*100;
				String hint = String.format(getString(R.string.choose_hx_pay_hint_1), CommonUtils.setDecimalCount(rate, 2)+"%");
				tipsTextView.setText(hint);
			}else{
				tipsTextView.setText(R.string.choose_hx_pay_hint_0);
			}
			break;
		case R.id.rb_recharge_alipay:
			warmingTipTextView.setVisibility(View.GONE);
			tipsTextView.setText("");
			moneySignTextView.setText(R.string.recharge_money_sign);
			break;
		case R.id.rb_recharge_wx:
			tipsTextView.setText(R.string.choose_wx_pay_hint);
			break;
		default:
			break;
		}

	}

	// -----------------onClick------------------""
	@Override
	public void onClick(View v) {
		// Routes the add button, the recharge-card link and the confirm button; the popup entries
		// have their own listeners.
		switch (v.getId()) {
		case R.id.hh_ll_top_more:// 点击增加按钮
			showAddPopupWindow();
			break;
		case R.id.tv_wjh_recharge_card:
			Intent intent = new Intent(getPageContext(), RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_wjh_sure_recharge:
			getRechargeOrderInfo();
			break;
		default:
			break;
		}
	}

	// ---------------processHandlerMsg---------------------------
	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including page loads where no dialog was shown.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case GET_RECHARGE_INFO:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setPageInfo();
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case GET_ORDER_INFO:
			switch (msg.arg1) {
			case 100:
				int type = msg.arg2;
				if (type == 1) {// 支付宝
					// The handler is passed in because case 10000 below reads msg.obj as the
					// result string of this payment.
					AlipayTools.pay(this, getHandler(), aliResult);// 调起支付宝

				} else if (type == 2) {// 微信
					WXPayTools.getInstance(getPageContext()).pay(getPageContext(), wxModel);

				} else if (type == 3) {// HX支付
					HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), hxResult);
				}
				break;
			// -1 gets a network-error toast and 106 an account-error toast; every other failing
			// code gets the generic order-failure toast.
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 106:// 登录失效
				MessageHelper.getInstance().showToast(getPageContext(), R.string.account_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.get_order_info_fa);
				break;
			}
			break;
		case 10000:
			// Only a result that AlipayTools.isSuccess accepts closes the page; any other result
			// leaves it open for another try.
			if (AlipayTools.isSuccess((String) msg.obj)) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
				finish();
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_failed);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pay广播接受者
	 * 
	 *
	 */
	private class PayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes any open order dialog first, since a broadcast can end the payment flow
			// without a handler message.
			MessageHelper.getInstance().dismissDialog();
			String action = intent.getAction();
			switch (action) {
			// Both success actions show the success toast and finish the page; cancel and failed
			// only show a toast, so the user can retry.
			case "ddm_pay_state_success":
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
				finish();
				break;
			case "ddm_pay_state_cancel":
			case "pay_state_cancel":
				MessageHelper.getInstance().showToast(getPageContext(), R.string.wx_pay_cancel);
				break;
			case "ddm_pay_state_failed":
			case "pay_state_failed":
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_failed);
				break;
			case "pay_state_success":
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
