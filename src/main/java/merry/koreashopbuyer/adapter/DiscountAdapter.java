/*
 * Binds each MasterDiscountModel to an item_discount row that shows the profit date, the profit
 * amount and the student number, each as a localized label followed by the raw model value; rows
 * reuse their inflated views through a DiscountViewHolder kept in the view tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.MasterDiscountModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 折扣信息适配器
 */
public class DiscountAdapter extends CommonChooseAdapter<MasterDiscountModel> {

	public DiscountAdapter(Context context, List<MasterDiscountModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscountViewHolder holder = null;
		// A new row is inflated and its three TextViews are looked up once; a recycled row gets
		// the holder back from its tag, so the tag must always hold a DiscountViewHolder.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_discount, null);
			holder = new DiscountViewHolder();
			holder.dateText = (TextView) ViewFinder.findView(convertView, R.id.tv_discount_date);
			holder.moneyText = (TextView) ViewFinder.findView(convertView, R.id.tv_discount_money);
			holder.numText = (TextView) ViewFinder.findView(convertView, R.id.tv_discount_num);
			convertView.setTag(holder);
		} else {
			holder = (DiscountViewHolder) convertView.getTag();
		}

		// Label and value are joined by plain string concatenation, so a null value shows as the
		// text "null" after the label.
		holder.moneyText.setText(getContext().getString(R.string.profit_money) + getItems().get(position).getReap_profit_fees());

		holder.dateText.setText(getContext().getString(R.string.profit_date)
				+ getItems().get(position).getReap_profit_date());
		holder.numText
				.setText(getContext().getString(R.string.student_num) + getItems().get(position).getTudi_no());
		// Set visible on every bind, so the number stays shown whatever visibility the layout or
		// an earlier binding of this recycled row left it with.
		holder.numText.setVisibility(View.VISIBLE);

		return convertView;
	}

	private class DiscountViewHolder {
		// 折扣时间
		TextView dateText;
		// 折扣金额
		TextView moneyText;
		// 徒弟编号
		TextView numText;
	}

}
