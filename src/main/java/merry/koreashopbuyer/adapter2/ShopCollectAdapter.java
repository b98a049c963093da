/*
 * Binds merchant-collection models to list rows showing the merchant name, the last-update time, a
 * new-goods badge and a delete area. getView reuses each row and its ViewHolder through the view
 * tag, then restyles the row according to the model's isChooseIgnore flag. Taps on the delete area
 * carry the row position to the hosting Context when that Context implements
 * AdapterViewClickListener; otherwise the taps do nothing.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WJHShopCollectModel;

public class ShopCollectAdapter extends BaseListAdapter<WJHShopCollectModel> {

	/**
	 * 条目删除点击事件
	 */
	private AdapterViewClickListener clickListener;

	/**
	 * adapter构造
	 * 
	 * @param context
	 * @param list
	 */
	public ShopCollectAdapter(Context context, List<WJHShopCollectModel> list) {
		super(context, list);
		// The listener comes from the context only when the context implements the interface.
		// Otherwise it stays null, and DeleteClickListener then drops the clicks.
		if (context instanceof AdapterViewClickListener) {
			this.clickListener = (AdapterViewClickListener) context;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a fresh row. A recycled row brings its
		// ViewHolder in the tag, so the tag must be set here before the row is reused.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.basic_item_shop_collect, null);
			holder = new ViewHolder();
			holder.bgLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_bisc_bg);
			holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_bisc_name);
			holder.updateTimeText = (TextView) ViewFinder.findView(convertView, R.id.tv_bisc_update_time);
			holder.newNumText = (TextView) ViewFinder.findView(convertView, R.id.tv_bisc_update_new_num);
			holder.deleteLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_bisc_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WJHShopCollectModel model = getList().get(position);
		holder.nameText.setText(model.getMerchant_name());
		String updateTimeText = String.format(getContext().getString(R.string.format_last_update_time),
				model.getAdd_time());
		holder.updateTimeText.setText(updateTimeText);
		convertView.setTag(holder);
		// The count arrives as a string. Only exactly "0" hides the badge. Any other value,
		// including null or an empty string, shows the badge through format_add_new_num.
		if ("0".equals(model.getNew_goods_count())) {
			holder.newNumText.setVisibility(View.GONE);
		} else {
			holder.newNumText.setVisibility(View.VISIBLE);
			String newNumText = String.format(getContext().getString(R.string.format_add_new_num),
					model.getNew_goods_count());
			holder.newNumText.setText(newNumText);
		}
		// Background, text colours and delete visibility are set in both branches because rows are
		// recycled. A row last drawn as chosen would otherwise keep the tinted background and the
		// delete area.
		if ("1".equals(model.getIsChooseIgnore())) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.bgLayout.setBackgroundColor(Color.parseColor("#feeef2"));
			holder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
			holder.updateTimeText.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
		} else {
			// INVISIBLE, unlike GONE, keeps the delete area's space in the layout, so the row's
			// layout does not shift between the two states.
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.bgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_white));
			holder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text1));
			holder.updateTimeText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text2));
		}
		// Each bind creates a new listener that captures the current position. A recycled row
		// would otherwise report the position it was first bound with.
		holder.deleteLayout.setOnClickListener(new DeleteClickListener(position));
		return convertView;
	}

	/******** 内部类 **********/
	private class ViewHolder {
		LinearLayout bgLayout, deleteLayout;
		TextView nameText, updateTimeText, newNumText;
	}

	/**
	 * Stores the position the row was bound with and passes it, along with the tapped view, to
	 * clickListener when one exists.
	 */
	private class DeleteClickListener implements View.OnClickListener {

		int position;

		public DeleteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.adapterViewClick(position, v);
			}
		}
	}
}
