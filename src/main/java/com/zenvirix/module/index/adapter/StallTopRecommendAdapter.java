/*
 * Binds the top-recommended stalls to a horizontal RecyclerView strip, each card showing the
 * merchant image, name, id, masked chat code and a follow button. The button's text, tag, color
 * and background come from the merchant tag. A tag of "1" gives the stall_look text and tag "look"
 * on an orange background, with an orange chat code. Anything else gives stall_attention and tag
 * "follow" on red. Button taps go to the listener with the item position and the button, so the
 * caller reads the tag to pick the action.
 */
package com.zenvirix.module.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.module.index.merchant.MerchantItem;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 档口-置顶推荐适配器
 */
public class StallTopRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * Held by reference, so the caller's changes show up after notifyDataSetChanged; a null list
	 * gives zero items.
	 */
	private List<MerchantItem> salesList;
	private AdapterViewClickListener listener;

	public StallTopRecommendAdapter(Context context, List<MerchantItem> salesList, AdapterViewClickListener listener) {
		this.context = context;
		this.salesList = salesList;
		this.listener = listener;
	}

	private class StallViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout itemLayout;
		private ImageView headImage;
		private TextView nickNameText, merchantNumText,hxCodeText,followText;

		public StallViewHolder(View itemView) {
			super(itemView);
			itemLayout = ViewFinder.findView(itemView, R.id.ll_stall_item);
			// 每个条目占可用宽度的3/8
			int itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 35f)) / 8 * 3;
			ViewGroup.LayoutParams itemLayoutLayoutParams = itemLayout.getLayoutParams();
			// Changed in place before the view is laid out, so the new width applies on first
			// layout.
			itemLayoutLayoutParams.width = itemWidth;
			headImage = ViewFinder.findView(itemView, R.id.iv_stall_head);
			nickNameText = ViewFinder.findView(itemView, R.id.tv_stall_nick_name);
			merchantNumText = ViewFinder.findView(itemView, R.id.tv_stall_merchant_num);
			hxCodeText = ViewFinder.findView(itemView, R.id.tv_stall_hxcode);
			followText = ViewFinder.findView(itemView, R.id.tv_stall_follow);

		}
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.stall_item_top_recommend_list, viewGroup, false);
		return new StallViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int i) {
		StallViewHolder holder = (StallViewHolder) viewHolder;
		MerchantItem merchantItem = salesList.get(i);
		ImageLoader.loadImage(R.drawable.default_image_circle_1_1, merchantItem.getMerchantImg(), holder.headImage);

		holder.nickNameText.setText(merchantItem.getMerchantName());
		holder.merchantNumText.setText(String.format(context.getString(R.string.stall_merchant_num_format),merchantItem.getMerchantId()));
		holder.hxCodeText.setText(String.format(context.getString(R.string.stall_merchant_hxcode_format),merchantItem.getMaskHuachat()));

		holder.followText.setText("1".equals(merchantItem.getMerchantTag()) ? R.string.stall_look : R.string.stall_attention);

		// The tag set here is what the click handlers compare with "follow".
		if ("1".equals(merchantItem.getMerchantTag())){
			holder.hxCodeText.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
			holder.followText.setTag("look");
			holder.followText.setTextColor(ContextCompat.getColor(context, R.color.white));
			holder.followText.setBackgroundResource(R.drawable.shape_solid_orange_90);
		}else {
			holder.followText.setTag("follow");
			holder.followText.setTextColor(ContextCompat.getColor(context, R.color.white));
			holder.followText.setBackgroundResource(R.drawable.shape_solid_red_90);
		}
		// The position captured at bind time is passed on; nothing happens when the listener is
		// null.
		holder.followText.setOnClickListener(view -> dispatchItemClick(i, view));
	}

	private void dispatchItemClick(int i, View view) {
		if (listener != null) {
			listener.adapterViewClick(i, view);
		}
	}
	
	@Override
	public int getItemCount() {
		return salesList == null ? 0 : salesList.size();
	}

}
