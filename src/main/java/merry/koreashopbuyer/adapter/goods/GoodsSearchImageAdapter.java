/*
 * Lays out search result thumbnails three per row across the screen width, each with a 2:3
 * width-to-height shape. Sizes are recomputed on every bind and passed to the image loader as the
 * target size.
 */
package merry.koreashopbuyer.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.goods.GoodsSearchGoodsByKeywordsModel;
import merry.koreashopbuyer.util.ImageLoader;

public class GoodsSearchImageAdapter extends BaseListAdapter<GoodsSearchGoodsByKeywordsModel> {


	public GoodsSearchImageAdapter(Context context, List<GoodsSearchGoodsByKeywordsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_img_search_list, null);
			holder = new ViewHolder();
			holder.photo = ViewFinder.findView(convertView, R.id.img_iisl_search);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsSearchGoodsByKeywordsModel model = getList().get(position);
		int screeWidth = ScreenUtils.getScreenWidth(getContext());
		int padding = DensityUtils.dip2px(getContext(), 40);
		// Subtracts 40 dp of padding and splits the rest across three columns. For example, on a
		// 1080 px screen where 40 dp is 120 px, this gives 960 / 3 = 320 px.
		int width = (screeWidth - padding)/3;
		// Height is one and a half times the width; 320 px wide gives 480 px high.
		int height = width*3/2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
		holder.photo.setLayoutParams(params);
		// Width and height are passed so the image is loaded at the displayed size.
		ImageLoader.loadImage(R.drawable.default_image, model.getGoods_thumb_image(), holder.photo,width,height);


		return convertView;
	}


	private class ViewHolder {
		ImageView photo;
	}
}
