/*
 * Binds each HomeBannerInfo to the banner's image holder, cropping to fill and loading the picture
 * through ImageLoader with the item's URL and a default drawable.
 */
package merry.koreashopbuyer.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.HomeBannerInfo;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 首页广告条的adapter：每页一张图，图片地址取自 HomeBannerInfo.getImgUrl()。
 */
public class HomeBannerAdapter extends BannerImageAdapter<HomeBannerInfo> {

	/**
	 * Kept for the ImageLoader calls; the adapter holds it as long as it lives.
	 */
	private Context context;

	public HomeBannerAdapter(List<HomeBannerInfo> list, Context context) {
		super(list);
		this.context = context;
	}

	@Override
	public void onBindView(BannerImageHolder holder, HomeBannerInfo data, int position, int size) {
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.loadImage(context, R.drawable.default_image, data.getImgUrl(), holder.imageView);
	}

}
