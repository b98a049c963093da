/*
 * Lets the user join an existing group buy by choosing a quantity, a delivery address and a
 * shipping method, then submitting a GroupBuyOrderRequest. joinModel is the shared state.
 * initValues seeds it with the user id and the goodsId extra, onActivityResult fills in the
 * address and shipping ids from the two picker screens, and validateJoinInput copies the quantity
 * in just before submitJoin sends it. Request codes 10 and 11 link each picker launched in onClick
 * to its branch in onActivityResult. The network callbacks close the waiting dialog and leave the
 * page only when the result code is 100.
 */
package com.zenvirix.module.explosion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.GroupGoodsApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.module.explosion.request.GroupBuyOrderRequest;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.ShopLogisticsWayListActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class ExplosionSpellListJoinActivity extends BaseInitActivity implements View.OnClickListener {

	private ImageView reduceView;
	private ImageView addView;
	private EditText numberEdit;
	private TextView addressSelectView;
	private LinearLayout addressLayout;
	private TextView consigneeView;
	private TextView phoneView;
	private TextView addressInfoView;
	private TextView deliverySelectView;
	private LinearLayout deliveryLayout;
	private TextView deliveryNameView;
	private TextView deliveryInfoView;
	private TextView sureView;
	/**
	 * Built up over the page's lifetime. Its address and shipping ids stay empty until the
	 * matching picker returns, and validateJoinInput checks exactly those two ids.
	 */
	private GroupBuyOrderRequest joinModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.explosion_activity_spell_list_join, null);
		reduceView = getViewByID(view, R.id.iv_spell_list_launch_reduce);
		addView = getViewByID(view, R.id.iv_spell_list_launch_add);
		numberEdit = getViewByID(view, R.id.et_spell_list_launch_number);
		addressSelectView = getViewByID(view, R.id.tv_spell_list_address_select);
		addressLayout = getViewByID(view, R.id.ll_spell_list_address_select);
		consigneeView = getViewByID(view, R.id.tv_spell_list_address_consignee);
		phoneView = getViewByID(view, R.id.tv_spell_list_address_phone);
		addressInfoView = getViewByID(view, R.id.tv_spell_list_address_info);
		deliverySelectView = getViewByID(view, R.id.tv_spell_list_delivery_select);
		deliveryLayout = getViewByID(view, R.id.ll_spell_list_delivery_select);
		deliveryNameView = getViewByID(view, R.id.tv_spell_list_delivery_name);
		deliveryInfoView = getViewByID(view, R.id.tv_spell_list_delivery_info);
		sureView = getViewByID(view, R.id.tv_spell_list_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.spell_list_launch);
		// A fresh request each time the page is set up, so address, shipping and quantity start
		// unset.
		joinModel = new GroupBuyOrderRequest();
		joinModel.setUserId(UserPrefs.getUserId(getPageContext()));
		// The goodsId extra becomes the group-goods id; if the launching intent lacks that extra,
		// getStringExtra gives null and the request carries null.
		joinModel.setGroupGoodsId(getIntent().getStringExtra("goodsId"));
	}

	@Override
	public void initListeners() {
		reduceView.setOnClickListener(this);
		addView.setOnClickListener(this);
		addressSelectView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		deliverySelectView.setOnClickListener(this);
		deliveryLayout.setOnClickListener(this);
		sureView.setOnClickListener(this);

		// Keeps the quantity at 1 or more. Text that is empty, non-numeric, zero or negative
		// parses to the fallback 0 and is replaced with "1". The replacement fires this watcher
		// again, but "1" parses to 1, so it stops there.
		numberEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int editNumber = NumberUtils.parseInt(s.toString(), 0);
				if (editNumber <= 0) {
					numberEdit.setText("1");
					// Puts the cursor after the replaced text so typing continues at the end.
					numberEdit.setSelection(numberEdit.getText().length());
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.iv_spell_list_launch_reduce:
			changeCount(false);
			break;
		case R.id.iv_spell_list_launch_add:
			changeCount(true);
			break;
		// Both the prompt text and the filled-in layout open the same picker, so an address
		// already chosen can be changed by tapping its details.
		case R.id.tv_spell_list_address_select:
		case R.id.ll_spell_list_address_select:
			intent = new Intent(getPageContext(), BasicUserAddressListActivity.class);
			intent.putExtra("is_select", true);
			// Request code 10 must match the address branch in onActivityResult.
			startActivityForResult(intent, 10);
			break;
		case R.id.tv_spell_list_delivery_select:
		case R.id.ll_spell_list_delivery_select:
			intent = new Intent(getPageContext(), ShopLogisticsWayListActivity.class);
			// Request code 11 must match the shipping branch in onActivityResult.
			startActivityForResult(intent, 11);
			break;
		case R.id.tv_spell_list_sure:
			// Validation also writes the quantity into joinModel, so it must run before
			// submitJoin.
			if (validateJoinInput()) {
				submitJoin();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the page and joinModel unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 10:
				if (data == null) {
					return;
				}
				// Swaps the prompt for the address details; the stored id is what
				// validateJoinInput later requires.
				addressSelectView.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);
				joinModel.setAddressId(data.getStringExtra("id"));
				consigneeView.setText(String.format(getString(R.string.order_receiver_name), data.getStringExtra("name")));
				phoneView.setText(data.getStringExtra("phone"));
				addressInfoView.setText(
						String.format(getString(R.string.order_receiver_address), data.getStringExtra("address")));
				break;

			case 11:
				if (data == null) {
					return;
				}
				// Same swap for shipping; the stored id satisfies the second check in
				// validateJoinInput.
				deliverySelectView.setVisibility(View.GONE);
				deliveryLayout.setVisibility(View.VISIBLE);
				joinModel.setShippingId(data.getStringExtra("id"));
				deliveryNameView.setText(String.format(getString(R.string.order_logistics_name), data.getStringExtra("name")));
				deliveryInfoView.setText(String.format(getString(R.string.order_logistics_des), data.getStringExtra("des")));
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Steps the quantity by one from the current text, using 1 when the text does not parse.
	 * Reduce stops at 1, so "3" gives 2 and "1" stays 1; add on empty text gives 2. The new text
	 * also passes through the watcher set in initListeners.
	 */
	private void changeCount(boolean add) {
		String numberStr = numberEdit.getText().toString().trim();
		int count = NumberUtils.parseInt(numberStr, 1);
		if (add) {
			count++;
		} else {
			if (count > 1) {
				count--;
			}
		}
		numberEdit.setText(count + "");
	}

	/**
	 * 验证提交数据
	 */
	private boolean validateJoinInput() {
		// Address is checked before shipping, so only the first missing choice is reported.
		if (TextUtils.isEmpty(joinModel.getAddressId())) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.mpec_choose_receive);
			return false;
		}
		if (TextUtils.isEmpty(joinModel.getShippingId())) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.mpec_choose_wu_liu);
			return false;
		}
		// The quantity is read at submit time, not tracked live, so the request carries what the
		// field shows at that moment.
		joinModel.setBuyNum(numberEdit.getText().toString().trim());
		return true;
	}

	/**
	 * 加入拼购列表
	 */
	private void submitJoin() {
		// Both callbacks below dismiss this waiting dialog.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		// The three method references receive the created call, the raw response string, and any
		// failure.
		GroupGoodsApi.signUpGroupGoods(joinModel, this::registerCall, this::onJoinSuccess, this::onJoinFailure);
	}

	private void registerCall(Call call) throws Exception {
		// Hands the call to the base activity under a fixed key.
		addRequestCallToMap("confirmSpellJoinInfo", call);
	}

	private void onJoinSuccess(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(result);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		// Only code 100 closes the page; any other code leaves the form filled in so the user can
		// retry after reading the message.
		if(100 == apiResult.code){
			finish();
		}
	}

	private void onJoinFailure(Call call, Throwable e) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// A cancelled call ends with only the dialog dismissed; other failures show a network
		// error.
		if (!call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			// 加入拼购成功
			MessageHelper.getInstance().showToast(getPageContext(), msg.obj.toString());
			finish();
			break;
		case 100:
			if (-1 == msg.arg1) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}

}
