/*
 * Fills one list row per handled goods item: the thumbnail, name, goods number, order number and
 * three price lines, each pairing an amount with its RMB amount. getView inflates the row once,
 * caches its seven views in a holder kept in the view tag, and then rebinds every view from the
 * model at the position on each call, so recycled rows never keep stale values. All visible text
 * comes from format string resources filled in with String.format.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;

import java.util.List;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.model.WjhAlreadyDealGoodsModel;

/**
 * 已经处理商品列表数据适配器
 */
public class AlreadyDealGoodsAdapter extends BaseListAdapter<WjhAlreadyDealGoodsModel> {

	/**
	 * Hands the context and items to the base adapter, whose getContext and getList are what
	 * getView reads from.
	 */
	public AlreadyDealGoodsAdapter(Context context, List<WjhAlreadyDealGoodsModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlreadyDealGoodsViewHolder holder;
		// A row is inflated and its views are looked up only when there is nothing to recycle;
		// otherwise the cached holder is reused from the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_already_deal_goods, null);
			holder = new AlreadyDealGoodsViewHolder();
			holder.goodsImage = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_iadg);
			holder.goodsName = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_goods_name);
			holder.goodsNumber = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_goods_number);
			holder.orderNumber = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_order_number);
			holder.goodsPrice = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_goods_price);
			holder.dealPrice = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_deal_price);
			holder.returnPrice = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_return_price);
			convertView.setTag(holder);
		} else {
			holder = (AlreadyDealGoodsViewHolder) convertView.getTag();
		}

		// Every field below comes from this model; the image call passes default_image as its
		// first argument, ahead of the thumbnail URL and the target view.
		WjhAlreadyDealGoodsModel dealGoodsModel = getList().get(position);
		// 加载图片
		ImageLoader.loadImage(R.drawable.default_image, dealGoodsModel.getGoods_thumb_img(), holder.goodsImage);
		// 设置商品名称
		holder.goodsName.setText(dealGoodsModel.getGoods_name());

		// 设置商品编号
		String goodsNumber = String.format(getContext().getString(R.string.format_goods_no_s), dealGoodsModel.getGoods_sn());
		holder.goodsNumber.setText(goodsNumber);
		// 设置订单编号
		String orderNumber = String.format(getContext().getString(R.string.format_deal_order_sn), dealGoodsModel.getOrder_sn());
		holder.orderNumber.setText(orderNumber);
		// 设置发布价格
		String publishPrice = String.format(getContext().getString(R.string.format_publish_goods_price), dealGoodsModel.getGoods_price(), dealGoodsModel.getGoods_price_rmb());
		// The publish price format receives goods_price and then goods_price_rmb, so its resource
		// must declare two placeholders in that order; the deal and return lines below follow the
		// same pattern of base amount then RMB amount.
		holder.goodsPrice.setText(publishPrice);
		// 设置交易金额
		String dealPrice = String.format(getContext().getString(R.string.format_transaction_amount), dealGoodsModel.getTotal_amount(), dealGoodsModel.getTotal_amount_rmb());
		holder.dealPrice.setText(dealPrice);
		// 设置返还金额
		String returnPrice = String.format(getContext().getString(R.string.format_return_amount), dealGoodsModel.getEarn_amount(), dealGoodsModel.getEarn_amount_rmb());
		holder.returnPrice.setText(returnPrice);

		return convertView;
	}

	/**
	 * 已经处理商品列表ViewHolder
	 */
	private class AlreadyDealGoodsViewHolder {
		/**
		 * These fields are assigned once, when the row is inflated, and are only read on later
		 * binds.
		 */
		ImageView goodsImage; // 商品图片
		TextView goodsName, // 商品名字
				goodsNumber, // 商品编号
				orderNumber, // 订单编号
				goodsPrice, // 商品价格
				dealPrice, // 交易价格
				returnPrice;// 返利价格
	}
}
