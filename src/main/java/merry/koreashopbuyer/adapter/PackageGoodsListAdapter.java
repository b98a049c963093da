/*
 * Binds packaged goods to rows that use one of two layouts, depending on the goods source, and
 * forwards taps on the row's action buttons to a click callback. The callback is the Context
 * itself when it implements AdapterViewClickListener; otherwise none is kept and taps are ignored.
 * Two flags given at construction apply to every row: operateFlag "1" hides the action bar and
 * returnFlag "1" shows the return button. Each bind attaches fresh listeners that carry the
 * current position, so a recycled row reports the item it now shows.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WJHPackageGoodsModel;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

public class PackageGoodsListAdapter extends
		BaseListAdapter<WJHPackageGoodsModel> {

	/**
	 * Both are adapter-wide flags compared against "1". A null value counts as not "1" because
	 * equals is called on the literal.
	 */
	private String returnFlag, operateFlag;
	private AdapterViewClickListener listener;

	public PackageGoodsListAdapter(Context context,
			List<WJHPackageGoodsModel> list, String returnFlag,
			String operateFlag) {
		super(context, list);
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
		this.returnFlag = returnFlag;
		this.operateFlag = operateFlag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PackageGoodsViewHolder holder = null;
		// Every child of both layouts is looked up once here, so switching a reused row between
		// layouts needs no further lookups.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_wjh_package_details, null);
			holder = new PackageGoodsViewHolder();
			holder.image = ViewFinder.findView(convertView, R.id.img_ipd);
			holder.goodsSn = ViewFinder.findView(convertView,
					R.id.tv_ipd_goods_sn);
			holder.colorSize = ViewFinder.findView(convertView,
					R.id.tv_ipd_color_size);
			holder.num = ViewFinder.findView(convertView, R.id.tv_ipd_num);
			holder.goodsPrice = ViewFinder.findView(convertView,
					R.id.tv_ipd_goods_price);
			holder.packageInfo = ViewFinder.findView(convertView,
					R.id.tv_ipd_package_info);
			holder.invoice = ViewFinder.findView(convertView, R.id.tv_ipd_invoice);
			holder.discount = ViewFinder.findView(convertView,
					R.id.tv_ipd_discount);
			holder.scheduleSn = ViewFinder.findView(convertView,
					R.id.tv_ipd_schedule_sn);

			holder.invoiceDo = ViewFinder.findView(convertView,
					R.id.tv_ipd_invoice_do);
			holder.returnGoods = ViewFinder.findView(convertView,
					R.id.tv_ipd_return_goods);
			holder.story = ViewFinder.findView(convertView, R.id.tv_ipd_story);
			holder.shopcar = ViewFinder.findView(convertView,
					R.id.tv_ipd_shopcar);

			holder.operateLayout = ViewFinder.findView(convertView,
					R.id.ll_ipd_do);

			holder.firstLayout = ViewFinder.findView(convertView,
					R.id.ll_ipd_first);
			holder.secondLayout = ViewFinder.findView(convertView,
					R.id.ll_ipd_second);
			holder.follow = ViewFinder.findView(convertView, R.id.tv_ipd_follow);
			
			holder.secondImage = ViewFinder.findView(convertView,
					R.id.img_ipd_second);
			holder.secondPackageInfo = ViewFinder.findView(convertView,
					R.id.tv_ipd_package_info_second);
			convertView.setTag(holder);
		} else {
			holder = (PackageGoodsViewHolder) convertView.getTag();

		}
		WJHPackageGoodsModel model = getItems().get(position);
		// 商品来源为4时切换到第二种布局
		if ("4".equals(model.getGoods_source())) {
			holder.secondLayout.setVisibility(View.VISIBLE);
			holder.firstLayout.setVisibility(View.GONE);
			ImageLoader.display(getContext(),R.drawable.default_image ,model.getGoods_thumb_img(),holder.secondImage);
			holder.secondPackageInfo.setText(model.getOperate_desc());
		} else {
			holder.secondLayout.setVisibility(View.GONE);
			holder.firstLayout.setVisibility(View.VISIBLE);
			// Sources "1", "2" and "3" get the follow button with a position listener. Any other
			// source outside "4", including null, hides it.
			if ("1".equals(model.getGoods_source())
					|| "2".equals(model.getGoods_source())
					|| "3".equals(model.getGoods_source())) {
				holder.follow.setVisibility(View.VISIBLE);
				holder.follow.setOnClickListener(new PackageGoodsClickListener(position));
			}else {
				holder.follow.setVisibility(View.GONE);
			}
			
			holder.goodsSn.setText(String.format(
					getContext().getString(R.string.format_reserve_goods_no),
					model.getGoods_sn()));
			// operateFlag is the same for every row, so the action bar is shown or hidden
			// uniformly across the list.
			if ("1".equals(operateFlag)) {
				holder.operateLayout.setVisibility(View.GONE);
			}else {
				holder.operateLayout.setVisibility(View.VISIBLE);
			}
			String str = ImageLoader.formatColorSize(
					model.getGoods_color_name(), model.getGoods_size_name());
			if (!TextUtils.isEmpty(str)) {
				holder.colorSize.setVisibility(View.VISIBLE);
				holder.colorSize.setText(str);
			} else {
				holder.colorSize.setVisibility(View.GONE);
			}
			// is_need_invoice "1" switches the action text to opd_see_invoince and, further down,
			// shows the invoice marker. Any other value uses the reissue text and hides the
			// marker.
			if ("1".equals(model.getIs_need_invoice())) {
				holder.invoiceDo.setText(R.string.opd_see_invoince);
			} else {
				holder.invoiceDo.setText(R.string.opd_reissue_invoince);
			}
			ImageLoader.display(getContext(),R.drawable.default_image ,model.getGoods_thumb_img(),holder.image);
			String numText = String.format(
					getContext().getString(R.string.format_num),
					model.getGoods_num());
			holder.num.setText(numText);
			String goodsPriceText = String.format(getContext().getString(R.string.format_goods_price), model.getShop_price());
			holder.goodsPrice.setText(goodsPriceText);
			holder.packageInfo.setText(model.getOperate_desc());
			if ("1".equals(model.getIs_need_invoice())) {
				holder.invoice.setVisibility(View.VISIBLE);
			} else {
				holder.invoice.setVisibility(View.GONE);
			}
			if ("1".equals(model.getIs_rebate_goods())) {
				holder.discount.setVisibility(View.VISIBLE);
			} else {
				holder.discount.setVisibility(View.GONE);
			}
			if ("1".equals(returnFlag)) {
				holder.returnGoods.setVisibility(View.VISIBLE);
			} else {
				holder.returnGoods.setVisibility(View.GONE);
			}
			// A schedule_id of "0" hides the schedule button; any other value, null included,
			// shows it.
			if ("0".equals(model.getSchedule_id())) {
				holder.scheduleSn.setVisibility(View.GONE);
			} else {
				holder.scheduleSn.setVisibility(View.VISIBLE);
			}
			// All five action buttons share one listener type. The callback tells them apart by
			// the View passed along with the position.
			holder.invoiceDo.setOnClickListener(new PackageGoodsClickListener(
					position));
			holder.scheduleSn.setOnClickListener(new PackageGoodsClickListener(
					position));
			holder.returnGoods.setOnClickListener(new PackageGoodsClickListener(
					position));
			holder.story.setOnClickListener(new PackageGoodsClickListener(
					position));
			holder.shopcar.setOnClickListener(new PackageGoodsClickListener(
					position));
		}
		return convertView;
	}

	/**
	 * Carries the row position fixed at bind time and passes it, with the tapped view, to the
	 * callback when one was found at construction.
	 */
	private class PackageGoodsClickListener implements
			android.view.View.OnClickListener {

		private int position;

		public PackageGoodsClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 所有点击都交给接口处理
			if (listener != null) {
				listener.adapterViewClick(position, v);
			}

		}

	}

	/**
	 * Holds the views of both row layouts. firstLayout and secondLayout are toggled per item, and
	 * the other fields are filled only for the layout in use.
	 */
	private class PackageGoodsViewHolder {
		ImageView image;
		TextView goodsSn;
		TextView colorSize;
		TextView num;
		TextView goodsPrice;
		TextView packageInfo;
		TextView invoice;
		TextView discount;
		TextView shopcar;
		TextView scheduleSn;
		TextView returnGoods;
		TextView invoiceDo;
		TextView story;
		LinearLayout operateLayout, firstLayout, secondLayout;
		TextView follow;
		ImageView secondImage;
		TextView secondPackageInfo;
	}

}
