/*
 * Loads package info through UserApi2 into packageModel, which then fills the account header and a
 * single row of package tiles sized from the screen width. Selection lives in the isChoose flag of
 * each BasicUserAccountPackageInfoModel: onItemClick sets one of them to "1", and submitOrder
 * reads that flag back rather than a grid position. The order call also sends the "sell_no" and
 * "hx_info_model" intent extras, and a successful result's "hxpay_result" is kept in payInfo so
 * that processHandlerMsg case 1 can send it again. A receiver is registered in initValues and
 * removed in onDestroy. It reacts to the three pay-state actions, and on success it restarts
 * LoginActivity in a fresh task and closes this page.
 */
package merry.koreashopbuyer.activity.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.ddm.api.RechargeApi;
import com.zenvirix.ddm.api.UserApi2;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.adapter2.UseAccountPackageInfoAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.utils.HHPayTools;
import merry.koreashopbuyer.model.HxLoginInfoModel;
import merry.koreashopbuyer.model.basic.BasicUserAccountPackageInfoModel;
import merry.koreashopbuyer.model.basic.BasicUserAccountPackageModel;

import retrofit2.Call;

/**
 * 购买套餐页面
 */
public class BasicUserAccountBuyActivity extends BaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Buys or renews an account package: it lists packages, sends the chosen one as an order, then
	 * hands the returned pay info to HHPayTools and waits for the pay-state broadcast.
	 */
	private FrameLayout accountLayout;
	private TextView accountText;
	private TextView expireText;
	private HHAtMostGridView packageGrid;
	private TextView agreementText;
	private TextView payButton;
	/**
	 * Replaced by the obtainModel result on each load. showAccountInfo and processHandlerMsg case
	 * 0 both read it, so a load must have completed first.
	 */
	private BasicUserAccountPackageModel packageModel;
	private PayStateReceiver payStateReceiver;
	/**
	 * The "hxpay_result" string from the last order that returned code 100.
	 */
	private String payInfo;
	/**
	 * Set in showAccountInfo; onItemClick and submitOrder index into it, so both rely on a
	 * successful package load.
	 */
	private List<BasicUserAccountPackageInfoModel> packageList;
	private UseAccountPackageInfoAdapter packageAdapter;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.account_renew);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadPackageInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.basic_activity_user_account_package_info, null);
		accountLayout = (FrameLayout) getViewByID(view, R.id.fl_buapi_account);
		accountText = (TextView) getViewByID(view, R.id.tv_buapi_account);
		expireText = (TextView) getViewByID(view, R.id.tv_buapi_expire_time);
		packageGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_buapi_package);
		agreementText = (TextView) getViewByID(view, R.id.tv_buapi_agreement);
		payButton = (TextView) getViewByID(view, R.id.tv_buapi_sure);
		return view;
	}

	@Override
	public void initValues() {
		// The account block stays hidden until showAccountInfo fills it.
		accountLayout.setVisibility(View.GONE);
		// 注册充值状态广播
		payStateReceiver = new PayStateReceiver();
		IntentFilter pay = new IntentFilter();
		pay.addAction("ddm_pay_state_success");
		pay.addAction("ddm_pay_state_cancel");
		pay.addAction("ddm_pay_state_failed");
		// From Android 13 (TIRAMISU) a runtime receiver must state whether it is exported, and
		// RECEIVER_NOT_EXPORTED limits these actions to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payStateReceiver, pay, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Older versions have no flag parameter, so the two-argument overload is used.
			registerReceiver(payStateReceiver, pay);
		}
	}

	@Override
	public void initListeners() {
		packageGrid.setOnItemClickListener(this);
		agreementText.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	private void showAccountInfo() {
		// 显示账号信息
		accountLayout.setVisibility(View.VISIBLE);
		accountText.setText(packageModel.getUserAccount());
		// Only "1" shows the formatted expire time; any other value, null included, shows the
		// account_expire text.
		if ("1".equals(packageModel.getIsPayment())) {
			String format = getString(R.string.foramt_expire_time);
			String time = String.format(format, packageModel.getExpireTime());
			expireText.setText(time);
		} else {
			expireText.setText(R.string.account_expire);
		}

		packageList = packageModel.getAccountPackageList();
		// Each tile gets a third of the screen width minus 40dp. Example: on a 1080px screen where
		// dip2px gives 120px for 40dp, the width is (1080 - 120) / 3 = 320px.
		int width = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40.0F)) / 3;
		// The width covers every tile plus a 10dp gap before, between and after them. With 4
		// packages and 30px gaps it is 4*320 + 5*30 = 1430px, so it can exceed the screen.
		int gridWidth = packageList.size() * width + (packageList.size() + 1) * DensityUtils.dip2px(getPageContext(), 10.0F);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		packageGrid.setLayoutParams(layoutParams);
		// One column per package keeps all tiles in a single row, and NO_STRETCH holds each tile
		// at exactly width. An empty list gives zero columns and a width of one gap.
		packageGrid.setNumColumns(packageList.size());
		packageGrid.setColumnWidth(width);
		packageGrid.setStretchMode(GridView.NO_STRETCH);
		packageAdapter = new UseAccountPackageInfoAdapter(getPageContext(), packageList);
		packageGrid.setAdapter(packageAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing every other flag keeps a single chosen package, which is what submitOrder looks
		// for.
		for (int i = 0; i < packageList.size(); i++) {
			if (i == position) {
				packageList.get(i).setIsChoose("1");
			} else {
				packageList.get(i).setIsChoose("0");
			}
		}
		packageAdapter.notifyDataSetChanged();
		String format = getString(R.string.format_at_once_renew);
		// The pay button text is rebuilt from the tapped package's fee, so it always shows the
		// current choice.
		String feeStr = String.format(format, packageList.get(position).getUserAccountPackageFees());
		payButton.setText(feeStr);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_buapi_agreement:
			intent = new Intent(getPageContext(), UsingHelpActivity.class);
			intent.putExtra("url", "https://article.app.example/helper.html?ht=40");
			intent.putExtra("title", getString(R.string.service_agreement));
			startActivity(intent);
			break;
		case R.id.tv_buapi_sure:
			submitOrder();
			break;
		default:
			break;
		}
	}

	/** 加载套餐信息数据 **/
	private void loadPackageInfo() {
		UserApi2.getAccountPackageInfo("0", "1", this::onPackageCallStarted, this::onPackageInfoLoaded, this::onPackageInfoFailed);
	}

	private void onPackageCallStarted(Call call) throws Exception {
		addRequestCallToMap("getUserAccountPackageInfo", call);
	}

	private void onPackageInfoLoaded(Call call, String json) throws Exception {
		packageModel = new BasicUserAccountPackageModel(json);
		// The model returned by obtainModel replaces the one built from the JSON, and the code
		// check below reads that returned model.
		packageModel = packageModel.obtainModel();
		Log.e("model", new Gson().toJson(packageModel));
		if (100 == packageModel.getCode()) {
			changeLoadState(HHLoadState.SUCCESS);
			showAccountInfo();
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	private void onPackageInfoFailed(Call call, Throwable error) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	private void submitOrder() {
		String packageType = "";
		// The loop does not break, so if several flags were "1" the last one wins.
		for (int i = 0; i < packageList.size(); i++) {
			if ("1".equals(packageList.get(i).getIsChoose())) {
				packageType = packageList.get(i).getUserAccountPackageType();
			}
		}
		// TextUtils.isEmpty also catches a chosen package whose type is null, and in both cases
		// the toast appears and no request is sent.
		if (TextUtils.isEmpty(packageType)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_choose_package_hint);
			return;
		}
		String sellNo = getIntent().getStringExtra("sell_no");
		HxLoginInfoModel hx = (HxLoginInfoModel) getIntent().getSerializableExtra("hx_info_model");
		// The dialog opened here is dismissed by onOrderCreated, onOrderFailed, processHandlerMsg
		// or PayStateReceiver, whichever runs first.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting_order_info, false);
		RechargeApi.buyAccountOrder(sellNo, packageType, hx, this::onOrderCallStarted, this::onOrderCreated, this::onOrderFailed);
	}

	private void onOrderCallStarted(Call call) throws Exception {
		addRequestCallToMap("addUserAccountOrder", call);
	}

	private void onOrderCreated(Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult<>(json);
		// The server message is toasted whatever the code is, and only code 100 goes on to
		// payment.
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if (100 == apiResult.code) {
			payInfo = ResponseParser.getJsonString(apiResult.result, "hxpay_result");
			// The result of the payment arrives later as one of the three broadcasts that
			// PayStateReceiver handles.
			HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), payInfo);
		}
	}

	private void onOrderFailed(Call call, Throwable error) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// A canceled call only closes the dialog, without the network-error toast.
		if (call != null && !call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			// Applies the stored packageModel's code the same way onPackageInfoLoaded does.
			if (packageModel.getCode() == 100) {
				changeLoadState(HHLoadState.SUCCESS);
				showAccountInfo();
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case 1:
			// Sends the last stored payInfo again, which is null if no order has reached code 100.
			HHPayTools.getInstance(getPageContext()).sendPayRsp(getPageContext(), payInfo);
			break;
		case 100:
			int code = msg.arg1;
			switch (code) {
			case -1:
			case 100001:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				// Any other code casts msg.obj to String, so senders must put a String there or
				// the cast throws.
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check skips unregistering when initValues never created the receiver, since
		// unregistering an unknown receiver throws IllegalArgumentException.
		if (payStateReceiver != null) {
			unregisterReceiver(payStateReceiver);
		}
	}

	/**
	 * 支付成功、取消或失败的广播接收器
	 */
	private class PayStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			MessageHelper.getInstance().dismissDialog();
			String action = intent.getAction();
			switch (action) {
			case "ddm_pay_state_success":
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_success);
				Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
				// NEW_TASK with CLEAR_TASK removes every activity in the task and makes
				// LoginActivity the new root, passing "show_pay_success_dialog" as true.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				loginIntent.putExtra("show_pay_success_dialog", true);
				BasicUserAccountBuyActivity.this.startActivity(loginIntent);
				// finish() is still called, so this page closes even if the flags above do not
				// remove it.
				BasicUserAccountBuyActivity.this.finish();
				break;
			case "ddm_pay_state_cancel":
				MessageHelper.getInstance().showToast(getPageContext(), R.string.wx_pay_cancel);
				break;
			case "ddm_pay_state_failed":
				MessageHelper.getInstance().showToast(getPageContext(), R.string.common_pay_failed);
				break;
			default:
				break;
			}
		}
	}

}
