/*
 * Lets the user start a new group buy for an ordered item by setting a target group size, their
 * own quantity, a deadline, a delivery address and a shipping method, then submitting a
 * GroupBuyPayRequest. launchModel is the shared state. initValues seeds it with the user id and
 * the orderGoodsId extra. The deadline picker and onActivityResult fill in the deadline, address
 * and shipping fields as the user chooses them. validateLaunchInput copies both counts in just
 * before submitLaunch sends the request. Request codes 10 and 11 link each picker launched in
 * onClick to its result branch. The page closes only when the server returns code 100.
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.GroupGoodsApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.module.explosion.request.GroupBuyPayRequest;

import java.util.Calendar;
import java.util.Date;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.ShopLogisticsWayListActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class ExplosionSpellListLaunchActivity extends BaseInitActivity implements View.OnClickListener {

	/**
	 * Controls for the target group size, whose floor is 2. They are separate from the buyer's own
	 * quantity controls below, whose floor is 1.
	 */
	private ImageView reduceTargetView;
	private ImageView addTargetView;
	private EditText targetNumberEdit;
	private ImageView reduceView;
	private ImageView addView;
	private EditText numberEdit;
	private TextView deadlineView;
	private TextView addressSelectView;
	private LinearLayout addressLayout;
	private TextView consigneeView;
	private TextView phoneView;
	private TextView addressInfoView;
	private TextView deliverySelectView;
	private LinearLayout deliveryLayout;
	private TextView deliveryNameView;
	private TextView deliveryInfoView;
	private TextView submitView;
	/**
	 * Holds every chosen value until submit; deadline, address and shipping stay empty until the
	 * user picks them, and validateLaunchInput checks all three.
	 */
	private GroupBuyPayRequest launchModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.explosion_activity_spell_list_launch, null);
		reduceTargetView = getViewByID(view, R.id.iv_spell_list_launch_target_reduce);
		addTargetView = getViewByID(view, R.id.iv_spell_list_launch_target_add);
		targetNumberEdit = getViewByID(view, R.id.et_spell_list_launch_target_number);
		reduceView = getViewByID(view, R.id.iv_spell_list_launch_reduce);
		addView = getViewByID(view, R.id.iv_spell_list_launch_add);
		numberEdit = getViewByID(view, R.id.et_spell_list_launch_number);
		deadlineView = getViewByID(view, R.id.tv_spell_list_deadline);
		addressSelectView = getViewByID(view, R.id.tv_spell_list_address_select);
		addressLayout = getViewByID(view, R.id.ll_spell_list_address_select);
		consigneeView = getViewByID(view, R.id.tv_spell_list_address_consignee);
		phoneView = getViewByID(view, R.id.tv_spell_list_address_phone);
		addressInfoView = getViewByID(view, R.id.tv_spell_list_address_info);
		deliverySelectView = getViewByID(view, R.id.tv_spell_list_delivery_select);
		deliveryLayout = getViewByID(view, R.id.ll_spell_list_delivery_select);
		deliveryNameView = getViewByID(view, R.id.tv_spell_list_delivery_name);
		deliveryInfoView = getViewByID(view, R.id.tv_spell_list_delivery_info);
		submitView = getViewByID(view, R.id.tv_spell_list_submit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.spell_list_launch);
		launchModel = new GroupBuyPayRequest();
		launchModel.setUserId(UserPrefs.getUserId(getPageContext()));
		// Unlike the join page, the incoming id is stored as the order-goods id; a missing extra
		// leaves it null.
		launchModel.setOrderGoodsId(getIntent().getStringExtra("orderGoodsId"));
	}

	@Override
	public void initListeners() {
		reduceTargetView.setOnClickListener(this);
		addTargetView.setOnClickListener(this);
		reduceView.setOnClickListener(this);
		addView.setOnClickListener(this);
		deadlineView.setOnClickListener(this);
		addressSelectView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		deliverySelectView.setOnClickListener(this);
		deliveryLayout.setOnClickListener(this);
		submitView.setOnClickListener(this);
		
		// Replaces a target of 0 or less, empty text or non-numeric text with "2". The re-fired
		// watcher sees 2 and stops. A typed 1 is positive and stays; the floor of 2 is kept only
		// by changeTargetCount.
		targetNumberEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int editNumber = NumberUtils.parseInt(s.toString(), 0);
				if(editNumber <= 0){
					targetNumberEdit.setText("2");
					// Moves the cursor after the replaced text.
					targetNumberEdit.setSelection(targetNumberEdit.getText().length());
				}
			}
		});
		
		// Same guard for the buyer's own quantity, with 1 as the replacement.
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
				if(editNumber <= 0){
					numberEdit.setText("1");
					numberEdit.setSelection(numberEdit.getText().length());
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.iv_spell_list_launch_target_reduce:
			changeTargetCount(false);
			break;
		case R.id.iv_spell_list_launch_target_add:
			changeTargetCount(true);
			break;
		case R.id.iv_spell_list_launch_reduce:
			changeNumber(false);
			break;
		case R.id.iv_spell_list_launch_add:
			changeNumber(true);
			break;
		// Both the prompt and the filled-in layout reopen the picker, so a choice can be changed
		// later.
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
		case R.id.tv_spell_list_deadline:
			showDeadlinePicker();
			break;
		case R.id.tv_spell_list_submit:
			// Validation also writes both counts into launchModel, so it must run before
			// submitLaunch.
			if (validateLaunchInput()) {
				submitLaunch();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 10:
				if (data == null) {
					return;
				}
				// Swaps the prompt for the address details and stores the id that validation
				// requires.
				addressSelectView.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);
				launchModel.setAddressId(data.getStringExtra("id"));
				consigneeView.setText(String.format(getString(R.string.order_receiver_name), data.getStringExtra("name")));
				phoneView.setText(data.getStringExtra("phone"));
				addressInfoView.setText(
						String.format(getString(R.string.order_receiver_address), data.getStringExtra("address")));
				break;

			case 11:
				if (data == null) {
					return;
				}
				// Same swap for shipping; the stored id satisfies the third validation check.
				deliverySelectView.setVisibility(View.GONE);
				deliveryLayout.setVisibility(View.VISIBLE);
				launchModel.setShippingId(data.getStringExtra("id"));
				deliveryNameView.setText(String.format(getString(R.string.order_logistics_name), data.getStringExtra("name")));
				deliveryInfoView.setText(String.format(getString(R.string.order_logistics_des), data.getStringExtra("des")));
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Steps the target size by one, using 2 when the text does not parse. Reduce stops at 2, so
	 * "5" gives 4 and "2" stays 2; add on empty text gives 3. The result passes through the target
	 * watcher.
	 */
	private void changeTargetCount(boolean add) {
		String numberStr = targetNumberEdit.getText().toString().trim();
		int count = NumberUtils.parseInt(numberStr, 2);
		if (add) {
			count++;
		} else {
			if (count > 2) {
				count--;
			}
		}
		targetNumberEdit.setText(count + "");
	}

	/**
	 * Steps the buyer's quantity with a floor of 1: "3" reduced gives 2, "1" stays 1, and empty
	 * text plus add gives 2.
	 */
	private void changeNumber(boolean add) {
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
	 * 显示截至日期选择器
	 */
	private void showDeadlinePicker() {
		Calendar selectedDate = Calendar.getInstance();// 系统当前时间
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		int year = selectedDate.get(Calendar.YEAR);
		// The earliest selectable day is today.
		startDate.set(year, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
		// Calendar months are zero-based, so 11 is December and the range ends on the last day of
		// next year.
		endDate.set(year + 1, 11, 31);
		// 时间选择器
		TimePickerBuilder pvTime = new TimePickerBuilder(getPageContext(),
				(Date date, View v) -> {
					// Dotted format for display, dashed format for the request; only the dashed
					// value is validated and sent.
					String currentDate = DateUtils.formatDate(date, "yyyy.MM.dd");
					deadlineView.setText(currentDate);
					launchModel.setGroupEndTime(DateUtils.formatDate(date, "yyyy-MM-dd"));
				});
		// Opens on today within that range; the type flags show year, month and day and hide hour,
		// minute and second.
		pvTime.setDate(selectedDate).setRangDate(startDate, endDate)
				.setType(new boolean[] { true, true, true, false, false, false }).build().show();
	}

	/**
	 * 验证提交数据
	 */
	private boolean validateLaunchInput() {
		// Checks run in the order deadline, address, shipping, and only the first missing one is
		// reported.
		if (TextUtils.isEmpty(launchModel.getGroupEndTime())) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.select_deadline);
			return false;
		}
		if (TextUtils.isEmpty(launchModel.getAddressId())) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.mpec_choose_receive);
			return false;
		}
		if (TextUtils.isEmpty(launchModel.getShippingId())) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.mpec_choose_wu_liu);
			return false;
		}
		// Both counts are read at submit time, so the request carries what the fields show at that
		// moment.
		launchModel.setGroupTotalNum(targetNumberEdit.getText().toString().trim());
		launchModel.setBuyNum(numberEdit.getText().toString().trim());
		return true;
	}

	/**
	 * 提交发起拼购信息
	 */
	private void submitLaunch() {
		// Both callbacks below dismiss this waiting dialog.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		GroupGoodsApi.addGroupGoods(launchModel, this::registerCall, this::onLaunchSuccess, this::onLaunchFailure);
	}

	private void registerCall(Call call) throws Exception {
		// Hands the call to the base activity under a fixed key.
		addRequestCallToMap("submitSpellInfo", call);
	}

	private void onLaunchSuccess(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(result);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		// Only code 100 closes the page; other codes keep the form so the user can adjust and
		// resubmit.
		if(100 == apiResult.code){
			finish();
		}
	}

	private void onLaunchFailure(Call call, Throwable e) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// Cancelled calls end silently; other failures show a network error.
		if (!call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			// 发起拼购成功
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
