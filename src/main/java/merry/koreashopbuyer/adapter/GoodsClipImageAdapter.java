/*
 * Shows collection images in a list. Each new row sizes its image from the screen width, and each
 * call loads the item's image URL into the row.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserGoodsClipImageListModel;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.DensityUtils;

/**
 * 收藏夹图片列表
 */
public class GoodsClipImageAdapter extends BaseListAdapter<UserGoodsClipImageListModel> {

	/**
	 * A separate reference to the constructor context, used only for image loading.
	 */
	Context context;
	public GoodsClipImageAdapter(Context context, List<UserGoodsClipImageListModel> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClipImageViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_goods_clip_image, null);
			holder = new ClipImageViewHolder();
			holder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.img_ugc_image);
			// The usable width is the screen width minus 40 dp. Each image is a third of that wide
			// and half of it tall. For example, a 1080 px screen at density 3 gives 1080 − 120 =
			// 960, so the image is 320 × 480 px.
			int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40.0f);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, width * 1 / 2);
			// The size is set only when a row is inflated. Recycled rows keep it.
			holder.imageView.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ClipImageViewHolder) convertView.getTag();
		}
		UserGoodsClipImageListModel model = getList().get(position);
		// The item's image URL is loaded into the view, with the default_image drawable passed
		// along with it.
		ImageLoader.loadImage(context, R.drawable.default_image,model.getImg_url(), holder.imageView);
		return convertView;
	}

	private class ClipImageViewHolder {
		ImageView imageView;
	}
}
