/*
 * Shows withdrawal applications, one row per record, with the amount and its RMB value, the apply
 * time, the memo and an audit status text. The status comes from the is_audit string turned into
 * an int. Rows are recycled through a ViewHolder held in the view tag.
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
import merry.koreashopbuyer.model.WjhReturnMoneyTiXianModel;
import merry.koreashopbuyer.utils.TurnsUtils;

public class WjhReturnMoneyTizXianListAdapter extends BaseListAdapter<WjhReturnMoneyTiXianModel> {

	public WjhReturnMoneyTizXianListAdapter(Context context, List<WjhReturnMoneyTiXianModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_return_money_take, null);
			holder = new ViewHolder();
			holder.tiXianMoenyTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irmt_ti_xian_money);
			holder.applyTimeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irmt_apply_time);
			holder.auditStatusTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irmt_audit_status);
			holder.memoTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irmt_memo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhReturnMoneyTiXianModel model = getList().get(position);
		// The amount and the RMB amount fill the format string's two placeholders in that order.
		String tiXianMoney = String.format(getContext().getString(R.string.format_ti_xian_money), model.getTake_amount(),model.getTake_amount_rmb());
		holder.tiXianMoenyTextView.setText(tiXianMoney);
		String addTime = String.format(getContext().getString(R.string.format_apply_time), model.getApply_time());
		holder.applyTimeTextView.setText(addTime);
		String memo = String.format(getContext().getString(R.string.format_memo), model.getApply_memo());
		holder.memoTextView.setText(memo);
		// The status is read as an int, with 0 as the second argument to TurnsUtils.getInt; 0 maps
		// to the not-audited text below.
		int auditInt = TurnsUtils.getInt(model.getIs_audit(), 0);
		// Starting from an empty string means any code other than 0, 1 or 2, for example 3, blanks
		// the status view instead of leaving text from a recycled row.
		String isAudit = "";
		switch (auditInt) {
		case 0:
			isAudit = getContext().getString(R.string.not_audit);
			break;
		case 1:
			isAudit = getContext().getString(R.string.audit_pass);
			break;
		case 2:
			isAudit = getContext().getString(R.string.audit_not_pass);
			break;
		}
		holder.auditStatusTextView.setText(isAudit);
		return convertView;
	}
	
	private class ViewHolder {
		TextView 
		/**提现金额*/
		tiXianMoenyTextView,
		/**申请时间*/
		applyTimeTextView,
		/**审核状态*/
		auditStatusTextView,
		/**备注*/
		memoTextView;
	}

}
