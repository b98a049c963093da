/*
 * Binds the user's joined group-buy rows for a list view, with the same tag-held ViewHolder
 * recycling as GroupBuyListAdapter. Each row shows the image, name, colour and size, the KRW/RMB
 * price line, the user's own quantity and the end time. Only the image is clickable; a click
 * reports the row position and the view to clickListener.
 */
package com.zenvirix.module.explosion.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.zenvirix.module.explosion.c.GroupBuyGoods;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 我参加的团购：图片、名称、规格、团购价、购买数量、截止时间；只有图片的点击交给clickListener。
 */
public class GroupBuyUserAdapter extends BaseListAdapter<GroupBuyGoods> {
	/**
	 * May be null, in which case image clicks do nothing.
	 */
	private AdapterViewClickListener clickListener;

	public GroupBuyUserAdapter(Context context, List<GroupBuyGoods> list, AdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates its layout once and caches its views in a holder tag. Recycled rows
		// take the holder back from the tag instead of looking the views up again.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.explosion_item_group_buy_user_list, null);
			holder = new ViewHolder();
			holder.image = ViewFinder.findView(convertView, R.id.iv_group_buy_image);
			holder.name = ViewFinder.findView(convertView, R.id.tv_group_buy_name);
			holder.attribute = ViewFinder.findView(convertView, R.id.tv_group_buy_attribute);
			holder.priceText = ViewFinder.findView(convertView, R.id.tv_group_buy_price);
			holder.buyNumText = ViewFinder.findView(convertView, R.id.tv_group_buy_number);
			holder.deadlineText = ViewFinder.findView(convertView, R.id.tv_group_buy_deadline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupBuyGoods goods = getList().get(position);
		ImageLoader.displayImage(R.drawable.default_image_round, goods.getGoodsSourceImg(), holder.image);
		holder.name.setText(goods.getGoodsName());
		holder.attribute.setText(goods.getColor() + "; " + goods.getSize());
		holder.priceText.setText(getContext().getString(R.string.krw_unit) + goods.getGroupGoodsPrice() + "/"
				+ getContext().getString(R.string.common_rmb_sign) + goods.getGroupGoodsPriceRmb());
		// A buy number of 3 shows as "x3"; a null value would show as "xnull".
		holder.buyNumText.setText("x" + goods.getBuyNum());
		holder.deadlineText.setText(getContext().getString(R.string.deadline) + "：" + goods.getGroupEndTime());
		// Reset on every bind so a recycled row reports the position it now shows, not the one it
		// was first created for.
		holder.image.setOnClickListener(v -> {
			if (null != clickListener) {
				clickListener.adapterViewClick(position, v);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView name;
		TextView attribute;
		TextView priceText;
		TextView buyNumText;
		TextView deadlineText;
	}
}
