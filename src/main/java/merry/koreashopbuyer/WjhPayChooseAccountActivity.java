/*
 * Lets the user pick a payment method and pay, either for an order when the launching intent
 * carries an "id" extra or through RechargeApi.applyUpgradeBack when it does not. The order path
 * fetches payment data on a worker thread and posts the server code and method to the handler,
 * where processHandlerMsg launches the matching payment SDK. The no-id path does the same
 * branching inside the API callback. Outcomes return as handler message 10000 for Alipay or as
 * broadcasts caught by PayStateReceiver, and success ends in backToPrevious.
 */
package merry.koreashopbuyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.RechargeApi;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.data.HuaxinApi;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.WXRechargeModel;
import merry.koreashopbuyer.utils.AlipayTools;
import merry.koreashopbuyer.utils.HHPayTools;
import merry.koreashopbuyer.util.UserPrefs;

import net.sourceforge.gallarel.WXPayTools;

/**
 * 微金会：选择支付方式界面
 */
public class WjhPayChooseAccountActivity extends BaseInitActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView accountText, sureButton, hintText;
	private RadioGroup payWayGroup;
	private RadioButton alipayButton, wxPayButton, hxPayButton, balanceButton;

	/**
	 * Filled from the server response only when it returns code 100, then read when the Alipay or
	 * HX SDK is launched.
	 */
	private String alipayResult = "", hxPayResult = "";

	/**
	 * Parsed from the same response as the two strings above and passed to WXPayTools when WeChat
	 * is chosen.
	 */
	private WXRechargeModel wxRecharge;

	/**
	 * Registered in initValues and unregistered in onDestroy, so it hears payment results only
	 * while this screen exists.
	 */
	private PayStateReceiver payStateReceiver;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_pay_choose_account, null);
		accountText = (TextView) getViewByID(view, R.id.tv_wjh_pca_account);
		payWayGroup = (RadioGroup) getViewByID(view, R.id.rg_pca);
		alipayButton = (RadioButton) getViewByID(view, R.id.rb_wjh_pca_alipay);
		hxPayButton = (RadioButton) getViewByID(view, R.id.rb_wjh_pca_hx);
		wxPayButton = (RadioButton) getViewByID(view, R.id.rb_wjh_pca_wx);
		balanceButton = (RadioButton) getViewByID(view, R.id.rb_wjh_pca_balance);
		sureButton = (TextView) getViewByID(view, R.id.tv_wjh_pca_sure_pay);
		hintText = (TextView) getViewByID(view, R.id.tv_pca_choose_hint);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.pay_moeny);
		String money = getIntent().getStringExtra("money");
		String account = String.format(getString(R.string.format_pay_account), money);
		accountText.setText(account);

		// The "id" extra selects the mode. With it, balance payment is hidden; without it, only
		// WeChat and balance stay visible and balance is preselected.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			// 订单支付
			balanceButton.setVisibility(View.GONE);
		} else {
			// 升级金会员
			payWayGroup.clearCheck();
			balanceButton.setVisibility(View.VISIBLE);
			alipayButton.setVisibility(View.GONE);
			hxPayButton.setVisibility(View.GONE);
			balanceButton.setChecked(true);

		}
		payStateReceiver = new PayStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("pay_state_success");
		filter.addAction("pay_state_cancel");
		filter.addAction("pay_state_failed");
		filter.addAction("ddm_pay_state_success");
		filter.addAction("ddm_pay_state_cancel");
		filter.addAction("ddm_pay_state_failed");
		// From API 33 (TIRAMISU) a dynamic receiver must declare its export state;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payStateReceiver, filter);
		}

	}

	@Override
	public void initListeners() {
		sureButton.setOnClickListener(this);
		payWayGroup.setOnCheckedChangeListener(this);
	}

	private void submitPay() {
		// Maps the checked button to the server's method code: 1 Alipay, 2 WeChat, 3 HX, 4
		// balance; 0 means nothing is checked.
		int way = 0;
		if (alipayButton.isChecked()) {
			way = 1;
		} else if (wxPayButton.isChecked()) {
			way = 2;
		} else if (hxPayButton.isChecked()) {
			way = 3;
		} else if (balanceButton.isChecked()) {
			way = 4;
		}
		if (way == 0) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.please_choose_pay_way);
			return;
		}
		// Balance pays at once, while the other methods first fetch order data for an SDK, so the
		// progress text differs.
		if (way == 4) {
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.paying);
		} else {
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting_order_info);
		}

		if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			// 订单支付
			final int payWay = way;
			// The request runs off the UI thread; its code and method travel in arg1 and arg2 so
			// processHandlerMsg can act on the UI thread. Example: code 100 with method 2 parses
			// wxRecharge, posts arg1=100, arg2=2, and WXPayTools.pay runs.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String json = HuaxinApi.getOrderPayInfo(getIntent().getStringExtra("id"), payWay + "");
					int code = ResponseParser.getResponseCode(json);
					// Codes other than 100 leave the fields as they were but are still posted, so
					// the handler can show the matching error toast.
					if (code == 100) {
						// 获取支付相关信息成功
						if (payWay == 1) {
							alipayResult = ResponseParser.getField(json, "alipay_result");
						} else if (payWay == 2) {
							wxRecharge = ModelParser.parseModelIfCode("code", "result", WXRechargeModel.class, json, true);
						} else if (payWay == 3) {
							hxPayResult = ResponseParser.getField(json, "hxpay_result");
						}
					}
					Message msg = getNewHandlerMessage();
					msg.what = 0;
					msg.arg1 = code;
					msg.arg2 = payWay;
					sendHandlerMessage(msg);
				}
			}).start();
		} else {
			final int payWay = way;
			// Sends the stored user_id and method code. The callbacks are, in order: on request
			// start, on response, and on failure.
			RechargeApi.applyUpgradeBack(UserPrefs.getValue(getPageContext(), "user_id"), way,
				call -> {
					addRequestCallToMap("applyUpgradeBack", call);
				},
				(call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult<String> apiResult = new ApiResult<>(result);
					// Same success code as the order path, but here a non-100 reply shows the
					// server's own message instead of the fixed 103 and -1 toasts.
					if (100 == apiResult.code) {
						if (payWay == 1) {
							alipayResult = ResponseParser.getField(result, "alipay_result");
						} else if (payWay == 2) {
							wxRecharge = ModelParser.parseModelIfCode("code", "result", WXRechargeModel.class, result, true);
						} else if (payWay == 3) {
							hxPayResult = ResponseParser.getField(result, "hxpay_result");
						}
						if (payWay == 1) {
							AlipayTools.pay(this, getHandler(), alipayResult);
						} else if (payWay == 2) {
							WXPayTools.getInstance(getPageContext()).pay(getPageContext(), wxRecharge);
						} else if (payWay == 3) {
							HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), hxPayResult);
						} else if (payWay == 4) {
							MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
							backToPrevious();
						}
					} else {
						MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
					}
				},
				(call, e) -> {
					defaultFailureCallBack(call);
				});
		}
	}

	/**
	 * Without an "id" the caller receives RESULT_OK; with one, MainActivity is opened before this
	 * screen finishes.
	 */
	private void backToPrevious() {
		if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			setResult(RESULT_OK);
			finish();
		} else {
			startActivity(new Intent(getPageContext(), MainActivity.class));
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The hint appears only for WeChat; balance or a cleared group (-1) leaves its visibility
		// unchanged.
		switch (checkedId) {
		case R.id.rb_wjh_pca_alipay:
		case R.id.rb_wjh_pca_hx:
			hintText.setVisibility(View.GONE);
			break;
		case R.id.rb_wjh_pca_wx:
			hintText.setVisibility(View.VISIBLE);
			break;
		default:

			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wjh_pca_sure_pay:
			// 确认支付
			submitPay();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so the progress dialog closes both after the order fetch and
		// after an Alipay result.
		MessageHelper.getInstance().dismissDialog();

		switch (msg.what) {
		case 0:
			// 根据不同情况调用支付
			switch (msg.arg1) {
			case 100:
				// 获取数据成功
				int way = msg.arg2;

				if (way == 1) {
					AlipayTools.pay(this, getHandler(), alipayResult);
				} else if (way == 2) {
					WXPayTools.getInstance(getPageContext()).pay(getPageContext(), wxRecharge);
				} else if (way == 3) {
					HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), hxPayResult);
				} else if (way == 4) {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
					backToPrevious();
				}

				break;
			// 103 gets its own balance message; -1 is treated as a network error and any other
			// code as a failed order fetch.
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.balance_not_enough);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.get_order_info_fa);
				break;
			}
			break;
		// 10000 carries the Alipay result string, posted to this activity's handler by
		// AlipayTools.pay.
		case 10000:
			// 支付宝支付结果
			String result = (String) msg.obj;
			// A failed Alipay result only shows a toast, leaving the user on this screen to pick
			// again.
			if (AlipayTools.isSuccess(result)) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
				backToPrevious();
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_failed);
			}
			break;
		default:

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payStateReceiver != null) {
			unregisterReceiver(payStateReceiver);
		}
	}

	/**
	 * Collapses six actions into codes 0 to 5, where each plain action and its "ddm_" twin get
	 * adjacent codes handled alike.
	 */
	private class PayStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MessageHelper.getInstance().dismissDialog();
			String action = intent.getAction();
			// An action not in the list keeps -1, so the second switch does nothing after closing
			// the dialog.
			int code = -1;
			switch (action) {
			case "pay_state_success":
				code = 0;
				break;
			case "pay_state_cancel":
				code = 2;
				break;
			case "pay_state_failed":
				code = 4;
				break;
			case "ddm_pay_state_success":
				code = 1;
				break;
			case "ddm_pay_state_cancel":
				code = 3;
				break;
			case "ddm_pay_state_failed":
				code = 5;
				break;
			}
			// Success goes straight back without the success toast that the balance and Alipay
			// paths show.
			switch (code) {
			case 0:
			case 1:
				backToPrevious();
				break;
			case 2:
			case 3:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.wx_pay_cancel);
				break;
			case 4:
			case 5:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
				break;
			}
		}
	}
}
