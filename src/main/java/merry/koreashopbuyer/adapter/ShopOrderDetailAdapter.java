/*
 * Shows the line items of an order: thumbnail, goods id, total, unit prices, quantity and memo.
 * Taps on the track text are forwarded to the hosting context. The constructor casts the context
 * to AdapterViewClickListener, so the context passed in must implement it or construction throws
 * ClassCastException. getView reuses rows through a ViewHolder kept in the view's tag, fills each
 * text through a format string, and shows the track text only when is_schedule equals "1".
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.image.ImageLoader;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.ShopOrderDetailModel;

public class ShopOrderDetailAdapter extends BaseListAdapter<ShopOrderDetailModel> {
	private AdapterViewClickListener listener;

	public ShopOrderDetailAdapter(Context context, List<ShopOrderDetailModel> list) {
		super(context, list);
		// The context is also the click callback target that receives the row position and clicked
		// view.
		listener = (AdapterViewClickListener) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_shop_order_detail, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.iv_order_detail);
			holder.snTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_sn);
			holder.totalPriceTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_order_all_price);
			holder.priceTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_price);
			holder.numTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_num);
			holder.memoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_memo);
			holder.trackTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_isod_track);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopOrderDetailModel detailModel = getList().get(position);

		// The thumbnail loads through ImageLoader, with default_image shown as the placeholder.
		ImageLoader.Builder builder = ImageLoader.Builder.of(holder.imageView, detailModel.getGoods_thumb_img());
		builder.setPlaceholder(R.drawable.default_image);
		builder.start();
		// Each label is a format string filled with model values. The price line takes two
		// arguments: the shop price and its RMB amount.
		holder.snTextView.setText(String.format(getContext().getString(R.string.goods_sn), detailModel.getGoods_id()));
		holder.totalPriceTextView.setText(String.format(getContext().getString(R.string.goods_order_all_price), detailModel.getTotal_fees()));
		holder.priceTextView.setText(String.format(getContext().getString(R.string.goods_price), detailModel.getShop_price(), detailModel.getShop_price_rmb()));
		holder.numTextView.setText(String.format(getContext().getString(R.string.goods_num), detailModel.getBuy_num()));
		holder.memoTextView.setText(String.format(getContext().getString(R.string.goods_send_car_detail), detailModel.getGoods_dis_memo()));

		// 为1时显示跟踪按钮
		if ("1".equals(detailModel.getIs_schedule())) {
			holder.trackTextView.setVisibility(View.VISIBLE);
		} else {
			holder.trackTextView.setVisibility(View.GONE);
		}
		// A new listener holding the current position is attached on every bind, so a recycled row
		// reports the index it now shows. It is attached even when the track text is hidden.
		holder.trackTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView snTextView;
		TextView totalPriceTextView;
		TextView priceTextView;
		TextView numTextView;
		TextView memoTextView;
		TextView trackTextView;
	}

	/**
	 * Holds the row position captured at bind time and passes it, together with the view, to the
	 * host's adapterViewClick.
	 */
	private class MyClickListener implements View.OnClickListener {
		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// Only clicks from tv_isod_track are forwarded; any other view id falls through and is
			// ignored.
			switch (v.getId()) {
			case R.id.tv_isod_track:
				listener.adapterViewClick(posi, v);
				break;
			}
		}
	}

}
