/*
 * Detail screen for one offline bill, identified by the bill_id extra of the launching intent.
 * onPageLoad fetches the bill, stores it in billInfo and renders it through showBillInfo. Every
 * later action reads that same billInfo, so none of them can run before a successful load. These
 * actions are opening a merchant's goods, long-press delete, adding goods and submitting. The
 * bill_state string drives the layout: "1" is unsubmitted and editable, "2" is submitted and shows
 * totals, "3" is cancelled. Deleting a merchant, or a RESULT_OK from the add step, reloads the
 * whole bill; a successful submit only sets the local state to "2" and redraws.
 */
package merry.koreashopbuyer.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter4.OfflineBillMerchantAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.model.order.OrderOfflineBillAddressModel;
import merry.koreashopbuyer.model.order.OrderOfflineBillInfoModel;
import merry.koreashopbuyer.model.order.OrderOfflineBillMerchantModel;

import retrofit2.Call;

/**
 * 
 * 离线单详细信息页(OrderBillOfflineBillInfoActivity)
 */
public class OrderBillOfflineBillInfoActivity extends BaseLoadActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	
	/** 离线单详细信息model **/
	private OrderOfflineBillInfoModel billInfo;
	/** 离线单状态 **/
	private TextView stateView;
	/** 收货人 **/
	private TextView consigneeView;
	/** 收货人电话 **/
	private TextView telView;
	/** 收货地址 **/
	private TextView addressView;
	/** 包含总金额和总数量的布局 **/
	private LinearLayout amountLayout;
	/** 总金额 **/
	private TextView totalAmountView;
	/** 总数量 **/
	private TextView totalNumView;
	/** 提货总金额 **/
	private TextView takeAmountView;
	/** 提货总数量 **/
	private TextView takeNumView;
	/** 子列表 **/
	private HHAtMostListView merchantListView;
	/** 按钮区域布局 **/
	private LinearLayout buttonLayout;
	/** 添加离线单 **/
	private TextView addBillView;
	/** 提交离线单 **/
	private TextView submitView;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.bill_info);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Also the reload entry point after a merchant delete succeeds and after the add step
		// returns RESULT_OK.
		requestBillInfo();
	}

	@Override
	public View initView() {
		View v = View.inflate(getPageContext(), R.layout.order_bill_activity_bill_info, null);
		stateView = getViewByID(v, R.id.tv_bill_info_state);
		consigneeView = getViewByID(v, R.id.tv_bill_info_consignee);
		telView = getViewByID(v, R.id.tv_bill_info_tel);
		addressView = getViewByID(v, R.id.tv_bill_info_address);
		amountLayout = getViewByID(v, R.id.ll_bill_info_amount_and_num);
		totalAmountView = getViewByID(v, R.id.tv_bill_info_total_amount);
		totalNumView = getViewByID(v, R.id.tv_bill_info_total_num);
		takeAmountView = getViewByID(v, R.id.tv_bill_info_take_total_amount);
		takeNumView = getViewByID(v, R.id.tv_bill_info_take_total_num);
		merchantListView = getViewByID(v, R.id.lv_bill_info_merchant);
		buttonLayout = getViewByID(v, R.id.ll_bill_info_btn);
		addBillView = getViewByID(v, R.id.tv_bill_info_add);
		submitView = getViewByID(v, R.id.tv_bill_info_submit);
		return v;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		addBillView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		merchantListView.setOnItemClickListener(this);
		merchantListView.setOnItemLongClickListener(this);
	}

	/**
	 * 显示离线单详细信息
	 */
	private void showBillInfo() {
		// Requires billInfo and its address model to be set, as they are after a code-100 load.
		OrderOfflineBillAddressModel billaddress = billInfo.getBilladdress();
		consigneeView.setText(billaddress.getConsignee());
		telView.setText(billaddress.getConsignee_tel());
		// Address parts are joined with no separator, in country, province, city, district, detail
		// order.
		addressView.setText(billaddress.getCountry_name() + billaddress.getProvince_name() + billaddress.getCity_name()
				+ billaddress.getDistrict_name() + billaddress.getAddress_detail());
		String bill_state = billInfo.getBill_state();
		// Only state "1" shows the add and submit buttons, and only state "2" shows the totals; an
		// unknown state leaves these views as they were.
		switch (bill_state) {
		case "1":
			stateView.setText(getString(R.string.bill_not_sutmit));
			stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bill_not_submit, 0);
			amountLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			break;
		case "2":
			stateView.setText(getString(R.string.bill_sutmited));
			stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bill_submited, 0);
			amountLayout.setVisibility(View.VISIBLE);
			// The format string takes the hb amount first and the rmb amount second.
			totalAmountView.setText(String.format(getString(R.string.bill_info_total_amount),
					billInfo.getTotal_goods_amount_hb(), billInfo.getTotal_goods_amount_rmb()));
			// Counts are shown as a multiplier, so a total of 5 is displayed as ×5.
			totalNumView.setText("×" + billInfo.getTotal_goods_num());
			takeAmountView.setText(String.format(getString(R.string.bill_info_take_amount),
					billInfo.getTake_goods_amount_hb(), billInfo.getTake_goods_amount_rmb()));
			takeNumView.setText("×" + billInfo.getTake_goods_num());
			buttonLayout.setVisibility(View.GONE);
			break;
		case "3":
			stateView.setText(getString(R.string.order_alread_cancel));
			stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bill_cancel, 0);
			amountLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// A new adapter is built on every redraw, so each reload or submit replaces the merchant
		// rows; an empty or null list hides the list view.
		if (billInfo.getBillmerchantlist() != null && billInfo.getBillmerchantlist().size() > 0) {
			merchantListView.setVisibility(View.VISIBLE);
			OfflineBillMerchantAdapter merchantAdapter = new OfflineBillMerchantAdapter(getPageContext(),
					billInfo.getBillmerchantlist());
			merchantListView.setAdapter(merchantAdapter);
		} else {
			merchantListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getPageContext(), OrderBillGoodsInfoActivity.class);
		// position is used directly as the merchant list index, and the goods screen receives the
		// bill id, that entry's merchant id and the bill state.
		intent.putExtra("bill_id", billInfo.getBill_id());
		intent.putExtra("bill_merchant_id",
				billInfo.getBillmerchantlist().get(position).getBill_merchant_id());
		intent.putExtra("bill_state", billInfo.getBill_state());
		startActivity(intent);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Merchants can be removed only while the bill is unsubmitted. Returning true consumes the
		// long press so no item click follows, and other states return false.
		if("1".equals(billInfo.getBill_state())){
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.bill_delete_merchant),
					new HHDialogListener() {
						
						@Override
						public void onClick(Dialog dialog, View view) {
							deleteMerchant(position);
							dialog.dismiss();
						}
					}, new HHDialogListener() {
						
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					}, true);
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 2 is the add step started from onClick; only RESULT_OK triggers a full
		// reload.
		case 2:
			if(RESULT_OK==resultCode){
				onPageLoad();
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bill_info_add:
			//添加就变为选择商品- 选择收货地
			Intent intent = new Intent(getPageContext(), OrderBillAddStepsAddressChooseActivity.class);
			// Passing the existing bill_id makes the add step work on this bill rather than a new
			// one.
			intent.putExtra("bill_id", billInfo.getBill_id());
			startActivityForResult(intent, 2);
			break;
		case R.id.tv_bill_info_submit:
			submitBill();
			break;
		default:
			break;
		}
	}

	
	
	/******************
	 * 网络获得离线单详细和离线单提交、商家离线单子项的删除方法区  start*******************
	 */
	/**
	 * 获得离线单详细信息
	 */
	private void requestBillInfo() {
		// The id comes from the launching intent on every call, so each reload fetches the same
		// bill.
		String bill_id = getIntent().getStringExtra("bill_id");
		OfflineBillApi.getOfflineBillInfo(bill_id,
				call -> bindBillInfoCall(call),
				(call, response) -> onBillInfoLoaded(call, response),
				(call, t) -> onBillInfoFailure(call, t));
	}

	private void bindBillInfoCall(Call<String> call) throws Exception {
		addRequestCallToMap("getBillInfo", call);
	}

	private void onBillInfoLoaded(Call<String> call, String response) throws Exception {
		// Code 100 parses and shows the bill, -1 marks the page as failed, and any other code is
		// treated as no data.
		int code = ResponseParser.getResponseCode(response);
		switch (code) {
		case 100:
			billInfo = ModelParser.parseResultModel(OrderOfflineBillInfoModel.class, response);
	        // billInfo is assigned before showBillInfo runs, because rendering depends on it.
	        changeLoadState(HHLoadState.SUCCESS);
	        showBillInfo();
			break;
		case -1:
			changeLoadState(HHLoadState.FAILED);
			break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
		}
	}

	private void onBillInfoFailure(Call<String> call, Throwable e) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	/**
	 * 提交获取修改提交时间和离线单状态
	 */
	private void submitBill() {
		
		// Uses the loaded billInfo; the waiting dialog is dismissed in onSubmitSuccess, and the
		// failure path goes through defaultFailureCallBack.
		String bill_id = billInfo.getBill_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		OfflineBillApi.submitOfflineBillInfo(bill_id, 
				call -> bindSubmitCall(call),
				(call, response) -> onSubmitSuccess(call, response),
				(call, t) -> onSubmitFailure(call, t));
	}

	private void bindSubmitCall(Call<String> call) throws Exception {
		addRequestCallToMap("submitOfflineBillInfo", call);
	}

	private void onSubmitSuccess(Call<String> call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> result = new ApiResult<>(response);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			// On success the state is changed locally and redrawn without refetching, so the
			// totals shown come from the last load.
			billInfo.setBill_state("2");
			showBillInfo();
		}
	}

	private void onSubmitFailure(Call<String> call, Throwable e) throws Exception {
		defaultFailureCallBack(call);
	}

	
	/**
	 * 删除离线单子项
	 */
	private void deleteMerchant(int position) {
		// The merchant id is taken from the loaded list at the long-pressed position; on success
		// the bill is refetched rather than edited in place.
		String bill_merchant_id = billInfo.getBillmerchantlist().get(position).getBill_merchant_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling, false);
		OfflineBillApi.deleteOfflineBillMerchantInfo(bill_merchant_id, 
				call -> bindDeleteCall(call),
				(call, response) -> onDeleteSuccess(call, response),
				(call, t) -> onDeleteFailure(call, t));
	}

	private void bindDeleteCall(Call<String> call) throws Exception {
		addRequestCallToMap("delOfflineBillMerchantInfo", call);
	}

	private void onDeleteSuccess(Call<String> call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> result = new ApiResult<>(response);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			onPageLoad();
		}
	}

	private void onDeleteFailure(Call<String> call, Throwable e) throws Exception {
		defaultFailureCallBack(call);
	}

	/******************
	 * 网络获得离线单详细和离线单提交、商家离线单子项的删除方法区   end******************
	 */
	
	@Override
	public void processHandlerMsg(Message msg) {
		// Handler path: what 0 reports a load result in arg1, 1 a finished submit, 3 a finished
		// delete, and 100 a failed request.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				// This branch renders without parsing, so billInfo must already hold a loaded
				// bill.
				changeLoadState(HHLoadState.SUCCESS);
				showBillInfo();
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 1:// 提交结束
			MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			//修改订单状态bill_state 2
			billInfo.setBill_state("2");
			showBillInfo();
			break;
		case 3:// 删除产品
			MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			onPageLoad();
			break;
		case 100://数据请求失败
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
				break;
			}
			break;
		default:
			break;
		}
		
	}
}
