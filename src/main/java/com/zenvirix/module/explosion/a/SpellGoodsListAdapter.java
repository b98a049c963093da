/*
 * Binds open group-order goods for a list view, with recycled ViewHolder rows. Each row shows the
 * image, name, colour and size, the end time, the KRW/RMB price line and the publisher id. A
 * progress bar plus "bought/total" text show how far the group has filled. The image and the join
 * text report the row position and the clicked view to clickListener.
 */
package com.zenvirix.module.explosion.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.zenvirix.module.explosion.c.GroupBuyGoods;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;

/**
 * 可参加的拼单商品：图片、名称、规格、拼单进度、截止时间、价格、发起人，
 * 图片和“参加拼购”的点击交给clickListener。
 */
public class SpellGoodsListAdapter extends BaseListAdapter<GroupBuyGoods> {
	private AdapterViewClickListener clickListener;

	public SpellGoodsListAdapter(Context context, List<GroupBuyGoods> list, AdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its views; recycled rows restore their
		// holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.explosion_item_spell_goods_list, null);
			holder = new ViewHolder();
			holder.image = ViewFinder.findView(convertView, R.id.iv_spell_list_image);
			holder.name = ViewFinder.findView(convertView, R.id.tv_spell_list_name);
			holder.attribute = ViewFinder.findView(convertView, R.id.tv_spell_list_attribute);
			holder.progressBar = ViewFinder.findView(convertView, R.id.pb_spell_list_speed);
			holder.speedText = ViewFinder.findView(convertView, R.id.tv_spell_list_speed);
			holder.deadlineText = ViewFinder.findView(convertView, R.id.tv_spell_list_deadline);
			holder.priceText = ViewFinder.findView(convertView, R.id.tv_spell_list_price);
			holder.launchUserText = ViewFinder.findView(convertView, R.id.tv_spell_list_launch_user);
			holder.joinText = ViewFinder.findView(convertView, R.id.tv_spell_list_join);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupBuyGoods goods = getList().get(position);
		ImageLoader.displayImage(R.drawable.default_image_round, goods.getGoodsSourceImg(), holder.image);
		holder.name.setText(goods.getGoodsName());
		holder.attribute.setText(goods.getColor() + "; " + goods.getSize());
		// Both counts go through NumberUtils.parseInt with 0 as the default. A total of "10" and a
		// bought count of "4" fill 4 of 10. The max is set before the progress because ProgressBar
		// clamps progress to the current max, and a recycled row's smaller old max would otherwise
		// cut off the new value.
		holder.progressBar.setMax(NumberUtils.parseInt(goods.getGroupTotalNum(), 0));
		holder.progressBar.setProgress(NumberUtils.parseInt(goods.getBuyTotalNum(), 0));
		// The text uses the raw strings, for example "4/10", whether or not they parsed as numbers
		// for the bar.
		holder.speedText.setText(goods.getBuyTotalNum() + "/" + goods.getGroupTotalNum());
		holder.deadlineText.setText(getContext().getString(R.string.deadline) + "：" + goods.getGroupEndTime());
		holder.priceText.setText(getContext().getString(R.string.krw_unit) + goods.getGroupGoodsPrice() + "/"
				+ getContext().getString(R.string.common_rmb_sign) + goods.getGroupGoodsPriceRmb());
		// Shows the raw getPublishUserId value after the launch_user label.
		holder.launchUserText.setText(getContext().getString(R.string.launch_user) + "：" + goods.getPublishUserId());
		// Set on every bind so the position matches the item this recycled row now shows.
		holder.image.setOnClickListener(v -> dispatchClick(position, v));
		holder.joinText.setOnClickListener(v -> dispatchClick(position, v));
		return convertView;
	}

	/**
	 * Forwards the position captured when the row was last bound; the click is dropped when no
	 * listener was given.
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
		ProgressBar progressBar;
		TextView speedText;
		TextView deadlineText;
		TextView priceText;
		TextView launchUserText;
		TextView joinText;
	}
}
