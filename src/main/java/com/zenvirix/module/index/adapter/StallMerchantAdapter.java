/*
 * Adapts a ListView to show stall merchants, one row per MerchantItem. Each row shows avatar,
 * name, merchant number, masked chat code, goods count and a look/follow button chosen by
 * merchantTag. Rows are recycled through a holder kept in the view tag, and each bind resets every
 * styled field. Button taps are forwarded with the row position and the button view to the
 * AdapterViewClickListener.
 */
package com.zenvirix.module.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;
import com.zenvirix.module.index.merchant.MerchantItem;

/**
 * <p>Title:摊位商家 </p>
 */
public class StallMerchantAdapter extends BaseListAdapter<MerchantItem> {
    /**
     * May be null, in which case button taps are ignored.
     */
    private AdapterViewClickListener listener;

    public StallMerchantAdapter(Context context, List<MerchantItem> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchantHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.stall_item_merchant_list, null);
            holder = new MerchantHolder();
            holder.headImage = (ImageView) ViewFinder.findView(convertView, R.id.iv_stall_head);
            holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_stall_name);
            holder.followText = (TextView) ViewFinder.findView(convertView, R.id.tv_stall_follow);
            holder.detailsText = (TextView) ViewFinder.findView(convertView, R.id.tv_stall_details);
            holder.hxcodeText = (TextView) ViewFinder.findView(convertView, R.id.tv_stall_hxcode);
            holder.goodsNumText = (TextView) ViewFinder.findView(convertView, R.id.tv_stall_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (MerchantHolder) convertView.getTag();
        }
        MerchantItem item = getList().get(position);
        // Uses default_head as the placeholder, loaded through the context-taking ImageLoader
        // overload.
        ImageLoader.loadImage(getContext(), R.drawable.default_head, item.getMerchantImg(), holder.headImage);
        holder.nameText.setText(item.getMerchantName());
        // The merchant id fills the merchant-number format string in the details line.
        holder.detailsText.setText(String.format(getContext().getString(R.string.stall_merchant_num_format), item.getMerchantId()));
        holder.hxcodeText.setText(String.format(getContext().getString(R.string.stall_merchant_hxcode_format), item.getMaskHuachat()));
        holder.goodsNumText.setText(String.format(getContext().getString(R.string.stall_merchant_goods_num_format), item.getGoodsNum()));
        // merchantTag "1" gives the look label, an orange chat code, an orange button and the tag
        // "look". Any other value gives the follow label, a gray chat code, a red button and the
        // tag "follow". Both branches set the chat code colour, so a recycled row never keeps the
        // other state's colour.
        holder.followText.setText("1".equals(item.getMerchantTag()) ? R.string.stall_look : R.string.stall_attention);
        if ("1".equals(item.getMerchantTag())) {
            holder.hxcodeText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_orange));
            holder.followText.setTag("look");
            holder.followText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.followText.setBackgroundResource(R.drawable.shape_solid_orange_90);
        } else {
            holder.hxcodeText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            holder.followText.setTag("follow");
            holder.followText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.followText.setBackgroundResource(R.drawable.shape_solid_red_90);
        }
        // A new listener is set on every bind, so the captured position matches the merchant the
        // row now shows.
        holder.followText.setOnClickListener(v -> onFollowClick(position, v));
        return convertView;
    }

    /**
     * The listener gets both the position and the button, whose tag tells which label was showing.
     */
    private void onFollowClick(int position, View v) {
        if (listener != null) {
            listener.adapterViewClick(position, v);
        }
    }

    private class MerchantHolder {
        ImageView headImage;
        TextView nameText, followText, detailsText, hxcodeText, goodsNumText;
    }
}
