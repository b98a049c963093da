/*
 * Builds a vertical grid of image thumbnails from a list of browsable images. setImages takes the
 * list and the container width, works out the cell size and the widest single image, rebuilds the
 * shared layout params and then recreates every row. A single image gets its size from the big
 * image's name, scaled to fit maxWidth by maxHeight. Four images form a 2x2 grid, and every other
 * count fills rows of three. Each cell loads its thumbnail with Glide, and a tap opens the image
 * browser on the whole list at that cell's position.
 */
package merry.koreashopbuyer.view.fcview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.ddm.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.imp.HHImageBrowerImp;
import merry.koreashopbuyer.model.hxconnect.HxConnectHxBusinessCirclePhotoModel;

public class HHMultiImageView extends LinearLayout {

	private int itemSize, imgPadding;
	private int maxWidth, maxHeight;
	private ArrayList<? extends HHImageBrowerImp> imageList;
	private LinearLayout.LayoutParams rowParams;
	private FrameLayout.LayoutParams imageParams;
	private LinearLayout.LayoutParams rowItemParams;
	private FrameLayout.LayoutParams singleImageParams;
	private final int columnCount = 3;
	private static final String TAG = HHMultiImageView.class.getSimpleName();

	public HHMultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// maxHeight is fixed at a third of the screen width. maxWidth and itemSize stay 0 until
		// setImages is given a positive width.
		maxHeight = ScreenUtils.getScreenWidth(getContext()) / 3;
		maxWidth = 0;
		itemSize = 0;
		// 3dp converted to pixels. It is the gap to the right of each cell and below each row, and
		// setImgPadding can replace it.
		imgPadding = DensityUtils.dip2px(getContext(), 3.0f);
	}

	/********************************************************/
	/**********************	处理图片显示	******************/
	/********************************************************/
	public void setImages(ArrayList<? extends HHImageBrowerImp> imageList, int width) {
		// Sizes must be set first, because initLayoutParams reads itemSize and imgPadding when it
		// builds the params.
		setImageSize(width);
		this.imageList = imageList;
		initLayoutParams();// 初始化图片及其容器的布局参数
		refreshViews();// 添加图片
	}

	/**
	 * 初始化图片及其容器的布局参数
	 */
	private void initLayoutParams() {
		// 单个图片的尺寸
		imageParams = new FrameLayout.LayoutParams(itemSize, itemSize);
		// The ImageView inside each grid cell frame gets the same square size and right gap as the
		// frame.
		imageParams.setMargins(0, 0, imgPadding, 0);

		// 行内每个图片容器的尺寸
		rowItemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		rowItemParams.setMargins(0, 0, imgPadding, 0);

		// 每一行的容器
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A bottom margin on each row separates the rows vertically by imgPadding.
		rowParams.setMargins(0, 0, 0, imgPadding);

	}

	/**
	 * 根据图片的张数来动态创建显示图片容器
	 */
	private void refreshViews() {
		setOrientation(LinearLayout.VERTICAL);
		// Clearing first means a repeated setImages call replaces the old cells instead of adding
		// to them.
		removeAllViews();

		if (imageList == null || imageList.size() == 0) {
			return;
		}

		if (imageList.size() == 1) {
			HHImageBrowerImp imageItem = imageList.get(0);
			// The single-image size comes from the file name. If it cannot be parsed, the view is
			// left empty.
			Map<String, Integer> data = calculateDisplaySize(imageItem.getBigImage());
			if (data != null) {
				addView(createItemView(1, imageItem, data.get("width"), data.get("height"), 0));
			}
		} else if (imageList.size() == 4) {
			// Only i = 0 and i = 2 build a row, each holding items i and i + 1, so the rows are
			// 0,1 and 2,3.
			for (int i = 0; i < imageList.size(); i++) {
				if (i % 2 != 0)
					continue;
				LinearLayout rowLayout = new LinearLayout(getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setLayoutParams(rowParams);
				addView(rowLayout);
				for (int j = 0; j < 2; j++) {
					HHImageBrowerImp imageItem = imageList.get(j + (i / 2) * 2);
					rowLayout.addView(
							createItemView(2, imageItem, itemSize, itemSize, j + (i / 2) * 2));
				}
			}
		} else {
			int allCount = imageList.size();
			// Rounds up. With 7 images there are 3 rows and lastRowCount is 1, so rows 0 and 1
			// hold 3 cells and row 2 holds 1. With 6 images lastRowCount is 0 and the last row is
			// full.
			int row = allCount / columnCount + (allCount % columnCount > 0 ? 1 : 0);// 计算行数
			int lastRowCount = allCount % columnCount;// 最后一行的列数，取模得到
			int columnCount = this.columnCount;// 每行的列数，默认是三列

			for (int rowNum = 0; rowNum < row; rowNum++) {
				LinearLayout rowLayout = new LinearLayout(getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setLayoutParams(rowParams);
				int rowCount = lastRowCount == 0 ? columnCount : lastRowCount;
				if (rowNum != row - 1) {
					rowCount = columnCount;
				}
				addView(rowLayout);
				for (int columnNum = 0; columnNum < rowCount; columnNum++) {
					// Index in the whole list, for example row 2, column 0 gives 6. It is also
					// passed on so a click opens the browser there.
					int position = columnNum + rowNum * columnCount;

					HHImageBrowerImp imageItem = imageList.get(position);
					rowLayout.addView(createItemView(3, imageItem, itemSize, itemSize, position));
				}
			}
		}
	}

	/**
	 * 初始化单个图片的View
	 */
	private View createItemView(int type, HHImageBrowerImp item, int width, int height, int position) {
		// A fresh cell is inflated for each image. Type 1 is the lone image; types 2 and 3 are
		// grid cells that share one set of params.
		View view = View.inflate(getContext(), R.layout.include_multi_imageview, null);
		FrameLayout frameLayout = ViewFinder.findView(view, R.id.fl_mulit);
		ImageView itemImageView = ViewFinder.findView(view, R.id.iv_multi_image);
		TextView tvGif = ViewFinder.findView(view, R.id.tv_multi_gif);
		switch (type) {
			case 1:
				LogUtils.info(TAG, "initItemView==" + width + "==" + height);
				// The lone image's frame and ImageView both take the computed display size, and
				// the image is cropped to fill it.
				frameLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				singleImageParams = new FrameLayout.LayoutParams(width, height);
				itemImageView.setLayoutParams(singleImageParams);
				break;
			case 2:
			case 3:
				frameLayout.setLayoutParams(rowItemParams);
				itemImageView.setLayoutParams(imageParams);
				itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
		}

		// Loads the thumbnail, not the big image, with override set to the cell size. Placeholder
		// and error show the same default drawable.
		RequestBuilder requestBuilder = Glide.with(getContext()).load(item.getThumbImage())
				.placeholder(R.drawable.default_image_1_1)
				.error(R.drawable.default_image_1_1)
				.override(width, height);
		requestBuilder.into(itemImageView);
		itemImageView.setOnClickListener(new ImageClickListener(position));
		return view;
	}

	/**
	 * 根据imageUrl和大小,计算图片显示的大小
	 *
	 * @param imageName URL
	 * @return 该图片显示的宽高，无法得到时返回null
	 */
	private Map<String, Integer> calculateDisplaySize(String imageName) {
		// Empty names, unparsable names and sizes that work out to zero all return null, so no
		// view is added.
		if (TextUtils.isEmpty(imageName)) {
			return null;
		}
		Map<String, Integer> box = parseSizeFromName(imageName);
		if (box == null || box.get("width") == null || box.get("height") == null) {
			return null;
		}
		int imgW = box.get("width");
		int imgH = box.get("height");
		// Scales by the larger overshoot ratio, then caps elongation at 2:1. For example, with
		// maxWidth 480 and maxHeight 360, a 1000x200 image gives radioW 2.08, so it becomes
		// 480x96; 480/96 is over 2, so the height becomes 240. A 300x1200 image becomes 90x360,
		// then 180x360.
		if (imgW > maxWidth || imgH > maxHeight) {
			int newW = 0, newH = 0;
			float radioW = imgW * 1.0f / (maxWidth * 1.0f);
			float radioH = imgH * 1.0f / (maxHeight * 1.0f);
			if (radioW >= radioH) {
				newW = maxWidth;
				newH = (int) (imgH / radioW);
				float h_wRadio = newW * 1.0f / (newH * 1.0f);
				if (h_wRadio > 2) {
					newH = (int) (maxWidth / 2f);
				}
			} else {
				newH = maxHeight;
				newW = (int) (imgW / radioH);
				float h_wRadio = newH * 1.0f / (newW * 1.0f);
				if (h_wRadio > 2) {
					newW = (int) (maxHeight / 2f);
				}
			}
			imgW = newW;
			imgH = newH;
		}
		// An image already within both limits keeps its own size.
		if (imgW == 0 || imgH == 0)
			return null;
		Map<String, Integer> result = new HashMap<>();
		result.put("width", imgW);
		result.put("height", imgH);
		return result;
	}

	public void setImgPadding(int padding) {
		imgPadding = padding;
	}

	/**
	 * 设置图片尺寸
	 *
	 * @param layoutDimension 图片显示容器的尺寸
	 */
	private void setImageSize(int layoutDimension) {
		if (layoutDimension > 0) {
			// For example, a width of 1080 with padding 9 gives maxWidth 720 and itemSize (1080 -
			// 18) / 3 = 354. A width of 0 or less keeps the previous values.
			maxWidth = layoutDimension / 3 * 2;
			itemSize = (layoutDimension - imgPadding * 2) / 3;
		}
	}

	/**
	 * 从图片名称中解析处图片的大小
	 */
	private Map<String, Integer> parseSizeFromName(String imageName) {
		// Expects the part after the last underscore to be WIDTHxHEIGHT.ext. For example,
		// photo_640x480.jpg gives width 640 and height 480. Any other shape returns null.
		String[] arr = imageName.split("_");
		if (arr.length > 0) {
			String imgName = arr[arr.length - 1];
			String[] items = imgName.split("\\.");
			if (items.length == 2) {
				String[] box = items[0].split("x");
				if (box.length == 2) {
					Map<String, Integer> result = new HashMap<>();
					// An empty side leaves its key out, and calculateDisplaySize then returns null
					// for that image.
					try {
						if (!TextUtils.isEmpty(box[0]))
							result.put("width", Integer.valueOf(box[0]));
						if (!TextUtils.isEmpty(box[1])) {
							result.put("height", Integer.valueOf(box[1]));
						}
					} catch (NumberFormatException e) {
						// A non-numeric side such as "abc" rejects the whole name.
						return null;
					}
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Each cell gets its own listener, fixed to the list index it was created for.
	 */
	private class ImageClickListener implements OnClickListener {

		private int position = 0;

		public ImageClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 跳转到图片浏览界面
			// 第一张图片如果为空，则删除第一张图片。
			int start = 0, index = position;
			// When the first thumbnail is empty, that image is left out of the browse list and the
			// index moves back one. Position 3 becomes 2, and position 0 stays 0.
			if (TextUtils.isEmpty(imageList.get(0).getThumbImage())) {
				start = 1;
				index = Math.max(0, position - 1);
			}
			List<ImageItem> list = new ArrayList<>();
			for (int i = start; i < imageList.size(); i++) {
				// Business-circle photos also carry their pic type. For type "2", the browser's
				// big image is the thumbnail and the source image is set too.
				if (imageList.get(i) instanceof HxConnectHxBusinessCirclePhotoModel) {
					ImageItem item = new ImageItem();
					item.setBigImage(imageList.get(i).getBigImage());
					item.setThumbImage(imageList.get(i).getThumbImage());
					if ("2".equals(((HxConnectHxBusinessCirclePhotoModel) imageList.get(i)).getPic_type())) {
						item.setBigImage(((HxConnectHxBusinessCirclePhotoModel) imageList.get(i)).getThumbImage());
						item.setSourceImage(((HxConnectHxBusinessCirclePhotoModel) imageList.get(i)).getSourceImage());
					} else {
						item.setBigImage(imageList.get(i).getBigImage());
					}
					item.setImageType(((HxConnectHxBusinessCirclePhotoModel) imageList.get(i)).getPic_type());
					list.add(item);
				} else {
					ImageItem item = new ImageItem();
					item.setBigImage(imageList.get(i).getBigImage());
					item.setThumbImage(imageList.get(i).getThumbImage());
					list.add(item);
				}
			}
			// index is the position captured when the cell was created, shifted when the first image is left out.
			ImageLoader.browseImages(getContext(), list, index);
		}

	}

}
