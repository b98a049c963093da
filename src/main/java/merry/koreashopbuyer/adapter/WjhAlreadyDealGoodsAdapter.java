/*
 * Binds each completed-deal record to a row showing its thumbnail, name, goods number, order
 * number and three price lines. getView inflates a row only when the ListView has none to reuse.
 * It caches the seven child views in a ViewHolder stored as the row's tag, and on every call
 * rewrites all fields from the model at that position.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WjhAlreadyDealGoodsModel;

/**
 * @描述 已成交
 */
public class WjhAlreadyDealGoodsAdapter extends BaseListAdapter<WjhAlreadyDealGoodsModel> {

	public WjhAlreadyDealGoodsAdapter(Context context, List<WjhAlreadyDealGoodsModel> list) {
		super(context, list);
	}

	/**
	 * Rows are recycled, so every field below is set on each call; skipping one would leave the
	 * previous item's value in a reused row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_already_deal_goods, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsImageView = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_iadg);
			viewHolder.goodsNameTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_goods_name);
			viewHolder.goodsNoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_goods_number);
			viewHolder.orderNoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_order_number);
			viewHolder.goodsPriceTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_goods_price);
			viewHolder.dealPriceTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_deal_price);
			viewHolder.returnPriceTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iadg_return_price);
			
			// The tag lets later calls skip the lookups; the else branch assumes any convertView
			// handed back came from this method and carries a ViewHolder.
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Position indexes the adapter's list directly, so it must lie within the list size the
		// ListView was given.
		WjhAlreadyDealGoodsModel model = getList().get(position);
		
		ImageLoader.loadImage(R.drawable.default_image
				, model.getGoods_thumb_img()
				, viewHolder.goodsImageView);
		
		viewHolder.goodsNameTextView.setText(model.getGoods_name());
		
		String goodsNo = String.format(getContext().getString(R.string.format_goods_no_s), model.getGoods_sn());
		viewHolder.goodsNoTextView.setText(goodsNo);
		
		String orderSn = String.format(getContext().getString(R.string.format_deal_order_sn), model.getOrder_sn());
		viewHolder.orderNoTextView.setText(orderSn);
		
		// The price, transaction and return lines each pass two values, the amount and then its
		// _rmb counterpart, so each format string must take two arguments in that order.
		String goodsPrice = String.format(getContext().getString(R.string.format_publish_goods_price)
				, model.getGoods_price()
				, model.getGoods_price_rmb());
		viewHolder.goodsPriceTextView.setText(goodsPrice);
		
		String dealPrice = String.format(getContext().getString(R.string.format_transaction_amount)
				, model.getTotal_amount()
				, model.getTotal_amount_rmb());
		viewHolder.dealPriceTextView.setText(dealPrice);
		
		String returnPrice = String.format(getContext().getString(R.string.format_return_amount)
				, model.getEarn_amount()
				, model.getEarn_amount_rmb());
		viewHolder.returnPriceTextView.setText(returnPrice);
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once at inflation, so rebinding needs no view lookups.
	 */
	private class ViewHolder {
		ImageView goodsImageView;
		TextView goodsNameTextView, goodsNoTextView, orderNoTextView, goodsPriceTextView, dealPriceTextView, returnPriceTextView;
	}
}
