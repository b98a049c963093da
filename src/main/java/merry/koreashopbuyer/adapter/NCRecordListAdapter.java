/*
 * Lists purchase records in rows of item_nc_record_list, reusing row views through a tagged
 * ViewHolder. Besides number, rate, price and recharge text, each row shows a sale status and a
 * deal status, both picked by integer codes read from the model. Only unpaid records (sale status
 * 0) get a visible pay button. That button starts WjhPayChooseAccountActivity with the price and
 * the sell number. For those rows the deal text is replaced by a waiting-for-payment label.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhPayChooseAccountActivity;
import merry.koreashopbuyer.model.NCRecordListModel;
import merry.koreashopbuyer.utils.TurnsUtils;

public class NCRecordListAdapter extends BaseListAdapter<NCRecordListModel> {
	
	public NCRecordListAdapter(Context context, List<NCRecordListModel> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_nc_record_list, null);
			holder = new ViewHolder();
			holder.numTextView = ViewFinder.findView(convertView, R.id.tv_record_num);
			holder.feesTextView = ViewFinder.findView(convertView, R.id.tv_record_fees);
			holder.priceTextView = ViewFinder.findView(convertView, R.id.tv_record_price);
			holder.stateTextView = ViewFinder.findView(convertView, R.id.tv_record_state);
			holder.chargeTextView = ViewFinder.findView(convertView, R.id.tv_record_charge);
			holder.dealTextView = ViewFinder.findView(convertView, R.id.tv_record_deal_state);
			holder.payTextView = ViewFinder.findView(convertView, R.id.tv_record_pay);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the pay button's click handler can read it.
		final NCRecordListModel model = getList().get(position);
		holder.numTextView.setText(String.format(getContext().getString(R.string.format_account_num), model.getSell_no()));
		holder.feesTextView.setText(String.format(getContext().getString(R.string.format_account_fees), model.getGroup_rate()));
		holder.priceTextView.setText(String.format(getContext().getString(R.string.format_account_price), model.getSell_price()));
		// sell_status is read through TurnsUtils.getInt with 0 as the second argument. Codes other
		// than 0, 1 and 2 match no case and leave the status text as it was.
		int state = TurnsUtils.getInt(model.getSell_status(), 0);
		// Hidden first, because a recycled row may still show the button from an unpaid record;
		// only case 0 makes it visible again.
		holder.payTextView.setVisibility(View.GONE);
		switch (state) {
		case 0:
			holder.payTextView.setVisibility(View.VISIBLE);
			holder.stateTextView.setText(String.format(getContext().getString(R.string.format_account_state), getContext().getString(R.string.account_state_first)));
			// The handler uses the model captured in this bind, so a recycled row starts payment
			// for the record it now shows.
			holder.payTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), WjhPayChooseAccountActivity.class);
					// The price goes under "money" and the sell number under "id"; the receiving
					// activity must read the same keys.
					intent.putExtra("money", model.getSell_price());
					intent.putExtra("id", model.getSell_no());
					getContext().startActivity(intent);
				}
			});
			break;
		case 1:
			holder.stateTextView.setText(String.format(getContext().getString(R.string.format_account_state), getContext().getString(R.string.account_state_second)));
			break;
		case 2:
			holder.stateTextView.setText(String.format(getContext().getString(R.string.format_account_state), getContext().getString(R.string.account_state_third)));
			break;
		}
		// The model's value must equal the localized account_charge_no text exactly to get the
		// blue HTML format; any other value uses the plain format.
		if (model.getIs_need_recharge().equals(getContext().getString(R.string.account_charge_no))) {//是否需要充值
			String content = String.format(getContext().getString(R.string.format_account_charge_blue), model.getIs_need_recharge());
			holder.chargeTextView.setText(Html.fromHtml(content));
		}else{
			holder.chargeTextView.setText(String.format(getContext().getString(R.string.format_account_charge), model.getIs_need_recharge()));
		}
		// Sale status 0 overrides the deal code: an unpaid record shows account_state_wait_pay
		// whatever its deal_status holds.
		if (state == 0) {
			holder.dealTextView.setText(getContext().getString(R.string.account_state_wait_pay));
		}else{
			// deal_status codes 0 to 3 map to four labels in the shared format_record_deal_state
			// format. Any other value leaves the deal text unchanged.
			int deal = TurnsUtils.getInt(model.getDeal_status(), 0);
			switch (deal) {
			case 0:
				holder.dealTextView.setText(String.format(getContext().getString(R.string.format_record_deal_state), getContext().getString(R.string.record_deal_state_first)));
				break;
			case 1:
				holder.dealTextView.setText(String.format(getContext().getString(R.string.format_record_deal_state), getContext().getString(R.string.record_deal_state_second)));
				break;
			case 2:
				holder.dealTextView.setText(String.format(getContext().getString(R.string.format_record_deal_state), getContext().getString(R.string.record_deal_state_third)));
				break;
			case 3:
				holder.dealTextView.setText(String.format(getContext().getString(R.string.format_record_deal_state), getContext().getString(R.string.record_deal_state_fourth)));
				break;
			}
		}
		return convertView;
	}
	private class ViewHolder{
		TextView numTextView,feesTextView,priceTextView,stateTextView,chargeTextView,dealTextView,payTextView;
	}
}
