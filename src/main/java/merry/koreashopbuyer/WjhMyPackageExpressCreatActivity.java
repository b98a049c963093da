/*
 * Creates a new express package. onPageLoad fetches the user's package setting (receiver address
 * and shipping method) into packageSetting, and showAddress and showShipInfo render it. Each shows
 * a "choose" prompt in place of the details while the consignee or the shipping id is empty.
 * Tapping either area opens a picker with request code 1 (address list) or 2 (logistics list), and
 * onActivityResult copies the returned extras into packageSetting and renders it again. Confirming
 * checks that an address id and a shipping id are set, then posts the package. On code 100 it
 * opens the add-goods screen for the new package with a goods count of "0", returns RESULT_OK and
 * finishes.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhExpressPackageSettingAddressModel;
import merry.koreashopbuyer.model.WjhExpressPackageSettingModel;
import merry.koreashopbuyer.model.WjhExpressPackageSettingShipModel;

import retrofit2.Call;

/**
 * 创建捆包
 * 
 */
public class WjhMyPackageExpressCreatActivity extends BaseLoadActivity implements View.OnClickListener {

	/**
	 * Parsed from the settings response; onActivityResult edits its address and shipping
	 * sub-models in place, and submitCreate reads them.
	 */
	private WjhExpressPackageSettingModel packageSetting;

	private TextView chooseReceiveView;
	private LinearLayout addressInfoLayout;
	private TextView receiveNameView;
	private TextView receiveTelView;
	private TextView receiveAddressView;
	private TextView chooseShipWayView;
	private LinearLayout shipInfoLayout;
	private TextView shipNameView;
	private TextView shipDescView;
	private EditText memoView;
	private TextView sureView;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mpec_creat_package);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.wjh_activity_my_package_express_creat, null);
		chooseReceiveView = (TextView) getViewByID(view, R.id.tv_mpec_choose_receive);
		addressInfoLayout = (LinearLayout) getViewByID(view, R.id.ll_mpec_address_info);
		receiveNameView = (TextView) getViewByID(view, R.id.tv_mpec_receive_name);
		receiveTelView = (TextView) getViewByID(view, R.id.tv_mpec_receive_tel);
		receiveAddressView = (TextView) getViewByID(view, R.id.tv_mpec_receive_address);

		chooseShipWayView = (TextView) getViewByID(view, R.id.tv_mpec_choose_wu_liu_way);
		shipInfoLayout = (LinearLayout) getViewByID(view, R.id.ll_mpec_wu_liu_info);
		shipNameView = (TextView) getViewByID(view, R.id.tv_mpec_wu_liu_name);
		shipDescView = (TextView) getViewByID(view, R.id.tv_mpec_wu_liu_desc);

		memoView = (EditText) getViewByID(view, R.id.et_mpec_memo);
		sureView = (TextView) getViewByID(view, R.id.tv_mpec_sure);
		return view;
	}

	@Override
	public void initValues() {
		showAddress();
		showShipInfo();
	}

	@Override
	public void initListeners() {
		chooseReceiveView.setOnClickListener(this);
		addressInfoLayout.setOnClickListener(this);
		chooseShipWayView.setOnClickListener(this);
		shipInfoLayout.setOnClickListener(this);
		sureView.setOnClickListener(this);
	}

	private void showAddress(){
		// 显示收货地址
		WjhExpressPackageSettingAddressModel addressModel = packageSetting.getUser_address();
		// An empty consignee name decides only which view is visible; the text fields below are
		// filled either way.
		if (TextUtils.isEmpty(addressModel.getPackage_consignee())) {
			chooseReceiveView.setVisibility(View.VISIBLE);
			addressInfoLayout.setVisibility(View.GONE);
		}else{
			chooseReceiveView.setVisibility(View.GONE);
			addressInfoLayout.setVisibility(View.VISIBLE);
		}
		// 显示收货人姓名
		String receiverNameHint = String
				.format(getString(R.string.mpec_format_receive),
						addressModel.getPackage_consignee());
		receiveNameView.setText(receiverNameHint);
		// 显示联系方式
		String tel = addressModel.getMobile_tel();
		receiveTelView.setText(tel);
		// 显示收货地址
		String receiveAddressHint = String
				.format(getString(R.string.mpec_format_receive_address),
						addressModel.getPackage_address());
		receiveAddressView.setText(receiveAddressHint);
	}
	
	private void showShipInfo(){
		// 显示物流信息
		WjhExpressPackageSettingShipModel shipModel = packageSetting.getShipping_info();
		// The shipping id, not the name, decides whether the choose prompt or the details are
		// shown.
		if (TextUtils.isEmpty(shipModel.getShipping_id())) {
			chooseShipWayView.setVisibility(View.VISIBLE);
			shipInfoLayout.setVisibility(View.GONE);			
		}else{
			chooseShipWayView.setVisibility(View.GONE);
			shipInfoLayout.setVisibility(View.VISIBLE);
		}
		// 显示物流名字
		String shipNameHint = String.format(
				getString(R.string.mpec_format_wu_liu_name),
				shipModel.getShipping_name());
		shipNameView.setText(shipNameHint);
		// 显示物流说明
		String shipDescHint = String.format(
				getString(R.string.mpec_format_wu_liu_desc),
				shipModel.getShipping_desc());
		shipDescView.setText(shipDescHint);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without RESULT_OK changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 选择地址
				// Reads the name, id, address and phone extras; the id becomes user_address_id,
				// which submitCreate requires before sending.
				String receiverName = data.getStringExtra("name");
				String addressID = data.getStringExtra("id");
				String address = data.getStringExtra("address");
				String phone = data.getStringExtra("phone");
				packageSetting.getUser_address().setPackage_consignee(receiverName);
				packageSetting.getUser_address().setUser_address_id(addressID);
				packageSetting.getUser_address().setPackage_address(address);
				packageSetting.getUser_address().setMobile_tel(phone);
				showAddress();
				break;
			case 2:// 选择物流
				String shipName = data.getStringExtra("name");
				// The description extra is read under the key "des".
				String shipDesc = data.getStringExtra("des");
				String shipID = data.getStringExtra("id");
				packageSetting.getShipping_info().setShipping_desc(shipDesc);
				packageSetting.getShipping_info().setShipping_id(shipID);
				packageSetting.getShipping_info().setShipping_name(shipName);
				showShipInfo();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_mpec_address_info:
		// Both the prompt and the filled-in address block open the same picker, so a chosen
		// address can be changed.
		case R.id.tv_mpec_choose_receive:
			// 选择收货人
			intent = new Intent(getPageContext(), BasicUserAddressListActivity.class);
			// is_select is passed as true, and request code 1 routes the result to the address
			// branch of onActivityResult.
			intent.putExtra("is_select", true);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_mpec_wu_liu_info:
		case R.id.tv_mpec_choose_wu_liu_way:
			// 选择物流
			intent = new Intent(getPageContext(), ShopLogisticsWayListActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.tv_mpec_sure:
			// 确定创建
			submitCreate();
			break;
		}
	}

	@Override
	public void onPageLoad() {
		// 加载数据
		loadPackageSetting();
	}
	
	/**
	 * 获取捆包数据
	 */
	private void loadPackageSetting() {
		// The user id is read from stored preferences under "user_id" and sent with the request.
		String userID = UserPrefs.getValue(getPageContext(),"user_id");

		OrderApi.getExpressPackageCommonSetting(userID, call -> {
			registerSettingCall(call);

		}, (call, result) -> {
			handleSettingResult(call, result);

		}, (call, error) -> {
			onSettingError(call, error);
		});
	}

	private void registerSettingCall(Call call) throws Exception {
		addRequestCallToMap("getExpressPackageSetting", call);
	}

	private void handleSettingResult(Call call, String result) throws Exception {
		// Code 100 parses the settings, and 101 shows no data. Any other code also shows no
		// data, and in that case packageSetting is not assigned here.
		int code = ResponseParser.getResponseCode(result);
		if (100 == code) {
			// The "code" and "result" fields of the response are parsed into the setting model.
			packageSetting = ModelParser.parseModelIfCode("code", "result",
					WjhExpressPackageSettingModel.class, result, true);
			changeLoadState(HHLoadState.SUCCESS);
		} else if (101 == code) {
			changeLoadState(HHLoadState.NODATA);
		} else {
			changeLoadState(HHLoadState.NODATA);
		}
	}

	private void onSettingError(Call call, Throwable error) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	/**
	 * 创建捆包
	 */
	private void submitCreate() {
		String userID = UserPrefs.getValue(getPageContext(),"user_id");
		// The checks run in order, address first, so a form missing both shows only the
		// choose-receiver toast.
		String addressID = packageSetting.getUser_address().getUser_address_id();
		if (TextUtils.isEmpty(addressID)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.mpec_choose_receive);
			return;
		}
		final String shipID = packageSetting.getShipping_info().getShipping_id();
		if (TextUtils.isEmpty(shipID)) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.mpec_choose_wu_liu);
			return;
		}
		String memo = memoView.getText().toString().trim();
		// handleCreateResult dismisses this dialog when a response arrives.
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.adding);

		OrderApi.addExpressPackage(userID, addressID, shipID, memo, call -> {
			registerCreateCall(call);

		}, (call, result) -> {
			handleCreateResult(call, result);

		}, (call, error) -> {
			onCreateError(call, error);
		});
	}

	private void registerCreateCall(Call call) throws Exception {
		addRequestCallToMap("addExpressPackage", call);
	}

	private void handleCreateResult(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> apiResult = new ApiResult<>(result);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if (100 == apiResult.code) {
			Intent intent = new Intent(getPageContext(),
					WjhMyPackageExpressAddGoodsActivity.class);
			// The package name and id are taken from the result JSON and passed to the add-goods
			// screen as package_sn and package_id; goods_num "0" starts its counter at zero.
			String sn = ResponseParser.getJsonValue(apiResult.result, "package_name");
			String packageID = ResponseParser.getJsonValue(apiResult.result, "package_id");
			intent.putExtra("package_sn", sn);
			intent.putExtra("package_id", packageID);
			intent.putExtra("goods_num", "0");
			startActivity(intent);
			// RESULT_OK lets the opening screen react, and finishing removes this screen, so going
			// back from add-goods does not return here.
			setResult(RESULT_OK);
			finish();
		}
	}

	private void onCreateError(Call call, Throwable error) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 3:
			// 提交成功
			Bundle bundle = (Bundle) msg.obj;
			String hint = bundle.getString("hint");
			String packageID = bundle.getString("package_id");
			String sn = bundle.getString("package_name");
			MessageHelper.getInstance().showToast(getPageContext(), hint);
			Intent intent = new Intent(getPageContext(),
					WjhMyPackageExpressAddGoodsActivity.class);
			intent.putExtra("package_sn", sn);
			intent.putExtra("package_id", packageID);
			intent.putExtra("goods_num", "0");
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
			break;
		case 100:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			}
			break;
		}
	}

}
