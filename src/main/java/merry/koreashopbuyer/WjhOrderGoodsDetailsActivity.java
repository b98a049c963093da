/*
 * Shows one ordered item and lets the user delete it, request a return, add it to the cart, add it
 * to a collection or view its full images. initView binds the views and initValues fills them from
 * the ShopOrderDetailModel passed under the "model" extra, so the views must be bound before
 * values are set. Delete, return and add-to-cart first ask for confirmation. A worker thread then
 * calls OrderDataManager, reduces the reply to a response code and posts a Message.
 * processHandlerMsg tells the requests apart by what and reads the code from arg1.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.image.ImageLoader;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.ShopOrderDetailModel;
import merry.koreashopbuyer.model.WjhIsCanReturnModel;
import merry.koreashopbuyer.utils.DialogUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 * 订单商品详情页
 *
 */
public class WjhOrderGoodsDetailsActivity extends BaseInitActivity implements View.OnClickListener {

	/**
	 * Values for Message.what that name the finished request. They are a separate numbering from
	 * the dialog types in showHintPopupWindow, where 2 means return and 3 means add-to-cart.
	 */
	private static final int ADD_ORDER_GOODS_TO_CAR = 0;
	private static final int DELETE_ORDER_GOODS = 2;
	private static final int CHECK_IS_CAN_RETURN = 3;

	private ImageView imageView;
	private TextView snTextView,
			remarkTextView,
			totalPriceTextView,
			priceTextView,
			numTextView,
			subTotalTextView,
			sendDetailTextView,
			delTextView,
			collectTextView,
			returnGoodsTextView,
			addCarTextView,
			showImageTextView;
	/**
	 * Read by every action and never reassigned after initValues.
	 */
	private ShopOrderDetailModel model;
	/**
	 * Written on the return-check worker thread and read only in the CHECK_IS_CAN_RETURN branch
	 * for code 100.
	 */
	private WjhIsCanReturnModel returnModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_order_goods_details, null);
		imageView = (ImageView) getViewByID(view, R.id.iv_ogd_detail);
		snTextView = (TextView) getViewByID(view, R.id.tv_ogd_sn);
		remarkTextView = (TextView) getViewByID(view, R.id.tv_ogd_remark);
		totalPriceTextView = (TextView) getViewByID(view, R.id.tv_ogd_order_all_price);
		priceTextView = (TextView) getViewByID(view, R.id.tv_ogd_price);
		numTextView = (TextView) getViewByID(view, R.id.tv_ogd_num);
		subTotalTextView = (TextView) getViewByID(view, R.id.tv_ogd_subtotal);
		sendDetailTextView = (TextView) getViewByID(view, R.id.tv_ogd_send_detail);
		delTextView = (TextView) getViewByID(view, R.id.tv_wjh_ogd_delete);
		collectTextView = (TextView) getViewByID(view, R.id.tv_wjh_ogd_collect);
		returnGoodsTextView = (TextView) getViewByID(view, R.id.tv_wjh_ogd_return_goods);
		addCarTextView = (TextView) getViewByID(view, R.id.tv_wjh_ogd_shop_car);
		showImageTextView = (TextView) getViewByID(view, R.id.tv_wjh_ogd_show_image);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.order_goods_details);
		// If the extra is missing, setGoodsValues is skipped and the views keep their inflated
		// contents.
		model = (ShopOrderDetailModel) getIntent().getSerializableExtra("model");
		if (model != null) {
			setGoodsValues();
		}
	}

	@Override
	public void initListeners() {
		delTextView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		returnGoodsTextView.setOnClickListener(this);
		addCarTextView.setOnClickListener(this);
		showImageTextView.setOnClickListener(this);
	}

	/**
	 * 给控件初始化值
	 */
	private void setGoodsValues() {
		// Loads the thumbnail asynchronously and shows default_image until it arrives.
		ImageLoader.Builder builder = ImageLoader.Builder.of(imageView, model.getGoods_thumb_img());
		builder.setPlaceholder(R.drawable.default_image);
		builder.start();
		snTextView.setText(String.format(getPageContext().getString(R.string.goods_sn), model.getGoods_id()));
		remarkTextView.setText(String.format(getPageContext().getString(R.string.goods_remark), model.getMemo()));
		totalPriceTextView.setText(String.format(getPageContext().getString(R.string.goods_order_all_price),
				model.getTotal_fees()));
		// The goods_price format string takes two arguments, the shop price and its _rmb
		// counterpart, in that order; subtotal below follows the same pattern.
		priceTextView.setText(String.format(getPageContext().getString(R.string.goods_price), model.getShop_price(),
				model.getShop_price_rmb()));
		numTextView.setText(String.format(getPageContext().getString(R.string.goods_num), model.getBuy_num()));
		subTotalTextView.setText(String.format(getPageContext().getString(R.string.goods_subtotal),
				model.getTotal_shop_price(), model.getTotal_shop_price_rmb()));
		sendDetailTextView.setText(String.format(getPageContext().getString(R.string.goods_send_car_detail),
				model.getGoods_dis_memo()));
		// 隐藏或显示“查看全图”
		if ("0".endsWith(model.getIs_finish())) {
			// The check passes only when is_finish is a suffix of "0". For example, "0" hides the
			// full-image link and "1" shows it.
			showImageTextView.setVisibility(View.GONE);
		} else {
			showImageTextView.setVisibility(View.VISIBLE);
		}
		// 控制显示加入购物车还是暂时不发,如果包含※字符，那么表示可以加入购物车
		if (model.getGoods_dis_memo().contains("\u203b")) {
			addCarTextView.setVisibility(View.VISIBLE);
		} else {
			addCarTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 将特定订单商品添加到购物车里面去
	 */
	private void addOrderGoodsToCar() {
		// Both values are captured on the main thread as finals so the worker thread reads fixed
		// copies.
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String orderGoodsId = model.getOrder_goods_id();
		// The progress dialog stays up until processHandlerMsg dismisses it when the result
		// message arrives.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the main thread. processHandlerMsg treats a code of -1 as a network
				// error.
				String result = OrderDataManager.addOrderGoodsToCar(userId, orderGoodsId);
				int code = JsonParse.getResponceCode(result);
				// The code travels in arg1, and what tells the handler which request finished.
				Message msg = getNewHandlerMessage();
				msg.what = ADD_ORDER_GOODS_TO_CAR;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Same thread-and-message pattern as addOrderGoodsToCar, but only the order goods id is sent.
	 */
	private void deleteOrderGoods() {
		final String orderGoodsId = model.getOrder_goods_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = OrderDataManager.deleteOrderGoods(orderGoodsId);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = DELETE_ORDER_GOODS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 退货
	 */
	private void returnGoods() {
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String orderGoodsId = model.getOrder_goods_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Checks eligibility only; the actual return application happens on
				// WjhApplyReturnOrderGoodsActivity.
				String result = OrderDataManager.checkIsCanRetrunGoods(userId, orderGoodsId);
				int code = JsonParse.getResponceCode(result);
				// Parsed before the message is posted, so returnModel is ready when the handler
				// reads the address and care notes for code 100.
				returnModel = ModelParser.parseModelIfCode("code", "result", 
						WjhIsCanReturnModel.class, result, true);
				Message msg = getNewHandlerMessage();
				msg.arg1 = code;
				msg.what = CHECK_IS_CAN_RETURN;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/** 显示提示对话框 */
	private void showHintPopupWindow(final int type) {
		// A type other than 1 to 3 matches no case, so no instruction string is loaded and
		// confirming starts no request.
		String msg = "";
		switch (type) {
		// delete order goods
		case 1:
			msg = getResources().getString(R.string.delete_order_goods_instruction);
			break;
			
		case 2:
			msg = getResources().getString(R.string.return_goods_instruction);
			break;
			
		// add order goods to car
		case 3:
			msg = getResources().getString(R.string.add_order_goods_to_car);
			break;

		default:
			break;
		}
		// The first listener is the confirm button and the second is cancel. Both dismiss the
		// dialog, and only confirm starts a request.
		DialogUtils.showOptionDialog(getPageContext(), msg, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog paramDialog, View paramView) {
				paramDialog.dismiss();
				// Type 1 deletes, type 2 checks return eligibility and type 3 adds to the cart.
				switch (type) {
				case 1:
					deleteOrderGoods();
					break;
					
				case 2:
					returnGoods();
					break;
					
				case 3:
					addOrderGoodsToCar();
					break;
					
				}
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog paramDialog, View paramView) {
				paramDialog.dismiss();
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wjh_ogd_show_image:
			// 查看全图
			 Intent getAllImageItent = new Intent(getPageContext(), WjhShowImageActivity.class);
			 // Both extras are passed as the model's raw strings.
			 getAllImageItent.putExtra("isFinish", model.getIs_finish());
			 getAllImageItent.putExtra("goodsId", model.getGoods_id());
			 startActivity(getAllImageItent);
			break;
			
		case R.id.tv_wjh_ogd_shop_car:
			// 加入购物车
			showHintPopupWindow(3);
			break;
			
		case R.id.tv_wjh_ogd_return_goods:
			// 退货
			showHintPopupWindow(2);
			break;
			
		case R.id.tv_wjh_ogd_collect:
			// 添加至收藏夹
			Intent collectIntent = new Intent(getPageContext(), UserGoodsCollectClipListActivity.class);
			// The collect screen receives the order goods id under "id", not the goods id.
			collectIntent.putExtra("id", model.getOrder_goods_id());
			collectIntent.putExtra("goods_thumb_img", model.getGoods_thumb_img());
			// Only an is_exclusive of "1" becomes true; any other value gives false.
			collectIntent.putExtra("is_exclesive", "1".equals(model.getIs_exclusive()) ? true : false);
			startActivity(collectIntent);
			break;

		case R.id.tv_wjh_ogd_delete:
			// 删除商品
			showHintPopupWindow(1);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before branching because every request showed the progress dialog before its
		// thread started.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		// add order goods to car
		case ADD_ORDER_GOODS_TO_CAR:
			// -1 is a network error, 100 is success and 103 means the item is off the shelf; any
			// other code shows a generic failure.
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
				
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.add_su);
				Intent intent = new Intent("refresh_car_list");
				// A local broadcast of "refresh_car_list" lets in-app receivers reload the cart
				// after a successful add.
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
				break;
				
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.goods_off_the_shelf);
				break;
				
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.add_fa);
				break;
			}
			break;
			
		case DELETE_ORDER_GOODS:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
				
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.del_su);
				Intent delIntent = new Intent();
				// Passes back the caller's "posi" extra, or -1 if it was absent, with RESULT_OK.
				// The launching screen can use it to find the deleted row before this screen
				// finishes.
				delIntent.putExtra("posi", getIntent().getIntExtra("posi", -1));
				setResult(RESULT_OK, delIntent);
				finish();
				break;
				
			case 103:
				// In this branch 103 shows the order-already-confirmed text instead of the
				// off-shelf text used for add-to-cart.
				MessageHelper.getInstance().showToast(getPageContext(), R.string.order_already_sure);
				break;

			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.del_fa);
				break;
			}
			break;
			
		case CHECK_IS_CAN_RETURN:
			// This switch has no default, so codes other than -1, 100 and 103 to 105 dismiss the
			// dialog and show nothing.
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
				
			case 100:
				// Opens the return application screen with the item id, the return address and the
				// care notes from returnModel.
				Intent applyReturnIntent = new Intent(getPageContext(),
						WjhApplyReturnOrderGoodsActivity.class);
				applyReturnIntent.putExtra("id", model.getOrder_goods_id());
				// 地址
				applyReturnIntent.putExtra("address", returnModel.getReturn_address());
				// 注意事项
				applyReturnIntent.putExtra("attention", returnModel.getReturn_care());
				startActivity(applyReturnIntent);
				break;
				
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.not_xian_huo);
				break;
				
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.already_apply_return_goods);
				break;
				
			case 105:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.order_already_over_time);
				break;
				
			}
			break;
		}
	}
}
