/*
 * Lists merchants found by a search, each row showing a name and two actions: view the address and
 * collect the merchant. Each action first asks for confirmation in a dialog, then calls the server
 * on a new background thread. The response code travels back in a Message to a Handler owned by
 * the click listener; the Handler closes the progress dialog and reacts on the thread that created
 * the listener. A successful collect removes that merchant from the list and refreshes it. A
 * successful address lookup shows the merchant, building, layer and door names in a left-aligned
 * dialog.
 */
package merry.koreashopbuyer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.data.GoodsDataManager;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WJhShopAddressModel;
import merry.koreashopbuyer.model.WjhShopSearchModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.HintDialog;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 查找商家数据适配器
 */
public class ShopSearchAdapter extends BaseListAdapter<WjhShopSearchModel> {

	public ShopSearchAdapter(Context context, List<WjhShopSearchModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopSearchViewHolder holder;
		// The layout is inflated and its views are looked up only when no row can be recycled.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_shop_search, null);
			holder = new ShopSearchViewHolder();
			holder.nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_iss_name);
			holder.addressView = (TextView) ViewFinder.findView(convertView, R.id.tv_iss_address);
			holder.collectView = (TextView) ViewFinder.findView(convertView, R.id.tv_iss_collect);
			convertView.setTag(holder);
		} else {
			holder = (ShopSearchViewHolder) convertView.getTag();
		}

		WjhShopSearchModel searchModel = getList().get(position);
		holder.nameView.setText(searchModel.getMerchant_name());

		// Both clickable views get new listeners on each bind, each with its own Handler and
		// address field, tied to the current position.
		holder.addressView.setOnClickListener(new ShopSearchClickListener(position));
		holder.collectView.setOnClickListener(new ShopSearchClickListener(position));
		return convertView;
	}

	/**
	 * 查找商家控件点击监听器
	 */
	private class ShopSearchClickListener implements View.OnClickListener {
		/**
		 * Position captured at bind time; it picks the merchant id and, for collect, the row that
		 * is removed on success.
		 */
		int position;
		/**
		 * Written by the background thread in loadShopAddress before the result message is sent,
		 * then read by the handler when code 100 arrives.
		 */
		private WJhShopAddressModel shopAddress;// 商家地址的详情对象
		/**
		 * In the Message, what 0 is a collect result and what 1 an address result. arg1 holds the
		 * server response code, with -1 shown as a network error. For collect, arg2 holds the row
		 * position.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Whichever progress dialog loadShopAddress or collectShop opened is closed before
				// any outcome is shown.
				com.albetia.hhbaseutils.MessageHelper.getInstance().dismissDialog();
				switch (msg.what) {
				case 0:
					switch (msg.arg1) {
					case 100:
						com.albetia.hhbaseutils.MessageHelper.getInstance().showToast(getContext(), R.string.collect_success);
						// 移除收藏成功的position的数据，刷新界面
						getList().remove(msg.arg2);
						// The removal above uses the position sent in arg2; notifyDataSetChanged
						// then redraws the list without that row.
						notifyDataSetChanged();
						break;
					case -1:
						com.albetia.hhbaseutils.MessageHelper.getInstance().showToast(getContext(), R.string.hh_net_error);
						break;
					case 105:
						// 积分不足
						com.albetia.hhbaseutils.MessageHelper.getInstance().showToast(getContext(), R.string.integral_less_charge);
						break;
					case 104:
						// 已收藏过
						com.albetia.hhbaseutils.MessageHelper.getInstance().showToast(getContext(), R.string.already_collect);
						break;
					// Any collect code not handled above shows the generic failure toast.
					default:
						com.albetia.hhbaseutils.MessageHelper.getInstance().showToast(getContext(), R.string.collect_failed);
						break;
					}
					break;
				case 1:
					switch (msg.arg1) {
					case 100:
						// 查看商家地址
						String addressContent = String.format(getContext().getString(R.string.format_shop_search_address), shopAddress.getMerchant_name(), shopAddress.getBuilding_name(), shopAddress.getLayer_name(),
								shopAddress.getDoor_name());
						// Unlike the centered confirmation dialog, the address dialog uses left
						// gravity, and its single button only dismisses it.
						String title = getContext().getString(R.string.tip);
						HintDialog.showOptionDialog(getContext(), title, addressContent, Gravity.LEFT, new OnOptionDialogClickListener() {

							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, null, false);
						break;
					case -1:
						com.albetia.hhbaseutils.MessageHelper.getInstance().showToast(getContext(), R.string.net_error);
						break;
					// In the address path the points-shortage code is 103, whereas the collect
					// path uses 105.
					case 103:
						// 积分不足
						com.albetia.hhbaseutils.MessageHelper.getInstance().showToast(getContext(), R.string.integral_less_charge);
						break;

					// Any other address code does nothing beyond closing the progress dialog.
					default:
						break;
					}
					break;

				default:
					break;
				}
			}
		};

		public ShopSearchClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Both actions ask for confirmation first; the server call starts only from the
			// confirming button's handler.
			switch (v.getId()) {
			case R.id.tv_iss_collect:
				DialogUtils.showConfirmDialog(getContext(), getContext().getString(R.string.collect_need_shop), new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						collectShop();
					}
				}, new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
				break;
			case R.id.tv_iss_address:
				String addressTitle = getContext().getString(R.string.tip);
				String addressContent = getContext().getString(R.string.see_shop_address);
				HintDialog.showOptionDialog(getContext(), addressTitle, addressContent, Gravity.CENTER, new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						loadShopAddress();
					}
				}, new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
				break;

			default:
				break;
			}
		}

		/**
		 * 获取商家地址
		 */
		private void loadShopAddress() {
			// The user id is read from stored preferences under user_id on the calling thread,
			// before the worker thread starts.
			final String uId = UserPrefs.getValue(getContext(), "user_id");
			com.albetia.hhbaseutils.MessageHelper.getInstance().showDialog(getContext(), R.string.getting);
			// The request and parsing run on a new thread so the UI thread does not wait on the
			// network; results come back only through the handler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = GoodsDataManager.seeMerchantAddress(uId, getList().get(position).getMerchant_id());
					// shopAddress is assigned before the message is sent, so the handler can read
					// it when it handles code 100.
					shopAddress = ModelParser.parseModelIfCode("code", "result", WJhShopAddressModel.class, result, true);
					int code = ResponseParser.getResponseCode(result);
					Message message = handler.obtainMessage();
					message.what = 1;
					message.arg1 = code;
					handler.sendMessage(message);
				}
			}).start();

		}

		// 收藏商家
		private void collectShop() {
			final String uId = UserPrefs.getValue(getContext(), "user_id");
			// The merchant id is read from the row's position before the thread starts, so the
			// worker only uses captured values.
			final String sId = getList().get(position).getMerchant_id();
			com.albetia.hhbaseutils.MessageHelper.getInstance().showDialog(getContext(), R.string.collect);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = BasicDataManager.collectShop(uId, sId);
					int codeResult = ResponseParser.getResponseCode(result);
					Message msg = handler.obtainMessage();
					msg.arg1 = codeResult;
					// The position goes in arg2 so the handler knows which row to drop when the
					// collect succeeds.
					msg.arg2 = position;
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}).start();

		}
	}

	/**
	 * 查找商家列表ViewHolder
	 */
	private class ShopSearchViewHolder {
		/**
		 * Holder fields are assigned at inflation; only nameView gets text, while the other two
		 * serve as click targets.
		 */
		TextView nameView, // 商家名称
				addressView, // 查看商家地址
				collectView; // 收藏商家
	}
}
