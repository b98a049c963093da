/*
 * Shows one ordered item passed in as the "model" extra: its picture, code, remark, prices,
 * quantity and delivery note. It also offers actions on that item: delete, collect, add to cart
 * and view inspection photos. The views found in initView are used by initValues and
 * initListeners, so the view must be built first. Delete and add-to-cart first ask for
 * confirmation in a dialog, then send an OrderApi request whose reply is parsed as an ApiResult,
 * where code 100 means success. A successful delete hands the item's list position back to the
 * caller, and a successful add tells cart screens to refresh through a local broadcast.
 */
package merry.koreashopbuyer.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import merry.koreashopbuyer.util.image.ImageLoader;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UserGoodsCollectClipListActivity;
import merry.koreashopbuyer.WjhApplyReturnOrderGoodsActivity;
import merry.koreashopbuyer.WjhShowImageActivity;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.ShopOrderDetailModel;
import merry.koreashopbuyer.model.WjhIsCanReturnModel;

import retrofit2.Call;

/**
 * 订单商品详情
 */
public class OrderDetailsGoodsDetailsActivity extends BaseInitActivity implements
		OnClickListener {

	/**
	 * Filled once in initView; initListeners and bindData dereference these, so they must be set
	 * before either runs.
	 */
	private ImageView goodsImage;
	private TextView snText;
	private TextView remarkText;
	private TextView allPriceText;
	private TextView priceText;
	private TextView numText;
	private TextView subtotalText;
	private TextView sendDetailText;
	private TextView deleteText;
	private TextView collectText;
	private TextView returnGoodsText;
	private TextView shopCarText;
	private TextView showImageText;

	// bind data
	private ShopOrderDetailModel orderModel;
	/**
	 * Read only in processHandlerMsg when msg.what is 3, for the return address and return notes
	 * passed to the return screen.
	 */
	private WjhIsCanReturnModel canReturnModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_order_goods_details, null);
		goodsImage = getViewByID(view, R.id.iv_ogd_detail);
		snText = getViewByID(view, R.id.tv_ogd_sn);
		remarkText = getViewByID(view, R.id.tv_ogd_remark);
		allPriceText = getViewByID(view, R.id.tv_ogd_order_all_price);
		priceText = getViewByID(view, R.id.tv_ogd_price);
		numText = getViewByID(view, R.id.tv_ogd_num);
		subtotalText = getViewByID(view, R.id.tv_ogd_subtotal);
		sendDetailText = getViewByID(view, R.id.tv_ogd_send_detail);
		deleteText = getViewByID(view, R.id.tv_wjh_ogd_delete);
		collectText = getViewByID(view, R.id.tv_wjh_ogd_collect);
		returnGoodsText = getViewByID(view, R.id.tv_wjh_ogd_return_goods);
		shopCarText = getViewByID(view, R.id.tv_wjh_ogd_shop_car);
		showImageText = getViewByID(view, R.id.tv_wjh_ogd_show_image);

		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.order_goods_details);
		// If the extra is missing, bindData is skipped and the views keep their layout defaults.
		orderModel = (ShopOrderDetailModel) getIntent().getSerializableExtra(
				"model");

		if (null != orderModel) {
			// 显示数据
			bindData();
		}
	}

	@Override
	public void initListeners() {
		deleteText.setOnClickListener(this);
		collectText.setOnClickListener(this);
		returnGoodsText.setOnClickListener(this);
		shopCarText.setOnClickListener(this);
		showImageText.setOnClickListener(this);
	}

	/**
	 * 显示数据
	 */
	private void bindData() {
		// 展示商品图片
		ImageLoader.Builder builder = ImageLoader.Builder.of(
				goodsImage, orderModel.getGoods_thumb_img());
		builder.setPlaceholder(R.drawable.default_image);
		builder.start();

		// 展示商品编号
		snText.setText(String.format(
				getPageContext().getString(R.string.goods_sn),
				orderModel.getGoods_sn()));

		// 购物备注
		remarkText.setText(String.format(
				getPageContext().getString(R.string.goods_remark),
				orderModel.getMemo()));

		// 订单总金额
		allPriceText.setText(String.format(
				getPageContext()
						.getString(R.string.goods_order_all_price), orderModel.getTotal_schedule_fees()));

		// 商品价格
		priceText.setText(String
				.format(getPageContext().getString(R.string.goods_price),
						orderModel.getShop_price(), orderModel
								.getShop_price_rmb()));

		// 商品数量
		numText.setText(String.format(
				getPageContext().getString(R.string.goods_num),
				orderModel.getBuy_num()));

		// 金额小计
		subtotalText.setText(String.format(
				getPageContext().getString(R.string.goods_subtotal),
				orderModel.getTotal_shop_price(), orderModel
						.getTotal_shop_price_rmb()));

		// 配送说明
		sendDetailText
				.setText(String.format(
						getPageContext().getString(
								R.string.goods_send_car_detail),
						orderModel.getGoods_dis_memo()));
		
		// Only the exact string "0" hides the inspection photo button; "1", any other value or
		// null leaves it visible.
		if ("0".equals(orderModel.getIs_finish())) {
			showImageText.setVisibility(View.GONE);
		} else {
			showImageText.setVisibility(View.VISIBLE);
		}
		
		// 购物车按钮的显示
		if(orderModel.getGoods_dis_memo().contains("※")) {
			shopCarText.setVisibility(View.VISIBLE);
		} else {
			shopCarText.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示选择dialog
	 * 
	 * @param type 1 删除, 2 退货, 3 添加到购物车
	 */
	private void showOptionDialog(final int type) {
		// A type outside 1 to 3 leaves the dialog text empty.
		String text = "";
		switch (type) {
		case 1:// 删除
			text = getResources().getString(
					R.string.delete_order_goods_instruction);
			break;
		case 2:// 退货
			text = getResources().getString(R.string.odgd_return_goods_hint);
			break;
		case 3:// 添加到购物车
			text = getResources().getString(R.string.add_order_goods_to_car);
			break;
		}
		DialogUtils.showOptionDialog(getPageContext(), text,
				new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						// The confirm dialog is dismissed before the request starts; type is
						// captured from the final parameter to pick the action.
						dialog.dismiss();
						switch (type) {
						case 1:// 删除
							deleteGoods();
							break;
						case 3:// 添加到购物车
							addToCar();
							break;
						}
					}
				}, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				},true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wjh_ogd_delete:
			showOptionDialog(1);
			break;
		case R.id.tv_wjh_ogd_collect: {
			// 收藏、提货码（操作）

			Intent intent = new Intent(getPageContext(),
					UserGoodsCollectClipListActivity.class);
			// The collect screen gets the order goods id, the thumbnail, and an exclusive flag
			// that is true only when Is_exclusive is exactly "1".
			intent.putExtra("id", orderModel.getOrder_goods_id());
			intent.putExtra("goods_thumb_img", orderModel.getGoods_thumb_img());
			intent.putExtra("is_exclesive", "1".equals(orderModel.getIs_exclusive()));
			startActivity(intent);
		}
			break;
		case R.id.tv_wjh_ogd_return_goods:// 退货
			showOptionDialog(2);
			break;
		case R.id.tv_wjh_ogd_show_image: {// 查看验货照
			Intent intent = new Intent(getPageContext(),
					WjhShowImageActivity.class);
			// isFinish is passed as the raw string, not converted to a boolean.
			intent.putExtra("isFinish", orderModel.getIs_finish());
			intent.putExtra("goodsId", orderModel.getGoods_id());
			startActivity(intent);
		}
			break;
		case R.id.tv_wjh_ogd_shop_car:
			showOptionDialog(3);
			break;
		}
	}

	/**
	 * 添加到购物车
	 */
	private void addToCar() {
		String userId = UserPrefs.getUserId(getPageContext());
		String order_goods_id = orderModel.getOrder_goods_id();
		// The progress dialog opened here is closed by onAddCarResponse; the failure path goes to
		// defaultFailureCallBack instead.
		MessageHelper.getInstance().showDialog(
				getPageContext(), R.string.adding);
		// The three lambdas are, in order, the hook that receives the created call, the success
		// handler with the raw response text, and the failure handler.
		OrderApi.addShopCarOrderGoods(userId, order_goods_id,
				call -> registerAddCarCall(call), (call, result) -> onAddCarResponse(call, result), (call, error) -> onAddCarFailure(call, error));
	}

	private void registerAddCarCall(Call call) throws Exception {
		// Registers the call with the base activity under a fixed key, so repeated adds share one
		// key.
		addRequestCallToMap("addOrderGoodsToCar", call);
	}

	private void onAddCarResponse(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// The server message is shown whatever the code; only code 100 triggers the cart refresh.
		ApiResult mResult = new ApiResult(result);
		MessageHelper.getInstance()
				.showToast(getPageContext(), mResult.message);
		if (100 == mResult.code) {
			// LocalBroadcastManager delivers only inside this app's process, to receivers
			// registered for the "refresh_car_list" action.
			Intent intent = new Intent("refresh_car_list");
			LocalBroadcastManager lbm = LocalBroadcastManager
					.getInstance(getPageContext());
			lbm.sendBroadcast(intent);
		}
	}

	private void onAddCarFailure(Call call, Throwable error) throws Exception {
		defaultFailureCallBack(call);
	}

	/**
	 * 删除订单商品
	 */
	private void deleteGoods() {
		String order_goods_id = orderModel.getOrder_goods_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
		OrderApi.deleteOrderGoods(order_goods_id,
				call -> registerDeleteCall(call), (call, result) -> onDeleteResponse(call, result), (call, error) -> onDeleteFailure(call, error));
	}

	private void registerDeleteCall(Call call) throws Exception {
		addRequestCallToMap("deleteOrderGoods", call);
	}

	private void onDeleteResponse(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult mResult = new ApiResult(result);
		MessageHelper.getInstance().showToast(getPageContext(), mResult.message);
		if (100 == mResult.code) {
			Intent intent = new Intent();
			// Echoes back the "posi" position the caller supplied, or -1 if it gave none, so the
			// caller can drop that row after RESULT_OK.
			intent.putExtra("posi", getIntent().getIntExtra("posi", -1));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void onDeleteFailure(Call call, Throwable error) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is closed first, for every message type.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		// what 0 shows msg.obj as text, then sends the same cart refresh broadcast as a successful
		// add.
		case 0:
			// 显示成功信息
			MessageHelper.getInstance().showToast(getPageContext(), msg.obj.toString());
			Intent intent = new Intent("refresh_car_list");
			LocalBroadcastManager lbm = LocalBroadcastManager
					.getInstance(getPageContext());
			lbm.sendBroadcast(intent);
			break;
		// what 100 uses arg1 -1 for a network error; any other arg1 shows msg.obj, which must then
		// be a String.
		case 100:
			if (msg.arg1 != -1) {
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}
			break;
		// Delete result codes in arg1: -1 is a network error, 100 is success, 103 means the order
		// is already confirmed, and anything else is a generic failure.
		case 2:// 删除
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.del_su);
				// intent is declared in case 0 but still in scope across the whole switch, so
				// later cases can assign it; the value set in case 0 does not carry over.
				intent = new Intent();
				intent.putExtra("posi", getIntent().getIntExtra("posi", -1));
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.order_already_sure);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.del_fa);
				break;
			}
			break;
		case 3: {// 退货验证
			// Return check codes in arg1: 100 opens the return application, 103, 104 and 105 show
			// specific refusals, and unlisted codes show nothing.
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100: {
				// The return screen gets the order goods id together with the address and care
				// notes held in canReturnModel.
				intent = new Intent(getPageContext(),
						WjhApplyReturnOrderGoodsActivity.class);
				intent.putExtra("id", orderModel.getOrder_goods_id());
				intent.putExtra("address", canReturnModel.getReturn_address());
				intent.putExtra("attention", canReturnModel.getReturn_care());
				startActivity(intent);
			}
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.not_xian_huo);
				break;
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.already_apply_return_goods);
				break;
			case 105:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.order_already_over_time);
				break;
			}
		}
		}
	}
}
