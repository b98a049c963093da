/*
 * Screen that collects a delivery address and a delivery method for a new offline bill, then asks
 * the server to create it. Each choice comes from a picker opened for a result: request code 0
 * opens the address list and request code 1 opens the logistics list. The returned extras fill
 * receiverId or logisticsId and swap the prompt text for a detail layout. submitBill sends the
 * request only once both IDs are set. On response code 100 it opens the address-choose step with
 * the new bill_id and marks this screen RESULT_OK. processHandlerMsg applies the same success and
 * error handling to results delivered as handler Messages.
 */
package merry.koreashopbuyer.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.OfflineBillApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.ShopLogisticsWayListActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 购物单 离线单添加页
 * 
 */
public class OrderBillOfflineBillAddActivity extends BaseInitActivity implements View.OnClickListener {

	/** 请选择收货地址  **/
	private TextView chooseAddressView;
	/** 收货人信息  **/
	private LinearLayout addressInfoLayout;
	/** 收货人  **/
	private TextView consigneeView;
	/** 收货人电话  **/
	private TextView telView;
	/** 收货人地址  **/
	private TextView addressInfoView;
	/** 请选择配送方式  **/
	private TextView chooseLogisticsView;
	/** 配送方式信息  **/
	private LinearLayout logisticsLayout;
	/** 配送方式名称 **/
	private TextView logisticsNameView;
	/** 配送方式描述  **/
	private TextView logisticsDescView;
	/** 创建购物单  **/
	private TextView createBillButton;
	
	/** 收货地址ID **/
	private String receiverId;
	/** 配送方式ID **/
	private String logisticsId;
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.order_activity_order_bill_offline_bill_add, null);
		chooseAddressView = getViewByID(view, R.id.tv_oboba_choose_address);
		addressInfoLayout = getViewByID(view, R.id.ll_oboba_address_info);
		consigneeView = getViewByID(view, R.id.tv_oboba_consignee);
		telView = getViewByID(view, R.id.tv_oboba_tel);
		addressInfoView = getViewByID(view, R.id.tv_oboba_address_info);
		chooseLogisticsView = getViewByID(view, R.id.tv_oboba_choose_logistics);
		logisticsLayout = getViewByID(view, R.id.ll_oboba_logistics);
		logisticsNameView = getViewByID(view, R.id.tv_oboba_logistics_name);
		logisticsDescView = getViewByID(view, R.id.tv_oboba_logistics_desc);
		createBillButton = getViewByID(view, R.id.tv_oboba_create_new_bill);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.oboba_add_bill);
	}

	@Override
	public void initListeners() {
		// The prompt and its filled-in layout each open the same picker, so a choice can be
		// changed after one has been made.
		chooseAddressView.setOnClickListener(this);
		addressInfoLayout.setOnClickListener(this);
		chooseLogisticsView.setOnClickListener(this);
		logisticsLayout.setOnClickListener(this);
		createBillButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or any result other than RESULT_OK, leaves earlier choices and
		// fields untouched.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// Request code 0 is the address list started in onClick; its id, name, phone and
			// address extras fill the receiver fields.
			case 0:
				if (data != null) {
					// Swapping the prompt for the detail layout shows the choice, and receiverId
					// is the value submitBill later checks.
					chooseAddressView.setVisibility(View.GONE);
					addressInfoLayout.setVisibility(View.VISIBLE);
					receiverId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					consigneeView.setText(String.format(getString(R.string.order_receiver_name), name));
					String tel = data.getStringExtra("phone");
					telView.setText(tel);
					String address = data.getStringExtra("address");
					addressInfoView.setText(String.format(getString(R.string.order_receiver_address), address));
				}
				break;
			// Request code 1 is the logistics list; its id becomes logisticsId and only the name
			// and des extras are displayed.
			case 1:
				if (data != null) {
					chooseLogisticsView.setVisibility(View.GONE);
					logisticsLayout.setVisibility(View.VISIBLE);
					logisticsId = data.getStringExtra("id");
					String rmb = data.getStringExtra("rmb");
					String hb = data.getStringExtra("hb");
					String name = data.getStringExtra("name");
					String des = data.getStringExtra("des");
					logisticsNameView.setText(String.format(getString(R.string.order_logistics_name), name));
					logisticsDescView.setText(String.format(getString(R.string.order_logistics_des), des));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_oboba_choose_address:
		case R.id.ll_oboba_address_info:
			Intent addressIntent = new Intent(getPageContext(), BasicUserAddressListActivity.class);
			// is_select is passed as true to the address list; request code 0 must match the case
			// handled in onActivityResult.
			addressIntent.putExtra("is_select", true);
			startActivityForResult(addressIntent, 0);
			break;
		case R.id.tv_oboba_choose_logistics:
		case R.id.ll_oboba_logistics:
			Intent logisticsIntent = new Intent(getPageContext(), ShopLogisticsWayListActivity.class);
			startActivityForResult(logisticsIntent, 1);
			break;
		case R.id.tv_oboba_create_new_bill:
			submitBill();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交购物单
	 */
	private void submitBill() {
		// Both IDs are set only in onActivityResult, so an empty value means that picker has not
		// returned yet; the toast names the missing choice and no request is sent.
		if (TextUtils.isEmpty(this.receiverId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.oboba_choose_address_hint);
			return;
		}
		if (TextUtils.isEmpty(this.logisticsId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.oboba_choose_logistics_hint);
			return;
		}
		String user_id = UserPrefs.getUserId(getPageContext());
		// The waiting dialog shown here is dismissed by both the success and the failure callback.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
		// The first lambda receives the created Call and registers it under a key with the base
		// activity; the other two receive the response body or the failure.
		OfflineBillApi.addOfflineBillInfo(user_id, this.receiverId, this.logisticsId,
				call -> bindAddBillCall(call),
				(call, response) -> onAddBillSuccess(call, response),
				(call, t) -> onAddBillFailure(call, t));
	}

	private void bindAddBillCall(Call<String> call) throws Exception {
		addRequestCallToMap("addOfflineBillInfo", call);
	}

	private void onAddBillSuccess(Call<String> call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> result = new ApiResult<>(response);
		// The server message is shown whatever the code; only code 100 moves on to the next step.
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			// bill_id is read from the result JSON and passed on; RESULT_OK lets the bill list,
			// which starts this screen with request code 0, refresh itself.
			String bill_id = ResponseParser.getStringFromJson(result.result, "bill_id");
			Intent intent = new Intent(getPageContext(), OrderBillAddStepsAddressChooseActivity.class);
			intent.putExtra("bill_id", bill_id);
			startActivity(intent);
			setResult(RESULT_OK);
		}
	}

	private void onAddBillFailure(Call<String> call, Throwable e) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// A cancelled call shows no toast; any other failure shows the generic network error.
		if (null != call && !call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			Bundle bundle = (Bundle) msg.obj;
			String hint = bundle.getString("hint");
			MessageHelper.getInstance().showToast(getPageContext(), hint);
			String bill_id = bundle.getString("bill_id");
			Intent intent = new Intent(getPageContext(), OrderBillAddStepsAddressChooseActivity.class);
			intent.putExtra("bill_id", bill_id);
			startActivity(intent);
			setResult(RESULT_OK);
			break;
		case 100:
			switch (msg.arg1) {
			case -1:
			case 100001:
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
