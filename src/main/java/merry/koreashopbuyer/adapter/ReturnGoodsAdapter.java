/*
 * Lists the user's return records. Each row shows the image, color and size, two dates, return
 * number, goods number, quantity, RMB total, logistics number, order number and return status,
 * plus the return reason and deal advice text. getView caches fourteen views in a holder on the
 * view tag and rebinds all of them from the model at the position. The add-SN, reason and advice
 * views each get a fresh click listener that holds that position. Add-SN opens WJHAddSnActivity
 * with the return id, while reason and advice open a centered dialog with that text, whose button
 * only dismisses it.
 */
package merry.koreashopbuyer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHAddSnActivity;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WJHMyReturnGoodsModel;
import merry.koreashopbuyer.util.HintDialog;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 退货列表数据适配器
 */
public class ReturnGoodsAdapter extends BaseListAdapter<WJHMyReturnGoodsModel> {

	public ReturnGoodsAdapter(Context context, List<WJHMyReturnGoodsModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReturnGoodsViewHolder holder;
		// Only a missing convertView leads to inflation and view lookups; recycled rows take their
		// holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_my_return_goods, null);
			holder = new ReturnGoodsViewHolder();
			holder.goodsImage = (ImageView) ViewFinder.findView(convertView, R.id.img_imrg_goods_img);
			holder.dealDate = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_deal_date);
			holder.colorSize = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_color_size);
			holder.date = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_date);
			holder.returnNumber = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_return_number);
			holder.goodsNumber = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_goods_number);
			holder.goodsNum = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_goods_num);
			holder.totalMoney = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_total_money);
			holder.wuliuNumber = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_wuliu_number);
			holder.orderNumber = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_order_number);
			holder.orderState = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_order_state);
			holder.addSn = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_add_sn);
			holder.returnReason = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_return_reason);
			holder.dealAdvice = (TextView) ViewFinder.findView(convertView, R.id.tv_imrg_deal_advice);
			convertView.setTag(holder);
		} else {
			holder = (ReturnGoodsViewHolder) convertView.getTag();
		}

		WJHMyReturnGoodsModel goodsModel = getList().get(position);
		// 加载图片
		if (!TextUtils.isEmpty(goodsModel.getGoods_img())) {
			// Visibility is set on both branches because a recycled row may have been hidden for
			// an earlier item that had no image URL.
			holder.goodsImage.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(R.drawable.default_image, goodsModel.getGoods_img(), holder.goodsImage);
		} else {
			holder.goodsImage.setVisibility(View.GONE);
		}
		// 设置退货原因和交易建议
		holder.returnReason.setText(goodsModel.getReturn_reason());
		// The reason and advice text appear in the row and again in a dialog when tapped, which is
		// why both views also get listeners below.
		holder.dealAdvice.setText(goodsModel.getDeal_care_str());
		// 设置颜色、尺码
		String colorSize = ImageLoader.formatColorSize(goodsModel.getGoods_color_name(), goodsModel.getGoods_size_name());
		// formatColorSize joins the color and size names. An empty result hides the view with
		// INVISIBLE, which unlike GONE keeps its space, so the row layout does not shift.
		if (!TextUtils.isEmpty(colorSize)) {
			holder.colorSize.setVisibility(View.VISIBLE);
			holder.colorSize.setText((colorSize));
		} else {
			holder.colorSize.setVisibility(View.INVISIBLE);
		}
		// 设置交易日期
		String dealDate = String.format(getContext().getString(R.string.format_deal_date), goodsModel.getReturn_user_status_time());
		// The deal date is filled from return_user_status_time, while the date below uses
		// add_time.
		holder.dealDate.setText(dealDate);

		// 设置日期
		String date = String.format(getContext().getString(R.string.format_return_time), goodsModel.getAdd_time());
		holder.date.setText(date);
		// 设置退货单号
		String returnNumber = String.format(getContext().getString(R.string.format_return_number), goodsModel.getReturn_id());
		holder.returnNumber.setText(returnNumber);
		// 设置货号
		String goodsNumber = String.format(getContext().getString(R.string.format_goods_number), goodsModel.getGoods_sn());
		holder.goodsNumber.setText(goodsNumber);
		// 设置 数量
		String goodsNum = String.format(getContext().getString(R.string.format_num), goodsModel.getReturn_num());
		holder.goodsNum.setText(goodsNum);
		// 设置金额
		String totalMoney = String.format(getContext().getString(R.string.format_money), goodsModel.getReturn_totalfees_rmb());
		// Only the RMB total is shown, so format_money takes a single argument.
		holder.totalMoney.setText(totalMoney);
		// 设置物流单号
		String wuliuNumber = String.format(getContext().getString(R.string.format_logistics_number), goodsModel.getLogistics_no());
		holder.wuliuNumber.setText(wuliuNumber);
		// 设置订单号
		String orderNumber = String.format(getContext().getString(R.string.format_order_number_s), goodsModel.getOrder_sn());
		holder.orderNumber.setText(orderNumber);
		// 设置退货状态
		String orderState = String.format(getContext().getString(R.string.format_state), goodsModel.getReturn_user_status());
		holder.orderState.setText(orderState);
		
		// 添加点击事件
		holder.addSn.setOnClickListener(new ReturnGoodsClickListener(position));
		// As with addSn just above, each bind replaces the listener with a new one tied to the
		// current position, so taps on a recycled row act on its current item.
		holder.returnReason.setOnClickListener(new ReturnGoodsClickListener(position));
		holder.dealAdvice.setOnClickListener(new ReturnGoodsClickListener(position));
		
		return convertView;
	}

	/**
	 * 我的退货界面控件点击监听器
	 */
	private class ReturnGoodsClickListener implements View.OnClickListener {
		/**
		 * Position captured at bind time; the model is fetched from the list with it only when a
		 * click arrives.
		 */
		int position;

		private ReturnGoodsClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Switching on the view id lets one listener class serve all three clickable views;
			// ids not listed fall through and do nothing.
			switch (v.getId()) {
			case R.id.tv_imrg_add_sn:
				// 添加sn
				Intent intent = new Intent(getContext(), WJHAddSnActivity.class);
				// The return id is passed under the key id, which WJHAddSnActivity must read under
				// that same key.
				intent.putExtra("id", getList().get(position).getReturn_id());
				getContext().startActivity(intent);
				break;
			case R.id.tv_imrg_deal_advice:
				// 交易建议
				String adviceTitle = getContext().getString(R.string.deal_advice);
				String adviceContent = getList().get(position).getDeal_care_str();
				// The dialog shows deal_care_str centered. Its only listener dismisses it, and
				// null is passed in place of a second listener.
				HintDialog.showOptionDialog(getContext(), adviceTitle, adviceContent, Gravity.CENTER, new OnOptionDialogClickListener() {
					
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, null, false);
				break;

			case R.id.tv_imrg_return_reason:
				// 退货原因
				String reasonTitle = getContext().getString(R.string.return_reason);
				String reasonContent = getList().get(position).getReturn_reason();
				// Same dialog pattern as the advice case, here filled with the return reason.
				HintDialog.showOptionDialog(getContext(), reasonTitle, reasonContent, Gravity.CENTER, new OnOptionDialogClickListener() {
					
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, null, false);
				break;
			}
		}
	}

	/**
	 * 我要退货列表ViewHolder
	 */
	private class ReturnGoodsViewHolder {
		/**
		 * Holder fields are set once at inflation and are only read on later binds.
		 */
		ImageView goodsImage; // 退货商品图片
		TextView dealDate,  // 交易日期
		colorSize,   // 颜色、尺码
		date,  // 日期
		returnNumber,  // 退货单号
		goodsNumber,   //货号
		goodsNum,  // 数量
		totalMoney, // 金额
		wuliuNumber, // 物流单号
		orderNumber, // 订单号
		orderState, // 退货状态
		returnReason,  // 退货理由
		dealAdvice, // 交易建议
		addSn;  // 添加SN码
	}
}
