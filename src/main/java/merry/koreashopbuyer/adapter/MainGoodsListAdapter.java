/*
 * Binds each goods entry of a list into a row of item_main_list for an Android list view. getView
 * inflates a row on first use and caches its child views in a ViewHolder stored as the view's tag.
 * On every call it fills the image, name, prices, counts and badges from the model at that
 * position. The isShowCollect flag, set through setIsShowCollect, decides for every row whether
 * the collect frame is shown. Taps on the collect icon go to the listener together with the row
 * position.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.utils.TurnsUtils;

/**
 * 首页商品列表适配器
 * 
 */
public class MainGoodsListAdapter extends BaseListAdapter<MainBaseDataListModel> {
	/**
	 * Set only when the constructing Context implements AdapterViewClickListener; otherwise it
	 * stays null.
	 */
	private AdapterViewClickListener listener;
	//是否显示收藏
	private String isShowCollect = "0";

	public MainGoodsListAdapter(Context context,
			List<MainBaseDataListModel> list) {
		super(context, list);
		if (context instanceof AdapterViewClickListener){
			listener = (AdapterViewClickListener) context;
		}
	}
	public void setIsShowCollect(String isShowCollect) {
		this.isShowCollect = isShowCollect;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_main_list,
					null);
			holder = new ViewHolder();
			holder.imageView = ViewFinder.findView(convertView,
					R.id.iv_main_goods);
			holder.nameTextView = ViewFinder.findView(convertView,
					R.id.tv_iml_goods_name);
			holder.priceTextView = ViewFinder.findView(convertView,
					R.id.tv_iml_price);
			holder.priceHxTextView = ViewFinder.findView(convertView,
					R.id.tv_iml_price_hx);
			holder.visitCountTextView = ViewFinder.findView(convertView,
					R.id.tv_iml_visit_count);
			holder.collectCountTextView = ViewFinder.findView(convertView,
					R.id.tv_iml_collect_count);
			holder.frameLayout = ViewFinder.findView(convertView,
					R.id.fl_iml_collect);
			holder.collectImageView = ViewFinder.findView(convertView,
					R.id.img_iml_collect);
			holder.buyerShowTextView = ViewFinder.findView(convertView,
					R.id.tv_iml_buyer_show);
			holder.galleryCountTextView = ViewFinder.findView(convertView,
					R.id.tv_iml_gallery_count);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous item's picture, so it is reset to the
			// placeholder before the new image is requested.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		MainBaseDataListModel model = getList().get(position);
		// Two columns share the screen width less 30dp. For example, on a 1080px screen where 30dp
		// comes to 90px, this gives (1080 - 90) / 2 = 495px.
		int showWidth=(ScreenUtils.getScreenWidth(getContext()) - DensityUtils
				.dip2px(getContext(), 30)) / 2;
		// Height is width / 2 * 3 in integer math, so the halving truncates first: 495 gives 247 *
		// 3 = 741px, not 742.5.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(showWidth, showWidth/2*3);
		holder.imageView.setLayoutParams(params);
		ImageLoader.loadImage(R.drawable.default_image, model.getGoodsImage(), holder.imageView);
		holder.nameTextView.setText(model.getGoods_name());
		String priceStr = String.format(getContext().getString(
				R.string.msf_format_price), model.getGoods_price_rmb(),
				model.getGoods_price());
		holder.priceTextView.setText(priceStr);
		String hxPriceStr = String.format(getContext().getString(
				R.string.msf_format_price_hx), model.getGoods_price_hx(),model.getGoods_price_hxmin());
		// Html.fromHtml lets markup inside the msf_format_price_hx string take effect.
		holder.priceHxTextView.setText(Html.fromHtml(hxPriceStr));
		holder.visitCountTextView.setText(model.getVisit_count());
		holder.collectCountTextView.setText(model.getCollect_count());
		// Both branches set the visibility, so a recycled row never keeps the state from its
		// earlier item.
		if ("0".equals(isShowCollect)) {
			holder.frameLayout.setVisibility(View.GONE);
		}else{
			holder.frameLayout.setVisibility(View.VISIBLE);
		}
		if ("1".equals(model.getIs_choose())){//收藏和选品点击变换
			holder.collectImageView.setImageResource(R.drawable.mgl_choose_yes);
		}else{
			holder.collectImageView.setImageResource(R.drawable.mgl_choose_no);
		}
		// The count string goes through TurnsUtils.getInt with 0 as the second argument, and the
		// badge shows only for a count above zero.
		if (TurnsUtils.getInt(model.getUsershow_count(), 0)>0){//买手秀显示
			holder.buyerShowTextView.setVisibility(View.VISIBLE);
		}else{
			holder.buyerShowTextView.setVisibility(View.GONE);
		}
		if (TurnsUtils.getInt(model.getGallery_count(), 0)>0){//摄影展
			holder.galleryCountTextView.setVisibility(View.VISIBLE);
			holder.galleryCountTextView.setText(model.getGallery_count());
		}else{
			holder.galleryCountTextView.setVisibility(View.GONE);
		}
		// A fresh listener on each bind captures the current position and replaces any listener
		// left from the row's earlier use.
		holder.collectImageView.setOnClickListener( new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView, collectImageView;
		TextView nameTextView, priceTextView, visitCountTextView,
				collectCountTextView, priceHxTextView, buyerShowTextView,galleryCountTextView;
		FrameLayout frameLayout;
	}
	/**
	 * Forwards clicks on the collect icon to listener, using the position captured when the row
	 * was bound; clicks from any other view id are ignored.
	 */
	private class MyClickListener implements View.OnClickListener {
		int posi;
		public MyClickListener(int posi) {
			this.posi = posi;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.img_iml_collect:
				listener.adapterViewClick(posi, view);
				break;
			default:
				break;
			}
		}
	}
}
