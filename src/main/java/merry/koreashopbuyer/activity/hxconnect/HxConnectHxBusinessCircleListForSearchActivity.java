/*
 * A searchable list of business-circle moments, with follow, add-to-cart and self-help goods
 * actions on each row. The keyword typed in a custom top bar feeds requestData, which fetches
 * pages of 30 through HChatApi.getMomentList; the results are parsed into
 * HxConnectHxBusinessCircleModel rows and shown by BusinessCircleAdapter. A tap on a row's
 * operation view passes a user-group check and then opens a dialog that can follow the merchant,
 * start self-help or open the moment list in another app. Self-help stores the goods extend info
 * in the shared extendInfoModel field, then opens one of two popups that either add to the cart or
 * submit self goods. Each network call registers itself by key with addRequestCallToMap, and each
 * failure goes to defaultFailureCallBack.
 */
package merry.koreashopbuyer.activity.hxconnect;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hxhk.constant.HHConstants;
import com.zenvirix.ddm.api.HChatApi;
import com.zenvirix.ddm.api.SelfGoodsApi;
import com.zenvirix.ddm.api.ShopCartApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.util.AppLauncher;

import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity;
import merry.koreashopbuyer.adapter.circle.BusinessCircleAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.hxconnect.HxConnectHxBusinessCircleModel;
import merry.koreashopbuyer.model.hxconnect.HxConnectHxBusinessCirclePhotoModel;
import merry.koreashopbuyer.model.hxconnect.MomentDdmGoodsExtendInfoModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.popup.DdmSelfHelpPopup;
import merry.koreashopbuyer.view.popup.FcSelfHelpPopup;

import retrofit2.Call;

/**
 * The class implements AdapterViewClickListener so that taps on views inside a row arrive at
 * adapterViewClick; onItemClick has an empty body, so a tap on the row itself does nothing.
 */
public class HxConnectHxBusinessCircleListForSearchActivity extends BaseListActivity<HxConnectHxBusinessCircleModel> implements AdapterViewClickListener{

	private TextView backView;
	private TextView sureView;
	private EditText searchEdit;
	/**
	 * Starts empty and is sent as-is by requestData, so a blank search sends an empty keyword
	 * rather than null.
	 */
	private String searchKeyword="";
	/**
	 * Shared by handleGoodsExtendResult, processHandlerMsg case 2 and showColorSizeDialog, which
	 * all read the model stored by the most recent goods extend response; it is null until the
	 * first response arrives.
	 */
	private MomentDdmGoodsExtendInfoModel extendInfoModel;
	@Override
	protected void initTitle() {
		// Clears the base top layout and puts the inflated include_top_search bar in its place,
		// added at the end of this method at full width and 48dp high.
		getBaseTopLayout().removeAllViews();
		View topView= View.inflate(getPageContext(), R.layout.include_top_search,null);
		backView = getViewByID(topView, R.id.tv_its_back);
		sureView = getViewByID(topView, R.id.tv_its_sure);
		searchEdit = getViewByID(topView, R.id.et_its_search);

		backView.setOnClickListener(v -> onBackClick(v));
		sureView.setOnClickListener(v -> onSearchClick(v));
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							// Repeats the steps of onSearchClick for the keyboard's search key.
							// Returning false leaves the event unconsumed, so the editor's default
							// action handling still runs.
							if (actionId== EditorInfo.IME_ACTION_SEARCH) {

				SystemUtils.hideKeyboard(getPageContext(),searchEdit);
				// searchKeyword has to be set before onRefresh, because requestData reads the
				// field when the reload builds its request.
				searchKeyword = searchEdit.getText().toString().trim();
				if (TextUtils.isEmpty(searchKeyword)) {
					searchKeyword = "";
				}
				onRefresh();
				changeLoadState(HHLoadState.LOADING);
			}
			return false;
		}
	});
		searchEdit.addTextChangedListener(new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The sure button is shown only while the field holds text. INVISIBLE keeps the
			// button's space in the layout, so the search bar does not shift as it appears and
			// disappears.
			if (s.length() > 0) {
				sureView.setVisibility(View.VISIBLE);
			} else {
				sureView.setVisibility(View.INVISIBLE);
			}

		}
	});

		getBaseTopLayout().addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(),48)));
	}
	private void onBackClick(View view) {
		finish();
	}
	private void onSearchClick(View view) {
		SystemUtils.hideKeyboard(getPageContext(),searchEdit);
		// trim never returns null, so the isEmpty branch only reassigns an empty keyword; an
		// all-blank entry ends up as "" and is searched as such.
		searchKeyword = searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(searchKeyword)) {
			searchKeyword = "";
		}
		onRefresh();
		changeLoadState(HHLoadState.LOADING);

	}

	@Override
	public boolean initOnCreate() {
		initTitle();
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void initValues() {
		super.initValues();
		// Removes list dividers and gives the default top view's more button a search icon. Its
		// click listener is onIgnoredClick, which has an empty body.
		getListView().setDividerHeight(0);
		DefaultTopView defaultTopView = (DefaultTopView) getTopManager().getTopViewManager();
		defaultTopView.getMoreView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.main_top_search, 0, 0, 0);
		defaultTopView.getMoreView().setOnClickListener(HxConnectHxBusinessCircleListForSearchActivity::onIgnoredClick);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void requestData(int i, Consumer<Call<String>> callback) {
		HChatApi.getMomentList(UserPrefs.getUserId(getPageContext()),searchKeyword,i,callback);

	}

	@Override
	protected List<HxConnectHxBusinessCircleModel> parseList(String result) {
		return ModelParser.parseResultList(HxConnectHxBusinessCircleModel.class, result);
	}

	@Override
	protected BaseAdapter createAdapter(List<HxConnectHxBusinessCircleModel> list) {
		return new BusinessCircleAdapter(getPageContext(),list);
	}
	private static void onIgnoredClick(View view) {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	/**
	 * The first listener closes the dialog and opens BasicUserAccountPackageInfoActivity, and the
	 * second only closes it. Both self-help and see-all show this dialog when the payment flag is
	 * not "1".
	 */
	private void showVipExpiredDialog(){
		DialogUtils.showDialog(getPageContext(), getString(R.string.vip_expired_hint), new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				Intent accountIntent = new Intent(getPageContext(), BasicUserAccountPackageInfoActivity.class);
				startActivity(accountIntent);
			}
		}, new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		},true);
	}
	/**
	 * Builds a per-row action dialog that is screen width minus 30dp wide; on a 1080px screen with
	 * density 3 that is 1080 − 90 = 990px. The follow label depends on whether the row's is_follow
	 * is "1".
	 */
	private void showItemDialog(final int position) {
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View dialogView = View.inflate(getPageContext(), R.layout.hx_connect_dialog_hx_business_circle_list, null);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);
		dialog.show();
		TextView attentionBusiness = getViewByID(dialogView, R.id.tv_hxcdhxbcl_attention_business);
		TextView selfHelpView = getViewByID(dialogView, R.id.tv_hxcdhxbcl_self_help);
		TextView seeAllView = getViewByID(dialogView, R.id.tv_hxcdhxbcl_see_all_info);
		if ("1".equals(getDataList().get(position).getIs_follow())){
			attentionBusiness.setText(R.string.hxchxbcl_attention_business_yes);
		}else {
			attentionBusiness.setText(R.string.hxchxbcl_attention_business);
		}
		attentionBusiness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Following is requested only for rows not yet marked "1" and only when a user id
				// is stored; otherwise the bind hint toast is shown.
				if (!"1".equals(getDataList().get(position).getIs_follow())) {
					if (!TextUtils.isEmpty(UserPrefs.getUserId(getPageContext()))) {
						attentionBusiness(position);
					}else{
						MessageHelper.getInstance().showToast(getPageContext(),R.string.hxchxbcl_please_bind_hx);
					}
				}
			}
		});
		selfHelpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both self-help and see-all require the payment flag to be "1".
				if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {
					requestGoodsExtendInfo(position);
				}else{
					showVipExpiredDialog();
				}
			}
		});
		seeAllView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {
					// Opens an activity in another package by explicit class name. If starting it
					// throws, for example because that app is not installed, the catch shows the
					// install prompt.
					try {
						Intent momentDynamicDetailIntent = new Intent();
						momentDynamicDetailIntent.setClassName(HHConstants.Build.HX_PACKAGE_NAME, "com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivity");
						momentDynamicDetailIntent.putExtra("id", getDataList().get(position).getUser_id());
						startActivity(momentDynamicDetailIntent);
					} catch (Exception e) {
						e.printStackTrace();
						AppLauncher.showInstallPrompt(getPageContext());
					}
				}else{
					showVipExpiredDialog();
				}
			}
		});
	}
	@Override
	public void adapterViewClick(final int position, View view) {
		// Only the tv_fc_operation view is handled. A user group of "-1" shows the real-name
		// dialog, "0" opens login, and any other value opens the row's action dialog.
		if (view.getId()==R.id.tv_fc_operation) {
			String userGroupId = UserPrefs.getUserGroupIdOrZero(getPageContext());
			if ("-1".equals(userGroupId)) {
				//显示认证提示框
				DialogUtils.showRealNameDialog(getPageContext());
			} else if ("0".equals(userGroupId)){
				Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(loginIntent);
			}else {
				showItemDialog(position);
			}
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, then calls followUser with three callbacks: one
	 * saves the Call, one handles the response and one handles the error.
	 */
	private void attentionBusiness(final int position) {
		String userToken = UserPrefs.getUserId(getPageContext());
		String loginName = getDataList().get(position).getLogin_name();
		MessageHelper.getInstance().showDialog(getPageContext(),R.string.attentioning,false);
		HChatApi.followUser(userToken, loginName, call -> saveAttentionCall(call),
				(call, response) -> handleAttentionResult(position, call, response), (call, throwable) -> handleAttentionError(call, throwable));
	}

	private void saveAttentionCall(Call call) throws Exception {
		// Registers the call under "attentionBusiness" in the base activity's request map.
		addRequestCallToMap("attentionBusiness",call);
	}

	private void handleAttentionResult(int position, Call call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> apiResult = new ApiResult<>(response);
		MessageHelper.getInstance().showToast(getPageContext(),apiResult.message);
		// On code 100 only the row model is changed. Nothing here redraws the list, but the next
		// showItemDialog for this row reads "1" and shows the followed label.
		if (100 == apiResult.code) {
			getDataList().get(position).setIs_follow("1");
		}
	}

	private void handleAttentionError(Call call, Throwable throwable) throws Exception {
		defaultFailureCallBack(call);
	}

	/**
	 * Adds one goods entry to the cart for goodsId and goodsImg. The user token is read under the
	 * preference key "user_id", and the remaining arguments are fixed literals.
	 */
	private void  addToCar(final String goodsId, final String goodsImg) {
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.hint_add_car_wait);
		String userToken = UserPrefs.getValue(getPageContext(), "user_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		ShopCartApi.addGoodsShopCar("0", userToken, "1", "1", "1", goodsId, goodsImg,
				call -> saveAddCarCall(call),
				(call, response) -> handleAddCarResult(call, response),
				(call, throwable) -> handleAddCarError(call, throwable));
	}

	private void saveAddCarCall(Call call) throws Exception {
		addRequestCallToMap("addShopCar",call);
	}

	private void handleAddCarResult(Call call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> apiResult = new ApiResult<>(response);
		MessageHelper.getInstance().showToast(getPageContext(),apiResult.message);
		// On success, the local refresh_car_list broadcast tells any receiver registered in this
		// process to reload the cart; other codes only show the message toast.
		if (100 == apiResult.code) {
			//加入购物车成功,发送广播
			Intent refreshIntent = new Intent();
			refreshIntent.setAction("refresh_car_list");
			LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(refreshIntent);
		}
	}

	private void handleAddCarError(Call call, Throwable throwable) throws Exception {
		defaultFailureCallBack(call);
	}

	//获取商品具体信息
	private void  requestGoodsExtendInfo(final int position) {
		String goodsId = ResponseParser.getJsonValue(getDataList().get(position).getTxt_json(), "goods_id");
		String goodsType = ResponseParser.getJsonValue(getDataList().get(position).getTxt_json(), "ddm_type");
		if (TextUtils.isEmpty(goodsId) || "0".equals(goodsId)) {
			goodsId=getDataList().get(position).getWords_id();
			goodsType="3";
		}
		String dbIndex = getDataList().get(position).getType7Model().getDb_index();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
		SelfGoodsApi.getSelfGoodsExtendInfo(goodsId,goodsType,dbIndex,
				call -> saveGoodsExtendCall(call),
				(call, response) -> handleGoodsExtendResult(position, call, response),
				(call, throwable) -> handleGoodsExtendError(call, throwable));
	}

	private void saveGoodsExtendCall(Call call) throws Exception {
		addRequestCallToMap("getGoodsExtendInfo",call);
	}

	private void handleGoodsExtendResult(int position, Call call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// obtainModel replaces the parsed instance, and the field keeps the result for the popups.
		// Code 100 opens the color/size popup, 101 opens the photo picker, and any other code
		// shows the network error toast.
		extendInfoModel = new MomentDdmGoodsExtendInfoModel(response);
		extendInfoModel = extendInfoModel.obtainModel();
		if (extendInfoModel.getCode() == 100) {
			showColorSizeDialog(position);
		}else if (extendInfoModel.getCode() == 101){
			showPhotoPicker(position);
		}else {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}

	private void handleGoodsExtendError(Call call, Throwable throwable) throws Exception {
		defaultFailureCallBack(call);
	}

	/**
	 * Builds the self goods request from the row's words_id, the current user id and the type7
	 * model's fields. The gallery string, chosen image and size, color and quantity ids come from
	 * the popup that calls this method.
	 */
	private void addUserSelfGoods(final int position, final String goodsUrl, final String minImg, final String sizeId, final String colorId, final String numId) {
		HxConnectHxBusinessCircleModel goodsCircleModel = getDataList().get(position);
		String wordsId = goodsCircleModel.getWords_id();
		String userId = UserPrefs.getUserId(getPageContext());
		String merchantId = goodsCircleModel.getType7Model().getDdm_merchant_id();
		String price = goodsCircleModel.getType7Model().getGoods_price();
		String thirdClassId = goodsCircleModel.getType7Model().getThird_class_id();
		String thirdClassName = goodsCircleModel.getType7Model().getThird_class_name();
		String secondClassId = goodsCircleModel.getType7Model().getSecond_class_id();
		String secondClassName = goodsCircleModel.getType7Model().getSecond_class_name();
		String firstId = goodsCircleModel.getType7Model().getFirst_class_name();
		String goodsSn = goodsCircleModel.getType7Model().getGoods_sn();
		String goodsId = goodsCircleModel.getType7Model().getGoods_id();
		String goodsName = goodsCircleModel.getType7Model().getBasic_price();//现款价
		String ddmType = goodsCircleModel.getType7Model().getDdm_type();
		String brandId = goodsCircleModel.getType7Model().getBrand_id();
		String dbIndex = goodsCircleModel.getType7Model().getDb_index();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
		SelfGoodsApi.addSelfGoods(wordsId,userId,merchantId,price,thirdClassId,thirdClassName,secondClassId,secondClassName,
				firstId, goodsUrl,goodsId,goodsSn,goodsName,ddmType,brandId,sizeId,colorId,minImg,numId,dbIndex,
				call -> saveUserSelfGoodsCall(call),
				(call, response) -> handleUserSelfGoodsResult(call, response),
				(call, throwable) -> handleUserSelfGoodsError(call, throwable));
	}

	private void saveUserSelfGoodsCall(Call call) throws Exception {
		addRequestCallToMap("addUserSelfGoods",call);
	}

	/**
	 * Shows the server message whatever the result code; unlike the follow and cart handlers, this
	 * one changes no state.
	 */
	private void handleUserSelfGoodsResult(Call call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<String> apiResult = new ApiResult<>(response);
		MessageHelper.getInstance().showToast(getPageContext(),apiResult.message);
	}

	private void handleUserSelfGoodsError(Call call, Throwable throwable) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case 0:
				MessageHelper.getInstance().showToast(getPageContext(),(String) msg.obj);
				getDataList().get(msg.arg2).setIs_follow("1");
				break;
			case 1:
				MessageHelper.getInstance().showToast(getPageContext(),(String) msg.obj);
				Intent refreshIntent = new Intent();
				refreshIntent.setAction("refresh_car_list");
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(refreshIntent);
				break;
			case 2:
				if (extendInfoModel.getCode() == 100) {
					showColorSizeDialog(msg.arg1);
				}else if (extendInfoModel.getCode() == 101){
					showPhotoPicker(msg.arg1);
				}else {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			case 3:
				MessageHelper.getInstance().showToast(getPageContext(),(String) msg.obj);
				break;
			case 100:
				if (msg.arg1 != -1) {
					MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				}else{
					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			default:
		}
	}
	/**
	 * Binds the stored extendInfoModel to a DdmSelfHelpPopup. The popup's callback receives a
	 * Bundle holding the choice, closes the popup and re-reads ddm_type and goods_id from
	 * txt_json.
	 */
	private void showColorSizeDialog(final int position) {
		HxConnectHxBusinessCircleModel goodsCircleModel = getDataList().get(position);
		final DdmSelfHelpPopup popup = new DdmSelfHelpPopup(getPageContext());
		popup.bind(extendInfoModel, new HHCallBack() {
			@Override
			public void onCallBack(Object obj) {
				popup.dismiss();
				String ddmType = ResponseParser.getJsonValue(goodsCircleModel.getTxt_json(), "ddm_type");
				String goodsImg="";
				String goodsId=ResponseParser.getJsonValue(goodsCircleModel.getTxt_json(), "goods_id");
				// When ddm_type is "2" the goods goes to the cart with the chosen colorImg; any
				// other type submits self goods built from the gallery.
				if ("2".equals(ddmType)) {
					Bundle bundle= (Bundle) obj;
					goodsImg = bundle.getString("colorImg","");
					addToCar(goodsId, goodsImg);
				}else{
					// join all gallery images as "thumb|big|big", comma separated
					String goodsUrl="";
					for (HxConnectHxBusinessCirclePhotoModel photoModel : goodsCircleModel.getGallery()) {
						String btnUrl=photoModel.getThumb_img()+"|"+photoModel.getBig_img()+"|"+photoModel.getBig_img();
						// For two photos with thumbs t1, t2 and big images b1, b2, the result is
						// "t1|b1|b1,t2|b2|b2"; an empty gallery leaves goodsUrl as "".
						if (TextUtils.isEmpty(goodsUrl)) {
							goodsUrl=btnUrl;
						}else{
							goodsUrl = goodsUrl+"," + btnUrl;
						}
					}
					Bundle bundle= (Bundle) obj;
					goodsImg = bundle.getString("colorImg","");
					// Size, color and quantity fall back to "1" when the popup's Bundle lacks
					// them.
					String sizeId = bundle.getString("sizeId", "1");
					String colorId = bundle.getString("colorId","1");
					String numId = bundle.getString("num","1");
					addUserSelfGoods(position, goodsUrl, goodsImg, sizeId, colorId, numId);
				}
			}
		});
		// Both popups are anchored to the bottom of the window's decor view.
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Shows the row's gallery in an FcSelfHelpPopup, whose callback returns the photo list with
	 * selection flags. This path has no size or color choice.
	 */
	private void showPhotoPicker(final int position) {
		final HxConnectHxBusinessCircleModel goodsCircleModel = getDataList().get(position);
		final FcSelfHelpPopup popup = new FcSelfHelpPopup(getPageContext(),goodsCircleModel.getGallery(), new HHCallBack() {
			@Override
			public void onCallBack(Object obj) {
				String ddmType = ResponseParser.getJsonValue(goodsCircleModel.getTxt_json(), "ddm_type");
				String goodsId=ResponseParser.getJsonValue(goodsCircleModel.getTxt_json(), "goods_id");
				String urlImg="";
				if ("2".equals(ddmType)) {
					List<HxConnectHxBusinessCirclePhotoModel> photoModels= (List<HxConnectHxBusinessCirclePhotoModel>) obj;
					// If several photos are selected, the last one wins; if none is, urlImg stays
					// "" and the cart request gets an empty image.
					for (HxConnectHxBusinessCirclePhotoModel photoModel : photoModels) {
						if (photoModel.isSelect()) {
							urlImg=photoModel.getSourceImage();
						}
					}
					addToCar(goodsId, urlImg);
				}else{
					String goodsUrl="";
					List<HxConnectHxBusinessCirclePhotoModel> photoModels= (List<HxConnectHxBusinessCirclePhotoModel>) obj;
					for (HxConnectHxBusinessCirclePhotoModel photoModel : photoModels) {
						String btnUrl=photoModel.getThumb_img()+"|"+photoModel.getBig_img()+"|"+photoModel.getBig_img();
						// For non-cart types, every photo goes into goodsUrl in the same
						// thumb|big|big form, and the selected one also becomes the main image.
						if (photoModel.isSelect()) {
							urlImg=btnUrl;
						}
						if (TextUtils.isEmpty(goodsUrl)) {
							goodsUrl=btnUrl;
						}else{
							goodsUrl = goodsUrl+"," + btnUrl;
						}
					}
					// Size, color and quantity ids are passed as the fixed value "1".
					addUserSelfGoods(position, goodsUrl, urlImg, "1", "1", "1");
				}
			}
		});
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
