/*
 * Shows each gallery entry's thumbnail in a fixed square image view, using the square default
 * drawable until the image loads. The view is inflated once per row and its ImageView is cached in
 * the row's tag.
 */
package merry.koreashopbuyer.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.goods.GoodsGalleryModel;
import merry.koreashopbuyer.util.ImageLoader;

public class GoodsMainImageAdapter extends BaseListAdapter<GoodsGalleryModel> {

	public GoodsMainImageAdapter(Context context, List<GoodsGalleryModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.goods_item_main_big_img,
					null);
			holder = new ViewHolder();
			holder.photo = ViewFinder.findView(convertView,
					R.id.img_gimbi_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The 80 dp side is converted to pixels and applied on every bind, so recycled rows always
		// get the same square size, whatever the layout file sets.
		int size = DensityUtils.dip2px(getContext(), 80);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		holder.photo.setLayoutParams(params);
		// Only the thumbnail image is loaded here.
		GoodsGalleryModel model = getList().get(position);
		// 加载图片
		ImageLoader.loadImage(R.drawable.default_image_1_1,
				model.getGoods_thumb_img(), holder.photo);

		return convertView;
	}

	private class ViewHolder {
		ImageView photo;
	}
}
