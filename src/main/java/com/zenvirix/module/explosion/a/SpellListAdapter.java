/*
 * Binds a list of GroupBuyGoods to inflated rows that show the image, name, colour and size, a bar
 * of bought versus total quantity, the deadline, a two-currency price, the launcher and the buy
 * count. getView reuses recycled rows through a ViewHolder kept in the view tag, so each bind must
 * reset every view it touches, including visibility and the progress drawable. Taps on the image
 * and on the cancel text both go to the one AdapterViewClickListener given to the constructor,
 * with the row position and the tapped view. The listener has to tell the two apart by view id.
 */
package com.zenvirix.module.explosion.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.zenvirix.module.explosion.c.GroupBuyGoods;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;

public class SpellListAdapter extends BaseListAdapter<GroupBuyGoods> {
	/**
	 * May be null. Both click paths check it before calling, so rows still render without a
	 * listener.
	 */
	private AdapterViewClickListener clickListener;

	public SpellListAdapter(Context context, List<GroupBuyGoods> list, AdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Inflation and the lookups below run only when no recycled row is passed in, so each
			// row view does them once rather than on every bind.
			convertView = View.inflate(getContext(), R.layout.explosion_item_user_spell_list_list, null);
			holder = new ViewHolder();
			holder.image = ViewFinder.findView(convertView, R.id.iv_spell_list_image);
			holder.name = ViewFinder.findView(convertView, R.id.tv_spell_list_name);
			holder.attribute = ViewFinder.findView(convertView, R.id.tv_spell_list_attribute);
			holder.progressBar = ViewFinder.findView(convertView, R.id.pb_spell_list_speed);
			// Saves the layout's own progress drawable before any bind can replace it. The
			// non-finished branch below can then restore it on a row recycled from a finished
			// item.
			holder.normalProgressDrawable = holder.progressBar.getProgressDrawable();
			holder.speedText = ViewFinder.findView(convertView, R.id.tv_spell_list_speed);
			holder.deadlineText = ViewFinder.findView(convertView, R.id.tv_spell_list_deadline);
			holder.priceText = ViewFinder.findView(convertView, R.id.tv_spell_list_price);
			holder.launchUserText = ViewFinder.findView(convertView, R.id.tv_spell_list_launch_user);
			holder.buyNumText = ViewFinder.findView(convertView, R.id.tv_spell_list_buy_num);
			holder.numberText = ViewFinder.findView(convertView, R.id.tv_spell_list_number);
			holder.stateLayout = ViewFinder.findView(convertView, R.id.fl_spell_list_state);
			holder.cancelText = ViewFinder.findView(convertView, R.id.tv_spell_list_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupBuyGoods goods = getList().get(position);
		ImageLoader.displayImage(R.drawable.default_image_round,goods.getGoodsSourceImg(), holder.image);
		holder.name.setText(goods.getGoodsName());
		holder.attribute.setText(goods.getColor() + "; " + goods.getSize());
		// Counts arrive as strings and are parsed with 0 given as the fallback. For buy total "3"
		// and group total "10", the bar shows 3 of 10 and the text reads "3/10".
		holder.progressBar.setMax(NumberUtils.parseInt(goods.getGroupTotalNum(), 0));
		holder.progressBar.setProgress(NumberUtils.parseInt(goods.getBuyTotalNum(), 0));
		holder.speedText.setText(goods.getBuyTotalNum() + "/" + goods.getGroupTotalNum());
		// Only the exact string "0" hides the count. Any other value, including an empty string,
		// is shown through the format string.
		if ("0".equals(goods.getBuyTotalNum())) {
			holder.numberText.setVisibility(View.GONE);
		} else {
			holder.numberText.setVisibility(View.VISIBLE);
			holder.numberText.setText(
					String.format(getContext().getString(R.string.format_spelled_number), goods.getBuyTotalNum()));
		}
		holder.deadlineText.setText(getContext().getString(R.string.deadline) + "：" + goods.getGroupEndTime());
		// Builds the price as KRW unit, group price, "/", RMB sign, then RMB price. The recorded
		// indexes mark the part boundaries, so the spans below can shrink the units.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(getContext().getString(R.string.krw_unit));
		int krwEndIndex = builder.length();
		builder.append(goods.getGroupGoodsPrice() + "/");
		int translateIndex = builder.length();
		builder.append(getContext().getString(R.string.common_rmb_sign));
		int rmbIndex = builder.length();
		String rmbString = goods.getGroupGoodsPriceRmb();
		builder.append(rmbString);
		int rmbEndIndex = -1;
		// An RMB price longer than three characters also has its last three shrunk; for "123.45"
		// the span covers ".45". Shorter or empty values leave rmbEndIndex at -1 and get no span.
		if (!TextUtils.isEmpty(rmbString) && rmbString.length() > 3) {
			rmbEndIndex = builder.length() - 3;
		}
		// Scales the KRW unit (start to krwEndIndex) and then the RMB sign (translateIndex to
		// rmbIndex) to 80%. The group price, slash and leading RMB digits keep full size.
		builder.setSpan(new RelativeSizeSpan(0.8f), 0, krwEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new RelativeSizeSpan(0.8f), translateIndex, rmbIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (rmbEndIndex > -1) {
			builder.setSpan(new RelativeSizeSpan(0.8f), rmbEndIndex, builder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.priceText.setText(builder);
		holder.launchUserText.setText(getContext().getString(R.string.launch_user) + "：" + goods.getPublishUserId());
		holder.buyNumText.setText("x" + goods.getBuyNum());
		// Status "2" shows the state overlay and switches the bar to the finish drawable. Every
		// other status hides the overlay and restores the drawable saved at inflation, which a
		// recycled row needs.
		if ("2".equals(goods.getGroupStatus())) {
			holder.stateLayout.setVisibility(View.VISIBLE);
			holder.progressBar
					.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.explosion_progress_finish));
		} else {
			holder.stateLayout.setVisibility(View.GONE);
			holder.progressBar.setProgressDrawable(holder.normalProgressDrawable);
		}
		// A new listener is set on every bind so the captured position matches the item now shown
		// in the recycled row.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != clickListener) {
					clickListener.adapterViewClick(position, v);
				}
			}
		});

		// Forwards the tap the same way as the image listener above, through dispatchClick.
		holder.cancelText.setOnClickListener(v -> dispatchClick(position, v));

		return convertView;
	}

	/**
	 * Passes the tap on only when a listener was supplied; otherwise the tap is dropped.
	 */
	private void dispatchClick(int position, View view) {
		if (null != clickListener) {
			clickListener.adapterViewClick(position, view);
		}
	}

	/**
	 * Holds one row's child views so a recycled row skips the findView lookups.
	 */
	private class ViewHolder {
		/** 图片 */
		ImageView image;
		TextView name, attribute, speedText, deadlineText, priceText, launchUserText, buyNumText, numberText;
		/** 进度条 */
		ProgressBar progressBar;
		/**
		 * This row's original progress drawable, put back whenever the bound item's status is not
		 * "2".
		 */
		Drawable normalProgressDrawable;
		FrameLayout stateLayout;
		TextView cancelText;
	}

}
