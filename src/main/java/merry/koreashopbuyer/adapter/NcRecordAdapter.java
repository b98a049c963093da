/*
 * Binds NCRecordListModel records to item_nc_record_list rows showing the number, fee rate, price,
 * sell status, recharge need and deal status, each through a format string resource. The sell
 * status decides both the status text and whether a pay button appears. Tapping that button starts
 * WjhPayChooseAccountActivity with the record's price as "money" and its number as "id". Deal
 * status text is shown only once the sell status is no longer 0; at 0 a fixed waiting-for-payment
 * text takes its place.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhPayChooseAccountActivity;
import merry.koreashopbuyer.model.NCRecordListModel;
import merry.koreashopbuyer.util.NumberUtils;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * NC记录列表适配器
 * 
 */
public class NcRecordAdapter extends CommonChooseAdapter<NCRecordListModel> {

	public NcRecordAdapter(Context context, List<NCRecordListModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_nc_record_list, null);
			holder = new RecordViewHolder();
			holder.numText = (TextView) ViewFinder.findView(convertView, R.id.tv_record_num);
			holder.feesText = (TextView) ViewFinder.findView(convertView, R.id.tv_record_fees);
			holder.priceText = (TextView) ViewFinder.findView(convertView, R.id.tv_record_price);
			holder.stateText = (TextView) ViewFinder.findView(convertView, R.id.tv_record_state);
			holder.chargeText = (TextView) ViewFinder.findView(convertView, R.id.tv_record_charge);
			holder.dealStateText = (TextView) ViewFinder.findView(convertView, R.id.tv_record_deal_state);
			holder.payText = (TextView) ViewFinder.findView(convertView, R.id.tv_record_pay);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}

		final NCRecordListModel record = getItems().get(position);

		holder.numText.setText(String.format(getContext().getString(R.string.format_account_num), record.getSell_no()));
		holder.feesText.setText(String.format(getContext().getString(R.string.format_account_fees), record.getGroup_rate()));
		holder.priceText.setText(String.format(getContext().getString(R.string.format_account_price), record.getSell_price()));
		// A missing or unparseable sell status falls back to 0, so such a record is shown in the
		// first state with a pay button.
		int sState = NumberUtils.parseInt(record.getSell_status(), 0);
		// Hidden before the switch so that a recycled row which once held a state-0 record does
		// not keep its pay button; only case 0 shows it again.
		holder.payText.setVisibility(View.GONE);
		// Status values other than 0, 1 or 2 match no case and leave stateText with whatever the
		// row last displayed.
		switch (sState) {
		case 0:
			holder.payText.setVisibility(View.VISIBLE);
			holder.stateText.setText(String.format(getContext().getString(R.string.format_account_state),
					getContext().getString(R.string.account_state_first)));
			// The listener captures this bind's final record and replaces any listener set by an
			// earlier binding of the row.
			holder.payText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), WjhPayChooseAccountActivity.class);
					intent.putExtra("money", record.getSell_price());
					intent.putExtra("id", record.getSell_no());
					getContext().startActivity(intent);
				}
			});
			break;
		case 1:
			holder.stateText.setText(String.format(getContext().getString(R.string.format_account_state),
					getContext().getString(R.string.account_state_second)));
			break;
		case 2:
			holder.stateText.setText(String.format(getContext().getString(R.string.format_account_state),
					getContext().getString(R.string.account_state_third)));
			break;
		}

		// The recharge value is compared with the account_charge_no resource text; a match uses
		// the blue HTML format, anything else the plain format.
		if (record.getIs_need_recharge().equals(getContext().getString(R.string.account_charge_no))) {
			String cha = String.format(getContext().getString(R.string.format_account_charge_blue),
					record.getIs_need_recharge());
			holder.chargeText.setText(Html.fromHtml(cha));
		} else {
			holder.chargeText.setText(String.format(getContext().getString(R.string.format_account_charge), record.getIs_need_recharge()));
		}

		if (sState == 0) {
			holder.dealStateText.setText(getContext().getString(R.string.account_state_wait_pay));
		} else {
			// Parsed with a default of 0, so a missing deal status shows the first deal text;
			// values above 3 match no case and leave the previous text.
			int dState = NumberUtils.parseInt(record.getDeal_status(), 0);
			switch (dState) {
			case 0:
				holder.dealStateText.setText(String.format(getContext().getString(R.string.format_record_deal_state),
						getContext().getString(R.string.record_deal_state_first)));
				break;
			case 1:
				holder.dealStateText.setText(String.format(getContext().getString(R.string.format_record_deal_state),
						getContext().getString(R.string.record_deal_state_second)));
				break;
			case 2:
				holder.dealStateText.setText(String.format(getContext().getString(R.string.format_record_deal_state),
						getContext().getString(R.string.record_deal_state_third)));
				break;
			case 3:
				holder.dealStateText.setText(String.format(getContext().getString(R.string.format_record_deal_state),
						getContext().getString(R.string.record_deal_state_fourth)));
				break;
			}
		}

		return convertView;
	}

	private class RecordViewHolder {
		// 编号
		TextView numText;
		// 手续费
		TextView feesText;
		// 总价
		TextView priceText;
		// 状态
		TextView stateText;
		// 是否需充值
		TextView chargeText;
		// 交易状态
		TextView dealStateText;
		// 去支付
		TextView payText;
	}

}
