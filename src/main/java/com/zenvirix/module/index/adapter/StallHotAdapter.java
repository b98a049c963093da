/*
 * Adapts a RecyclerView to show hot stall merchants as cards, each set to two-thirds of the screen
 * width. A card shows avatar, merchant name with goods count, merchant number, masked chat code
 * and a button whose label, colour and tag depend on merchantTag. Button taps go to the supplied
 * AdapterViewClickListener with the position and the button view. The button's tag, "look" or
 * "follow", is there for the listener to read.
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

import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.util.ImageLoader;
import com.zenvirix.module.index.merchant.MerchantItem;

/**
 * <p>Title: 爆款摊号</p>
 */
public class StallHotAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MerchantItem> items;
    private AdapterViewClickListener listener;

    public StallHotAdapter(Context context, List<MerchantItem> items, AdapterViewClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.stall_item_hot_list, parent, false);
        return new HotHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HotHolder hotHolder = (HotHolder) holder;
        MerchantItem item = items.get(position);
        ImageLoader.loadImage(R.drawable.default_image_circle_1_1, item.getMerchantImg(), hotHolder.headImage);
        // The name and the formatted goods count share one line, separated by " | ".
        hotHolder.goodsNumText.setText(item.getMerchantName() + " | " + String.format(context.getString(R.string.stall_merchant_goods_num_format), item.getGoodsNum()));
        hotHolder.merchantNumText.setText(String.format(context.getString(R.string.stall_merchant_num_format), item.getMerchantId()));
        hotHolder.hxcodeText.setText(String.format(context.getString(R.string.stall_merchant_hxcode_format), item.getMaskHuachat()));
        // merchantTag "1" selects the look label with orange button and chat code. Any other
        // value, including null, selects follow with a red button.
        hotHolder.followText.setText("1".equals(item.getMerchantTag()) ? R.string.stall_look : R.string.stall_attention);
        if ("1".equals(item.getMerchantTag())) {
            hotHolder.followText.setTag("look");
            hotHolder.followText.setTextColor(ContextCompat.getColor(context, R.color.white));
            hotHolder.followText.setBackgroundResource(R.drawable.shape_solid_orange_90);
            hotHolder.hxcodeText.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
        } else {
            hotHolder.followText.setTag("follow");
            hotHolder.followText.setTextColor(ContextCompat.getColor(context, R.color.white));
            hotHolder.followText.setBackgroundResource(R.drawable.shape_solid_red_90);
        }
        // The position captured here is the one at bind time, and the listener receives it
        // together with the button view.
        hotHolder.followText.setOnClickListener(v -> onFollowClick(position, v));
    }

    private void onFollowClick(int position, View v) {
        if (listener != null) {
            listener.adapterViewClick(position, v);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    private class HotHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView headImage;
        private TextView goodsNumText, merchantNumText, hxcodeText, followText;

        public HotHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) ViewFinder.findView(itemView, R.id.ll_stall_item);
            // 每项宽度为屏幕宽度的三分之二
            int width = ScreenUtils.getScreenWidth(context) / 3 * 2;
            container.getLayoutParams().width = width;
            headImage = (ImageView) ViewFinder.findView(itemView, R.id.iv_stall_head);
            goodsNumText = (TextView) ViewFinder.findView(itemView, R.id.tv_stall_goods_num);
            merchantNumText = (TextView) ViewFinder.findView(itemView, R.id.tv_stall_merchant_num);
            hxcodeText = (TextView) ViewFinder.findView(itemView, R.id.tv_stall_hxcode);
            followText = (TextView) ViewFinder.findView(itemView, R.id.tv_stall_follow);
        }
    }
}
