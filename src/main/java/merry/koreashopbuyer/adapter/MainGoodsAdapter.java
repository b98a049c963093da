/*
 * Binds MainBaseDataListModel goods to item_main_list rows. Each row shows an image sized from the
 * screen width, the name, two formatted price lines, visit and collect counts, buyer-show and
 * gallery badges, and a collect checkbox. setCollectState shows or hides the collect area for all
 * rows at once, while the checkbox image follows each model's is_choose flag. Taps on the checkbox
 * are forwarded with the row position to an AdapterViewClickListener. That listener comes from the
 * constructor argument, or from the context when the context implements that interface.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 首页商品列表适配器
 * 
 */
public class MainGoodsAdapter extends CommonChooseAdapter<MainBaseDataListModel> {

	/**
	 * Left null when the two-argument constructor gets a context that does not implement
	 * AdapterViewClickListener.
	 */
	private AdapterViewClickListener clickListener;
	/**
	 * "0" hides the collect layout on every row and any other value shows it; it is read in
	 * getView, so a change applies to rows bound after it.
	 */
	private String collectState = "0";

	public MainGoodsAdapter(Context context, List<MainBaseDataListModel> items) {
		super(context, items);
		if (context instanceof AdapterViewClickListener) {
			clickListener = (AdapterViewClickListener) context;
		}
	}

	public MainGoodsAdapter(Context context, List<MainBaseDataListModel> items, AdapterViewClickListener clickListener) {
		super(context, items);
		this.clickListener = clickListener;
	}

	public void setCollectState(String collectState) {
		this.collectState = collectState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_main_list, null);
			holder = new ViewHolder();
			holder.goodsImage = (ImageView) ViewFinder.findView(convertView, R.id.iv_main_goods);
			holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_iml_goods_name);
			holder.priceText = (TextView) ViewFinder.findView(convertView, R.id.tv_iml_price);
			holder.hxPriceText = (TextView) ViewFinder.findView(convertView, R.id.tv_iml_price_hx);
			holder.visitCountText = (TextView) ViewFinder.findView(convertView, R.id.tv_iml_visit_count);
			holder.collectCountText = (TextView) ViewFinder.findView(convertView, R.id.tv_iml_collect_count);
			holder.collectLayout = (FrameLayout) ViewFinder.findView(convertView, R.id.fl_iml_collect);
			holder.collectImage = (ImageView) ViewFinder.findView(convertView, R.id.img_iml_collect);
			holder.buyerShowText = (TextView) ViewFinder.findView(convertView, R.id.tv_iml_buyer_show);
			holder.galleryCountText = (TextView) ViewFinder.findView(convertView, R.id.tv_iml_gallery_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row first gets the placeholder back, so the previous goods image is not
			// shown while the new one loads.
			holder.goodsImage.setImageResource(R.drawable.default_image);
		}

		MainBaseDataListModel model = getItems().get(position);
		// 显示图片
		int imageWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30.0f)) / 2;
		android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(imageWidth,
				imageWidth * 3 / 2);
		holder.goodsImage.setLayoutParams(param);
		String image = model.getGoodsImage();
		// The loader is given a size of imageWidth by imageWidth * 2 / 3, e.g. 495 by 330,
		// independent of the 3:2 layout height set above.
		ImageLoader.displayImage(R.drawable.default_image, image, holder.goodsImage, imageWidth, imageWidth * 2 / 3);
		holder.nameText.setText(model.getGoods_name());

		String priceFormat = getContext().getString(R.string.msf_format_price);
		String price = String.format(priceFormat, model.getGoods_price_rmb(), model.getGoods_price());
		holder.priceText.setText(price);
		priceFormat = getContext().getString(R.string.msf_format_price_hx);
		String hxprice = String.format(priceFormat, model.getGoods_price_hx(), model.getGoods_price_hxmin());
		// The hx price string is rendered through Html.fromHtml, so markup in the format resource
		// styles it; the plain price line is set as-is.
		holder.hxPriceText.setText(Html.fromHtml(hxprice));

		// 设置访问量
		holder.visitCountText.setText(model.getVisit_count());
		// 设置收藏数量
		holder.collectCountText.setText(model.getCollect_count());

		if ("0".equals(collectState)) {
			holder.collectLayout.setVisibility(View.GONE);
		} else {
			holder.collectLayout.setVisibility(View.VISIBLE);
		}
		if ("1".equals(model.getIs_choose())) {
			holder.collectImage.setImageResource(R.drawable.mgl_choose_yes);
		} else {
			holder.collectImage.setImageResource(R.drawable.mgl_choose_no);
		}

		// Counts are parsed with a default of 0, so a missing or non-numeric count hides the
		// badge.
		if (NumberUtils.parseInt(model.getUsershow_count(), 0) > 0) {
			holder.buyerShowText.setVisibility(View.VISIBLE);
		} else {
			holder.buyerShowText.setVisibility(View.GONE);
		}

		if (NumberUtils.parseInt(model.getGallery_count(), 0) > 0) {
			holder.galleryCountText.setVisibility(View.VISIBLE);
			holder.galleryCountText.setText(model.getGallery_count());
		} else {
			holder.galleryCountText.setVisibility(View.GONE);
		}

		// A new listener is created on every bind and captures the current position, so a recycled
		// checkbox reports the row it now shows.
		holder.collectImage.setOnClickListener(new CollectClickListener(position));

		// 这里返回一个View
		return convertView;
	}

	private class ViewHolder {
		// 商品图片
		ImageView goodsImage;
		// 商品名称
		TextView nameText;
		// 商品价格（人民币）
		TextView priceText;
		// 商品hx价格
		TextView hxPriceText;
		// 商品访问次数
		TextView visitCountText;
		// 商品买家收藏次数
		TextView collectCountText;
		// 商品买家秀图标
		TextView buyerShowText;
		// 商品相册图片数量
		TextView galleryCountText;
		// 收藏布局
		FrameLayout collectLayout;
		// 收藏框
		ImageView collectImage;

	}

	private class CollectClickListener implements View.OnClickListener {

		int position;

		public CollectClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only taps on the collect image are forwarded; any other view id is ignored.
			case R.id.img_iml_collect:
				clickListener.adapterViewClick(position, v);
				break;
			}
		}

	}

}
