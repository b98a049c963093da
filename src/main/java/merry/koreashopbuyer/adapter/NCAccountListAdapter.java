/*
 * Renders account-sale entries into rows of item_nc_account_list, showing number, rate, price,
 * sale status and whether a recharge is needed. getView reuses row views through a tagged
 * ViewHolder and fills each text from string-resource formats with the model's values. The sale
 * status picks one of three format and label pairs. The recharge text switches between two
 * formats, depending on whether it matches the account_charge_no resource.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.NCAccountListModel;
import merry.koreashopbuyer.utils.TurnsUtils;

public class NCAccountListAdapter extends BaseListAdapter<NCAccountListModel> {
	
	public NCAccountListAdapter(Context context, List<NCAccountListModel> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_nc_account_list, null);
			holder = new ViewHolder();
			holder.numTextView = ViewFinder.findView(convertView, R.id.tv_account_num);
			holder.feesTextView = ViewFinder.findView(convertView, R.id.tv_account_fees);
			holder.priceTextView = ViewFinder.findView(convertView, R.id.tv_account_price);
			holder.stateTextView = ViewFinder.findView(convertView, R.id.tv_account_state);
			holder.chargeTextView = ViewFinder.findView(convertView, R.id.tv_account_charge);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		NCAccountListModel model = getList().get(position);
		holder.numTextView.setText(String.format(getContext().getString(R.string.format_account_num), model.getSell_no()));
		holder.feesTextView.setText(String.format(getContext().getString(R.string.format_account_fees), model.getGroup_rate()));
		holder.priceTextView.setText(String.format(getContext().getString(R.string.format_account_price), model.getSell_price()));
		// sell_status goes through TurnsUtils.getInt with 0 as the second argument, and the result
		// selects a format and label pair.
		int state = TurnsUtils.getInt(model.getSell_status(), 0);
		// Values other than 0, 1 and 2 match no case, so this stays empty and the status view
		// shows no text.
		String stateContent = "";
		switch (state) {
		case 0:
			stateContent = String.format(getContext().getString(R.string.format_account_state_first), getContext().getString(R.string.account_state_first));
			break;
		case 1:
			stateContent = String.format(getContext().getString(R.string.format_account_state_second), getContext().getString(R.string.account_state_second));
			break;
		case 2:
			stateContent = String.format(getContext().getString(R.string.format_account_state_third), getContext().getString(R.string.account_state_third));
			break;
		}
		// Parsed as HTML, so markup carried by the format_account_state_* resources is rendered.
		holder.stateTextView.setText(Html.fromHtml(stateContent));
		// The model's value is compared with the localized text of account_charge_no and must
		// equal it exactly. A match uses the blue HTML format; anything else uses the plain
		// format.
		if (model.getIs_need_recharge().equals(getContext().getString(R.string.account_charge_no))) {//是否需要充值
			String content = String.format(getContext().getString(R.string.format_account_charge_blue), model.getIs_need_recharge());
			holder.chargeTextView.setText(Html.fromHtml(content));
		}else{
			holder.chargeTextView.setText(String.format(getContext().getString(R.string.format_account_charge), model.getIs_need_recharge()));
		}
		return convertView;
	}
	private class ViewHolder{
		TextView numTextView,feesTextView,priceTextView,stateTextView,chargeTextView;
	}
}
