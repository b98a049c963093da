/*
 * Serves one page per image model to a ViewPager, inflating each page on demand and sizing its
 * image to the given width and height. instantiateItem adds the page view to the container and
 * returns that same view as its key. This is why isViewFromObject compares by identity and
 * destroyItem removes the object as a View. Tapping any page opens the large-image viewer on the
 * whole list at that position.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.utils.CommonUtils;

/**
 *  画廊适配器
 *
 */
public class CommonGalleryListAdapter extends PagerAdapter {
	/**
	 * Width and height in pixels applied to every page image. The short constructor sets both to
	 * the screen width, giving square pages.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Only 0 loads an image in instantiateItem.
	 */
	private int scaleType = 0;
	private Context context;
	private List<? extends HHSmallBigImageImp> list;

	/**
	 * @param context 上下文对象
	 * @param list 需要适配的集合数据
	 * @param width 画廊中图片宽度
	 * @param height 画廊中图片高度
	 * @param scaleType 规格类型，0、人物;1、衣服
	 */
	public CommonGalleryListAdapter(Context context,List<? extends HHSmallBigImageImp> list,int width,int height,int scaleType) {
		this.context = context;
		this.list = list;
		this.width = width;
		this.height = height;
		this.scaleType = scaleType;
	}
	
	public CommonGalleryListAdapter(Context context,List<? extends HHSmallBigImageImp> list) {
		this(context, list, ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenWidth(context), 0);
	}
	

	@Override
	public int getCount() {
		// A null list yields zero pages instead of throwing.
		return list == null?0:list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		View view = View.inflate(context, R.layout.view_common_item_gallery_list, null);
		ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.img_common_igl);
		HHSmallBigImageImp model = list.get(position);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		imageView.setLayoutParams(lp);
		//根据类型加载图片
		switch (scaleType) {
			case 0://人物
				// Loads the model's big image, with default_image_1_1 as the placeholder.
				ImageLoader.loadImage(R.drawable.default_image_1_1, model.getBigImage(), imageView);
				break;
			default:
				break;
		}
		//设置点击事件
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is final so each page's listener keeps its own index.
				CommonUtils.lookBigImg(context, list, position);
			}
		});
		container.addView(view);
		return view;
	}
}
