/*
 * Shows a photo grid of gallery thumbnails, three across after 100 dp of padding, each 2:3 in
 * shape. A selection mark over each photo follows the model's select flag. Rows reuse their cached
 * views through the tag.
 */
package merry.koreashopbuyer.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WJHGoodsGalleryModel;
import merry.koreashopbuyer.util.ImageLoader;

public class SelfHelpPhotoAdapter extends BaseListAdapter<WJHGoodsGalleryModel> {

	public SelfHelpPhotoAdapter(Context context, List<WJHGoodsGalleryModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_self_help_photo_list,
					null);
			holder = new ViewHolder();
			holder.photo = ViewFinder.findView(convertView,
					R.id.iv_fc_self_help_photo);
			holder.selectMark = ViewFinder.findView(convertView, R.id.iv_fc_self_help_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int screenWidth = ScreenUtils.getScreenWidth(getContext());
		int leftRightPadding = DensityUtils.dip2px(getContext(), 100);
		// For example, on a 1080 px screen where 100 dp is 300 px, this gives (1080 - 300) / 3 =
		// 260 px wide and 260 * 3 / 2 = 390 px high.
		int itemWidth = (screenWidth - leftRightPadding) / 3;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemWidth * 3 / 2);
		holder.photo.setLayoutParams(params);
		WJHGoodsGalleryModel model = getList().get(position);
		// 加载图片
		ImageLoader.loadImage(R.drawable.default_image,
				model.getGoods_thumb_img(), holder.photo);
		// Visibility is set in both branches, so a recycled row never keeps a stale mark.
		if(model.isSelect()){
			holder.selectMark.setVisibility(View.VISIBLE);
		}else{
			holder.selectMark.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		/**
		 * 图片
		 */
		ImageView photo;
		/**
		 * Selection overlay, shown only while the model is selected.
		 */
		ImageView selectMark;
	}
}
