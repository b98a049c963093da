/*
 * Binds a list of discount records to rows, each showing a prefixed amount and a prefixed date.
 * getView inflates a row layout only when no recycled view is given, caches its two text views in
 * a ViewHolder stored as the view's tag, and fills them from the item at that position.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.DiscountModel;

public class StudentDiscountAdapter extends BaseListAdapter<DiscountModel> {

	public StudentDiscountAdapter(Context context, List<DiscountModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder as a tag, so the view lookups run once per
		// inflated row.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_discount,
					null);
			holder = new ViewHolder();
			holder.dateTextView = ViewFinder.findView(convertView,
					R.id.tv_discount_date);
			holder.moneyTextView = ViewFinder.findView(convertView,
					R.id.tv_discount_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each label is a localized prefix string followed directly by the raw field value, with
		// no separator added here.
		holder.moneyTextView.setText(new StringBuilder(
				getContext().getString(R.string.discount_money)).append(
				getList().get(position).getDiscount_fees()).toString());
		holder.dateTextView.setText(new StringBuilder(getContext().getString(
				R.string.discount_date)).append(
				getList().get(position).getDiscount_date()).toString());
		return convertView;
	}

	private class ViewHolder {
		TextView dateTextView, moneyTextView;
	}

}
