/*
 * Lists deposit-return records, each row showing a memo, the returned amount, the recharge amount
 * with its return rate, and a time. getView reuses rows through a ViewHolder kept in the view tag.
 * It binds model strings directly and adds no click handling.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.basic.BasicUserRechargeBondReturnRecordModel;

/**
 * 保证金返还记录adapter
 * 
 *
 */
public class UserRechargeBondReturnRecordAdapter extends BaseListAdapter<BasicUserRechargeBondReturnRecordModel> {

	/**
	 * adapter构造
	 * 
	 * @param context
	 * @param list
	 */
	public UserRechargeBondReturnRecordAdapter(Context context, List<BasicUserRechargeBondReturnRecordModel> list) {
		super(context, list);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.basic_item_user_recharge_bond_return_record, null);
			holder = new ViewHolder();
			holder.memoText = (TextView) ViewFinder.findView(convertView, R.id.tv_biurbrr_memo);
			holder.backAmountText = (TextView) ViewFinder.findView(convertView, R.id.tv_biurbrr_back_amount);
			holder.rateText = (TextView) ViewFinder.findView(convertView, R.id.tv_biurbrr_recharge_amount_back_rate);
			holder.timeText = (TextView) ViewFinder.findView(convertView, R.id.tv_biurbrr_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BasicUserRechargeBondReturnRecordModel model = getList().get(position);
		holder.memoText.setText(model.getBack_memo());
		// The returned amount and the time are shown as the model's raw strings, with no number or
		// date formatting.
		holder.backAmountText.setText(model.getBack_amount());
		// A percent sign is appended to the rate before formatting. For example, recharge "1000"
		// and rate "5" fill the format with "1000" and "5%". A null rate becomes "null%", because
		// string concatenation turns null into the text "null".
		String rateText = String.format(getContext().getString(R.string.burbrrl_format_recharge_amount_back_rate),
				model.getRecharge_amount(), model.getBack_rate() + "%");
		holder.rateText.setText(rateText);
		holder.timeText.setText(model.getAdd_time());
		return convertView;
	}

	/******** 内部类 **********/
	private class ViewHolder {
		TextView memoText, backAmountText, rateText, timeText;
	}
}
