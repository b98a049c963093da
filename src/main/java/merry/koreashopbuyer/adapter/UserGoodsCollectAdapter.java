package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserGoodsCollectModel;
import merry.koreashopbuyer.util.ImageLoader2;
import com.albetia.hhbaseutils.adapter.b_2;
import com.albetia.hhbaseutils.w;

/**
 * Collected goods rows; every field is filled on each bind so recycled rows do not show values
 * from an earlier item.
 */
public class UserGoodsCollectAdapter extends b_2<UserGoodsCollectModel> {
	private Context context;
	public UserGoodsCollectAdapter(Context context, List<UserGoodsCollectModel> list) {
		super(context, list);
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserGoodsCollectViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(a(), R.layout.item_user_goods_collect_list, null);
			holder = new UserGoodsCollectViewHolder();
			holder.imageView = (ImageView) w.a(convertView, R.id.img_ugcl_image);
			holder.nameView = (TextView) w.a(convertView, R.id.tv_ugcl_name);
			holder.goodsSnView = (TextView) w.a(convertView, R.id.tv_ugcl_goods_sn);
			holder.timeView = (TextView) w.a(convertView, R.id.tv_ugcl_time);
			holder.priceView = (TextView) w.a(convertView, R.id.tv_ugcl_price);
			holder.hxPriceView = (TextView) w.a(convertView, R.id.tv_ugcl_hx_price);
			convertView.setTag(holder);
		}else{
			holder = (UserGoodsCollectViewHolder) convertView.getTag();
		}
		UserGoodsCollectModel model = b().get(position);
		String formatName = String.format(a().getString(R.string.ugcl_format_goods_name), model.getGoods_name());
		holder.nameView.setText(formatName);
		String formatGoodsSn = String.format(a().getString(R.string.ugcl_format_goods_sn), model.getGoods_sn());
		holder.goodsSnView.setText(formatGoodsSn);
		// The price format takes two arguments in this order: the RMB price, then the plain price.
		String formatPrice = String.format(a().getString(R.string.ugcl_format_price), model.getGoods_price_rmb(), model.getGoods_price());
		holder.priceView.setText(formatPrice);
		// The second format takes two arguments in this order: the hx price, then the hxmin price.
		String formatHxPrice = String.format(a().getString(R.string.ugcl_format_hx_price), model.getGoods_price_hx(), model.getGoods_price_hxmin());
		holder.hxPriceView.setText(formatHxPrice);
		// add_time is shown as given, with no date parsing here.
		String formatTime = String.format(a().getString(R.string.ugcl_format_collect_time), model.getAdd_time());
		holder.timeView.setText(formatTime);
		ImageLoader2.loadImage(context, R.drawable.default_image,model.getGoods_thumbImg(), holder.imageView);
		return convertView;
	}

private class UserGoodsCollectViewHolder {
	ImageView imageView;
	TextView nameView,goodsSnView,priceView,hxPriceView,timeView;
}
	
}
