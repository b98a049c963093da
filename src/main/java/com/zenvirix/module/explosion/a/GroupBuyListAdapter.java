/*
 * Binds GroupBuyGoods rows for a list view and reuses recycled rows through a ViewHolder stored as
 * the row tag. Each bind fills the image, name, colour and size, the KRW/RMB price line, the total
 * bought count and the end time. It also wires three views to report the row position and the
 * clicked view to clickListener: the image, the join text and the record text.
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
 * 团购商品：图片、名称、规格、团购价、已拼数量、截止时间，
 * 图片、“参加拼购”和“参与记录”的点击交给clickListener。
 */
public class GroupBuyListAdapter extends BaseListAdapter<GroupBuyGoods> {
	/**
	 * May be null; dispatchClick then drops every click.
	 */
	private AdapterViewClickListener clickListener;

	public GroupBuyListAdapter(Context context, List<GroupBuyGoods> list, AdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its views. A recycled row takes its
		// holder back from the tag, which works because every row this adapter creates carries
		// one.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.explosion_item_group_buy_list, null);
			holder = new ViewHolder();
			holder.image = ViewFinder.findView(convertView, R.id.iv_group_buy_image);
			holder.name = ViewFinder.findView(convertView, R.id.tv_group_buy_name);
			holder.attribute = ViewFinder.findView(convertView, R.id.tv_group_buy_attribute);
			holder.priceText = ViewFinder.findView(convertView, R.id.tv_group_buy_price);
			holder.numberText = ViewFinder.findView(convertView, R.id.tv_group_buy_number);
			holder.deadlineText = ViewFinder.findView(convertView, R.id.tv_group_buy_deadline);
			holder.joinText = ViewFinder.findView(convertView, R.id.tv_group_buy_join);
			holder.recordText = ViewFinder.findView(convertView, R.id.tv_group_buy_record);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupBuyGoods goods = getList().get(position);
		ImageLoader.displayImage(R.drawable.default_image_round, goods.getGoodsSourceImg(), holder.image);
		holder.name.setText(goods.getGoodsName());
		// Values are joined as they are, so a null colour or size shows as the text "null".
		holder.attribute.setText(goods.getColor() + "; " + goods.getSize());
		// For a price of 10000 and an RMB price of 55, the line reads the krw_unit text, "10000/",
		// the common_rmb_sign text, then "55".
		holder.priceText.setText(getContext().getString(R.string.krw_unit) + goods.getGroupGoodsPrice() + "/"
				+ getContext().getString(R.string.common_rmb_sign) + goods.getGroupGoodsPriceRmb());
		// format_spelled_number must contain one format specifier that accepts getBuyTotalNum's
		// value; otherwise String.format throws.
		holder.numberText.setText(String.format(getContext().getString(R.string.format_spelled_number), goods.getBuyTotalNum()));
		holder.deadlineText.setText(getContext().getString(R.string.deadline) + "：" + goods.getGroupEndTime());
		// Set on every bind so the position matches the item this recycled row now shows.
		holder.image.setOnClickListener(v -> dispatchClick(position, v));
		holder.joinText.setOnClickListener(v -> dispatchClick(position, v));
		holder.recordText.setOnClickListener(v -> dispatchClick(position, v));
		return convertView;
	}

	/**
	 * Forwards the position captured when the row was last bound, together with the clicked view.
	 */
	private void dispatchClick(int position, View view) {
		if (null != clickListener) {
			clickListener.adapterViewClick(position, view);
		}
	}

	private class ViewHolder {
		ImageView image;
		TextView name;
		TextView attribute;
		TextView priceText;
		TextView numberText;
		TextView deadlineText;
		TextView joinText;
		TextView recordText;
	}
}
