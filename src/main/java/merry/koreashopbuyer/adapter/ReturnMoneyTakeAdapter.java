/*
 * Binds commission withdrawal requests to list rows, showing the amount in two currencies, the
 * request time, a memo and an audit status label. Views are cached in a holder kept in the row's
 * tag, and the audit flag string is parsed to a number that selects one of three status strings.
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
import merry.koreashopbuyer.util.NumberUtils;

/**
 * 描述: 佣金提现，提现列表适配器
 **/
public class ReturnMoneyTakeAdapter extends BaseListAdapter<WjhReturnMoneyTiXianModel> {

    public ReturnMoneyTakeAdapter(Context context, List<WjhReturnMoneyTiXianModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnMoneyTakeHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_return_money_take, null);
            holder = new ReturnMoneyTakeHolder();
            holder.takeMoney = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irmt_ti_xian_money);
            holder.applyTime = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irmt_apply_time);
            holder.auditStatus = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irmt_audit_status);
            holder.memo = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_irmt_memo);
            convertView.setTag(holder);
        } else {
            holder = (ReturnMoneyTakeHolder) convertView.getTag();
        }

        WjhReturnMoneyTiXianModel model = getList().get(position);

        // Two arguments fill one format, the withdrawal amount and then its RMB amount, in that
        // order.
        String takeMoney = String.format(getContext().getString(R.string.format_ti_xian_money), model.getTake_amount(), model.getTake_amount_rmb());
        holder.takeMoney.setText(takeMoney);

        String applyTime = String.format(getContext().getString(R.string.format_apply_time), model.getApply_time());
        holder.applyTime.setText(applyTime);

        String memo = String.format(getContext().getString(R.string.format_memo), model.getApply_memo());
        holder.memo.setText(memo);

        // 0 is handed to NumberUtils.parseInt as the fallback; when that fallback is returned, the
        // row shows the not-audited label.
        int audit = NumberUtils.parseInt(model.getIs_audit(), 0);

        // 0 selects the not-audited string, 1 the passed string and 2 the rejected string; any
        // other number leaves the status empty, and setting it on every bind keeps a recycled row
        // from showing an older row's label.
        String status = "";
        switch (audit) {
            case 0:
                status = getContext().getString(R.string.not_audit);
                break;
            case 1:
                status = getContext().getString(R.string.audit_pass);
                break;
            case 2:
                status = getContext().getString(R.string.audit_not_pass);
                break;
            default:
                break;
        }
        holder.auditStatus.setText(status);
        return convertView;
    }

    private class ReturnMoneyTakeHolder {
        TextView takeMoney;
        TextView applyTime;
        TextView auditStatus;
        TextView memo;
    }
}
