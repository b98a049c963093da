/*
 * Shows a paged list of moment posts, 30 per page, fetched through HChatApi.getMomentList and
 * drawn by BusinessCircleAdapter, with a search button in the top bar. Tapping an item's operation
 * view reaches adapterViewClick, which checks login state and then opens a dialog of actions for
 * that post: follow the poster, self-help purchase, or see all of the poster's posts in another
 * app. The self-help path first fetches extended goods info into the shared extendInfoModel field.
 * Its code picks a spec popup (100) or a gallery popup (101), and each popup's callback calls
 * either the cart APIs or SelfGoodsApi.addSelfGoods, depending on the post's ddm_type. Every
 * request registers its Call under a key through addRequestCallToMap and reports the server
 * message as a toast.
 */
package merry.koreashopbuyer.activity.hxconnect;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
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
 * 哈希圈主页面
 *
 */
public class HxConnectHxBusinessCircleListActivity extends BaseListActivity<HxConnectHxBusinessCircleModel> implements AdapterViewClickListener {
	/**
	 * Set by the success callback of requestGoodsExtendInfo and read by showSpecPopup and by case
	 * 2 of processHandlerMsg; it holds only the latest response, so the spec popup binds whatever
	 * was fetched most recently.
	 */
	private MomentDdmGoodsExtendInfoModel extendInfoModel;

	@Override
	protected int getPageSize() {
		// The base list class uses this as the page size, so each requestData call asks for one
		// page of 30 items.
		return 30;
	}

	@Override
	protected void initTitle() {
		// 中间的TextView，这个给头布局标题用
		setPageTitle(R.string.hxchxbcl_hx_business_shop);
	}

	@Override
	public void initValues() {
		super.initValues();
		getListView().setDividerHeight(0);
		// The cast requires the top view manager to be a DefaultTopView; its "more" view is reused
		// as the search button.
		DefaultTopView top = (DefaultTopView) getTopManager().getTopViewManager();
		// 右边的搜索按钮
		top.getMoreView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.main_top_search, 0, 0, 0);
		top.getMoreView().setOnClickListener(this::openSearch);
	}

	private void openSearch(View view) {
		startActivity(new Intent(getPageContext(), HxConnectHxBusinessCircleListForSearchActivity.class));
	}

	@Override
	protected void requestData(int page, Consumer<Call<String>> callConsumer) {
		// The page number comes from the base class, and the Call is handed back through
		// callConsumer so the base class can track the request.
		String msgNo = UserPrefs.getMsgNo(getPageContext());
		HChatApi.getMomentList(msgNo, "", page, callConsumer);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected List<HxConnectHxBusinessCircleModel> parseList(String json) {
		// The base list class passes the raw response text here, and ModelParser turns its result
		// list into item models.
		return ModelParser.parseResultList(HxConnectHxBusinessCircleModel.class, json);
	}

	@Override
	protected BaseAdapter createAdapter(List<HxConnectHxBusinessCircleModel> mList) {
		return new BusinessCircleAdapter(getPageContext(), mList);
	}

	private void showVipExpiredDialog(){
		// The first button closes the dialog and opens the account package screen; the second only
		// closes the dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.vip_expired_hint), new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				Intent intent = new Intent(getPageContext(), BasicUserAccountPackageInfoActivity.class);
				startActivity(intent);
			}
		}, new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 显示哈希商家的一些功能弹窗
	 *
	 * @param position
	 */
	private void showBusinessDialog(int position) {
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View view = View.inflate(getPageContext(), R.layout.hx_connect_dialog_hx_business_circle_list, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		int decWidth = DensityUtils.dip2px(getPageContext(), 30.0F);
		// The dialog is 30dp narrower than the screen: on a 1080px screen at density 3 that is
		// 1080 - 90 = 990px. The attributes are read from the window, changed, and written back
		// before show.
		params.width = screenWidth - decWidth;
		dialog.getWindow().setAttributes(params);
		dialog.show();

		TextView tvAttention = (TextView) getViewByID(view, R.id.tv_hxcdhxbcl_attention_business);
		TextView tvSelfHelp = (TextView) getViewByID(view, R.id.tv_hxcdhxbcl_self_help);
		TextView tvSeeInfo = (TextView) getViewByID(view, R.id.tv_hxcdhxbcl_see_all_info);
		// The label follows is_follow, where "1" means already followed; requestFollow writes that
		// same value after a successful follow.
		if ("1".equals(getDataList().get(position).getIs_follow())) {
			tvAttention.setText(R.string.hxchxbcl_attention_business_yes);
		} else {
			tvAttention.setText(R.string.hxchxbcl_attention_business);
		}
		// All three handlers capture position, so each action works on the list item the dialog
		// was opened for.
		tvAttention.setOnClickListener(v -> followBusiness(dialog, position, v));

		tvSelfHelp.setOnClickListener(v -> onSelfHelpClick(dialog, position, v));

		tvSeeInfo.setOnClickListener(v -> onSeeAllInfoClick(dialog, position, v));
	}

	private void followBusiness(Dialog dialog, int position, View v){
		// The dialog is dismissed first so it closes on every branch. An already-followed post
		// does nothing further, and otherwise a non-empty msgNo is required because requestFollow
		// sends it as the follower id.
		dialog.dismiss();
		if ("1".equals(getDataList().get(position).getIs_follow())) {
			// 已经关注过了

		} else {
			String msgNo = UserPrefs.getMsgNo(getPageContext());

			if (!TextUtils.isEmpty(msgNo)) {
				requestFollow(position);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hxchxbcl_please_bind_hx);
			}
		}
	}

	private void onSelfHelpClick(Dialog dialog, int position, View v){
		dialog.dismiss();

		// Only a payment flag of "1" continues to the goods request; any other value shows the
		// expired-VIP dialog instead.
		if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {
			requestGoodsExtendInfo(position);
		}else {
			showVipExpiredDialog();
		}
	}

	private void onSeeAllInfoClick(Dialog dialog, int position, View v){
		dialog.dismiss();
		if ("1".equals(UserPrefs.getIsPaymentOrZero(getPageContext()))) {
			// Starts an activity by class name inside the package
			// HHConstants.Build.HX_PACKAGE_NAME and passes the poster's user_id as "id". If that
			// app or activity is missing, startActivity throws, and the catch shows the install
			// prompt.
			try {
				Intent intent = new Intent();
				intent.setClassName(HHConstants.Build.HX_PACKAGE_NAME, "com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivity");
				intent.putExtra("id", getDataList().get(position).getUser_id());
				startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
				AppLauncher.showInstallPrompt(getPageContext());
			}
		}else {
			showVipExpiredDialog();
		}

	}

	/**
	 * Opened when the extended info code is 101. The popup receives the post's gallery and hands
	 * the list back, with selection flags set, to the callback.
	 */
	private void showGalleryPopup(int position){
		HxConnectHxBusinessCircleModel circleModel = getDataList().get(position);
		FcSelfHelpPopup selfHelpPopup = new FcSelfHelpPopup(getPageContext(), circleModel.getGallery(), new HHCallBack() {   // 实例化这个popwindow，并且设置监听
			@Override
			public void onCallBack(Object obj) {
				String ddm_tn = ResponseParser.getJsonValue(circleModel.getTxt_json(), "ddm_type");
				String goods_id = ResponseParser.getJsonValue(circleModel.getTxt_json(), "goods_id");
				String db_index = ResponseParser.getJsonValue(circleModel.getTxt_json(), "db_index");

				// For ddm_type "2" the cart gets the source image of the last selected photo. If
				// no photo is selected, url stays empty, and addToCart always sends "1" for color,
				// size and count.
				if ("2".equals(ddm_tn)) {//添加到购物车
					String url = "";
					List<HxConnectHxBusinessCirclePhotoModel> gallery = (List<HxConnectHxBusinessCirclePhotoModel>) obj;
					for (HxConnectHxBusinessCirclePhotoModel photoModel : gallery) {
						if (photoModel.isSelect()) {
							url = photoModel.getSourceImage();
						}
					}
					addToCart(goods_id, url, db_index);
				} else {
					// Every photo becomes "thumb|big|big", and the results are joined with commas.
					// Example: photos (t1,b1) and (t2,b2) with the second selected give proUrl
					// "t1|b1|b1,t2|b2|b2" and url "t2|b2|b2"; size, color and count are all "1".
					String proUrl = "";
					String url = "";
					List<HxConnectHxBusinessCirclePhotoModel> gallery = (List<HxConnectHxBusinessCirclePhotoModel>) obj;
					for (HxConnectHxBusinessCirclePhotoModel photoModel : gallery) {
						String thumbUrl = photoModel.getThumb_img() + "|" + photoModel.getBig_img() + "|" + photoModel.getBig_img();
						if (photoModel.isSelect()) {
							url = thumbUrl;
						}
						if (TextUtils.isEmpty(proUrl)) proUrl = thumbUrl;
						else proUrl += "," + thumbUrl;
					}
					addUserSelfGoods(position, proUrl, url, "1", "1", "1");
				}
			}
		});

		selfHelpPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 在页面底部显示
	}

	/**
	 * Opened when the extended info code is 100. It binds extendInfoModel so the user can pick
	 * color, size and count, and the callback receives those choices as a Bundle.
	 */
	private void showSpecPopup(int position){
		HxConnectHxBusinessCircleModel circleModel = getDataList().get(position);

		final DdmSelfHelpPopup popup = new DdmSelfHelpPopup(getPageContext());   // 实例化这个popwindow，并且设置监听
		popup.bind(extendInfoModel, new HHCallBack() {
			@Override
			public void onCallBack(Object obj) {
				popup.dismiss();
				String ddm_tn = ResponseParser.getJsonValue(circleModel.getTxt_json(), "ddm_type");
				String goods_id = ResponseParser.getJsonValue(circleModel.getTxt_json(), "goods_id");
				String db_index = ResponseParser.getJsonValue(circleModel.getTxt_json(), "db_index");

				if ("2".equals(ddm_tn)) {
					// 添加到购物车
					Bundle map = (Bundle) obj;// 颜色图片，size,color,数量
					String url = map.getString("colorImg", "");
					// Each missing key falls back to "1". A colorId that is present but empty
					// sends the item through addToCart, which uses default spec values.
					String sizeId = map.getString("sizeId", "1");
					String color_id = map.getString("colorId", "1");
					String count = map.getString("num", "1");
					Log.e("HHHHH  choose info ", "goods_color_id=" + color_id + ",goods_size_id=" + sizeId);
					if (TextUtils.isEmpty(color_id)) {
						addToCart(goods_id, url, db_index);
					} else {
						addToCartWithSpec(goods_id, url, db_index, color_id, sizeId, count);
					}


				} else {
					// 添加到自助代购
					String proUrl = "";
					// Unlike the gallery popup, this branch joins every photo of the post and uses
					// the popup's colorImg as the selected image.
					List<HxConnectHxBusinessCirclePhotoModel> gallery = circleModel.getGallery();
					for (HxConnectHxBusinessCirclePhotoModel photoModel : gallery) {
						String thumbUrl = photoModel.getThumb_img() + "|" + photoModel.getBig_img() + "|" + photoModel.getBig_img();
						if (TextUtils.isEmpty(proUrl)) proUrl = thumbUrl;
						else proUrl += "," + thumbUrl;
					}

					Bundle map = (Bundle) obj;// 颜色图片，size,color,数量
					String url = map.getString("colorImg", "");
					String sizeId = map.getString("sizeId", "1");
					String color_id = map.getString("colorId", "1");
					String count = map.getString("num", "1");

					addUserSelfGoods(position, proUrl, url, sizeId, color_id, count);
				}
			}
		});

		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 在页面底部显示
	}

	@Override
	public void adapterViewClick(int what, View view) {
		// Only the operation view is handled, and what carries the item's list position into the
		// business dialog.
		switch (view.getId()) {
			case R.id.tv_fc_operation://用户选择第归属于哪个商家进行操作
				String msgNo = UserPrefs.getUserIdOrZero(getPageContext());
				// The id from UserPrefs.getUserIdOrZero decides the path: "-1" shows the account
				// hint dialog, "0" opens login, and any other value opens the post's action
				// dialog.
				if ("-1".equals(msgNo)) {//未登录
					DialogUtils.showAccountHintDialog(getPageContext());
				} else if ("0".equals(msgNo)) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
				} else {//已登录
					showBusinessDialog(what);
				}
				break;
		}
	}

	private void requestFollow(int position) {
		// The follower is the stored msgNo and the followee is the item's login_name. Every
		// response shows the server message, and only code 100 marks the item as followed, so the
		// next dialog shows the followed label.
		String myId = UserPrefs.getMsgNo(getPageContext());
		String otherId = getDataList().get(position).getLogin_name();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.attentioning, false);
		HChatApi.followUser(myId, otherId, call -> {
			addRequestCallToMap("attentionBusiness", call);
		}, (call, result) -> {
			MessageHelper.getInstance().dismissDialog();
			ApiResult<String> wrap = new ApiResult<>(result);
			MessageHelper.getInstance().showToast(getPageContext(), wrap.message);
			if (100 == wrap.code) {
				getDataList().get(position).setIs_follow("1");
			}
		}, (call, throwable) -> {
			defaultFailureCallBack(call);
		});

	}

	/**
	 * 添加商品加入到购物车
	 *
	 * @param goods_id
	 * @param url
	 * @param index
	 */
	private void addToCart(String goods_id, String url, String index) {
		// The db index falls back to "0" when empty. Color, size and count are fixed at "1". On
		// code 100 a local refresh_car_list broadcast tells receivers in this app to reload the
		// cart.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.hint_add_car_wait);
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		ShopCartApi.addGoodsShopCar(TextUtils.isEmpty(index) ? "0" : index, userId, "1", "1", "1",
				goods_id, url, call -> {
					addRequestCallToMap("addShopCar", call);
				}, (call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult<String> wrap = new ApiResult<>(result);
					MessageHelper.getInstance().showToast(getPageContext(), wrap.message);
					if (100 == wrap.code) {
						Intent intent = new Intent();
						intent.setAction("refresh_car_list");
						LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
					}
				}, (Call<String> call, Throwable throwable) -> {
					defaultFailureCallBack(call);
				});
	}

	/**
	 * 添加有规格的商品到购物车
	 *
	 * @param goods_id
	 * @param url
	 * @param index
	 * @param color_id
	 * @param sizeId
	 * @param count
	 */
	private void addToCartWithSpec(String goods_id, String url, String index, String color_id, String sizeId, String count) {
		// Works like addToCart but sends the chosen color, size and count. Both methods register
		// their call under "addShopCar".
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.hint_add_car_wait);
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		ShopCartApi.addGoodsShopCar(TextUtils.isEmpty(index) ? "0" : index, userId, color_id, sizeId, count,
				goods_id, url, call -> {
					addRequestCallToMap("addShopCar", call);
				}, (call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult<String> wrap = new ApiResult<>(result);
					MessageHelper.getInstance().showToast(getPageContext(), wrap.message);
					if (100 == wrap.code) {
						Intent intent = new Intent();
						intent.setAction("refresh_car_list");
						LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
					}
				}, (Call<String> call, Throwable throwable) -> {
					defaultFailureCallBack(call);
				});
	}

	/**
	 * 查询自助代购的商品额外信息
	 *
	 * @param position
	 */
	private void requestGoodsExtendInfo(int position) {
		// goods_id and ddm_type come from the post's txt_json. When goods_id is empty or "0", the
		// request falls back to words_id with kind "3".
		String gId = ResponseParser.getJsonValue(getDataList().get(position).getTxt_json(), "goods_id");
		String kind = ResponseParser.getJsonValue(getDataList().get(position).getTxt_json(), "ddm_type");
		if (TextUtils.isEmpty(gId) || "0".equals(gId)) {
			gId = getDataList().get(position).getWords_id();
			kind = "3";
		}
		String index = getDataList().get(position).getType7Model().getDb_index();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
		SelfGoodsApi.getSelfGoodsExtendInfo(gId, kind, index, call -> {
			addRequestCallToMap("getGoodsExtendInfo", call);
		}, (call, result) -> {
			MessageHelper.getInstance().dismissDialog();
			// The parsed model is stored in the field before branching because showSpecPopup binds
			// it from there. Code 100 opens the spec popup, 101 the gallery popup, and any other
			// code shows the network error toast.
			extendInfoModel = new MomentDdmGoodsExtendInfoModel(result).obtainModel();
			Log.e("HHHH extendInfoModel", new Gson().toJson(extendInfoModel));
			if (extendInfoModel.getCode() == 100) {
				showSpecPopup(position);
			} else if (extendInfoModel.getCode() == 101) {
				showGalleryPopup(position);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
		}, (Call<String> call, Throwable throwable) -> {
			defaultFailureCallBack(call);
		});
	}

	/**
	 * 添加到自助代购
	 *
	 * @param position
	 * @param proUrl     所有图片，每张为 缩略图|大图|大图，以逗号分隔
	 * @param selectUrl  选中的图片
	 * @param sizeId
	 * @param color_id
	 * @param count
	 */
	private void addUserSelfGoods(int position, String proUrl, String selectUrl, String sizeId, String color_id, String count) {
		// Every goods field comes from the post's type7 model except ddm_user_id, which is
		// words_id, and msgNo, which comes from prefs. The only feedback is the server message
		// toast; no cart broadcast is sent.
		HxConnectHxBusinessCircleModel circleModel = getDataList().get(position);
		String ddm_user_id = circleModel.getWords_id();
		String msgNo = UserPrefs.getMsgNo(getPageContext());

		String ddm_merchant_id = circleModel.getType7Model().getDdm_merchant_id();
		String goods_price = circleModel.getType7Model().getGoods_price();
		String third_class_id = circleModel.getType7Model().getThird_class_id();
		String third_class_name = circleModel.getType7Model().getThird_class_name();
		String second_class_id = circleModel.getType7Model().getSecond_class_id();
		String second_class_name = circleModel.getType7Model().getSecond_class_name();
		String first_class_name = circleModel.getType7Model().getFirst_class_name();
		String goods_sn = circleModel.getType7Model().getGoods_sn();
		String goods_id = circleModel.getType7Model().getGoods_id();
		String basic_price = circleModel.getType7Model().getBasic_price();
		String ddm_type = circleModel.getType7Model().getDdm_type();
		String brand_id = circleModel.getType7Model().getBrand_id();
		String db_index = circleModel.getType7Model().getDb_index();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
		SelfGoodsApi.addSelfGoods(ddm_user_id, msgNo, ddm_merchant_id, goods_price,
				third_class_id, third_class_name, second_class_id, second_class_name,
				first_class_name, proUrl, goods_id, goods_sn,
				basic_price, ddm_type, brand_id, sizeId, color_id, selectUrl, count, db_index, call -> {
					addRequestCallToMap("addUserSelfGoods", call);
				}, (call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult<String> wrap = new ApiResult<>(result);
					MessageHelper.getInstance().showToast(getPageContext(), wrap.message);
				}, (Call<String> call, Throwable throwable) -> {
					defaultFailureCallBack(call);
				});

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed first, and the base class handles the message before
		// the cases below run.
		MessageHelper.getInstance().dismissDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case 0://哈希圈关注成功
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				// In this case arg2 is the list position; case 2 reads the position from arg1
				// instead.
				getDataList().get(msg.arg2).setIs_follow("1");
				break;
			case 1://添加到 购物车 自助代购成功

				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);

				//发送更新购物车的广播
				Intent intent = new Intent();
				intent.setAction("refresh_car_list");
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);

				break;
			case 3:
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			case 2:

				// Uses the same 100 and 101 branching on extendInfoModel as the success callback
				// in requestGoodsExtendInfo.
				if (extendInfoModel.getCode() == 100) {
					showSpecPopup(msg.arg1);
				} else if (extendInfoModel.getCode() == 101) {
					showGalleryPopup(msg.arg1);
				} else {

					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			case 100://从WEB端返回的错误
				// An arg1 of -1 replaces the message text with the generic network error string.
				if (msg.arg1 != -1) {
					MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
		}
	}


}
