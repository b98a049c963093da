/*
 * Lets the user fill in building, floor, door number, merchant and phone for a self-help order,
 * either field by field through child pages or with one tap on a list of often-used merchants
 * loaded from the server. Child pages send their choices back through onActivityResult under
 * request codes 0 to 2, which set the text views and the buildId, layerId, buildType and
 * merchantId fields. Confirming needs both buildId and layerId. It then adds every choice to the
 * "map" extra this page was started with and passes that map to the next page. When that page
 * returns OK, this page also returns OK and closes.
 */
package merry.koreashopbuyer.activity.goods;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.ddm.api.OrderApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.MainClassFirstActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhFloorListActivity;
import merry.koreashopbuyer.activity.index.SelfChooseBuildActivity;
import merry.koreashopbuyer.adapter4.MerchantInfoAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.order.MerchantInfoModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 选大楼层页面
 */
public class GoodsSelfHelpChooseLayerActivity extends BaseInitActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView buildNameView, layerNameView, houseNumberView,
			merchantNameView, sureView;
	private EditText contactNumberView;
	private HHAtMostListView oftenUsedListView;
	private List<MerchantInfoModel> merchantList;
	private MerchantInfoAdapter merchantAdapter;
	/**
	 * buildType starts at "1" and merchantId at "0", the value the association page returns when
	 * no merchant is linked. buildId and layerId start null, which the click handlers treat as not
	 * yet chosen.
	 */
	private String buildId, layerId, buildType = "1",
			merchantId = "0";

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.goods_activity_self_help_choose_level, null);
		buildNameView = (TextView) getViewByID(view,
				R.id.tv_gshcl_building_name);
		layerNameView = (TextView) getViewByID(view, R.id.tv_gshcl_layer_name);
		houseNumberView = (TextView) getViewByID(view,
				R.id.tv_gshcl_house_number);
		merchantNameView = (TextView) getViewByID(view,
				R.id.tv_gshcl_merchant_name);
		contactNumberView = (EditText) getViewByID(view,
				R.id.et_gshcl_contact_number);
		sureView = (TextView) getViewByID(view, R.id.tv_gshcl_sure);
		oftenUsedListView = (HHAtMostListView) getViewByID(view,
				R.id.lv_gshcl_often_used_merchant);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.gshcl_choose_layer);
		// merchantList stays null and the list has no adapter until a successful or coded response
		// arrives.
		loadOftenUsedMerchants();
	}

	@Override
	public void initListeners() {
		buildNameView.setOnClickListener(this);
		layerNameView.setOnClickListener(this);
		houseNumberView.setOnClickListener(this);
		merchantNameView.setOnClickListener(this);
		sureView.setOnClickListener(this);
		oftenUsedListView.setOnItemClickListener(this);
	}

	private void loadOftenUsedMerchants() {
		String userId = UserPrefs.getUserId(getPageContext());
		// The three callbacks cover request registration, a response body and a failure.
		OrderApi.getOrderGoodsMerchantList(userId, call -> {
			addOftenUsedRequest(call);
		}, (call, json) -> {
			onOftenUsedLoaded(call, json);
		}, (call, error) -> {
			onOftenUsedError(call, error);
		});
	}

	private void addOftenUsedRequest(Call call) throws Exception {
		// Registers the call in the base activity's request map under this key.
		addRequestCallToMap("getOftenUsedMearchantList", call);
	}

	private void onOftenUsedLoaded(Call call, String json) throws Exception {
		// Only code 100 parses the merchant list. Any other code binds an empty list, so the
		// adapter never gets null.
		int code = ResponseParser.getResponseCode(json);
		if (100 == code) {
			merchantList = ModelParser.parseResultList(MerchantInfoModel.class,
					json);
		} else {
			merchantList = new ArrayList<MerchantInfoModel>();
		}
		merchantAdapter = new MerchantInfoAdapter(getPageContext(),
				merchantList);
		oftenUsedListView.setAdapter(merchantAdapter);
	}

	/**
	 * A failure is ignored: no adapter is set and merchantList stays null.
	 */
	private static void onOftenUsedError(Call call, Throwable error)
			throws Exception {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result, such as backing out of a child page, leaves every field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					// 选择楼栋
					buildNameView.setText(data.getStringExtra("buildName"));
					buildId = data.getStringExtra("buildId");
					buildType = data.getStringExtra("buildType");
					// A missing or empty type falls back to "1", so building_type is never null or
					// empty on confirm.
					if (TextUtils.isEmpty(buildType)) {
						buildType = "1";
					}
				}
				break;
			case 1:
				if (data != null) {
					// 选择楼层
					layerNameView.setText(data.getStringExtra("layerName"));
					layerId = data.getStringExtra("layerId");
				}
				break;
			case 2:
				if (data != null) {
					// 关联
					merchantId = data.getStringExtra("merchant_id");
					// "0" means the user typed an entry instead of picking a linked merchant. Only
					// the view matching the returned type changes: "1" is the door number,
					// anything else the merchant name. A linked merchant instead overwrites the
					// door number, the merchant name and the phone together.
					if ("0".equals(merchantId)) {
						// 没有关联
						String type = data.getStringExtra("type");
						String content = data.getStringExtra("content");
						if ("1".equals(type)) {
							// 门牌
							houseNumberView.setText(content);
						} else {
							// 商家
							merchantNameView.setText(content);
						}
					} else {
						String houseNumber = data.getStringExtra("house_number");
						houseNumberView.setText(houseNumber);
						String merchantName = data
								.getStringExtra("merchant_name");
						merchantNameView.setText(merchantName);
						String merchantTEL = data.getStringExtra("merchant_tel");
						contactNumberView.setText(merchantTEL);
					}

				}
				break;
			// Request 3 is the next page started by the confirm button. Its OK result is passed up
			// so the whole chain of pages closes.
			case 3:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// A tap copies every location and merchant field from the model and overwrites earlier
		// choices. buildType is not touched and keeps its last value.
		MerchantInfoModel model = merchantList.get(position);
		buildId = model.getBuilding_id();
		buildNameView.setText(model.getBuilding_name());
		layerId = model.getLayer_id();
		layerNameView.setText(model.getLayer_name());
		houseNumberView.setText(model.getDoor_name());
		merchantNameView.setText(model.getMerchant_name());
		merchantId = model.getMerchant_id();
		contactNumberView.setText(model.getMerchant_tel());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gshcl_building_name:
			// 选楼栋
			Intent buildIntent = new Intent(getPageContext(),
					SelfChooseBuildActivity.class);
			startActivityForResult(buildIntent, 0);
			break;
		case R.id.tv_gshcl_layer_name:
			// 选层
			Intent layerIntent = new Intent(getPageContext(),
					WjhFloorListActivity.class);
			startActivityForResult(layerIntent, 1);
			break;
		case R.id.tv_gshcl_house_number:
		case R.id.tv_gshcl_merchant_name:
			// 关联
			if (TextUtils.isEmpty(buildId) || TextUtils.isEmpty(layerId)) {
				MessageHelper
						.getInstance()
						.showToast(getPageContext(),
								R.string.gshcl_choose_building_layer_hint);
			} else {
				Intent association = new Intent(getPageContext(),
						GoodsSelfHelpAssociationSearchActivity.class);
				association.putExtra("layer_id", layerId);
				association.putExtra("building_id", buildId);
				// The type sent here, "1" for the door number and "2" for the merchant name, comes
				// back in case 2 and selects which view gets filled.
				if (v.getId() == R.id.tv_gshcl_house_number) {
					// 门牌进入
					association.putExtra("type", "1");
				} else {
					association.putExtra("type", "2");
				}
				startActivityForResult(association, 2);
			}
			break;
		case R.id.tv_gshcl_sure:// 确定
			if (TextUtils.isEmpty(buildId) || TextUtils.isEmpty(layerId)) {
				MessageHelper
						.getInstance()
						.showToast(getPageContext(),
								R.string.gshcl_choose_building_layer_hint);
			} else {
				// The starting intent must carry a Serializable String map under "map". This page
				// adds its fields to that map and forwards it.
				Map<String, String> paramsMap = (Map<String, String>) getIntent()
						.getSerializableExtra("map");
				paramsMap.put("merchant_id", merchantId);
				paramsMap.put("building_id", buildId);
				paramsMap.put("building_type", buildType);
				paramsMap.put("layer_id", layerId);
				paramsMap.put("building_name", buildNameView.getText()
						.toString().trim());
				paramsMap.put("layer_name", layerNameView.getText().toString()
						.trim());
				paramsMap.put("area_no", "82");
				String merchantName = merchantNameView.getText().toString()
						.trim();
				// Every free-text field is sent trimmed, and an empty field is sent as an empty
				// string.
				paramsMap.put("merchant_name",
						TextUtils.isEmpty(merchantName) ? "" : merchantName);
				String doorName = houseNumberView.getText().toString().trim();
				paramsMap.put("door_name", TextUtils.isEmpty(doorName) ? ""
						: doorName);
				String contactTel = contactNumberView.getText().toString()
						.trim();
				paramsMap.put("merchant_tel",
						TextUtils.isEmpty(contactTel) ? "" : contactTel);

				Intent intent = new Intent(getPageContext(),
						MainClassFirstActivity.class);
				intent.putExtra("map", (Serializable) paramsMap);
				// The next page also gets is_self true and class_id "0" next to the filled map.
				intent.putExtra("is_self", true);
				intent.putExtra("class_id", "0");
				startActivityForResult(intent, 3);
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first closes the progress dialog. What 0 rebinds the list to the current
		// merchantList.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			merchantAdapter = new MerchantInfoAdapter(getPageContext(),
					merchantList);
			oftenUsedListView.setAdapter(merchantAdapter);
			break;
		}
	}
}
