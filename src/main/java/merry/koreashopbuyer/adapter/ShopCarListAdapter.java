package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.frag.ShopCarListFragment;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.ShopCarListModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * List adapter for shopping-cart rows; each row's checkbox writes the model's isChoose flag and
 * reports the change to the owning fragment.
 */
public class ShopCarListAdapter extends CommonChooseAdapter<ShopCarListModel> {
	private AdapterViewClickListener clickListener;
	private boolean editable = true;
	private ShopCarListFragment fragment;

	public ShopCarListAdapter(Context context, List<ShopCarListModel> list, ShopCarListFragment fragment) {
		super(context, list);
		this.fragment = fragment;
		// Item clicks are forwarded only when the fragment implements AdapterViewClickListener;
		// otherwise they are dropped.
		if (fragment instanceof AdapterViewClickListener) {
			clickListener = (AdapterViewClickListener) fragment;
		}
		editable = true;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_shop_car_list, null);
			holder = new ViewHolder();
			holder.goodsInfo = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_iscl_goods_info);
			holder.checkBox = (CheckBox) ViewFinder.findView(convertView,
					R.id.cb_shop_car_single);
			holder.shopImage = (ImageView) ViewFinder.findView(convertView,
					R.id.iv_shop);
			holder.shopName = (TextView) ViewFinder.findView(convertView,
					R.id.tv_shop_name);
			holder.togetherState = (TextView) ViewFinder.findView(convertView, R.id.tv_shop_together_state);
			holder.num = (TextView) ViewFinder.findView(convertView,
					R.id.tv_shop_num);
			holder.colorSize = (TextView) ViewFinder.findView(convertView,
					R.id.tv_shop_color_size);
			holder.invoice = (TextView) ViewFinder.findView(convertView,
					R.id.tv_shop_invoice);
			holder.discount = (TextView) ViewFinder.findView(convertView,
					R.id.tv_shop_discount);
			holder.rmb = (TextView) ViewFinder.findView(convertView,
					R.id.tv_shop_rmb);
			holder.hb = (TextView) ViewFinder.findView(convertView,
					R.id.tv_shop_hb);
			holder.memo = (TextView) ViewFinder.findView(convertView,
					R.id.tv_shop_memo);
			holder.allMoney = (TextView) ViewFinder
					.findView(convertView, R.id.tv_shop_all_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCarListModel model = getItems().get(position);
		// Every branch sets enabled, focusable and the listener, so a recycled row never keeps a
		// previous item's state.
		if (editable) {
			// A group item can be chosen only when its group status is "2"; non-group items are
			// always choosable while editable.
			if ("1".equals(model.getIs_group())) {
				if ("2".equals(model.getGroup_status())) {
					holder.checkBox.setEnabled(true);
					holder.checkBox.setFocusable(true);
					holder.checkBox.setOnClickListener(new CheckChangeListener(model));
				} else {
					holder.checkBox.setEnabled(false);
					holder.checkBox.setFocusable(false);
					holder.checkBox.setOnClickListener(null);
				}
			} else {
				holder.checkBox.setEnabled(true);
				holder.checkBox.setFocusable(true);
				holder.checkBox.setOnClickListener(new CheckChangeListener(model));
			}
		} else {
			holder.checkBox.setEnabled(false);
			holder.checkBox.setFocusable(false);
			holder.checkBox.setOnClickListener(null);
		}
		// A group status outside "1" to "4" clears the recycled row's previous text in the default
		// case.
		if ("1".equals(model.getIs_group())) {
			holder.togetherState.setVisibility(View.VISIBLE);
			switch (model.getGroup_status()) {
				case "1":
					//进行中
					holder.togetherState.setText(R.string.car_together_ing);
					break;
				case "2":
					//成功
					holder.togetherState.setText(R.string.car_together_su);
					break;
				case "3":
					//失败
					holder.togetherState.setText(R.string.car_together_fa);
					break;
				case "4":
					//无效
                    holder.togetherState.setText(R.string.car_together_invalid);
					break;
				default:
					holder.togetherState.setText("");
					break;
			}
		} else {
			holder.togetherState.setVisibility(View.GONE);
		}
		// Any isChoose value other than "1", including null, shows as unchecked.
		if ("1".equals(model.getIsChoose())) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// 显示请求图片
		ImageLoader.loadImage(R.drawable.default_image,
				model.getGoods_thumb_img(), holder.shopImage,
				DensityUtils.dip2px(getContext(), 60),
				DensityUtils.dip2px(getContext(), 90));
		holder.shopName.setText(model.getGoods_name());
		holder.colorSize.setText(ImageLoader.formatColorSize(model.getGoods_color_name(),
				model.getGoods_size_name()));
		holder.num.setText(getContext().getString(R.string.format_num,
				model.getBuy_num()));
		holder.rmb.setText(String.format(
				getContext().getString(R.string.shop_rmb),
				model.getGoods_price_rmb()));
		holder.hb.setText(String.format(getContext()
				.getString(R.string.shop_hb), model.getGoods_price()));
		holder.memo.setText(String.format(getContext().getString(
				R.string.goods_format_memo), model.getFixing_memo_china(),
				model.getMemo()));

		// Unparseable numbers count as 0, so the line total is 0.00 rather than an error; e.g.
		// buy_num "3" at price "12.5" gives 37.50.
		double rmbDouble = NumberUtils.toDouble(model.getBuy_num(), 0.0)
				* NumberUtils.toDouble(model.getGoods_price_rmb(), 0.0);
		double hbDouble = NumberUtils.toDouble(model.getBuy_num(), 0.0)
				* NumberUtils.toDouble(model.getGoods_price(), 0.0);
		String rmb = ImageLoader.formatDecimal(rmbDouble, 2);
		String hb = ImageLoader.formatDecimal(hbDouble, 2);
		holder.allMoney.setText(String.format(
				getContext().getString(R.string.shop_all_money), rmb, hb));

		// The listener holds the position fixed at bind time; it stays right because the view is
		// rebound after every data change.
		holder.goodsInfo.setOnClickListener(new ItemClickListener(position));
		holder.memo.setOnClickListener(new ItemClickListener(position));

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

		return convertView;
	}

	/**
	 * Click listener rather than check-change listener, so programmatic setChecked during binding
	 * never writes back into the model.
	 */
	private class CheckChangeListener implements View.OnClickListener {
		private ShopCarListModel model;

		public CheckChangeListener(ShopCarListModel model) {
			this.model = model;
		}

		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			if (cb.isChecked()) {
				model.setIsChoose("1");
			} else {
				model.setIsChoose("0");
			}
			// The model is updated before the fragment is told, so recalcTotal sees the new
			// choice.
			notifyDataSetChanged();
			fragment.putRequestTag(model.getShopcar_id(), model.getIsChoose());
			fragment.recalcTotal();
		}
	}

	private class ItemClickListener implements View.OnClickListener {
		int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (clickListener != null) {
				clickListener.adapterViewClick(position, view);
			}
		}
	}

	private class ViewHolder {
		LinearLayout goodsInfo;
		CheckBox checkBox;
		ImageView shopImage;
		TextView shopName;
		TextView togetherState;
		TextView num;
		TextView colorSize;
		TextView invoice;
		TextView discount;
		TextView rmb;
		TextView hb;
		TextView memo;
		TextView allMoney;
	}

}
