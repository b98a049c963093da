/*
 * Renders each collected goods entry: formatted name, goods serial number, two price pairs,
 * collect time and a thumbnail. Row views are reused through a holder kept in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserGoodsCollectModel;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

public class UserGoodsCollectAdapter extends BaseListAdapter<UserGoodsCollectModel> {
	private Context context;
	public UserGoodsCollectAdapter(Context context, List<UserGoodsCollectModel> list) {
		super(context, list);
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserGoodsCollectViewHolder holder = null;
		// Finding views happens only on inflation. Recycled rows reuse the holder stored as the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_goods_collect_list, null);
			holder = new UserGoodsCollectViewHolder();
			holder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.img_ugcl_image);
			holder.nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugcl_name);
			holder.goodsSnView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugcl_goods_sn);
			holder.timeView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugcl_time);
			holder.priceView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugcl_price);
			holder.hxPriceView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugcl_hx_price);
			convertView.setTag(holder);
		}else{
			holder = (UserGoodsCollectViewHolder) convertView.getTag();
		}
		UserGoodsCollectModel model = getList().get(position);
		String formatName = String.format(getContext().getString(R.string.ugcl_format_goods_name), model.getGoods_name());
		holder.nameView.setText(formatName);
		String formatGoodsSn = String.format(getContext().getString(R.string.ugcl_format_goods_sn), model.getGoods_sn());
		holder.goodsSnView.setText(formatGoodsSn);
		// Two arguments fill this format, goods_price_rmb first and goods_price second. Their
		// order must match the placeholders in the string resource.
		String formatPrice = String.format(getContext().getString(R.string.ugcl_format_price), model.getGoods_price_rmb(), model.getGoods_price());
		holder.priceView.setText(formatPrice);
		// The hx price and hxmin values fill the second pair, in that order.
		String formatHxPrice = String.format(getContext().getString(R.string.ugcl_format_hx_price), model.getGoods_price_hx(), model.getGoods_price_hxmin());
		holder.hxPriceView.setText(formatHxPrice);
		// add_time is passed to the format as is, with no parsing or date conversion.
		String formatTime = String.format(getContext().getString(R.string.ugcl_format_collect_time), model.getAdd_time());
		holder.timeView.setText(formatTime);
		// The thumbnail URL goes to ImageLoader with default_image and the shared context.
		ImageLoader.loadImage(context, R.drawable.default_image,model.getGoods_thumbImg(), holder.imageView);
		return convertView;
	}

/**
 * Caches the thumbnail view and the five text views so reused rows skip the lookups.
 */
private class UserGoodsCollectViewHolder {
	ImageView imageView;
	TextView nameView,goodsSnView,priceView,hxPriceView,timeView;
}
	
}
