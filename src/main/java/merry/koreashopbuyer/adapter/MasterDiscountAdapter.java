/*
 * Shows a list of dividend records, one item_discount row per model. Money, date and student
 * number are each written as a label resource followed by the model's value. Rows are recycled
 * through a ViewHolder kept in the view tag.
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
import merry.koreashopbuyer.model.MasterDiscountModel;

/**
 * 老师分红list
 */
public class MasterDiscountAdapter extends BaseListAdapter<MasterDiscountModel> {

	public MasterDiscountAdapter(Context context, List<MasterDiscountModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_discount, null);
			viewHolder = new ViewHolder();
			viewHolder.dateTextView = ViewFinder.findView(convertView,
					R.id.tv_discount_date);
			viewHolder.moneyTextView = ViewFinder.findView(convertView,
					R.id.tv_discount_money);
			viewHolder.numText = ViewFinder.findView(convertView,
					R.id.tv_discount_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//显示基本数据
		viewHolder.moneyTextView.setText(getContext().getString(
				R.string.profit_money)
				+ getList().get(position).getReap_profit_fees());
		// Plain concatenation: the label string is joined directly to the value, and no separator
		// is added.
		viewHolder.dateTextView.setText(getContext().getString(
				R.string.profit_date)
				+ getList().get(position).getReap_profit_date());
		/*
		 * 学生编号
		 */
		viewHolder.numText.setText(getContext().getString(
			R.string.student_num)+getList().get(position).getTudi_no());
		// Visibility is set on every bind, so the number shows whatever visibility the layout
		// gives it.
		viewHolder.numText.setVisibility(View.VISIBLE);//显示
		
		return convertView;
	}
	private class ViewHolder {
		TextView moneyTextView, dateTextView,numText;
	}

}
