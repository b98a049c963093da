/*
 * Shows the images of a goods collection folder as fixed-size cells. When a new row is inflated,
 * the image view is sized once from the screen width and the holder is stored in the tag. Every
 * call then loads the item's image URL into that view, with the default drawable as the
 * placeholder.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.DensityUtils;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.UserGoodsClipImageListModel;

/**
 * 商品收藏夹的商品图片适配器
 * 
 */
public class UserGoodsClipImageAdapter extends
		BaseListAdapter<UserGoodsClipImageListModel> {

	public UserGoodsClipImageAdapter(Context context,
			List<UserGoodsClipImageListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_user_goods_clip_image, null);
			holder = new ViewHolder();
			holder.imageView = ViewFinder.findView(convertView,
					R.id.img_ugc_image);
			// Sizing runs only on inflation, since recycled rows keep their layout params. With a
			// 1080px screen and the 40dp margin coming to 120px, width is 960, giving a cell 320px
			// wide and 480px tall.
			int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40);
			LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(width / 3, width * 1 / 2);
			holder.imageView.setLayoutParams(fl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserGoodsClipImageListModel model = getList().get(position);
		// The old loader took an extra true flag here; ImageLoader has no such option.
		ImageLoader.loadImage(R.drawable.default_image, model.getImg_url(), holder.imageView);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}

}
