/*
 * Collects a new goods entry (brand, building, floor, door number, merchant, classification, part,
 * sizes and two prices) and submits it with GoodsApi.addSpecialUserSelfGoods. Brand,
 * classification, part and size come back from CommonChooseListActivity under request codes 0, 3,
 * 4 and 5, and building and floor come from their own pickers under codes 1 and 2. All of them
 * land in onActivityResult, which stores the choice in fields. A merchant is looked up by
 * building, floor and door number, and any change to those three clears the result through
 * resetMerchantState so an old merchant is not carried over. Photo and color JSON are not edited
 * here; submit reads them from the launching intent.
 */
package merry.koreashopbuyer.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.HashMap;
import java.util.Map;

import merry.koreashopbuyer.CommonChooseListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhFloorListActivity;
import merry.koreashopbuyer.activity.index.SelfChooseBuildActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.CommonChooseLevelModel;

import retrofit2.Call;

/**
 * 自助高级添加货柜商品
 * 
 */
public class GoodsSelfHelpHighLevelAddGoodsActivity extends BaseInitActivity implements View.OnClickListener {
	private TextView brandNameView,buildingNameView,layerNameView,testingMerchantView,classifyView,partView,sizeView,submitView;
	private LinearLayout merchantLayout;
	private EditText doorNameInput,merchantNameInput,customerDescInput,goodsPriceInput,basicPriceInput;
	/**
	 * Set together from the brand model in onActivityResult case 0, and all three are sent at
	 * submit.
	 */
	private String brandId,brandName,hchatCode;
	private String buildId,buildName,buildType;
	private String layerId,layerName;
	/**
	 * "0" and "" mean no merchant has been found for the current address; resetMerchantState and a
	 * lookup that finds nothing both return to these values.
	 */
	private String merchantId = "0",merchantName = "";
	private String firstClassId,firstClassName;
	private String secondClassId,secondClassName;
	private String thirdClassId,thirdClassName;
	private String goodsPartName;
	/**
	 * Built in onActivityResult case 5 from the comma-joined ids and names; sizes are not checked
	 * in submitGoods, so this is sent in whatever state it is in.
	 */
	private String sizeJson;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.goods_activity_self_help_high_level_add_goods, null);
		brandNameView = getViewByID(view, R.id.tv_gshhlag_brand_name);
		buildingNameView = getViewByID(view, R.id.tv_gshhlag_building_name);
		layerNameView = getViewByID(view, R.id.tv_gshhlag_layer_name);
		doorNameInput = getViewByID(view, R.id.et_gshhlag_door_name);
		testingMerchantView = (TextView) view.findViewById(R.id.tv_gshhlag_testing_merchant);
		merchantLayout = (LinearLayout) view.findViewById(R.id.ll_gshhlag_merchant_name);
		merchantNameInput = (EditText) view.findViewById(R.id.et_gshhlag_merchant_name);
		classifyView = getViewByID(view, R.id.tv_gshhlag_classify);
		partView = getViewByID(view, R.id.tv_gshhlag_part);
		sizeView = getViewByID(view, R.id.tv_gshhlag_size);
		customerDescInput = getViewByID(view, R.id.et_gshhlag_customer_desc);
		goodsPriceInput = getViewByID(view, R.id.et_gshhlgp_goods_price);
		basicPriceInput = getViewByID(view, R.id.et_gshhlgp_basic_price);
		submitView = getViewByID(view, R.id.tv_gshhlag_submit);
		
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.common_add_goods);
	}

	@Override
	public void initListeners() {
		brandNameView.setOnClickListener(this);
		buildingNameView.setOnClickListener(this);
		layerNameView.setOnClickListener(this);
		
		classifyView.setOnClickListener(this);
		partView.setOnClickListener(this);
		sizeView.setOnClickListener(this);
		testingMerchantView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		
		// Any edit to the door number clears the merchant found for the previous address, because
		// the lookup is keyed on building, floor and door.
		doorNameInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				//门牌号改变 商家信息设置成没有查询到商家
				resetMerchantState();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		// The request code given to each picker must match its case in onActivityResult: 0 brand,
		// 1 building, 2 floor, 3 classification, 4 part, 5 size.
		switch (v.getId()) {
		//商标名称
		case R.id.tv_gshhlag_brand_name:
			intent = new Intent(getPageContext(),CommonChooseListActivity.class);
			intent.putExtra("title", getString(R.string.gshhlcm_brand_list));
			intent.putExtra("is_double_choose", false);
			intent.putExtra("type", 4);
			intent.putExtra("model", new CommonChooseLevelModel(0,"0"));
			intent.putExtra("is_have_search", false);
			startActivityForResult(intent, 0);
			break;
		//视造楼盘
		case R.id.tv_gshhlag_building_name:
			intent = new Intent(getPageContext(),SelfChooseBuildActivity.class);
			startActivityForResult(intent, 1);
			break;
		//楼层
		case R.id.tv_gshhlag_layer_name:
			intent = new Intent(getPageContext(),WjhFloorListActivity.class);
			startActivityForResult(intent, 2);
			break;
		//测试商家
		case R.id.tv_gshhlag_testing_merchant:
			queryMerchant();
			break;
		//分类
		case R.id.tv_gshhlag_classify:
			intent = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent.putExtra("title", getString(R.string.main_goods_class));
			intent.putExtra("is_double_choose", false);
			intent.putExtra("type", 5);
			intent.putExtra("model", new CommonChooseLevelModel(0, "0"));
			intent.putExtra("is_have_search", false);
			startActivityForResult(intent, 3);
			break;
		//部位
		case R.id.tv_gshhlag_part:
			intent = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent.putExtra("title", getString(R.string.main_goods_class));
			intent.putExtra("is_double_choose", false);
			intent.putExtra("type", 2);
			// Part picking differs from the other lists: type 2, a model built with 2 and search
			// enabled, and the result is read from the model's third level name.
			intent.putExtra("model", new CommonChooseLevelModel(2, "0"));
			intent.putExtra("is_have_search", true);
			startActivityForResult(intent, 4);
			break;
		//尺码
		case R.id.tv_gshhlag_size:
			intent = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent.putExtra("title", getString(R.string.common_size));
			// Size is the only multi-choice list, so its result comes back as comma-joined names
			// and ids rather than a model.
			intent.putExtra("is_double_choose", true);
			intent.putExtra("type", 7);
			intent.putExtra("model", new CommonChooseLevelModel(0, "0"));
			intent.putExtra("is_have_search", false);
			startActivityForResult(intent, 5);
			break;
			//提交
		case R.id.tv_gshhlag_submit:
			submitGoods();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers fall through here, so the previous selection and its
		// displayed text stay unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 5://尺码
				if (null == data) {
					return;
				}
				
				String checkName = data.getStringExtra("name");//1,2,3的格式
				String checkId = data.getStringExtra("id");//1,2,3的格式
				
				sizeView.setText(checkName);
				
				// Names and ids are paired by index: names "S,M" with ids "3,4" give
				// [{"goods_size_id":"3","goods_size_name":"S"},{"goods_size_id":"4","goods_size_name":"M"}].
				String[] checkNameArr = checkName.split(",");
				String[] checkIdArr = checkId.split(",");
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				for (int i = 0; i < checkNameArr.length; i++) {
					sb.append("{");
					sb.append("\"goods_size_id\":\""+checkIdArr[i]+"\",");
					sb.append("\"goods_size_name\":\""+checkNameArr[i]+"\"");
					sb.append("}");
					sb.append(",");
				}
				// Removes the comma left after the last object before the array is closed.
				sb.deleteCharAt(sb.length()-1);
				sb.append("]");
				sizeJson = sb.toString();
				break;
			case 4://部位
				if (null == data) {
					return;
				}
				CommonChooseLevelModel model = (CommonChooseLevelModel) data.getSerializableExtra("model");
				goodsPartName = model.getThird_level_name();
				partView.setText(goodsPartName);
				break;
			case 3://分类
				if (null == data) {
					return;
				}
				CommonChooseLevelModel model1 = (CommonChooseLevelModel) data.getSerializableExtra("model");
				
				// If the new model has no first level id, the earlier first level choice is kept;
				// the second and third levels are cleared instead.
				if (!TextUtils.isEmpty(model1.getFirst_level_id())) {
					firstClassId = model1.getFirst_level_id();
					firstClassName = model1.getFirst_level_name();
				}
				if (!TextUtils.isEmpty(model1.getSecond_level_id())) {
					secondClassId = model1.getSecond_level_id();
					secondClassName = model1.getSecond_level_name();
				}else {
					// A missing level is stored as id "0" with an empty name, and these values are
					// what submit sends.
					secondClassId ="0";
					secondClassName = "";
				}
				if (!TextUtils.isEmpty(model1.getThird_level_id())) {
					thirdClassId = model1.getThird_level_id();
					thirdClassName = model1.getThird_level_name();
				}else {
					thirdClassId ="0";
					thirdClassName = "";
				}
				
				// Shows the deepest level that has a name, so picking only a first level displays
				// that first level name.
				if (!TextUtils.isEmpty(thirdClassName)) {
					classifyView.setText(thirdClassName);
				} else if (!TextUtils.isEmpty(secondClassName)) {
					classifyView.setText(secondClassName);
				} else if (!TextUtils.isEmpty(firstClassName)) {
					classifyView.setText(firstClassName);
				}
				break;
			case 2://楼层
				if (null == data) {
					return;
				}
				
				// A different floor makes the earlier merchant lookup invalid, so it is cleared
				// before the new floor is stored.
				resetMerchantState();
				
				layerId = data.getStringExtra("layerId");
				layerName = data.getStringExtra("layerName");
				
				layerNameView.setText(layerName);
				break;
			case 1: //视造楼盘
				if (null == data) {
					return;
				}
				
				// Clears the merchant for the same reason as a floor change; buildType is not
				// shown but is sent at submit as building_type.
				resetMerchantState();
				
				buildId = data.getStringExtra("buildId");
				buildName = data.getStringExtra("buildName");
				buildType = data.getStringExtra("buildType");
				
				buildingNameView.setText(buildName);
				break;
			case 0: //商标
				if (null == data) {
					return;
				}
				CommonChooseLevelModel chooseLevelModel = (CommonChooseLevelModel) data.getSerializableExtra("model");
				brandName = chooseLevelModel.getFirst_level_name();
				brandId = chooseLevelModel.getFirst_level_id();
				hchatCode = chooseLevelModel.getHchat_code();
				brandNameView.setText(brandName);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 重置 商家状态
	 */
	private void resetMerchantState() {
		merchantId = "0";
		merchantName = "";
		merchantNameInput.setText("");
		merchantLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 根据商场楼层门牌号查询商家
	 */
	private void queryMerchant() {
		// Checks building, floor and door in the same order as submitGoods, since all three form
		// the lookup key.
		if (TextUtils.isEmpty(buildId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_building_hint);
			return;
		}
		if (TextUtils.isEmpty(layerId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_floor_hint);
			return;
		}
		String doorName = doorNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(doorName)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_door_number_hint);
			return;
		}
		//请求商家接口
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
		MerchantApi.getMerchantInfoByAddress(buildId, layerId, doorName
				, (call) -> onMerchantQueryCallCreated(call)
				, (call, s) -> onMerchantQuerySuccess(call, s),
				(call, throwable) -> onMerchantQueryFailed(call, throwable));
	}

	private void onMerchantQueryCallCreated(Call call) throws Exception {
		// Registers the call with the base activity under the key "getMerchantInfoByAddress".
		addRequestCallToMap("getMerchantInfoByAddress",call);
	}

	private void onMerchantQuerySuccess(Call call, String s) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> result = new ApiResult<String>(s);
		// Codes -1 and 100001 only show the server message. Code 100 fills the merchant from the
		// result. Any other code counts as no merchant at that address, and the merchant row is
		// still shown with an empty field.
		if (-1 != result.code && 100001 != result.code) {
			if (100 == result.code) {
				merchantId = ResponseParser.getJsonValue(result.result, "merchant_id");
				merchantName = ResponseParser.getJsonValue(result.result, "merchant_name");
			} else {
				merchantId =  "0";
				merchantName = "";
			}
			merchantLayout.setVisibility(View.VISIBLE);
			merchantNameInput.setText(merchantName);
			// The name field is editable only when no merchant name came back, so a found name is
			// locked and an unknown one can be typed in.
			merchantNameInput.setEnabled(TextUtils.isEmpty(merchantName));
		} else {
			MessageHelper.getInstance().showToast(getPageContext(), result.message);
		}
	}

	private void onMerchantQueryFailed(Call call, Throwable throwable) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// A cancelled call ends quietly; only a live failed call shows the network error.
		if (null != call && !call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}
	
	/**
	 * 提交
	 */
	private void submitGoods() {
		// Each check stops at the first missing value and shows its own hint.
		if (TextUtils.isEmpty(brandId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_brand_name_hint);
			return;
		}
		if (TextUtils.isEmpty(buildId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_building_hint);
			return;
		}
		if (TextUtils.isEmpty(layerId)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_floor_hint);
			return;
		}
		String doorName = doorNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(doorName)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_door_number_hint);
			return;
		}
		
		// The name is read back from the input, so a typed name replaces the looked-up one while
		// merchantId stays "0" unless the lookup found a merchant.
		merchantName = merchantNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(merchantName)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_merchant_name_hint);
			return;
		}
		
		//分类
		if (TextUtils.isEmpty(firstClassName)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_classify_hint);
			return;
		}
		
		if (TextUtils.isEmpty(goodsPartName)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.common_part_hint);
			return;
		}
		
		String goodsPrice = goodsPriceInput.getText().toString().trim();
		if (TextUtils.isEmpty(goodsPrice)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.gshhlgp_goods_price_hint);
			return;
		}
		String basicPrice = basicPriceInput.getText().toString().trim();
		// Both price checks show the same hint string.
		if (TextUtils.isEmpty(basicPrice)) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.gshhlgp_goods_price_hint);
			return;
		}
		
		Map<String, String> params = new HashMap<>();
		params.put("self_brand_id", brandId);
		params.put("self_brand_name", brandName);
		params.put("hchat_code", hchatCode);
		params.put("building_id", buildId);
		params.put("building_type", buildType);
		params.put("layer_id", layerId);
		params.put("door_name", doorName);
		params.put("merchant_id", merchantId);
		params.put("merchant_name", merchantName);
		params.put("first_class_id", firstClassId);
		params.put("first_class_name", firstClassName);
		params.put("second_class_id", secondClassId);
		params.put("second_class_name", secondClassName);
		params.put("third_class_id", thirdClassId);
		params.put("third_class_name", thirdClassName);
		params.put("goods_part_name", goodsPartName);
		params.put("goods_desc", customerDescInput.getText().toString().trim());
		params.put("user_id", UserPrefs.getUserId(getPageContext()));
		params.put("goods_price", goodsPrice);
		params.put("basic_price", basicPrice);
		
		// Location comes from UserPrefs and defaults to "0" for each coordinate when no value is
		// stored.
		String lat = UserPrefs.getValue(getPageContext(), "lat");
		if (TextUtils.isEmpty(lat)) {
			lat = "0";
		}
		String lng = UserPrefs.getValue(getPageContext(), "lng");
		if (TextUtils.isEmpty(lng)) {
			lng = "0";
		}
		params.put("lat", lat);
		params.put("lng", lng);
		
		params.put("size_json", sizeJson);
		// Files and color JSON are taken from the intent that started this page rather than from
		// any field here.
		params.put("files_json", getIntent().getStringExtra("files_json"));
		params.put("color_json", getIntent().getStringExtra("color_json"));
		
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		GoodsApi.addSpecialUserSelfGoods(params, null,
				(call) -> onSubmitCallCreated(call)
				, (call, s) -> onSubmitSuccess(call, s),
				(call, throwable) -> onSubmitFailed(call, throwable));
		
		
	}
	
	/**
	 * Registers nothing, so unlike the merchant query the submit call is not added to the request
	 * map.
	 */
	private static void onSubmitCallCreated(Call call) throws Exception {
		
	}

	private void onSubmitSuccess(Call call, String s) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> result = new ApiResult<String>(s);
		// The server message is shown for every code, but only code 100 closes the page with
		// RESULT_OK for the caller.
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void onSubmitFailed(Call call, Throwable throwable) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		if (null != call && !call.isCanceled()) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		//提交
		case 1:
			MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case 0://调用商家网络接口
			merchantLayout.setVisibility(View.VISIBLE);
			merchantNameInput.setText(merchantName);
			merchantNameInput.setEnabled(TextUtils.isEmpty(merchantName));
			break;
		case 100:
			switch (msg.arg1) {
			case -1:
			// For arg1 -1 or 100001 the generic network error is shown instead of msg.obj.
			case 100001:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;

		default:
			break;
		}
	}
}
