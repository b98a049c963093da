/*
 * Shows collected goods thumbnails in two columns sized from three fifths of the screen width,
 * with the view 2:3 in shape. The cached ImageView is resized on every bind before the thumbnail
 * loads.
 */
package merry.koreashopbuyer.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.goods.GoodsShopCollectGoodsModel;
import merry.koreashopbuyer.util.ImageLoader;

public class ShopCollectGoodsAdapter extends BaseListAdapter<GoodsShopCollectGoodsModel> {

	public ShopCollectGoodsAdapter(Context context, List<GoodsShopCollectGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.goods_item_shop_colelct_goods,
					null);
			holder = new ViewHolder();
			holder.photo = ViewFinder.findView(convertView,
					R.id.iv_giscg_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsShopCollectGoodsModel model = getList().get(position);
		int screeWidth = ScreenUtils.getScreenWidth(getContext());
		//占去屏幕宽度的3/5
		screeWidth = screeWidth *3/5;
		int padding = DensityUtils.dip2px(getContext(), 30);
		// For example, with 30 dp as 90 px, this gives (648 - 90) / 2 = 279 px, and the height
		// below comes to 279 * 3 / 2 = 418 px.
		int width = (screeWidth - padding) / 2;
		int height =   width * 3 / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		holder.photo.setLayoutParams(params);
		// The loader is asked for width by width * 2 / 3, which for 279 px is 279 by 186, while
		// the view itself is 418 px high.
		ImageLoader.loadImage(R.drawable.default_image, model.getGoods_thumb_img(), holder.photo, width, width *2 / 3);

		return convertView;
	}

	private class ViewHolder {
		ImageView photo;
	}
}
