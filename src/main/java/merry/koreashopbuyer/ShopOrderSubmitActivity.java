/*
 * Confirm-order screen that gathers four choices from picker screens and then submits the order.
 * Each row opens a picker with startActivityForResult under its own request code: 0 for address, 1
 * for logistics way, 2 for order duration and 4 for team. onActivityResult copies the returned
 * extras into the fields and labels. Tapping submit checks the chosen ids and shows a hint for the
 * first one still unset. Only when all four are set does submitOrder send the request through
 * OrderApi, whose three callbacks register the call, handle the reply, or hand failures to the
 * base activity.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.activity.index.ShopOrderTeamListActivity;
import merry.koreashopbuyer.activity.order.OrderListActivity;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;

import retrofit2.Call;

/**
 * 确认订单
 *
 */
public class ShopOrderSubmitActivity extends BaseInitActivity implements View.OnClickListener {

	private LinearLayout receiverLayout;
	private LinearLayout logisticsLayout;
	private LinearLayout orderDurationLayout;
	private TextView receiverNameText;
	private TextView receiverPhoneText;
	private TextView receiverAddressText;
	private TextView logisticsNameText;
	private TextView logisticsDesText;
	private TextView orderDurationText;
	private LinearLayout teamLayout;
	private TextView teamNameText;

	private EditText memoEdit;
	private TextView submitText;
	/**
	 * Picker results start as empty strings so the submit checks can compare them with equals("")
	 * before anything has been picked.
	 */
	private String receiverName = "";
	private String receiverId = "";
	private String receiverPhone = "";
	private String receiverAddress = "";

	/**
	 * Only logisticsId gates submission; name and description are just shown in the two logistics
	 * labels.
	 */
	private String logisticsName = "", logisticsId = "", logisticsDes = "";
	/**
	 * Set from the logistics picker; submitOrder parses both as floats and adds them to the shop
	 * amounts from the launching Intent.
	 */
	private String rmb = "", hb = "";// 物流费用

	private String orderDuration = "";
	private String orderDurationId = "";

	/**
	 * Filled in submitOrder as float sums turned into strings, e.g. shop rmb "100" plus logistics
	 * "12.5" gives "112.5".
	 */
	private String totalRmb = "", totalHb = "";
	/**
	 * Checked with TextUtils.isEmpty, so a null id coming back from the team picker also counts as
	 * unset.
	 */
	private String teamId = "";

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_shop_order_submit, null);
		receiverLayout = (LinearLayout) getViewByID(view, R.id.ll_receiver);
		logisticsLayout = (LinearLayout) getViewByID(view, R.id.ll_logistics);
		orderDurationLayout = (LinearLayout) getViewByID(view,
				R.id.ll_order_duration);
		receiverNameText = (TextView) getViewByID(view, R.id.tv_receiver_name);
		receiverPhoneText = (TextView) getViewByID(view,
				R.id.tv_receiver_phone);
		receiverAddressText = (TextView) getViewByID(view,
				R.id.tv_receiver_address);
		logisticsNameText = (TextView) getViewByID(view,
				R.id.tv_logistics_name);
		logisticsDesText = (TextView) getViewByID(view, R.id.tv_logistics_des);
		orderDurationText = (TextView) getViewByID(view,
				R.id.tv_order_duration);
		memoEdit = (EditText) getViewByID(view, R.id.et_order_memo);
		submitText = (TextView) getViewByID(view, R.id.tv_order_submit);
		teamLayout = (LinearLayout) getViewByID(view, R.id.ll_order_team);
		teamNameText = (TextView) getViewByID(view, R.id.tv_order_team);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.order_submit);
		// The phone label stays hidden until an address is picked under request code 0. The other
		// labels are formatted with an empty value so their prefix text shows before any choice.
		receiverPhoneText.setVisibility(View.GONE);
		receiverNameText.setText(String.format(getString(R.string.order_receiver_name), ""));
		receiverAddressText.setText(String.format(getString(R.string.order_receiver_address), ""));
		logisticsNameText.setText(String.format(getString(R.string.order_logistics_name), ""));
		logisticsDesText.setText(String.format(getString(R.string.order_logistics_des), ""));
	}

	@Override
	public void initListeners() {
		receiverLayout.setOnClickListener(this);
		logisticsLayout.setOnClickListener(this);
		orderDurationLayout.setOnClickListener(this);
		submitText.setOnClickListener(this);
		teamLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every earlier selection and label as it was.
		if (resultCode == RESULT_OK) {
			// Request codes here must match those passed to startActivityForResult in onClick.
			if (requestCode == 0) {
				receiverPhoneText.setVisibility(View.VISIBLE);
				receiverName = data.getStringExtra("name");
				receiverId = data.getStringExtra("id");
				receiverAddress = data.getStringExtra("address");
				receiverPhone = data.getStringExtra("phone");
				receiverPhoneText.setText(receiverPhone);
				receiverNameText.setText(String.format(
						getString(R.string.order_receiver_name), receiverName));
				receiverAddressText
						.setText(String.format(
								getString(R.string.order_receiver_address),
								receiverAddress));
			} else if (requestCode == 1) {
				rmb = data.getStringExtra("rmb");
				hb = data.getStringExtra("hb");
				logisticsName = data.getStringExtra("name");
				logisticsDes = data.getStringExtra("des");
				logisticsId = data.getStringExtra("id");
				logisticsNameText
						.setText(String.format(
								getString(R.string.order_logistics_name),
								logisticsName));
				logisticsDesText.setText(String.format(
						getString(R.string.order_logistics_des), logisticsDes));
			} else if (requestCode == 2) {
				orderDurationId = data.getStringExtra("id");
				orderDuration = data.getStringExtra("orderDuration");
				orderDurationText.setText(orderDuration);
			} else if (requestCode == 4) {
				// A null result Intent keeps the previously chosen team.
				if (data == null) {
					return;
				}
				String teamName = data.getStringExtra("name");
				teamId = data.getStringExtra("id");
				teamNameText.setText(teamName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_receiver:
			Intent add_intent = new Intent(getPageContext(),
					BasicUserAddressListActivity.class);
			// The chosen address comes back under request code 0, where name, id, address and
			// phone are read from the result extras.
			add_intent.putExtra("is_select", true);
			startActivityForResult(add_intent, 0);
			break;
		case R.id.ll_logistics:
			Intent logistics_intent = new Intent(getPageContext(),
					ShopLogisticsWayListActivity.class);
			startActivityForResult(logistics_intent, 1);
			break;
		case R.id.ll_order_duration:
			Intent time_intent = new Intent(getPageContext(),
					ShopOrderDurationListActivity.class);
			startActivityForResult(time_intent, 2);
			break;
		case R.id.tv_order_submit:
			// Checks run in a fixed order (address, logistics, duration, team), and only the first
			// missing choice is reported.
			if (receiverId.equals("")) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hint_address);
			} else if (logisticsId.equals("")) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hint_logistics_way);
			} else if (orderDurationId.equals("")) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hint_order_duration);
			} else if (TextUtils.isEmpty(teamId)) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hint_select_order_team);
			} else {
				submitOrder();
			}
			break;
		case R.id.ll_order_team:
			startActivityForResult(new Intent(
					getPageContext(), ShopOrderTeamListActivity.class), 4);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submitOrder() {
		// The progress dialog opened here is dismissed in trackResponse once a reply arrives.
		String userId = UserPrefs.getUserId(getPageContext());
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.order_submiting);
		// The shop id and the shop's rmb and hb amounts come from the Intent that started this
		// screen, not from the pickers.
		String shopID = getIntent().getStringExtra("id");
		String hbIntent =  getIntent().getStringExtra("hb");
		// All four amounts go through Float.parseFloat. The logistics pair was stored when the
		// logistics way was picked, and the submit checks require that pick first.
		float rmbFloat =  Float.parseFloat(getIntent().getStringExtra("rmb"));
		float logisticsFloat = Float.parseFloat(rmb);
		float hbFloat = Float.parseFloat(hbIntent);
		float logisHB = Float.parseFloat(hb);
		// Adding a float to "" yields a decimal string, e.g. 100f + 12.5f gives "112.5" and 100f +
		// 0f gives "100.0".
		totalRmb = rmbFloat+logisticsFloat+"";
		totalHb = hbFloat+logisHB+"";
		// The memo text sits in the position after logisticsId. The computed totals are not
		// passed to this call.
		OrderApi.addOrder(userId, shopID, orderDuration, logisticsId, memoEdit.getText().toString(), receiverId, teamId,
				call -> trackRequest(call), (call, t) -> trackResponse(call, t),
				(call, t) -> trackFailure(call, t));
	}

	private void trackRequest(Call call) throws Exception {
		// Registers the call in the base activity's request map under the key submitShopOrder.
		addRequestCallToMap("submitShopOrder", call);
	}

	private void trackResponse(Call call, String t) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// The raw reply text is wrapped in ApiResult. Code 100 opens a dialog showing the server
		// message. Any other code only closes the progress dialog.
		ApiResult result=new ApiResult<>(t);
		if (100 == result.code) {
			// The first listener opens the order list and then closes this screen; the second only
			// closes it. Either way the user does not return to the filled form.
			DialogUtils.showOptionDialog(getPageContext(), result.message, getString(R.string.cancel),
					getString(R.string.go_sure), new OnOptionDialogClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							Intent intent=new Intent(getPageContext(), OrderListActivity.class);
							startActivity(intent);
							finish();
						}
					}, new OnOptionDialogClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							finish();
						}
					}, true);
		}
	}

	private void trackFailure(Call call, Throwable t) throws Exception {
		// Failures are passed with the same call to the base activity's default handling.
		defaultFailureCallBack(call);
	}


	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whatever its what value.
		MessageHelper.getInstance().dismissDialog();
		// Only messages with what == 3 are handled, and arg1 is the result code. 100 shows a
		// success toast and closes the screen; 103 and 104 show the text carried in obj; -1 shows
		// a network error; any other code shows a generic failure toast.
		if (msg.what == 3) {
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.order_submit_su);
				finish();
				break;
			case 103:
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.order_submit_fa);
				break;
			}
		}
	}

}
